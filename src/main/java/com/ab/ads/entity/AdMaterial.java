/*
 * Holds one ad's display material as a serializable bean filled through setters: text, media and
 * download URLs, impression and click tracking links, interaction and creative types, images,
 * expiry, countdown, flow id, a frequency result and the platform's ad bean. Other than the
 * accessors, the only behaviour is equality. equals and hashCode both look only at placementId.
 * Two materials for the same placement therefore count as one in hash-based collections, whatever
 * their other fields hold.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告素材类，包含广告展示所需的所有素材数据
 */
public class AdMaterial implements Serializable {
	/**
	 * Pins the serialized form's version; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = -5510026209688734576L;

	private String impId;
	
	private String placementId;

	/**
	 * 广告标题
	 */
	private String title;

	/**
	 * 广告描述内容
	 */
	private String description;

	/**
	 * 图标URL
	 */
	private String iconUrl;

	/**
	 * 广告落地页URL，用户点击后访问的网页
	 */
	private String landingUrl;

	/**
	 * 广告视频URL
	 */
	private String videoUrl;

	/**
	 * 广告音频URL
	 */
	private String audioUrl;

	/**
	 * 应用下载URL
	 */
	private String appDownloadUrl;

	/**
	 * 广告曝光监测地址
	 */
	private String impressionLink;

	/**
	 * 广告点击监测地址
	 */
	private String clickLink;

	/**
	 * 广告点击互动类型
	 */
	private int interactType;

	/**
	 * 广告创意类型
	 */
	private int creativeType;

	/**
	 * 广告图片列表
	 */
	private List<Image> images;

	/**
	 * 广告过期时间戳
	 */
	private Long expiryTime;

	/**
	 * 广告创意ID
	 */
	private String creativeUid;

	/**
	 * 临时URL
	 */
	private String tmp_url;

	/**
	 * 广告关闭倒数计时
	 */
	private int countdown;

	/**
	 * 广告流程唯一标识
	 */
	private String flowUniqueId;
	/**
	 * 当前素材是否为全屏展示
	 */
	private boolean isSplashFullscreen;
	/**
	 * 是否获取到广告数据
	 * */
	private boolean adGet;
	/**
	 * Kept as given by the caller; this class never reads or derives anything from it.
	 */
	private ABAdFrequencyResult frequencyResultVO;

	/**
	 * 平台广告的bean
	 */
	private ExpressAdBean mAdBean;

	public String getImpId() {
		return impId;
	}

	public void setImpId(String impId) {
		this.impId = impId;
	}

	public String getPlacementId() {
		return placementId;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}

	public String getImpressionLink() {
		return impressionLink;
	}

	public void setImpressionLink(String impressionLink) {
		this.impressionLink = impressionLink;
	}

	public String getClickLink() {
		return clickLink;
	}

	public void setClickLink(String clickLink) {
		this.clickLink = clickLink;
	}

	public int getInteractType() {
		return interactType;
	}

	public void setInteractType(int interactType) {
		this.interactType = interactType;
	}

	public int getCreativeType() {
		return creativeType;
	}

	public void setCreativeType(int creativeType) {
		this.creativeType = creativeType;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	/**
	 * Boxed Long, so it stays null until set; unboxing an unset value into a long throws
	 * NullPointerException.
	 */
	public Long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(Long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public String getCreativeUid() {
		return creativeUid;
	}

	public void setCreativeUid(String creativeUid) {
		this.creativeUid = creativeUid;
	}

	public String getTmp_url() {
		return tmp_url;
	}

	public void setTmp_url(String tmp_url) {
		this.tmp_url = tmp_url;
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

	public ExpressAdBean getAdBean() {
		return mAdBean;
	}

	public void setAdBean(ExpressAdBean mAdBean) {
		this.mAdBean = mAdBean;
	}

	public boolean isAdGet() {
		return adGet;
	}

	public void setAdGet(boolean adGet) {
		this.adGet = adGet;
	}

	public String getFlowUniqueId() {
		return flowUniqueId;
	}

	public void setFlowUniqueId(String flowUniqueId) {
		this.flowUniqueId = flowUniqueId;
	}

	public boolean isSplashFullscreen() {
		return isSplashFullscreen;
	}

	/**
	 * The setter name drops the field's "is" prefix, so the bean property is splashFullscreen.
	 */
	public void setSplashFullscreen(boolean isSplashFullscreen) {
		this.isSplashFullscreen = isSplashFullscreen;
	}

	public ABAdFrequencyResult getFrequencyResultVO() {
		return frequencyResultVO;
	}

	public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
		this.frequencyResultVO = frequencyResultVO;
	}

	/**
	 * Compares placement ids only. For example, two materials with placement "p1" but different
	 * titles and URLs are equal. The other object's placement id must be non-null, because
	 * getPlacementId().equals is called on it. A non-AdMaterial or null argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof AdMaterial) {
			AdMaterial ad = (AdMaterial) obj;
			ret = ad.getPlacementId().equals(this.getPlacementId());
		}
		return ret;
	}

	/**
	 * Matches equals by hashing the same single field; placementId must be set before the object
	 * goes into a hash set or map, or this throws NullPointerException.
	 */
	@Override
	public int hashCode() {
		return placementId.hashCode();
	}
	
}
