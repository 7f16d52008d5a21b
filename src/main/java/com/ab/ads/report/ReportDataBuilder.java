/*
 * Turns ad objects from the ad SDK into ABReportData records for event reporting. Each parse
 * method converts the source to a Gson tree with AdResponseParser.toJsonObject, walks a fixed
 * chain of nested keys down to the ad payload, may strip HTML fields, and stores the payload's
 * JSON text as union_data with the exists flag set. Failures inside that chain are caught and
 * logged. The record is then still returned after fillCommonFields stamps the app, placement, ad
 * type and platform ids. A missing or empty payload leaves union_data unset and the exists flag
 * untouched.
 */
package com.ab.ads.report;

import android.util.Log;

import com.ab.ads.adapter.baidu.BaiduFullScreenVideoAd;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class ReportDataBuilder {

    private static ReportDataBuilder instance;
    /**
     * Sent as the platform_type of every record built here.
     */
    private String platformType = "3";//平台 3百度
    private String os = "android";
    private String defaultUnionValue = "";
    private String originJsonObjectKey = "getOriginJsonObject";
    private String unionPlaceId = "";

    private String htmlKey = "";
    private String adProdKey = "";
    private String templateKey = "";
    private String dataKey = "";
    private String itemKey = "";

    private String originResponseKey = "getOriginResponseStr";
    private String responseKey = "";

    private String scriptKey = "";
    private String contextKey = "";
    private String htmlAdKey = "";
    private String removeKey = "";

    private String originResponseStrKey = "getOriginResponseStr";
    private String stringKey = "";
    private String tKey = "";

    private String originResponseStrAltKey = "getOriginResponseStr";

    /**
     * Lazily creates the shared instance on the first call, without any locking.
     */
    public static ReportDataBuilder getInstance(){
        if (instance == null){
            instance = new ReportDataBuilder();
        }
        return instance;
    }

    /**
     * Walks five nested levels to the payload, parses the payload's text again as a JSON object,
     * and reports only the first element of the array inside it.
     */
    public ABReportData parseSplashReport(Object source,String unionAppId,String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;

            JsonObject mSplashProd = AdResponseParser.toJsonObject(source);
            JsonObject prodData = AdResponseParser.toJsonObject(mSplashProd.get(""));
            JsonObject adTplItemData = AdResponseParser.toJsonObject(prodData.get(""));
            JsonObject adProdTemplate = AdResponseParser.toJsonObject(adTplItemData.get("adProdTemplate"));
            JsonObject data = AdResponseParser.toJsonObject(adProdTemplate.get(""));
            Object item = data.get("");

            // Guards against a missing key, which Gson returns as null, and against a payload
            // whose text counts as empty for reporting.
            if (item != null && !StringUtils.isEmptyForReport(item.toString())){
                JsonObject prodDetailObj = new JsonParser().parse(item.toString()).getAsJsonObject();
                JsonArray prodDetailArray = prodDetailObj.getAsJsonArray("");
                // An empty array makes Gson throw IndexOutOfBoundsException here; the catch logs
                // it and the record keeps no union_data.
                JsonElement firstElement = prodDetailArray.get(0);
                JsonObject firstObject = firstElement.getAsJsonObject();
                LogUtils.e("print",""+firstObject.toString(),true);
                reportData.setUnion_data(firstObject.toString());
                reportData.setReportDataIsExist(true);
                isDataValid = true;
            }
            // Also reached when the payload exists but is empty, so a blank payload is logged as a
            // parse failure and not thrown.
            if (!isDataValid){
                LogUtils.e("bd splash report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }
        } catch (Exception e){
            // Unlike the other parse methods, this one routes the stack trace through LogUtils
            // instead of printStackTrace.
            LogUtils.e(Log.getStackTraceString(e),true);
        }

        // Runs outside the try, so the ids are set even when parsing failed part way.
        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Copies the caller's ids onto the record and renders adType as decimal text, so 2 becomes
     * "2". It uses the unionPlaceId parameter, not the field of the same name.
     */
    private void fillCommonFields(String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType, ABReportData reportData) {
        reportData.setApp_id(abAppId);
        reportData.setOs(os);
        reportData.setPlacement_id(abPlaceId);
        reportData.setPlatform_type(platformType);
        reportData.setAd_type(String.valueOf(adType));
        reportData.setUnion_app_id(unionAppId);
        reportData.setUnion_place_id(unionPlaceId);
    }

    /**
     * Starts from the native response's mFeedsProd object and reports the whole target object, not
     * just its first element.
     */
    public ABReportData parseNativeReport(NativeResponse source, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;
            JsonObject nativeResponseObject = AdResponseParser.toJsonObject(source);
            JsonObject feedsProdObject = AdResponseParser.toJsonObject(nativeResponseObject.get("mFeedsProd"));
            Object targetNativeObject = feedsProdObject.get("");
            if(targetNativeObject != null && !StringUtils.isEmptyForReport(targetNativeObject.toString())){
                isDataValid = true;
                JsonObject targetObject = new JsonParser().parse(targetNativeObject.toString()).getAsJsonObject();
                // Removing both markup fields keeps the page HTML out of union_data. Gson's remove
                // does nothing when a key is absent, so ads without either field pass unchanged.
                targetObject.remove("html");
                targetObject.remove("ad_html");
                LogUtils.e("print",""+targetObject,true);
                reportData.setUnion_data(targetObject.toString());
                reportData.setReportDataIsExist(true);
            }

            if (!isDataValid){
                LogUtils.e("bd native report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Like the native path, but it also scans the first ad's HTML for an inline script value,
     * copies it into the target object, and then drops the markup.
     */
    public ABReportData parseNativeExpressReport(NativeResponse source, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;
            JsonObject nativeResponseObject = AdResponseParser.toJsonObject(source);
            JsonObject feedsProdObject = AdResponseParser.toJsonObject(nativeResponseObject.get("mFeedsProd"));
            Object targetNativeObject = feedsProdObject.get("");
            if(targetNativeObject != null && !StringUtils.isEmptyForReport(targetNativeObject.toString())){
                JsonObject targetObject = new JsonParser().parse(targetNativeObject.toString()).getAsJsonObject();
                // If the key is missing, Gson returns null and toString throws; the catch then
                // leaves the record without union_data.
                JSONArray advArr = JsonUtils.getJSONArray(targetObject.get("").toString());
                // An empty array leaves isDataValid false, so it is logged as a parse failure.
                if (advArr.length() > 0){
                    isDataValid = true;
                    // org.json's get throws JSONException when the first entry has no "html" key,
                    // and the catch handles it the same way.
                    Object html = advArr.getJSONObject(0).get("html");
                    // Finds whole script blocks case-insensitively and lazily. Whitespace is
                    // allowed inside the opening and closing tags, so "< script type=x>…</ script
                    // >" still matches as a single block.
                    Matcher matcher = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE).matcher(html.toString());

                    String finalName = null;
                    boolean hasVariableContext = false;
                    boolean hasVariableName = false;
                    String context = null;
                    // Stops at the first block that matches either marker. The first branch is
                    // tested first, so it wins when one block carries both markers, and only one
                    // of the two flags can ever be true.
                    while (matcher.find()) {
                        String result = matcher.group(0);
                        if (result.contains("")) {
                            hasVariableName = true;
                            context = result;
                            break;
                        } else if (result.contains("var context")) {
                            hasVariableContext = true;
                            context = result;
                            break;
                        }
                    }

                    if (context != null) {
                        if (hasVariableName) {
                            String patternStr = "";
                            Matcher m = Pattern.compile(patternStr).matcher(context);
                            if (m.find()) {
                                String content = m.group();
                                finalName = content.replace("", "").trim();
                            }
                        }
                        if (hasVariableContext) {
                            // Without DOTALL, "." does not cross line breaks, so the assignment
                            // and its closing tag must sit on one line for this to match.
                            String patternStr = "var context = (.*?)</script>";
                            Matcher m = Pattern.compile(patternStr).matcher(context);
                            if (m.find()) {
                                String content = m.group();
                                // For the block "<script>var context = {"a":1};</script>",
                                // m.group() is "var context = {"a":1};</script>". Stripping the
                                // prefix and the closing tag and then trimming leaves "{"a":1};".
                                finalName = content.replace("var context =", "").replace("</script>", "").trim();
                            }
                        }
                    }


                    targetObject.remove("html");
                    targetObject.remove("ad_html");
                    // Properties are added only when a value was extracted, so a response without
                    // a matching script is reported with its markup removed and nothing added.
                    if (finalName != null) {
                        // The regex "\\\\" matches one literal backslash, so every backslash is
                        // dropped; for example {\"a\":1} becomes {"a":1}.
                        String finals = finalName.replaceAll("\\\\", "");
                        targetObject.addProperty("", finals);
                        // Records which script form supplied the value, with "context" for the
                        // var-context branch.
                        targetObject.addProperty("", hasVariableContext ? "context" : "");
                    }
                    String union_data = targetObject.toString();
                    LogUtils.e("print",""+union_data,true);
                    reportData.setUnion_data(union_data);
                    reportData.setReportDataIsExist(true);
                }
            }

            if (!isDataValid){
                LogUtils.e("bd native express report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Uses the same five-level chain as the splash path, but reports the payload text as it is,
     * without parsing it again or picking an element.
     */
    public ABReportData parseBannerReport(Object source, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;
            JsonObject mSplashProd = AdResponseParser.toJsonObject(source);
            JsonObject prodData = AdResponseParser.toJsonObject(mSplashProd.get(""));
            JsonObject adTplItemData = AdResponseParser.toJsonObject(prodData.get(""));
            JsonObject adProdTemplate = AdResponseParser.toJsonObject(adTplItemData.get("adProdTemplate"));
            JsonObject data = AdResponseParser.toJsonObject(adProdTemplate.get(""));
            Object item = data.get("");

            if (item != null && !StringUtils.isEmptyForReport(item.toString())){
                isDataValid = true;
                LogUtils.e("print",""+item.toString(),true);
                reportData.setUnion_data(item.toString());
                reportData.setReportDataIsExist(true);
            }
            if (!isDataValid){
                LogUtils.e("bd banner report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Starts from the mXInterstitial field and walks four more levels down, then stores the final
     * value's text unchanged.
     */
    public ABReportData parseInterstitialReport(Object source, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;
            JsonObject interstitial = AdResponseParser.toJsonObject(source);
            JsonElement mXInterstitial = interstitial.get("mXInterstitial");
            JsonObject mXInterstitialObj = AdResponseParser.toJsonObject(mXInterstitial);
            JsonElement xMaterialResponse = mXInterstitialObj.get("");
            JsonObject xMaterialResponseObj = AdResponseParser.toJsonObject(xMaterialResponse);
            JsonElement singleAdData = xMaterialResponseObj.get("adProdTemplate");
            JsonObject singleAdDataObj = AdResponseParser.toJsonObject(singleAdData);
            Object surp = singleAdDataObj.get("");
            JsonObject surpObj = AdResponseParser.toJsonObject(surp);
            Object data = surpObj.get("");

            if (data != null && !StringUtils.isEmptyForReport(data.toString())){
                isDataValid = true;
                LogUtils.e("print",""+data.toString(),true);
                reportData.setUnion_data(data.toString());
                reportData.setReportDataIsExist(true);
            }
            if (!isDataValid){
                LogUtils.e("bd interstitial report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Walks to the video payload, parses it again, and reports the first item of the inner array.
     */
    public ABReportData parseRewardReport(Object source, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            boolean isDataValid = false;
            JsonObject originResponseObj = AdResponseParser.toJsonObject(source);
            JsonObject videoResponse = AdResponseParser.toJsonObject(originResponseObj.get(""));
            JsonObject videoResponseStringObj = AdResponseParser.toJsonObject(videoResponse.get(""));
            JsonObject videoProdTemplateObj = AdResponseParser.toJsonObject(videoResponseStringObj.get("adProdTemplate"));
            JsonObject videoItemsObj = AdResponseParser.toJsonObject(videoProdTemplateObj.get(""));
            Object item = videoItemsObj.get("");

            if (item != null && !StringUtils.isEmptyForReport(item.toString())){
                isDataValid = true;

                JsonObject mVideoProd = new JsonParser().parse(item.toString()).getAsJsonObject();
                JsonElement itemElement = mVideoProd.get("");
                // A missing key gives null and throws a NullPointerException here, and a non-array
                // value makes Gson throw IllegalStateException. Both are caught, leaving
                // union_data unset.
                JsonArray itemArray = itemElement.getAsJsonArray();
                JsonElement itemFirst = itemArray.get(0);
                JsonObject itemFirstObject = itemFirst.getAsJsonObject();
                // Only ad_html is removed here, so an "html" field, if present, stays in the
                // reported data.
                itemFirstObject.remove("ad_html");
                LogUtils.e("print", "" + itemFirstObject.toString(), true);
                reportData.setUnion_data(itemFirstObject.toString());
                reportData.setReportDataIsExist(true);
            }
            if (!isDataValid){
                LogUtils.e("bd reward report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理",false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, abAppId, abPlaceId, adType, reportData);
        return reportData;
    }

    public ABReportData parseExpressReport(Object originAd, String unionAppId, String unionPlaceId, String abAppId, String abPlaceId, int adType) {
        // The cast sits outside any try, so passing an object of another type throws
        // ClassCastException to the caller instead of returning a record. The wrapped full-screen
        // video ad is parsed through the reward path.
        return parseRewardReport(((BaiduFullScreenVideoAd) originAd).getFullScreenVideoAd(), unionAppId, unionPlaceId, abAppId, abPlaceId, adType);
    }
}
