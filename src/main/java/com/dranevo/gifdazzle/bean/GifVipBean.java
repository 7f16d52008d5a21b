/*
 * Serializable holder for membership data: a VIP flag, several int settings, an int and a String
 * mfday value, a pay type and a list of price entries. All fields are private and reached through
 * plain getters and setters with no checks, so unset numbers stay 0, the flag stays false, and the
 * strings and the list stay null. The nested PricesBean is also Serializable, so the whole object
 * and its prices can go through Java serialization, provided the list implementation is
 * serializable too.
 */
package com.dranevo.gifdazzle.bean;

import java.io.Serializable;
import java.util.List;

public class GifVipBean implements Serializable {

    /**
     * Read through isIsVip and written through setIsVip; it is false until the setter is called.
     */
    private boolean isVip;
    private int islogo;
    private int isothlogo;
    private int limitRecorderCount;
    private int mfday;
    private String smfday;
    private int paytype;
    /**
     * Holds the very list passed to setPrices, and getPrices returns that same reference, so a
     * caller that changes the list changes this bean.
     */
    private List<PricesBean> prices;

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getIslogo() {
        return islogo;
    }

    public void setIslogo(int islogo) {
        this.islogo = islogo;
    }

    public int getIsothlogo() {
        return isothlogo;
    }

    public void setIsothlogo(int isothlogo) {
        this.isothlogo = isothlogo;
    }

    public int getLimitRecorderCount() {
        return limitRecorderCount;
    }

    public void setLimitRecorderCount(int limitRecorderCount) {
        this.limitRecorderCount = limitRecorderCount;
    }

    public int getMfday() {
        return mfday;
    }

    public void setMfday(int mfday) {
        this.mfday = mfday;
    }

    public String getSmfday() {
        return smfday;
    }

    public void setSmfday(String smfday) {
        this.smfday = smfday;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    /**
     * Static nested and Serializable, so each price entry serializes along with the list that
     * holds it.
     */
    public static class PricesBean implements Serializable {

        private String pricename;
        private int type;
        /**
         * Both prices are kept as doubles exactly as set; nothing here rounds or formats them.
         */
        private double aliprice;
        private double wxprice;


        public String getPricename() {
            return pricename;
        }

        public void setPricename(String pricename) {
            this.pricename = pricename;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getAliprice() {
            return aliprice;
        }

        public void setAliprice(double aliprice) {
            this.aliprice = aliprice;
        }

        public double getWxprice() {
            return wxprice;
        }

        public void setWxprice(double wxprice) {
            this.wxprice = wxprice;
        }

    }
}
