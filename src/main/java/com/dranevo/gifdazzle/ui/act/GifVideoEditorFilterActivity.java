/*
 * Plays a video through a GL preview, lets the user pick a filter from a horizontal list, and on
 * OK re-encodes the video with that filter through Mp4Composer, returning the new path. Tapping a
 * list item records its position, stores the matching filter type in the ConfigUtils singleton,
 * and applies a filter from MagicFilterFactory to the preview. ok() passes the preview's current
 * filter to the composer. Composer callbacks post their UI work through HanderUtils. Preview
 * playback follows onResume, onPause and onDestroy.
 */
package com.dranevo.gifdazzle.ui.act;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.adapter.GifFilterAdapter;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.filter.FilterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.marvhong.videoeffect.GlPlayerView;
import com.marvhong.videoeffect.composer.Mp4Composer;
import com.marvhong.videoeffect.helper.MagicFilterFactory;
import com.marvhong.videoeffect.utils.ConfigUtils;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.HanderUtils;
import com.saima.library.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_editor_filter)
@BindNeadAction(neadAction = false)
public class GifVideoEditorFilterActivity extends BaseVideoActivity {
    @BindView(R.id.player_view_mp)
    GlPlayerView player_view_mp;
    @BindView(R.id.rv_filter)
    RecyclerView rv_filter;
    @BindView(R.id.iv_gif_back)
    View iv_gif_back;
    @BindView(R.id.tv_gif_ok)
    View tv_gif_ok;
    private String mVideoPath;
    /**
     * Backs the adapter; it is filled from FilterUtils.getGifFilterList() in init.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Starts at 0, and ok() treats position 0 as no filter chosen.
     */
    private int selectPosition;

    @Override
    protected void init() {
        mVideoPath = getIntent().getStringExtra("path");
        // The path must be set before player_view_mp.init().
        player_view_mp.setPath(mVideoPath);
        player_view_mp.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The filter list is shown only once the player has prepared the video.
                rv_filter.setVisibility(View.VISIBLE);
            }
        });
        player_view_mp.init();

        // Clearing first keeps a repeated init from duplicating entries.
        items.clear();
        items.addAll(FilterUtils.getGifFilterList());
        GifFilterAdapter gifFilterAdapter = new GifFilterAdapter(this, R.layout.item_filter, items);
        rv_filter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_filter.setAdapter(gifFilterAdapter);
        rv_filter.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                // The type is stored in the shared ConfigUtils instance before the factory is
                // asked for a filter. The filter applied to the preview is the one ok() later
                // hands to the composer.
                ConfigUtils.getInstance().setMagicFilterType(FilterUtils.getFilterType(position));
                player_view_mp.setFilter(MagicFilterFactory.getFilter());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        player_view_mp.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player_view_mp.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        player_view_mp.release();
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_gif_back, R.id.tv_gif_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gif_back:
                finish();
                break;
            case R.id.tv_gif_ok:
                ok();
                break;
        }
    }

    private void ok() {
        // Position 0 is both the default and a valid list item, so choosing it counts as no
        // filter.
        if (selectPosition == 0) {
            ToastUtils.toastInfo("请选择要添加的滤镜");
            return;
        }
        showProgressDialog(true);
        // The preview is paused while encoding; onFailed restarts it.
        player_view_mp.pause();
        // The output is written to FileNameUtils.getFilterFile() under a name from
        // getNewMp4Name().
        new Mp4Composer(mVideoPath, new File(FileNameUtils.getFilterFile(), getNewMp4Name()).getAbsolutePath())
                .filter(player_view_mp.getFilter())
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(final double progress) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress arrives as a fraction that is scaled to a percentage,
                                // e.g. 0.42 becomes 42.
                                setProgressTip((int) (progress * 100), "生成中...");
                            }
                        });
                    }

                    @Override
                    public void onCompleted(final String destPath) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is closed and the output path is returned with
                                // RESULT_OK before finishing.
                                showProgressDialog(false);
                                Intent intent = new Intent();
                                intent.putExtra("path", destPath);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onFailed(Exception exception) {
                        // On failure the activity stays open with the preview playing again, so
                        // the user can retry.
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                player_view_mp.start();
                                showProgressDialog(false);
                                ToastUtils.toastInfo("生成视频失败");
                            }
                        });
                    }
                })
                .start();
    }
}
