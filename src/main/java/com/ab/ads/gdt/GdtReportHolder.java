/*
 * Process-wide singleton that holds the reporter stored by GDTApplication.init. getReportHelper
 * returns null until setReportHelper is called, and each later call replaces the stored value.
 */
package com.ab.ads.gdt;

import com.ab.ads.adapter.AdEventReporterContract;

public class GdtReportHolder {

    private static final GdtReportHolder INSTANCE = new GdtReportHolder();

    public static GdtReportHolder getInstance() {
        return INSTANCE;
    }

    private GdtReportHolder() {

    }

    private AdEventReporterContract reportHelper;

    public AdEventReporterContract getReportHelper() {
        return reportHelper;
    }

    public void setReportHelper(AdEventReporterContract reportHelper) {
        this.reportHelper = reportHelper;
    }
}
