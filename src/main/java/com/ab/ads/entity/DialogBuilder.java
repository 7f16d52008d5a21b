/*
 * Per-slot settings holder: flow switch, platform sort order and an untyped methods map.
 */
package com.ab.ads.entity;

import java.util.List;
import java.util.Map;

/**
 * 单个广告位的后台配置（由 json 解析）：流量开关、广告源排序和各联盟的方法开关
 */
public class DialogBuilder {

    /**
     * Starts true, so the flow stays on unless something assigns false.
     */
    private boolean flow_switch = true;
    private List<Integer> sort;
    private Map methods;

    public boolean isFlow_switch() {
        return flow_switch;
    }

    public List<Integer> getSort() {
        return sort;
    }

    public Map getMethods() {
        return methods;
    }
}
