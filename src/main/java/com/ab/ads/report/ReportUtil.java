/*
 * Builds the event report data for a returned ad and stores it as the slot's source. The ad must
 * not be null, since its platform and ids are read directly.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 把返回的广告绑定到广告位信息上：生成该广告的事件上报数据，放入 AdSlotInfo 供曝光、点击上报使用
 */
public class ReportUtil {

    public static void bindAd(BaseAttributeInterface ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        AdReportData reportData = new AdReportData();
        reportData.setUniqueId(uniqueId);
        reportData.setPlatformId(abPlatformId);
        // The platform type is the enum ordinal as decimal text, so reordering that enum's
        // constants changes the reported values.
        reportData.setPlatformType(ad.getAdSourcePlatform().ordinal() + "");
        reportData.setUnionPlacementId(ad.unionPlacementId());
        reportData.setCreativeUid(ad.getCreativeUid());
        adSlotInfo.setSource(reportData);
    }
}
