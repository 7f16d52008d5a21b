/*
 * Serializable carrier of a clicked ad's urls, app, text, video and image details, passed as an
 * Intent extra; ABAdWebActivity reads only the landing url from it.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;

/**
 * 点击广告后传给落地页的信息
 */
public class AdClickInfo implements Serializable {

    /**
     * ABAdWebActivity passes this value to loadUrl as is.
     */
    private String landingUrl;
    private String clickUrl;
    private String downloadUrl;
    private String appName;
    private String pkgName;
    private String title;
    private String desc;
    private String iconUrl;
    private String showImgUrl;
    private String videoUrl;
    /**
     * Defaults to 0 until SetVideoPos is called.
     */
    private int videoPos;
    /**
     * Serialization only works if ABAdNativeVideoPolicy and Image are serializable too; otherwise
     * writing this object throws NotSerializableException.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    private Image coverImage;

    /**
     * Accessors use capitalized Get/Set names, so tools that look for JavaBean getters and setters
     * do not see these properties.
     */
    public String GetLandingUrl() {
        return landingUrl;
    }

    public void SetLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String GetClickUrl() {
        return clickUrl;
    }

    public void SetClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String GetDownloadUrl() {
        return downloadUrl;
    }

    public void SetDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String GetAppName() {
        return appName;
    }

    public void SetAppName(String appName) {
        this.appName = appName;
    }

    public String GetPkgName() {
        return pkgName;
    }

    public void SetPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String GetTitle() {
        return title;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public String GetDesc() {
        return desc;
    }

    public void SetDesc(String desc) {
        this.desc = desc;
    }

    public String GetIconUrl() {
        return iconUrl;
    }

    public void SetIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String GetShowImgUrl() {
        return showImgUrl;
    }

    public void SetShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public String GetVideoUrl() {
        return videoUrl;
    }

    public void SetVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int GetVideoPos() {
        return videoPos;
    }

    public void SetVideoPos(int videoPos) {
        this.videoPos = videoPos;
    }

    public ABAdNativeVideoPolicy GetVideoPolicy() {
        return videoPolicy;
    }

    public void SetVideoPolicy(ABAdNativeVideoPolicy videoPolicy) {
        this.videoPolicy = videoPolicy;
    }

    /**
     * The getter is named GetCoverImg while the setter is SetCoverImage; both use the coverImage
     * field.
     */
    public Image GetCoverImg() {
        return coverImage;
    }

    public void SetCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }
}
