/*
 * Implements AdEventReporterContract by passing each of its four methods, with unchanged
 * arguments, to the matching static method of AdEventReporter, so callers can depend on the
 * interface. It holds no fields, and all behavior comes from AdEventReporter, including
 * reportEmptyEvent sending nothing.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;

public class AdEventReporterImpl implements AdEventReporterContract {
    @Override
    public void reportEmptyEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo) {
        AdEventReporter.reportEmptyEvent(adId, title, position, adType, count, adSlotInfo);
    }

    @Override
    public void reportAdEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo) {
        AdEventReporter.reportAdEvent(adId, title, position, adType, count, adSlotInfo);
    }

    @Override
    public void reportDownloadClick(final String downloadStartUrl) {
        AdEventReporter.reportDownloadClick(downloadStartUrl);
    }

    @Override
    public void reportRewardEvent(AdReportData adReportData, AdSlotInfo adSlotInfo) {
        AdEventReporter.reportRewardEvent(adReportData, adSlotInfo);
    }
}
