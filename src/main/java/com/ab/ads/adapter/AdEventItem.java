package com.ab.ads.adapter;

/**
 * 单个广告事件的状态
 */
public class AdEventItem {

    public String adId; //广告id

    public String title;    //广告标题

    public int position;    //广告位置

    public int adType;      //广告类型

    public int duration;    //广告显示持续时间

    public int clickCount;  //广告点击次数

    public int showCount;   //广告查看次数

    public int status;      //广告显示状态
}
