/*
 * Plain bean naming one apk download by url, package name and title; all three are null until set.
 */
package com.ab.ads.entity;

/**
 * 一个 apk 下载任务
 */
public class DownloadInfo {

    private String url;
    private String packageName;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
