/*
 * Process-wide singleton for the reporter stored by KSApplication.init. getReportHelper returns
 * null until setReportHelper runs, and a later set replaces the stored value.
 */
package com.ab.ads.ks;

import com.ab.ads.adapter.AdEventReporterContract;

public class KsReportHolder {

    private static final KsReportHolder INSTANCE = new KsReportHolder();

    public static KsReportHolder getInstance() {
        return INSTANCE;
    }

    private KsReportHolder() {
    }

    private AdEventReporterContract reportHelper;

    public AdEventReporterContract getReportHelper() {
        return reportHelper;
    }

    public void setReportHelper(AdEventReporterContract reportHelper) {
        this.reportHelper = reportHelper;
    }
}
