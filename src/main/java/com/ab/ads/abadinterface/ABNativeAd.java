package com.ab.ads.abadinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;

import java.util.List;
import java.util.Map;

/**
 * ABNativeAd代表原生广告，具有基础属性及渲染接口
 */
public interface ABNativeAd extends BaseAttributeInterface {
    /**
     * 返回的 view 可以直接由 ViewGroup.addView() 方法展示。
     *
     * @return view
     */
    View getVideoView(Activity activity, ABAdNativeVideoPolicy videoConfig);

    /**
     * 返回图标Url
     *
     * @return url
     */
    String getIconUrl();

    /**
     * 返回图片列表
     *
     * @return Image 列表
     */
    List<Image> getImageList();

    /**
     * 返回语音朗读地址
     *
     * @return 语音朗读对应的Url
     */
    String getAudioUrl();

    /**
     * 返回标题
     *
     * @return string
     */
    String getTitle();

    /**
     * 返回描述
     *
     * @return 广告描述
     */
    String getDesc();

    /**
     * Returns the creative type of this ad.
     *
     * @return the creative type of this ad.
     */
    AdCreativeType getCreativeType();

    /**
     * 获取点击交互类型，点击广告后产生的行为
     *
     * @return AdInteractType
     */
    AdInteractType getInteractType();

    /**
     * 返回点击落地页，可透传给 WebView 打开
     *
     * @return 完整url
     */
    String getLandingUrl();

    /**
     * 获取广告数据的来源id值，由服务端标识
     */
    String getPlacementId();

    void resume();

    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViewList,
                                    ABAdNativeListener adNativeListener, ViewGroup customController);

    void destroyNativeAd();
}
