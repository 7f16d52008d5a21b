/*
 * Collects diagnostics for one ad request flow: the SDK versions of the ad platforms, device CPU
 * and memory readings, per-platform timeouts, the placement and ad type, and one UnionRequestLog
 * for each union platform attempt. Callers add the logs one at a time and read the whole list
 * back. The class is Serializable so a finished report can be stored or sent as one object, and
 * the nested log class must stay Serializable for that to work.
 */
package com.ab.ads.entity;

import com.StringDecoder2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdRequestReport implements Serializable {

    private String ABSDKVersion;   //A平台SDK版本
    private String GDTSDKVersion;  //广点通SDK版本
    private String TTSDKVersion;   //穿山甲SDK版本
    private String BDSDKVersion;   //百度SDK版本
    private String KSSDKVersion;   //KS版SDK

    private String firstTime;
    private String flowUniqueId;
    private String cpuUsage; // cpu 使用率
    private String memTotal; // 运行内存
    private String memFree;  // 剩余运行内存

    //超时时间
    private int totalTimeout;
    /**
     * Each timeout is 0 until it is set, and nothing here relates the per-platform values to
     * totalTimeout.
     */
    private int abTimeout;
    private int gdtTimeout;
    private int ttTimeout;
    private int bdTimeout;
    private int ksTimeout;

    private String placementId;
    private int adType;

    /**
     * Created in the initializer below and never replaced, so within one instance
     * getABAdUnionReqDataList always returns the same list object.
     */
    private List<UnionRequestLog> mABAdUnionReqDataList;
    {
        ABSDKVersion = "";
        GDTSDKVersion = "";
        TTSDKVersion ="";
        BDSDKVersion = "";
        KSSDKVersion ="";
        mABAdUnionReqDataList = new ArrayList<>();
    }

    public String getABSDKVersion() {
        return ABSDKVersion;
    }

    public void setABSDKVersion(String ABSDKVersion) {
        this.ABSDKVersion = ABSDKVersion;
    }

    public String getGDTSDKVersion() {
        return GDTSDKVersion;
    }

    public void setGDTSDKVersion(String GDTSDKVersion) {
        this.GDTSDKVersion = GDTSDKVersion;
    }

    public String getTTSDKVersion() {
        return TTSDKVersion;
    }

    public void setTTSDKVersion(String TTSDKVersion) {
        this.TTSDKVersion = TTSDKVersion;
    }

    public String getBDSDKVersion() {
        return BDSDKVersion;
    }

    public void setBDSDKVersion(String BDSDKVersion) {
        this.BDSDKVersion = BDSDKVersion;
    }

    public String getKSSDKVersion() {
        return KSSDKVersion;
    }

    public void setKSSDKVersion(String KSSDKVersion) {
        this.KSSDKVersion = KSSDKVersion;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getFlowUniqueId() {
        return flowUniqueId;
    }

    public void setFlowUniqueId(String flowUniqueId) {
        this.flowUniqueId = flowUniqueId;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(String memTotal) {
        this.memTotal = memTotal;
    }

    public String getMemFree() {
        return memFree;
    }

    public void setMemFree(String memFree) {
        this.memFree = memFree;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }

    public void setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }

    public int getAbTimeout() {
        return abTimeout;
    }

    public void setAbTimeout(int abTimeout) {
        this.abTimeout = abTimeout;
    }

    public int getGdtTimeout() {
        return gdtTimeout;
    }

    public void setGdtTimeout(int gdtTimeout) {
        this.gdtTimeout = gdtTimeout;
    }

    public int getTtTimeout() {
        return ttTimeout;
    }

    public void setTtTimeout(int ttTimeout) {
        this.ttTimeout = ttTimeout;
    }

    public int getBdTimeout() {
        return bdTimeout;
    }

    public void setBdTimeout(int bdTimeout) {
        this.bdTimeout = bdTimeout;
    }

    public int getKsTimeout() {
        return ksTimeout;
    }

    public void setKsTimeout(int ksTimeout) {
        this.ksTimeout = ksTimeout;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Appends rather than replaces, despite the set in its name. Each call adds one entry in call
     * order, and duplicates and null are kept.
     */
    public void setAbAdUnionReqData(UnionRequestLog abAdUnionReqData){
        mABAdUnionReqDataList.add(abAdUnionReqData);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter this report.
     */
    public List<UnionRequestLog> getABAdUnionReqDataList(){
        return mABAdUnionReqDataList;
    }

    /**
     * Record of one attempt on a union platform: its ids, start and end times, whether it timed
     * out, got an ad and can show, plus the error reason and code, the node type and whether it is
     * the fallback ad.
     */
    public static class UnionRequestLog implements Serializable {
        private String platform_type;
        private String union_place_id;
        private String union_app_id;
        private String start_time;
        private String end_time;
        private boolean is_time_out;
        private boolean is_get_ad;
        private String error_reason;   // 失败原因
        private boolean  is_can_show;
        private int error_code;        // 错误码
        private boolean is_bottom_ad;  // 是否是兜底广告
        private int node_type;         // 节点类型

        {
            platform_type = "";
            union_place_id = "";
            union_app_id = "";
            start_time = StringDecoder2.decode(new byte[]{}, "");
            end_time = StringDecoder2.decode(new byte[]{}, "");
            error_reason = "";
        }

        public String getPlatformType() {
            return platform_type;
        }

        public void setPlatformType(String platformType) {
            this.platform_type = platformType;
        }

        public String getUnionPlacementId() {
            return union_place_id;
        }

        public void setUnionPlacementId(String unionPlacementId) {
            this.union_place_id = unionPlacementId;
        }

        public String getUnionAppId() {
            return union_app_id;
        }

        public void setUnionAppId(String unionAppId) {
            this.union_app_id = unionAppId;
        }

        public String getStartTime() {
            return start_time;
        }

        public void setStartTime(String startTime) {
            this.start_time = startTime;
        }

        public String getEndTime() {
            return end_time;
        }

        public void setEndTime(String endTime) {
            this.end_time = endTime;
        }

        public boolean isGetAd() {
            return is_get_ad;
        }

        public void setGetAd(boolean getAd) {
            is_get_ad = getAd;
        }

        /**
         * Accessor names differ from the field names: getErrorStr and setErrorStr work on
         * error_reason, and the timeout, get-ad, can-show and bottom-ad accessors likewise map to
         * is_-prefixed fields.
         */
        public String getErrorStr() {
            return error_reason;
        }

        public void setErrorStr(String errorStr) {
            this.error_reason = errorStr;
        }

        public int getErrorCode() {
            return error_code;
        }

        public void setErrorCode(int errorCode) {
            this.error_code = errorCode;
        }

        public boolean isTimeout() {
            return is_time_out;
        }

        public void setTimeout(boolean timeout) {
            is_time_out = timeout;
        }

        public boolean isCanShow() {
            return is_can_show;
        }

        public void setCanShow(boolean canShow) {
            is_can_show = canShow;
        }

        public int getNodeType() {
            return node_type;
        }

        public void setNodeType(int nodeType) {
            this.node_type = nodeType;
        }

        public boolean isBottomAd() {
            return is_bottom_ad;
        }

        public void setBottomAd(boolean isBottomAd) {
            is_bottom_ad = isBottomAd;
        }
    }

}
