/*
 * Video control bar that shows the play and fullscreen buttons, the elapsed and total times and a
 * 0 to 100 progress seek bar. The player reports start, pause, complete and orientation changes
 * through the interface methods. While playing, a Timer task polls the player callback every 300ms
 * and posts time and progress updates to the UI thread. Button clicks and user seeks are forwarded
 * to the PlayOptionListener. The play button's selected state tracks whether playback is shown as
 * running.
 */
package com.dranevo.gifdazzle.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IMediaOptionIml;
import com.dranevo.gifdazzle.player.PlayOptionListener;
import com.dranevo.gifdazzle.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器控制栏
 */

public class PlayOptionLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaOptionIml {
    private LinearLayout mBottomContainer;
    private ImageView mBtnPlay;
    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private ImageView mBtnFullscreen;
    private SeekBar mPlaySeekBar;

    /**
     * True only between the start and stop of a user drag, so progress set by the timer does not
     * trigger seeks.
     */
    private boolean isTouchingSeekBar = false;
    /**
     * Source of position, duration and playing state; it may be null, which the code checks before
     * most uses.
     */
    private MediaController.MediaPlayerControl mMediaPlayerCallback;
    // 更新进度的计时器和它的任务
    private Timer mUpdateProgressTimer;
    /**
     * Current polling task, kept so it can be cancelled together with its Timer.
     */
    private ProgressTimerTask mProgressTimerTask;

    private boolean mShowPlayOption = true;
    //配置播放按钮的监听
    private PlayOptionListener mListener;
    // 隐藏控制栏的计时器
    private CountDownTimer mDismissOptionsCountDownTimer;

    public PlayOptionLayout(Context context) {
        this(context, null);
    }

