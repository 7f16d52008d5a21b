/*
 * Reward details and display size for a rewarded video, filled in through setters; every field
 * starts as 0 or null.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频的奖励信息
 */
public class ABRewardInfo {
    private int width;
    private int height;
    private int orientation;
    /**
     * Nothing here bounds the amount, so 0 or a negative value passes through unchanged.
     */
    private int rewardAmount;
    private String rewardName;
    private String rewardUserId;
    /**
     * Has a getter but is never assigned in this class, so getExtra returns null.
     */
    private String extra;
    /**
     * Can be set but has no getter in this class.
     */
    private String transId;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public String getExtra() {
        return extra;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
