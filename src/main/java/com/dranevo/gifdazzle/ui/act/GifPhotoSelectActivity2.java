/*
 * Reopens the photo grid using the photo list and picks already stored in PhotoSelectHelper,
 * without querying the media store. It therefore shows photos only after GifPhotoSelectActivity
 * has stored them. When "下一步" is pressed with at least two picks, it writes the selection back to
 * the helper and finishes with RESULT_OK for the screen that started it.
 */
package com.dranevo.gifdazzle.ui.act;

import android.app.Activity;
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
import com.saima.library.utils.ToastUtils;

@BindLayout(R.layout.activity_photo_select)
@BindTitle(R.string.photo_select)
public class GifPhotoSelectActivity2 extends BaseActivity {

    @BindView(R.id.rv_select)
    RecyclerView rv_select;
    @BindView(R.id.tv_count_ts)
    TextView tv_count_ts;
    @BindView(R.id.tv_no_photo)
    TextView tv_no_photo;
    private boolean isFirst = true;
    private GifPhotoSelectAdapter photoSelectAdapter;

    @Override
    protected String getRightStr() {
        return "下一步";
    }

    @Override
    protected void init() {
        // The starting count comes from the stored picks; for example, four picks carried over
        // show 已选择4张图片.
        tv_count_ts.setText("已选择" + PhotoSelectHelper.getSelectSortItems().size() + "张图片(最多选择12张)");
        photoSelectAdapter = new GifPhotoSelectAdapter(this, PhotoSelectHelper.getPhotoItems());
        photoSelectAdapter.setRecyclerView(rv_select);
        photoSelectAdapter.setPhotoSelectLisener(new GifPhotoSelectAdapter.OnPhotoSelectLisener() {
            @Override
            public void onPhotoSelect() {
                tv_count_ts.setText(TextUtils.concat("已选择", String.valueOf(photoSelectAdapter.getSelectedList().size()), "张图片(最多选择12张)"));
            }
        });
        // The stored picks are handed to the adapter so that they appear already selected when the
        // grid first draws.
        photoSelectAdapter.setSelectedList(PhotoSelectHelper.getSelectSortItems());
        rv_select.setLayoutManager(new GridLayoutManager(this, 4));
        rv_select.setAdapter(photoSelectAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows init, which has already drawn the grid, so nothing is refreshed
        // then.
        if (isFirst) {
            isFirst = false;
            return;
        }
        // On a later resume the grid is refreshed, keeping its photos and the current picks
        // shown.
        tv_count_ts.setText("已选择" + photoSelectAdapter.getSelectedList().size() + "张图片(最多选择12张)");
        photoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected View.OnClickListener getRightClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same minimum of two as the first selection screen, but on success it
                // returns to its caller instead of opening the sort screen.
                if (photoSelectAdapter.getSelectedList().size() == 0) {
                    ToastUtils.toastInfo("请选择图片，方可进行下一步操作！！！");
                } else if (photoSelectAdapter.getSelectedList().size() < 2) {
                    ToastUtils.toastInfo("制作GIF图片不能少于2张");
                } else {
                    PhotoSelectHelper.setSelectSortItems(photoSelectAdapter.getSelectedList());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        };
    }

}
