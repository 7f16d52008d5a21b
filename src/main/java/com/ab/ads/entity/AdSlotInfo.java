/*
 * Mutable per-slot record tying an ad unit id to its source, per-event integer counts, fill flag,
 * frequency result and history, click URL, platform, creative id and app id. It has no behaviour
 * beyond plain accessors, and it does not override equals or hashCode, so instances compare by
 * identity. Getters hand back the stored collection references directly, so changes a caller makes
 * to those maps or lists show up in this object.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.enums.AdPlatform;

import java.util.List;
import java.util.Map;

public class AdSlotInfo {

    /**
     * Ad unit id.
     */
    private String adUnitId;

    /**
     * Set independently of source; nothing here keeps the name and the AdReportData in step.
     */
    private String sourceName;

    private AdReportData source;

    /**
     * Keyed by string with a list of integers per key; the same map instance is returned by the
     * getter, so callers share and can mutate it.
     */
    private Map<String, List<Integer>> eventCounts;

    /**
     * Indicates whether the current ad has been filled.
     */
    private boolean filled;

    private ABAdFrequencyResult frequencyResult;

    /**
     * A list of integer-to-integer maps stored as given; no ordering or size rule is enforced
     * here.
     */
    private List<Map<Integer,Integer>> frequencyHistory;

    private String clickUrl;

    /**
     * platform of ad from
     */
    private AdPlatform platform;

    private String creativeId;

    private String appId;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public AdReportData getSource() {
        return source;
    }

    public void setSource(AdReportData source) {
        this.source = source;
    }

    public Map<String, List<Integer>> getEventCounts() {
        return eventCounts;
    }

    public void setEventCounts(Map<String, List<Integer>> eventCounts) {
        this.eventCounts = eventCounts;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public ABAdFrequencyResult getFrequencyResult() {
        return frequencyResult;
    }

    public void setFrequencyResult(ABAdFrequencyResult frequencyResult) {
        this.frequencyResult = frequencyResult;
    }

    public List<Map<Integer, Integer>> getFrequencyHistory() {
        return frequencyHistory;
    }

    public void setFrequencyHistory(List<Map<Integer, Integer>> frequencyHistory) {
        this.frequencyHistory = frequencyHistory;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
