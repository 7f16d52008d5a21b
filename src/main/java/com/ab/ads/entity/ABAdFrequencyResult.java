/*
 * Carries the outcome of a frequency check for one placement: app and placement ids, two flags, a
 * remaining impression count and a list of platform priority entries. It moves between components
 * as a Parcel or by Java serialization. writeToParcel and the Parcel constructor handle the same
 * six values in the same order, so they must change together.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ABAdFrequencyResult implements Parcelable, Serializable {

    private String appId;
    private String placementId;
    private boolean funnel;
    private boolean impressionFlag;
    /**
     * Each PlatformPriority element is Java-serialized inside the parcel, because that class is
     * Serializable but not Parcelable.
     */
    private List<PlatformPriority> platformTypeSort;

    private int totalRemainImpressionCount;

    public ABAdFrequencyResult() {

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isFunnel() {
        return funnel;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public boolean isImpressionFlag() {
        return impressionFlag;
    }

    public void setImpressionFlag(boolean impressionFlag) {
        this.impressionFlag = impressionFlag;
    }

    public List<PlatformPriority> getPlatformTypeSort() {
        return platformTypeSort;
    }

    public void setPlatformTypeSort(List<PlatformPriority> platformTypeSort) {
        this.platformTypeSort = platformTypeSort;
    }

    public int getTotalRemainImpressionCount() {
        return totalRemainImpressionCount;
    }

    public void setTotalRemainImpressionCount(int totalRemainImpressionCount) {
        this.totalRemainImpressionCount = totalRemainImpressionCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes appId, placementId, funnel, impressionFlag, the count and then the list. The Parcel
     * constructor reads in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(placementId);
        dest.writeByte((byte) (funnel ? 1 : 0));
        dest.writeByte((byte) (impressionFlag ? 1 : 0));
        dest.writeInt(totalRemainImpressionCount);
        dest.writeList(platformTypeSort);
    }


    /**
     * One priority and weight pair. Only priority has a getter here, but weight is still carried
     * whenever the object is serialized.
     */
    public static class PlatformPriority implements Serializable {
        private int priority;
        private int weight;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Mirrors writeToParcel step for step; the count is read before the list because it was
     * written before it.
     */
    protected ABAdFrequencyResult(Parcel in) {
        appId = in.readString();
        placementId = in.readString();
        funnel = in.readByte() != 0;
        impressionFlag = in.readByte() != 0;
        totalRemainImpressionCount = in.readInt();
        // The class loader lets the serialized entries resolve to PlatformPriority, and a null
        // list written by writeList comes back as null.
        platformTypeSort = in.readArrayList(PlatformPriority.class.getClassLoader());
    }

    /**
     * The framework looks up this public static CREATOR to rebuild instances from a Parcel and to
     * build typed arrays.
     */
    public static final Creator<ABAdFrequencyResult> CREATOR = new Creator<ABAdFrequencyResult>() {
        @Override
        public ABAdFrequencyResult createFromParcel(Parcel in) {
            return new ABAdFrequencyResult(in);
        }

        @Override
        public ABAdFrequencyResult[] newArray(int size) {
            return new ABAdFrequencyResult[size];
        }
    };
}
