/*
 * Lets the user reorder picked photos in a four-column grid before making a GIF. PhotoSelectHelper
 * is the store shared with the picker: this screen reads its picks into sortDatas, writes the
 * current order back before adding photos, and reloads from it after a RESULT_OK. sortDatas also
 * holds a trailing placeholder cell, which the checks here skip by PLACEHOLDER_ID. An
 * ItemTouchHelper wraps GifPhotoSortItemHelper to run drags, show the delete bar and report drops.
 * The GIF is made through callbacks chained one conversion after another, ending in
 * GifResultActivity.
 */
package com.dranevo.gifdazzle.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.helper.PhotoSelectHelper;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.ui.adapter.GifPhotoSortAdapter;
import com.dranevo.gifdazzle.ui.adapter.GifPhotoSortItemHelper;
import com.dranevo.gifdazzle.ui.dialog.GifRenameDialog;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;
import com.saima.library.utils.FileUriUtils;
import com.saima.library.utils.ToastUtils;
import com.saima.library.utils.UiUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Second step of GIF making: the picked photos in frame order. A long press drags a photo to a new
 * place or onto the delete zone; the last cell adds photos through GifPhotoSelectActivity2. The
 * GIF is made from the photos in this order: each is turned into a numbered JPEG of one size,
 * then the numbered files become the GIF's frames.
 */
@BindLayout(R.layout.activity_photo_sort)
@BindTitle(R.string.photo_sort)
public class GifPhotoSortActivity extends BaseActivity {
    /**
     * The request code onActivityResult matches to reload the grid after photos are added.
     */
    private static final int REQUEST_ADD = 100;

    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    /**
     * The picks in frame order, with the placeholder appended last by fillSortDatas; both the
     * adapter and the drop handler work on this list.
     */
    private final List<Item> sortDatas = new ArrayList<>();
    private GifPhotoSortAdapter sortAdapter;
    GifPhotoSortItemHelper sortItemHelper;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected String getRightStr() {
        return "生成GIF";
    }

