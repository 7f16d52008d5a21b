/*
 * Public mutable fields with defaults: always autoplay, muted, no replay, cover image and progress
 * shown, and no user control.
 */
package com.ab.ads.abadinterface.configs;

/**
 * 原生视频播放策略
 */
public class ABAdNativeVideoPolicy {

    /**
     * 自动播放策略，序号与优量汇 VideoOption 的取值一致
     */
    public enum AutoPlayPolicy {
        /**
         * Declaration order is part of the contract: Wifi is 0, Always 1, Never 2.
         */
        Wifi,
        Always,
        Never
    }

    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.Always;

    /**
     * 是否静音播放
     */
    public boolean videoMuted = true;

    /**
     * 播放结束后是否自动重播
     */
    public boolean autoReplay = false;

    /**
     * 播放前是否显示封面图
     */
    public boolean coverImageEnable = true;

    /**
     * 是否显示播放进度
     */
    public boolean progressViewEnable = true;

    /**
     * 是否允许用户控制播放
     */
    public boolean userControlEnable = false;
}
