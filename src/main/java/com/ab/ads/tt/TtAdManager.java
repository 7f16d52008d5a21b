/*
 * Holds one report helper in an eagerly created singleton; it stays null until setReportHelper is
 * called, and access is not synchronized.
 */
package com.ab.ads.tt;

import com.ab.ads.adapter.AdEventReporterContract;

public class TtAdManager {

    private static final TtAdManager INSTANCE = new TtAdManager();

    public static TtAdManager getInstance() {
        return INSTANCE;
    }

    private TtAdManager() {
    }

    private AdEventReporterContract reportHelper;

    public AdEventReporterContract getReportHelper() {
        return reportHelper;
    }

    public void setReportHelper(AdEventReporterContract reportHelper) {
        this.reportHelper = reportHelper;
    }
}