    public PlayOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated directly into this view before init looks up its children.
        inflate(context, R.layout.play_opt_layout, this);
        init();
    }

    @Override
    public void setMediaPlayerCallback(MediaController.MediaPlayerControl mediaPlayerCallback) {
        this.mMediaPlayerCallback = mediaPlayerCallback;
    }

    /**
     * 初始化UI
     */
    private void init() {
        mBtnPlay = findViewById(R.id.btn_play);
        // Selected means shown as playing; both toggles start unselected.
        mBtnPlay.setSelected(false);
        mBottomContainer = findViewById(R.id.bottom_option_container);
        mStartTimeView = findViewById(R.id.start_time);
        mEndTimeView = findViewById(R.id.end_time);
        mPlaySeekBar = findViewById(R.id.play_seekbar);
        mBtnFullscreen = findViewById(R.id.btn_fullscreen);
        mBtnFullscreen.setSelected(false);
        mBtnPlay.setOnClickListener(this);
        mBtnFullscreen.setOnClickListener(this);
        mPlaySeekBar.setOnSeekBarChangeListener(this);
        setOnClickListener(this);
    }

    /**
     * 改变播放按钮状态
     */
    private void changePlayBtnState(boolean state) {
        // The state is only written when it differs, which skips redundant redraws.
        if(mBtnPlay.isSelected() != state){
            mBtnPlay.setSelected(state);
        }
    }

    @Override
    public void setVideoInfo(long startTime, long endTime) {
        // Times are formatted by Utils.formatDateTime, and new video info always shows the
        // not-playing state.
        mStartTimeView.setText(Utils.formatDateTime(startTime));
        mEndTimeView.setText(Utils.formatDateTime(endTime));

        changePlayBtnState(false);
    }

    /**
     * 播放器方向变化时调用接口：更新视图显示
     */
    @Override
    public void onDirection(boolean isFullscreen) {
        mBtnFullscreen.setSelected(isFullscreen);
    }

    @Override
    public void onVideoStart() {
        // 进度播放定时器开启
        startProgressTimer();
        cancelDismissOptionsTimer();
        changePlayBtnState(true);
    }

    @Override
    public void onVideoPause() {
        cancelProgressTimer();
        cancelDismissOptionsTimer();
        changePlayBtnState(false);
    }

    @Override
    public void onVideoComplete() {
        // On completion the display is reset to zero elapsed, the full duration and an empty bar.
        cancelProgressTimer();
        cancelDismissOptionsTimer();

        mStartTimeView.setText(Utils.formatDateTime(0L));
        mEndTimeView.setText(Utils.formatDateTime(mMediaPlayerCallback != null ? mMediaPlayerCallback.getDuration() : 0L));
        mPlaySeekBar.setProgress(0);

        changePlayBtnState(false);
    }

    // ============================ 进度播放 ============================

    /**
     * 启动进度控制
     */
    private void startProgressTimer() {
        // Cancelling first keeps at most one polling Timer running at a time.
        cancelProgressTimer();
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // Runs at once and then every 300ms on the Timer's own background thread.
        mUpdateProgressTimer.schedule(mProgressTimerTask, 0, 300); //立刻启动，并且设定以300毫秒为间隔去执行此任务
    }

    /**
     * 定时器取消
     */
    private void cancelProgressTimer() {
        if (mUpdateProgressTimer != null) {
            // Fields are not cleared; Timer.cancel has no effect on a Timer already cancelled.
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 进度播放定时器任务
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // isPlaying is checked on the Timer thread, but the views are only updated inside
                // post, which runs on the UI thread.
                if (mMediaPlayerCallback != null && mMediaPlayerCallback.isPlaying()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Position and duration are read again on the UI thread when the
                            // posted runnable runs.
                            long position = mMediaPlayerCallback.getCurrentPosition();
                            long duration = mMediaPlayerCallback.getDuration();
                            // Percent of the duration, with 0 treated as 1 to avoid division by
                            // zero; 4500 of 9000 gives 50.
                            int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                            mStartTimeView.setText(Utils.formatDateTime(position));
                            mEndTimeView.setText(Utils.formatDateTime(duration));
                            mPlaySeekBar.setProgress(progress);
                            if (mListener != null) {
                                mListener.onVideoTimeUpdate(position, duration, progress);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An exception escaping run would end the Timer's thread, so it is caught and
                // printed instead.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                if (mListener != null) {
                    // The button toggles only when a listener is set; the listener is told true to
                    // play and false to stop.
                    if (mBtnPlay.isSelected()) {
                        mListener.onResetPlay(false);
                        changePlayBtnState(false);
                    }else {
                        mListener.onResetPlay(true);
                        changePlayBtnState(true);
                    }
                }
                break;
            case R.id.btn_fullscreen:
                if (mListener != null) {
                    // The listener receives the new state, the inverse of the current one, before
                    // the button flips.
                    mListener.onResetFullscreen(!mBtnFullscreen.isSelected());
                }
                mBtnFullscreen.setSelected(!mBtnFullscreen.isSelected());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isTouchingSeekBar && mListener != null) {
            // Progress percent is converted back to milliseconds; 25 of a duration of 8000 gives
            // round(2000.0) = 2000.
            long duration = mMediaPlayerCallback != null ? mMediaPlayerCallback.getDuration() : 0L;
            long currentProgress = Math.round(progress * duration / 100.0f);
            mStartTimeView.setText(Utils.formatDateTime(currentProgress));
            mListener.onProgressChanged(currentProgress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchingSeekBar = true;
        // Dragging shows the not-playing state before the listener is notified.
        changePlayBtnState(false);
        if(mListener != null){
            mListener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing the flag stops later programmatic progress changes from reaching the listener.
        isTouchingSeekBar = false;
        if (mListener != null) {
            mListener.onStopTrackingTouch();
        }
    }

    // ============================ 接口方法 ============================

    public void updateFullScreenState(boolean b) {
        // Sets the fullscreen toggle without notifying the listener.
        mBtnFullscreen.setSelected(b);
    }
    @Override
    public void setPlayOptionListener(PlayOptionListener playOptionListener) {
        mListener = playOptionListener;
    }

    @Override
    public void setShowPlayOption(boolean showPlayOption) {
        this.mShowPlayOption = showPlayOption;
        if(mBtnPlay != null){
            // The play button and the bottom container share one visibility flag.
            mBtnPlay.setVisibility(showPlayOption ? VISIBLE : GONE);
        }
        if(mBottomContainer != null){
            mBottomContainer.setVisibility(showPlayOption ? VISIBLE : GONE);
        }
    }

    /**
     * 取消记时器
     */
    private void cancelDismissOptionsTimer() {
        if (mDismissOptionsCountDownTimer != null) {
            // The field is cleared so the next cancel call does nothing.
            mDismissOptionsCountDownTimer.cancel();
            mDismissOptionsCountDownTimer = null;
        }
    }
}