    @Override
    protected void init() {
        fillSortDatas();
        sortAdapter = new GifPhotoSortAdapter(this, sortDatas);
        sortAdapter.setSortListener(new GifPhotoSortAdapter.OnSortListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                // startDrag hands the holder to ItemTouchHelper, which then moves it under the
                // finger; the vibration marks the start.
                itemTouchHelper.startDrag(holder);
                sortItemHelper.startVibrator(GifPhotoSortActivity.this);
            }

            @Override
            public void onAddClick() {
                // Only real photos, in their current order, are stored, so the picker starts from
                // this state.
                PhotoSelectHelper.setSelectSortItems(getPhotos());
                UiUtils.startActivity(GifPhotoSortActivity.this, GifPhotoSelectActivity2.class, null, REQUEST_ADD);
            }
        });
        rv_sort.setLayoutManager(new GridLayoutManager(this, 4));
        rv_sort.setAdapter(sortAdapter);

        sortItemHelper = new GifPhotoSortItemHelper();
        sortItemHelper.setMarginRes(R.dimen.photo_sort_delete_height);
        sortItemHelper.setDragListener(new GifPhotoSortItemHelper.DragListener() {
            @Override
            public void onDraging(boolean isDragging) {
                // The delete bar is shown only while a drag is running.
                tv_delete.setVisibility(isDragging ? View.VISIBLE : View.GONE);
            }

            @Override
            public void clearView() {
            }

            @Override
            public void onDeleteZoneChanged(boolean inZone) {
                tv_delete.setText(inZone ? "松手即可删除" : "拖到此处删除");
                tv_delete.setBackgroundResource(inZone ? R.color.photo_delete_zone_active : R.color.photo_delete_zone);
            }

            @Override
            public void onItemDropped(int pos) {
                // The bounds check and the placeholder test stop a drop from removing the add cell
                // or an index that no longer exists.
                if (pos >= 0 && pos < sortDatas.size() && sortDatas.get(pos).id != GifPhotoSortAdapter.PLACEHOLDER_ID) {
                    sortDatas.remove(pos);
                    sortAdapter.notifyItemRemoved(pos);
                }
            }
        });
        // Built after sortItemHelper. The adapter reads itemTouchHelper only when a drag starts,
        // and by then both exist.
        itemTouchHelper = new ItemTouchHelper(sortItemHelper);
        itemTouchHelper.attachToRecyclerView(rv_sort);
    }

    /**
     * The picks from PhotoSelectHelper, then the placeholder cell that adds photos.
     */
    private void fillSortDatas() {
        // Cleared first, so a reload after adding photos replaces the list instead of appending to
        // it.
        sortDatas.clear();
        sortDatas.addAll(PhotoSelectHelper.getSelectSortItems());
        // A placeholder with no uri, recognised only by PLACEHOLDER_ID.
        sortDatas.add(new Item(GifPhotoSortAdapter.PLACEHOLDER_ID, null, 0, 0));
    }

    private List<Item> getPhotos() {
        List<Item> photos = new ArrayList<>();
        for (Item item : sortDatas) {
            if (item.id != GifPhotoSortAdapter.PLACEHOLDER_ID) {
                photos.add(item);
            }
        }
        return photos;
    }

    @Override
    protected View.OnClickListener getRightClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts real photos only, so the placeholder cannot make one photo pass as two.
                if (getPhotos().size() < 2) {
                    ToastUtils.toastInfo("制作GIF图片不能少于2张");
                    return;
                }
                new GifRenameDialog(GifPhotoSortActivity.this).setCallback(new GifRenameDialog.RenameCallback() {
                    @Override
                    public void rename(String name) {
                        // The typed name gets ".gif" appended and becomes the file name inside the
                        // GIF folder.
                        toGif(name + ".gif");
                    }
                }).show();
            }
        };
    }

    private void toGif(String name) {
        List<String> paths = new ArrayList<>();
        for (Item item : getPhotos()) {
            // Content uris are turned into file paths for the converter.
            paths.add(FileUriUtils.getPath(this, item.getContentUri()));
        }
        // Frames of an earlier GIF are removed first, so only this GIF's numbered files are read.
        FileNameUtils.deleteFile(FileNameUtils.getPhotoSortFile());
        String folder = FileNameUtils.getPhotoSortFile().getAbsolutePath();
        String gifPath = new File(FileNameUtils.getGifFile(), name).getAbsolutePath();
        showLoading(true);
        // Starts the chain at index 0. The loading indicator stays until the chain succeeds or a
        // step fails.
        toJpeg(paths, 0, folder, gifPath);
    }

    /**
     * Turns photo index into folder/index.jpg, one after another, then makes the GIF from the
     * "%d.jpg" sequence.
     */
    private void toJpeg(final List<String> paths, final int index, final String folder, final String gifPath) {
        // When index reaches the list size, the recursion ends. With 3 photos, 0.jpg, 1.jpg and
        // 2.jpg exist, and the %d.jpg pattern reads them in that order.
        if (index == paths.size()) {
            FunctionWrapper.toGif(folder, "%d.jpg", gifPath, new FunctionResultListener() {
                @Override
                public void onSuccess(String gifFilePath) {
                    showLoading(false);
                    FileNameUtils.nofitySystemScanFile(gifFilePath);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", gifFilePath);
                    bundle.putBoolean("isSplic", false);
                    UiUtils.startActivity(GifPhotoSortActivity.this, GifResultActivity.class, bundle);
                }

                @Override
                public void onProgress(int value, String message) {
                }

                @Override
                public void onError(String message) {
                    showLoading(false);
                    ToastUtils.toastInfo("生成GIF失败");
                }
            });
            return;
        }
        // Each conversion starts only after the previous one succeeds, so the files are numbered
        // in frame order. One failure stops the chain, hides the loading indicator and shows a
        // toast.
        FunctionWrapper.toJpegFile(paths.get(index), folder + "/" + index + ".jpg", new FunctionResultListener() {
            @Override
            public void onSuccess(String message) {
                toJpeg(paths, index + 1, folder, gifPath);
            }

            @Override
            public void onProgress(int value, String message) {
            }

            @Override
            public void onError(String message) {
                showLoading(false);
                ToastUtils.toastInfo("生成GIF失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the list from PhotoSelectHelper and redraws the whole
        // grid.
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            fillSortDatas();
            sortAdapter.notifyDataSetChanged();
        }
    }
}
