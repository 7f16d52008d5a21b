/*
 * Lets the user pick photos for a GIF from the device's media store. It loads all album items,
 * drops GIFs on a background task, and shows the rest in a four-column grid; "下一步" then hands two
 * or more picks to the sort screen. The full photo list and the picks are kept in
 * PhotoSelectHelper's static storage, which the second selection screen reads. Returning to this
 * screen clears the picks, and pressing back clears both stored lists.
 */
package com.dranevo.gifdazzle.ui.act;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.helper.PhotoSelectHelper;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.ui.adapter.GifPhotoSelectAdapter;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;
import com.saima.library.utils.RxJavaUtil;
import com.saima.library.utils.ToastUtils;
import com.saima.library.utils.UiUtils;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_photo_select)
@BindTitle(R.string.photo_select)
public class GifPhotoSelectActivity extends BaseActivity implements AlbumMediaCollection.AlbumMediaCallbacks {

    @BindView(R.id.rv_select)
    RecyclerView rv_select;
    @BindView(R.id.tv_count_ts)
    TextView tv_count_ts;
    @BindView(R.id.tv_no_photo)
    TextView tv_no_photo;
    /**
     * Lets onResume skip its reset on the first resume, which follows init and has nothing to
     * clear.
     */
    private boolean isFirst = true;
    private GifPhotoSelectAdapter photoSelectAdapter;
    /**
     * The same list object is given to the adapter in init, which is why onNext refills it in
     * place instead of assigning a new list.
     */
    private List<Item> items = new ArrayList<>();
    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();

    @Override
    protected String getRightStr() {
        return "下一步";
    }

    @Override
    protected void init() {
        tv_count_ts.setText("已选择0张图片(最多选择12张)");
        photoSelectAdapter = new GifPhotoSelectAdapter(this, items);
        photoSelectAdapter.setRecyclerView(rv_select);
        photoSelectAdapter.setPhotoSelectLisener(new GifPhotoSelectAdapter.OnPhotoSelectLisener() {
            @Override
            public void onPhotoSelect() {
                // Recounts from the adapter's selected list on every change; for example, picking
                // a third photo shows 已选择3张图片.
                tv_count_ts.setText(TextUtils.concat("已选择", String.valueOf(photoSelectAdapter.getSelectedList().size()), "张图片(最多选择12张)"));
            }
        });
        rv_select.setLayoutManager(new GridLayoutManager(this, 4));
        rv_select.setAdapter(photoSelectAdapter);

        // The collection must be created with this activity as its callback before load is called,
        // and its results arrive in onAlbumMediaLoad.
        mAlbumMediaCollection.onCreate(this, this);
        Album album = new Album(Album.ALBUM_ID_ALL, null, "All", 0);
        mAlbumMediaCollection.load(album);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Reached on a later resume, such as coming back from the sort screen, so the label, the
        // adapter's picks and the helper's stored picks are reset together.
        tv_count_ts.setText("已选择0张图片(最多选择12张)");
        photoSelectAdapter.getSelectedList().clear();
        PhotoSelectHelper.clearSelecteSortItems();
        photoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected View.OnClickListener getRightClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 0 or 1 pick a toast states the minimum. From 2 picks up, the selection is
                // stored in PhotoSelectHelper, and because the bundle passed is empty, the helper
                // is the only way the selection reaches the next screen.
                if (photoSelectAdapter.getSelectedList().size() == 0) {
                    ToastUtils.toastInfo("请选择图片，方可进行下一步操作！！！");
                } else if (photoSelectAdapter.getSelectedList().size() < 2) {
                    ToastUtils.toastInfo("制作GIF图片不能少于2张");
                } else {
                    Bundle bundle = new Bundle();
                    PhotoSelectHelper.setSelectSortItems(photoSelectAdapter.getSelectedList());
                    UiUtils.startActivity(GifPhotoSelectActivity.this, GifPhotoSortActivity.class, bundle);
                }
            }
        };
    }

    @Override
    public void onAlbumMediaLoad(final Cursor cursor) {
        // The spinner appears only while the grid is still empty, so a reload over photos already
        // shown runs without it.
        if (items.isEmpty()) showLoading(true);
        RxJavaUtil.executeAsyncTask(new RxJavaUtil.OnRxAndroidListener<List<Item>>() {
            @Override
            public List<Item> create() {
                final List<Item> result = new ArrayList<>();
                // Rows are read from the first onward, and a row that Item.valueOf cannot convert
                // is logged and skipped instead of ending the scan.
                cursor.moveToFirst();
                do {
                    try {
                       Item item = Item.valueOf(cursor);
                        if (!item.isGif()) { //过滤掉Gif格式图片
                            // Fills a separate list here; the adapter's list is replaced on the
                            // main thread in onNext.
                            result.add(item);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } while (cursor.moveToNext());
                return result;
            }

            @Override
            public void onNext(List<Item> t) {
                items.clear();
                items.addAll(t);
                if (items.isEmpty()) {
                    tv_count_ts.setVisibility(View.GONE);
                    tv_no_photo.setVisibility(View.VISIBLE);
                } else {
                    tv_count_ts.setVisibility(View.VISIBLE);
                    tv_no_photo.setVisibility(View.GONE);
                }
                // Publishes the filtered list so GifPhotoSelectActivity2 can build its grid from
                // it.
                PhotoSelectHelper.setPhotoItems(t);
                photoSelectAdapter.notifyDataSetChanged();
                showLoading(false);
            }

            @Override
            public void onError(Throwable t) {
                // On failure only the spinner is hidden, and the grid keeps whatever it already
                // showed.
                showLoading(false);
            }
        });
    }

    @Override
    public void onAlbumMediaReset() {
        photoSelectAdapter.getItemList().clear();
        photoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlbumMediaCollection != null)
            mAlbumMediaCollection.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back drops both stored lists, so a later visit starts empty.
        PhotoSelectHelper.clearSelecteSortItems();
        PhotoSelectHelper.clearPhotoItems();
    }
}
