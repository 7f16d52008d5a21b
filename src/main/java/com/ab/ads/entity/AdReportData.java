/*
 * Mutable holder for one ad event report: ids of the slot, platform, request, union and creative,
 * the event type, the creative's text and media urls, and reward details. Several setters are
 * aliases that write the same field.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * 广告事件（曝光、点击、奖励等）的上报数据
 */
public class AdReportData {

    //AB平台的广告位id
    private String adId;
    private String uniqueId;
    //事件类型，见 ReportType
    private int reportType;
    /**
     * Stored as a String, not as the int code that AdType gives.
     */
    private String adType;
    private int count;
    private ABRewardInfo rewardInfo;
    private Object rewardValue;
    private String extras;
    private String imageUrl;
    private String videoUrl;
    private String title;
    private String description;
    private String creativeUid;
    private String appId;
    private String placementId;
    private String platformType;
    private String platform;
    private String requestId;
    private String posId;
    private String unionId;
    private String unionPlacementId;
    private String adUnitId;
    private String unitId;
    private String sourceId;
    private String slotId;
    private String sourceName;
    private String spAppId;
    private String source;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * setPlatformId, setAbPlatformId and setSlotPlatformId all write adId, as setAdId does, so
     * whichever runs last wins: setAdId("a") followed by setSlotPlatformId("b") leaves getAdId()
     * returning "b".
     */
    public void setPlatformId(String platformId) {
        this.adId = platformId;
    }

    public void setAbPlatformId(String abPlatformId) {
        this.adId = abPlatformId;
    }

    public void setSlotPlatformId(String slotPlatformId) {
        this.adId = slotPlatformId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * Alias of setReportType; both store the int that ReportType.getReportType gives, for example
     * 2 for CLICK.
     */
    public void setEventType(int eventType) {
        this.reportType = eventType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the ABRewardInfo stored by setRewardInfo; rewardValue is kept apart as an untyped
     * Object.
     */
    public ABRewardInfo getReward() {
        return rewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setRewardValue(Object rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Stores into extras, the field that getExtras returns.
     */
    public void setExtraInfo(String extraInfo) {
        this.extras = extraInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    /**
     * Alias of setCreativeUid; both write creativeUid.
     */
    public void setCreativeId(String creativeId) {
        this.creativeUid = creativeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * platformType is held as a String here, unlike the int that AdPlatformType.getPlatformType
     * returns.
     */
    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUnionPlacementId(String unionPlacementId) {
        this.unionPlacementId = unionPlacementId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSpAppId(String spAppId) {
        this.spAppId = spAppId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
