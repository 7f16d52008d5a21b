package com.ab.ads.loader;

/**
 * 信息流广告适配层持有的加载器（目前不带任何操作）
 */
public class AdLoader {
}
