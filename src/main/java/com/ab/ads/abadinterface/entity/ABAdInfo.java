/*
 * Holds the aggregator's own app id and domain plus each union platform's app ids. Values are set
 * through the Builder and then only read through getters.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 初始化聚合SDK所需的各平台配置，由 Builder 创建
 */
public class ABAdInfo {
    private String abAppId;
    private String abDomain;
    private String ttAppId;
    private String ttAppName;
    private String gdtAppId;
    private String bdAppId;
    private String inmobiAppId;
    private String ksAppId;

    /**
     * Copies the builder's values once; any setter never called leaves its field null.
     */
    private ABAdInfo(Builder builder) {
        this.abAppId = builder.abAppId;
        this.abDomain = builder.abDomain;
        this.ttAppId = builder.ttAppId;
        this.ttAppName = builder.ttAppName;
        this.gdtAppId = builder.gdtAppId;
        this.bdAppId = builder.bdAppId;
        this.ksAppId = builder.ksAppId;
    }

    public String getAbAppId() {
        return abAppId;
    }

    public String getAbDomain() {
        return abDomain;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    /**
     * Each setter stores one id and returns this for chaining; build returns a new ABAdInfo each
     * time with the builder's current values, so one builder can produce several.
     */
    public static class Builder {
        private String abAppId;
        private String abDomain;
        private String ttAppId;
        private String ttAppName;
        private String gdtAppId;
        private String bdAppId;
        private String ksAppId;

        /**
         * Id of the aggregator itself, as opposed to the union platforms' ids set below.
         */
        public Builder setABAppId(String abAppId) {
            this.abAppId = abAppId;
            return this;
        }

        public Builder setABDomain(String abDomain) {
            this.abDomain = abDomain;
            return this;
        }

        public Builder setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public Builder setTTAppName(String ttAppName) {
            this.ttAppName = ttAppName;
            return this;
        }

        public Builder setGDTAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setBDAppId(String bdAppId) {
            this.bdAppId = bdAppId;
            return this;
        }

        public Builder setKSAppId(String ksAppId) {
            this.ksAppId = ksAppId;
            return this;
        }

        public ABAdInfo build() {
            return new ABAdInfo(this);
        }
    }
}
