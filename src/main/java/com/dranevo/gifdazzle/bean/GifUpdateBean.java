/*
 * Serializable holder for update information: a state, a version name, a version code, an update
 * time, update content and a URL. The fields are private and reached only through plain getters
 * and setters, with no checks, so unset values stay 0 or null.
 */
package com.dranevo.gifdazzle.bean;

import java.io.Serializable;

public class GifUpdateBean implements Serializable {

    private int state;
    /**
     * ver is a String while vercode is an int; nothing here links the two or checks that they
     * agree.
     */
    private String ver;
    private int vercode;
    private String updatetime;
    private String updatecontent;
    private String url;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
