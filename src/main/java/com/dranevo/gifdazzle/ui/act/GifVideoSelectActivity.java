/*
 * Lists the device's videos in a four-column grid and opens the cut screen for the one the user
 * taps. init wires the adapter and its selection callback, then registers this activity with an
 * AlbumMediaCollection and asks it to load an album built with ALBUM_ID_ALL. onAlbumMediaLoad
 * scans the returned cursor in an RxJavaUtil async task, keeps only video items and refills the
 * items list in place before notifying the adapter. onAlbumMediaReset empties the adapter's list,
 * and onDestroy releases the collection.
 */
package com.dranevo.gifdazzle.ui.act;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.ui.adapter.GifVideoSelectAdapter;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;
import com.saima.library.utils.FileUriUtils;
import com.saima.library.utils.RxJavaUtil;
import com.saima.library.utils.UiUtils;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_video_select)
@BindTitle(R.string.video_select)
public class GifVideoSelectActivity extends BaseActivity implements AlbumMediaCollection.AlbumMediaCallbacks {

    @BindView(R.id.rv_select)
    RecyclerView rv_select;

    @BindView(R.id.tv_no_video)
    TextView tv_no_video;

    private GifVideoSelectAdapter selectAdapter;
    /**
     * Handed to the adapter at construction; onNext clears and refills this same object rather
     * than reassigning the field.
     */
    private List<Item> items = new ArrayList<>();

    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();

    @Override
    protected void init() {
        selectAdapter = new GifVideoSelectAdapter(this, items);
        selectAdapter.setRecyclerView(rv_select);
        selectAdapter.setVideoSelectCallcack(new GifVideoSelectAdapter.onVideoSelectCallback() {
            @Override
            public void onSelected(Item item) {
                Bundle bundle = new Bundle();
                // The tapped item's content URI is resolved to a file path and sent under key
                // "path", with "oneType" set to "oneVideo".
                bundle.putString("path", FileUriUtils.getPath(GifVideoSelectActivity.this, item.getContentUri()));
                bundle.putString("oneType", "oneVideo");
                UiUtils.startActivity(GifVideoSelectActivity.this, GifVideoCutActivity.class, bundle);
            }
        });
        rv_select.setLayoutManager(new GridLayoutManager(this, 4));
        rv_select.setAdapter(selectAdapter);

        // onCreate must run before load so this activity is registered to receive onAlbumMediaLoad
        // and onAlbumMediaReset.
        mAlbumMediaCollection.onCreate(this, this);
        // The album uses ALBUM_ID_ALL with a count of 0; videos are picked out of its rows later,
        // in onAlbumMediaLoad.
        Album album = new Album(Album.ALBUM_ID_ALL, null, "All", 0L);
        mAlbumMediaCollection.load(album);
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        // A null or empty cursor shows the empty-state text, but processing still goes on below,
        // and nothing in this class hides the text again.
        if (cursor == null || cursor.getCount() == 0) {
            tv_no_video.setVisibility(View.VISIBLE);
        }

        // The spinner appears only while the list is still empty, so a later load refreshes
        // without it.
        if (items.isEmpty()) {
            showLoading(true);
        }
        RxJavaUtil.executeAsyncTask(new RxJavaUtil.OnRxAndroidListener<List<Item>>() {
            @Override
            public List<Item> create() {
                List<Item> result = new ArrayList<>();
                // The do-while reads the row at the first position before moveToNext is tested, so
                // each row is visited once.
                cursor.moveToFirst();
                do {
                    // A row that Item.valueOf cannot parse is logged and skipped, so one bad row
                    // does not stop the scan.
                    try {
                        Item item = Item.valueOf(cursor);
                        if (item.isVideo()) {
                            result.add(item);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                return result;
            }

            @Override
            public void onNext(List<Item> loaded) {
                // clear then addAll keeps the same list object, and notifyDataSetChanged redraws
                // the whole grid.
                items.clear();
                items.addAll(loaded);
                selectAdapter.notifyDataSetChanged();
                Log.d("SAM", "===>>> notifyDataSetChanged!!! ");
                showLoading(false);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only the spinner is hidden; the list keeps whatever it held before.
                showLoading(false);
            }
        });
    }

    @Override
    public void onAlbumMediaReset() {
        Log.d("SAM", "====>> onAlbumMediaReset !!!");
        selectAdapter.getItemList().clear();
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlbumMediaCollection != null) {
            mAlbumMediaCollection.onDestroy();
        }
    }
}
