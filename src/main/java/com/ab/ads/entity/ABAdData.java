/*
 * Holds one fetched ad's display, media, app-download and tracking values so it can move between
 * Android components as a Parcel or by Java serialization. Callers fill it through setters.
 * writeToParcel flattens the fields in one fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two methods must change together.
 * Nested data travels in different ways: images as a list, the express bean as a Serializable and
 * the frequency result as a nested Parcelable, while the slot extra is left out of the parcel.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.io.Serializable;
import java.util.List;

public class ABAdData implements Parcelable, Serializable {

    /**
     * Fixes the identity of the serialized form; changing it makes streams serialized with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8626151810972841570L;
    private String title;
    private String description;
    private String iconUrl;
    private List<Image> images;
    private int interactType;
    /**
     * Boxed so that null can mean no expiry time; the parcel code spends a marker byte to keep
     * that null across the round trip.
     */
    private Long expiryTime;
    private String creativeUid;
    private int creativeType;
    private int platformType;
    private String tmpUrl;
    private String videoUrl;
    private String videoMd5;
    private String landingUrl;
    private String appDownloadUrl;
    private String appName;
    private String appPkg;
    /**
     * Crosses a parcel by Java serialization inside it, so ExpressAdBean and everything it holds
     * must be Serializable or writeToParcel fails at runtime.
     */
    private ExpressAdBean mAdBean;
    private String placementId;
    private int countdown;
    private String audioUrl;
    private String impId;

    private boolean agGet;
    private boolean isSplashFullscreen;

    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so an instance rebuilt
     * from a Parcel has this field null.
     */
    private AdSlotInfo mAdExtra;
    /**
     * Travels as a nested Parcelable, written with the same flags that writeToParcel receives.
     */
    private ABAdFrequencyResult frequencyResultVO;

    public ABAdData() {

    }


    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }


    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public String getTmpUrl() {
        return tmpUrl;
    }

    public void setTmpUrl(String tmpUrl) {
        this.tmpUrl = tmpUrl;
    }

    public ExpressAdBean getAdBean() {
        return mAdBean;
    }

    public void setAdBean(ExpressAdBean mAdBean) {
        this.mAdBean = mAdBean;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public boolean isAgGet() {
        return agGet;
    }

    public void setAgGet(boolean agGet) {
        this.agGet = agGet;
    }

    public AdSlotInfo getAdExtra() {
        return mAdExtra;
    }

    public void setAdExtra(AdSlotInfo mAdExtra) {
        this.mAdExtra = mAdExtra;
    }

    public ABAdFrequencyResult getFrequencyResultVO() {
        return frequencyResultVO;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }

    /**
     * Zero tells the framework that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance from data written by writeToParcel. A Parcel carries no field names, so
     * each read must match the write at the same position in type and order; one misplaced read
     * shifts every later value.
     */
    protected ABAdData(Parcel in) {
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        interactType = in.readInt();
        creativeType = in.readInt();
        // Marker byte written by writeToParcel: 0 means expiryTime was null and no long follows,
        // any other value means a long follows. For example, a 1 followed by a long restores that
        // long, while a 0 consumes nothing more.
        if (in.readByte() == 0) {
            expiryTime = null;
        } else {
            expiryTime = in.readLong();
        }
        creativeUid = in.readString();
        videoUrl = in.readString();
        landingUrl = in.readString();
        appDownloadUrl = in.readString();
        appName = in.readString();
        appPkg = in.readString();
        platformType = in.readInt();
        tmpUrl = in.readString();
        placementId = in.readString();
        countdown = in.readInt();
        audioUrl = in.readString();
        videoMd5 = in.readString();
        impId  = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        agGet  = in.readByte() != 0;
        isSplashFullscreen = in.readByte() != 0;
        // The class loader lets the elements be restored as Image objects. The result is an
        // ArrayList whatever List type was written, and a null list written by writeList comes
        // back as null.
        images = in.readArrayList(Image.class.getClassLoader());
        // Reads back the object written by writeSerializable; the cast throws ClassCastException
        // if the stream holds some other type.
        mAdBean = (ExpressAdBean) in.readSerializable();
        // Returns null when writeParcelable was given null.
        frequencyResultVO = in.readParcelable(ABAdFrequencyResult.class.getClassLoader());
    }

    public boolean isSplashFullscreen() {
        return isSplashFullscreen;
    }

    public void setSplashFullscreen(boolean splashFullscreen) {
        isSplashFullscreen = splashFullscreen;
    }

    /**
     * The order of these writes is the wire format the Parcel constructor expects; add any new
     * field at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeInt(interactType);
        dest.writeInt(creativeType);
        // Writes 0 alone for null, or 1 followed by the long, so the reader knows whether to
        // consume a long value.
        if (expiryTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expiryTime);
        }
        dest.writeString(creativeUid);
        dest.writeString(videoUrl);
        dest.writeString(landingUrl);
        dest.writeString(appDownloadUrl);
        dest.writeString(appName);
        dest.writeString(appPkg);
        dest.writeInt(platformType);
        dest.writeString(tmpUrl);
        dest.writeString(placementId);
        dest.writeInt(countdown);
        dest.writeString(audioUrl);
        dest.writeString(videoMd5);
        dest.writeString(impId);
        // Encodes true as 1 and false as 0, matching the nonzero test on the read side.
        dest.writeByte((byte) (agGet ? 1 : 0));
        dest.writeByte((byte) (isSplashFullscreen ? 1 : 0));
        // writeList writes each element according to its runtime type, so Image elements need a
        // type that Parcel can write, such as Parcelable or Serializable.
        dest.writeList(images);
        dest.writeSerializable(mAdBean);
        dest.writeParcelable(frequencyResultVO, flags);
    }


    /**
     * The Parcelable contract requires this public static field named CREATOR. The framework calls
     * createFromParcel to rebuild instances and newArray to build typed arrays.
     */
    public static final Creator<ABAdData> CREATOR = new Creator<ABAdData>() {
        @Override
        public ABAdData createFromParcel(Parcel in) {
            return new ABAdData(in);
        }

        @Override
        public ABAdData[] newArray(int size) {
            return new ABAdData[size];
        }
    };
}
