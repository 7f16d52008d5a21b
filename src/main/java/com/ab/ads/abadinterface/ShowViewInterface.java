package com.ab.ads.abadinterface;

/**
 * 加载成功后由加载器调用，把广告展示到容器中
 */
public interface ShowViewInterface {
    /**
     * Has no container parameter, so the implementer must already hold its target container.
     */
    void showView();
}
