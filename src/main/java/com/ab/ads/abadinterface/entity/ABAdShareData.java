/*
 * Holder with four setters and no getters in this class; each field stays null until its setter
 * runs.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 落地页分享的内容，交给 ABShareListener
 */
public class ABAdShareData {
    private String title;
    private String desc;
    private String imgUrl;
    private String landingUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
