/*
 * Lists the saved images of one kind, GIFs or photos, with pull-to-refresh, and handles taps on a
 * row to view, share, rename or delete the file. loadData picks the folder from the "type"
 * argument, wires the list and adapter, and then triggers the first load. An adapter observer
 * hides the list whenever the adapter reports zero items. Rename and delete change the file on
 * disk first, then update the adapter and ask the media scanner to pick up the change.
 */
package com.dranevo.gifdazzle.ui.fmt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.fmt.base.BaseFragment;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.Utils;
import com.lannoren.adapter.HistoryAdapter;
import com.lannoren.dialog.DelDialog;
import com.lannoren.dialog.EditDialog;
import com.lannoren.image.ImageUtil;
import com.lannoren.model.ImageItem;
import com.lannoren.ui.ImageShowActivity;
import com.lannoren.utils.SplicingUtils;
import com.saima.library.anotate.BindLayout;
import com.saima.library.utils.ToastUtils;

import java.io.File;

/**
 * @Description:GIF图集
 */
@BindLayout(R.layout.fmt_atlas)
public class GifAtlasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HistoryAdapter.HistoryItemClickImpl {
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_PHOTO = "photo";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HistoryAdapter mAdapter;
    private String type;
    private String savePath;
    /**
     * Set when a share starts and cleared when the result for request code 11011 comes back.
     */
    private boolean isClickShare = false;

    @Override
    public void loadData() {
        // Only "photo" selects the photo folder; a missing argument or any other value falls back
        // to the GIF folder.
        if (getArguments() != null) {
            type = getArguments().getString("type", TYPE_GIF);
        } else {
            type = TYPE_GIF;
        }
        //图集
        if (TYPE_PHOTO.equals(type)) {
            savePath = FileNameUtils.getSavePhotoFile().getAbsolutePath();
        } else {
            savePath = FileNameUtils.getGifFile().getAbsolutePath();
        }
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.app_color, R.color.black, R.color.gray, R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HistoryAdapter(getContext(), type, savePath);
        mRecyclerView.setAdapter(mAdapter);
        // Only whole-data change notifications call onChanged; item-range notifications go to
        // other observer methods, which are not overridden here.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmpty();
            }
        });
        mAdapter.setHistoryItemClick(this);
        // Runs the first load through the same path as a swipe.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each load notifies the adapter, and its observer updates the empty state.
        mAdapter.ayncLoadImageDatas();
        // The spinner is stopped as soon as the load is started, without waiting for it to finish.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void updateEmpty() {
        // An empty adapter hides the list entirely rather than showing an empty list.
        mRecyclerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void clickItem(ImageItem imageItem) {
        ImageShowActivity.startImageShow(getActivity(), imageItem.path);
    }

    @Override
    public void clickShare(ImageItem imageItem) {
        // Repeated taps within the guard's interval show a toast and do nothing else.
        if (SplicingUtils.isFastClick()) {
            ToastUtils.toastInfo("请不要频繁操作");
            return;
        }
        isClickShare = true;
        // Sharing needs a network connection; without one only a toast is shown.
        if (!Utils.isNetConnected(getActivity())) {
            ToastUtils.toastInfo("请连接网络！");
        } else {
            Utils.startShare(getContext(), new File(imageItem.path));
        }
    }

    @Override
    public void clickEdit(ImageItem imageItem) {
        final EditDialog editDialog = new EditDialog(getActivity(), savePath);
        // The name is split at its last dot, so "clip.v2.gif" gives "clip.v2" and ".gif". A name
        // without a dot makes lastIndexOf return -1, and substring then throws.
        final String oldName = imageItem.name.substring(0, imageItem.name.lastIndexOf("."));
        final String postfix = imageItem.name.substring(imageItem.name.lastIndexOf("."), imageItem.name.length());
        editDialog.setName(oldName);
        editDialog.setClickSureListener(new EditDialog.ClickSureListener() {
            @Override
            public void onClickSure(String newName) {
                // An unchanged name is a no-op, and a source file that is already gone is skipped
                // silently.
                if (!TextUtils.equals(oldName, newName)) {
                    File file = new File(imageItem.path);
                    if (!file.exists()) {
                        return;
                    }
                    // Keeps the folder and the original extension: /dir/clip.gif renamed to
                    // "party" becomes /dir/party.gif.
                    String newPath = file.getParentFile().getAbsolutePath() + File.separator + newName + postfix;
                    File newFile = new File(newPath);
                    // renameTo returns false on failure; the adapter is updated only on success,
                    // so the list and the disk stay in step.
                    if (file.renameTo(newFile)) {
                        mAdapter.updateImageItem(imageItem, newName + postfix, newPath);
                        // Scans the new path so the media store sees the renamed file.
                        ImageUtil.notifyScanFile(getActivity(), newFile);
                    } else {
                        ToastUtils.toastInfo("修改文件名字失败，请重试");
                    }
                }
            }
        });
        editDialog.show();
    }

    @Override
    public void clickDel(final ImageItem imageItem) {
        DelDialog delDialog = new DelDialog(getActivity());
        delDialog.setClickSureListener(new DelDialog.ClickSureListener() {
            @Override
            public void clickSure() {
                File file = new File(imageItem.path);
                // The row is removed whether or not the file existed or its deletion succeeded.
                if (file.exists()) {
                    file.delete();
                    ImageUtil.notifyScanFile(getActivity(), file);
                }
                mAdapter.removeImageItem(imageItem);
            }
        });
        delDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 11011 is the request code this fragment uses to clear the share flag.
        if (requestCode == 11011) {
            isClickShare = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
