// Stand-in for the Matisse media picker library: a media bucket (or all media) to load.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Album {

    public static final String ALBUM_ID_ALL = String.valueOf(-1);

    private final String mId;

    /** Only the id decides what is loaded; the cover, name and count are labels. */
    public Album(String id, Uri coverUri, String albumName, long count) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
