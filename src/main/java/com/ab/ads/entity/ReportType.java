/*
 * Fixed event codes 1 to 4: exposure, click, video complete and reward.
 */
package com.ab.ads.entity;

/**
 * 广告事件上报类型
 */
public enum ReportType {
    EXPOSURE(1),
    CLICK(2),
    VIDEO_COMPLETE(3),
    REWARD(4);

    private final int reportType;

    ReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }
}
