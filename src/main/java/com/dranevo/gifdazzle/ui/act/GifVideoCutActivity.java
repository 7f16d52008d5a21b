/*
 * Lets the user choose a time interval of a video and passes either the original or a trimmed copy
 * on to GifVideoEditorActivity. While the video plays, two VideoThumbnailView strips (overview and
 * detail) follow its progress, start, pause and completion through the player's state listener. A
 * seek on either strip first copies its interval into the other strip and moves playback to the
 * interval start. Dragging seeks the player live, and releasing pauses it. The path, oneType and
 * cameraSwitch extras read in init are handed on unchanged to the editor.
 */
package com.dranevo.gifdazzle.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.dialog.GifMsgDialog;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;
import com.dranevo.gifdazzle.ui.widget.thum.VideoThumbnailView;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.ToastUtils;
import com.saima.library.utils.UiUtils;

@BindLayout(R.layout.activity_video_cut)
@BindNeadAction(neadAction = false)
public class GifVideoCutActivity extends BaseVideoActivity {

    @BindView(R.id.batch_action_back)
    View batch_action_back;
    @BindView(R.id.fl_play)
    View fl_play;
    @BindView(R.id.gif_process)
    PlayOptionLayout playOptionLayout;
    @BindView(R.id.iv_stop)
    ImageView iv_stop;
    @BindView(R.id.video_thumbnail_view)
    VideoThumbnailView mDetailVTV;
    @BindView(R.id.video_thumb)
    VideoThumbnailView mOverviewVTV;
    @BindView(R.id.tv_next)
    View tv_next;

    /**
     * Video being cut; it is forwarded as is only when the whole video stays selected, otherwise
     * the trimmed output replaces it for the next screen.
     */
    private String mVideoPath;
    private String oneType;
    private int cameraSwitch;

    @Override
    protected void init() {
        oneType = getIntent().getStringExtra("oneType");
        mVideoPath = getIntent().getStringExtra("path");
        // Defaults to -1 when the extra is absent; it is passed to the editor without ever being
        // read here.
        cameraSwitch = getIntent().getIntExtra("cameraSwitch", -1);
        mVideoView.setIMediaOptionIml(playOptionLayout);
        mVideoView.setVideoStateListener(new IjkVideoView.VideoStateListener() {
            @Override
            public void progress(long currentTime, long durationTime, int progress) {
                // Both strips get every progress tick, so their playback markers stay in step with
                // each other and with the player.
                mOverviewVTV.onVideoProgressUpdate(currentTime, durationTime, progress);
                mDetailVTV.onVideoProgressUpdate(currentTime, durationTime, progress);
            }

            @Override
            public void onVideoPrepared() {
                // The duration is read once the player is prepared, and both strips start out
                // covering the whole video from 0 to that duration.
                long duration = mVideoView.getDuration();
                mOverviewVTV.setVideoInfo(mVideoPath, 0, duration);
                mDetailVTV.setVideoInfo(mVideoPath, 0, duration);
            }

            @Override
            public void onVideoStart() {
                // iv_stop is visible only while not playing; pause and completion show it again.
                iv_stop.setVisibility(View.GONE);
                int current = mVideoView.getCurrentPosition();
                mOverviewVTV.onVideoStart(current);
                mDetailVTV.onVideoStart(current);

            }

            @Override
            public void onVideoPause() {
                iv_stop.setVisibility(View.VISIBLE);
                mOverviewVTV.onVideoPause();
                mDetailVTV.onVideoPause();
            }

            @Override
            public void onVideoComplete() {
                iv_stop.setVisibility(View.VISIBLE);
                mOverviewVTV.onVideoComplete();
                mDetailVTV.onVideoComplete();
            }

        });
        mOverviewVTV.setOnVideoSeekListener(new VideoThumbnailView.OnVideoSeekListener() {

            @Override
            public void onSeekStart() {
                long[] overViewTime = mOverviewVTV.getCutInterval();
                long[] detailTime = mDetailVTV.getCutInterval();
                // Only a mismatch triggers the sync. If the overview holds 2000..8000 ms and the
                // detail strip 0..10000, the detail strip is reset to span 2000..8000 and playback
                // restarts at 2000. If the intervals already match, nothing happens.
                if (overViewTime[0] != detailTime[0] || overViewTime[1] != detailTime[1]) {
                    mDetailVTV.reset();
                    mDetailVTV.setVideoInfo(mVideoPath, overViewTime[0], overViewTime[1]);
                    // The millisecond position is truncated to int for the player's seek.
                    seekVideo((int) overViewTime[0]);
                    startVideo();
                }
            }

            @Override
            public void onSeekStop() {
                // Releasing a strip handle pauses, so the frame at the last seek position stays on
                // screen.
                pauseVideo();
            }

            @Override
            public void onSeekUpdate(int updatePosition) {
                seekVideo(updatePosition);
            }
        });
        mDetailVTV.setOnVideoSeekListener(new VideoThumbnailView.OnVideoSeekListener() {

            @Override
            public void onSeekStart() {
                long[] overViewTime = mOverviewVTV.getCutInterval();
                long[] detailTime = mDetailVTV.getCutInterval();
                if (overViewTime[0] != detailTime[0] || overViewTime[1] != detailTime[1]) {
                    // In this direction the overview only takes over the detail interval. It is
                    // not reset, since it keeps spanning the whole video.
                    mOverviewVTV.setInterval(detailTime[0], detailTime[1]);
                    seekVideo((int) detailTime[0]);
                    startVideo();
                }
            }

            @Override
            public void onSeekStop() {
                pauseVideo();
            }

            @Override
            public void onSeekUpdate(int updatePosition) {
                seekVideo(updatePosition);
            }
        });
        startVideo(mVideoPath);
    }

