/*
 * Fills a caller-supplied parameter map for requests and builds absolute URLs. buildRequestParams
 * adds a version entry for each integration the module handler reports as needed, then fixed API
 * and client values, a timestamp and URL-encoded JSON strings from DeviceInfo. It changes and
 * returns the same map. buildUrl prefixes ABConstants.BASE_URL, and buildReportUrl prefixes a
 * report domain stored in shared preferences, falling back to BASE_URL.
 */
package com.ab.ads.util;

import com.ab.ads.bellalor.modulebase.ModuleContext;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UrlBuilder {
    private static String clientId = StringDecoder2.decode(new byte[0], "");

    public static HashMap<String, Object> buildRequestParams(HashMap<String, Object> params) {
        try {
            // Each isNeed check gates only its own version entry, so integrations that report
            // false add no key.
            if (ModuleContext.getInstance().getModuleHandler().isNeedGDT()) {
                params.put(StringDecoder2.decode(new byte[0], ""), ModuleContext.getInstance().getModuleHandler().getGDTVersion());
            }
            if (ModuleContext.getInstance().getModuleHandler().isNeedTT()) {
                params.put(StringDecoder2.decode(new byte[0], ""), ModuleContext.getInstance().getModuleHandler().getTTVersion());
            }
            if (ModuleContext.getInstance().getModuleHandler().isNeedBD()) {
                params.put(StringDecoder2.decode(new byte[0], ""), ModuleContext.getInstance().getModuleHandler().getBDVersion());
            }
            if (ModuleContext.getInstance().getModuleHandler().isNeedKS()) {
                params.put(StringDecoder2.decode(new byte[0], ""), ModuleContext.getInstance().getModuleHandler().getKSVersion());
            }
            params.put(StringDecoder2.decode(new byte[0], ""), ABConstants.API_VERSION);
            params.put(StringDecoder2.decode(new byte[0], ""), StringDecoder2.decode(new byte[0], ""));
            params.put(StringDecoder2.decode(new byte[0], ""), clientId);
            // Sent as a decimal string of epoch milliseconds.
            params.put(StringDecoder2.decode(new byte[0], ""), String.valueOf(System.currentTimeMillis()));
            // Each JSON value is URL-encoded here, so the map holds send-ready text; an
            // unsupported charset name throws, which stops filling but keeps entries already
            // added.
            params.put(StringDecoder2.decode(new byte[0], ""), URLEncoder.encode(DeviceInfo.getAppInfo(), StringDecoder2.decode(new byte[0], "")));
            params.put(StringDecoder2.decode(new byte[0], ""), URLEncoder.encode(DeviceInfo.getDeviceInfoJson(), StringDecoder2.decode(new byte[0], "")));
            params.put(StringDecoder2.decode(new byte[0], ""), URLEncoder.encode(DeviceInfo.getNetworkJson(), 
                    StringDecoder2.decode(new byte[0], "")));
            params.put(StringDecoder2.decode(new byte[0], ""), URLEncoder.encode(DeviceInfo.getLocationJson(), StringDecoder2.decode(new byte[0], "")));
            params.put(StringDecoder2.decode(new byte[0], ""), URLEncoder.encode(DeviceInfo.getUserTargetingJson(), StringDecoder2.decode(new byte[0], "")));
        } catch (UnsupportedEncodingException e) {
        }
        // The same instance the caller passed in.
        return params;
    }

    public static String buildUrl(String url) {
        LogUtils.i(StringDecoder2.decode(new byte[0], ""), StringDecoder2.decode(new byte[0], "") + ABConstants.BASE_URL + url, true);
        return ABConstants.BASE_URL + url;
    }

    public static String buildReportUrl(String url) {
        // A stored report domain overrides BASE_URL; url is appended directly, so it must carry
        // any separator the base lacks.
        String baseUrl = SharePreferUtil.getString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, ABConstants.BASE_URL);
        LogUtils.i(StringDecoder2.decode(new byte[0], ""), StringDecoder2.decode(new byte[0], "") + baseUrl + url, true);
        return baseUrl + url;
    }
}
