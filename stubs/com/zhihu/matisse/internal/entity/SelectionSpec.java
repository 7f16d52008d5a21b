// Stand-in for the Matisse media picker library: the picker settings chosen through Matisse.from(...),
// read by the media loader and the grids.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public int themeId;
    public boolean capture;
    public boolean countable;
    public int maxSelectable = 1;
    public ImageEngine imageEngine;
    /** Scale of a grid thumbnail against its cell width. */
    public float thumbnailScale = 1f;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults, as each new Matisse.choose(...) starts from. */
    public void reset() {
        mimeTypeSet = null;
        showSingleMediaType = false;
        themeId = 0;
        capture = false;
        countable = false;
        maxSelectable = 1;
        imageEngine = null;
        thumbnailScale = 1f;
    }

    public boolean onlyShowImages() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean onlyShowVideos() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofVideo().containsAll(mimeTypeSet);
    }
}
