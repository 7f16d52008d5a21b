/*
 * Sends ad event reports through HttpHelper.request, and the three methods differ only in HTTP
 * method and retry settings: logEvent uses GET, logEventOfType uses POST, and logEventWithCode
 * uses POST with an AdRequestParams carrying a maximum retry count.
 */
package com.ab.ads.event.report;

import com.ab.ads.entity.AdRequestParams;
import com.ab.ads.event.core.AdCallback;
import com.ab.ads.event.core.HttpHelper;

import java.util.HashMap;

/**
 * 不同的广告平台可以复写这些方法完成对应的附加操作
 */
public class EventReporter {
  protected void logEvent(final int requestType, final int timeoutMs, final String url,
      final HashMap<String, String> header, final HashMap<String, Object> body,
      final AdCallback callback, Object userObj) {
    // The false flag, the two empty strings and the null params are passed the same way by
    // logEventOfType, so GET versus POST is the only difference between the two.
    HttpHelper
          .request(requestType, HttpHelper.GET_METHOD, timeoutMs, false, "", "", url, header, body,
              callback, userObj, null);
  }

  protected void logEventOfType(final int requestType, final int timeoutMs, final String url,
      final HashMap<String, String> header, final HashMap<String, Object> body,
      final AdCallback callback, Object userObj) {
    HttpHelper
          .request(requestType, HttpHelper.POST_METHOD, timeoutMs, false, "", "", url, header,
              body, callback, userObj, null);
  }

  /**
   * Static, unlike the other two, so it can be called without a reporter instance.
   */
  protected static void logEventWithCode(final int requestType, final int timeoutMs,
      final String url, final HashMap<String, String> header, final HashMap<String, Object> body,
      final AdCallback callback, Object userObj, int retryTimes) {
    // A new params object is built on every call, so the retry count of one report never carries
    // over to another.
    AdRequestParams params = new AdRequestParams();
    // retryTimes is stored as given, with no check for zero or negative values here.
    params.setMaxRetry(retryTimes);
    HttpHelper
          .request(requestType, HttpHelper.POST_METHOD, timeoutMs, false, "", "", url, header,
              body, callback, userObj, params);
  }
}