    @Override
    @OnClick({R.id.batch_action_back, R.id.fl_play, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                onBackPressed();
                break;
            case R.id.fl_play:
                // The play area toggles playback and sets iv_stop by hand, in addition to what the
                // state listener does.
                if (mVideoView.isPlaying()) {
                    pauseVideo();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    iv_stop.setVisibility(View.GONE);
                    startVideo();
                }
                break;
            case R.id.tv_next:
                long vTime = mVideoView.getDuration();
                // The detail strip's interval decides the cut, because every seek start copies any
                // change from the overview into it.
                long[] cutTimes = mDetailVTV.getCutInterval();
                long dTime = cutTimes[1] - cutTimes[0];
                // Checks run in order: an empty interval, then a reversed one, then one longer
                // than 11000 ms. For example 1000..9000 gives dTime 8000 and passes, while
                // 0..12000 is rejected with a toast.
                if (cutTimes[1] == cutTimes[0]) {
                    ToastUtils.toastInfo("未选择视频剪辑区间");
                    return;
                } else if (cutTimes[1] < cutTimes[0]) {
                    ToastUtils.toastInfo("选择视频剪辑区间错误");
                    return;
                } else if (dTime > 11000) {
                    ToastUtils.toastInfo("请选择10秒内视频进行裁剪");
                    return;
                } else if (dTime > vTime) {
                    cutTimes[0] = 0;
                    cutTimes[1] = vTime;
                }
                // A selection equal to the whole video needs no cutting, so the original path goes
                // straight to the editor.
                if (cutTimes[0] == 0 && cutTimes[1] == mVideoView.getDuration()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", mVideoPath);
                    bundle.putString("oneType", oneType);
                    bundle.putInt("cameraSwitch", cameraSwitch);
                    UiUtils.startActivity(this, GifVideoEditorActivity.class, bundle);
                } else {
                    // The progress dialog stays up until the cut reports success or error.
                    showProgressDialog(true);
                    setProgressTip(0, "剪辑中...");
                    // The output goes to the cut-file directory (the trailing slash is appended
                    // here) under a new mp4 name from getNewMp4Name.
                    FunctionWrapper.cutVideo(mVideoPath, FileNameUtils.getCutFile().getAbsolutePath() + "/", getNewMp4Name(), cutTimes[0], cutTimes[1],
                            new FunctionResultListener() {

                                @Override
                                public void onSuccess(String outputFile) {
                                    showProgressDialog(false);
                                    Bundle bundle = new Bundle();
                                    // The editor receives the trimmed file's path instead of
                                    // mVideoPath, while oneType and cameraSwitch are passed
                                    // unchanged.
                                    bundle.putString("path", outputFile);
                                    bundle.putString("oneType", oneType);
                                    bundle.putInt("cameraSwitch", cameraSwitch);
                                    UiUtils.startActivity(GifVideoCutActivity.this, GifVideoEditorActivity.class, bundle);

                                }

                                @Override
                                public void onProgress(int progress, String msg) {
                                    // The callback's progress value is shown with a fixed tip, and
                                    // its message is ignored.
                                    setProgressTip(progress, "剪辑中...");
                                }

                                @Override
                                public void onError(String msg) {
                                    // On error only the dialog is closed; nothing is shown to the
                                    // user and this screen stays open.
                                    showProgressDialog(false);

                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, whether the system key or batch_action_back, always asks for confirmation. The
        // left button leaves, and the right one only closes the dialog.
        GifMsgDialog gifMsgDialog = new GifMsgDialog(this);
        gifMsgDialog.setTitle("提示");
        gifMsgDialog.setMsg("正在编辑视频，是否退出？");
        gifMsgDialog.setLeftMsg("退出编辑");
        gifMsgDialog.setRightMsg("继续编辑");
        gifMsgDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // super.onBackPressed is called directly, because calling this override would just
                // open another dialog.
                GifVideoCutActivity.super.onBackPressed();
                gifMsgDialog.dismiss();
            }
        });
        gifMsgDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifMsgDialog.dismiss();
            }
        });
        gifMsgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache files are cleared after super.onDestroy, once this screen is gone.
        FileNameUtils.clearCacheFile();
    }
}
