/*
 * Holds the landing URL that a native ad hands to onAdClicked when the ad is clicked.
 */
package com.ab.ads.abadinterface.entity;

public class ABAdNativeData {
    private String landingUrl;

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
