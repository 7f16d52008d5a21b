/*
 * Builds ABReportData report entities from ad objects. Every public report method takes the same
 * path. AdResponseParser.toFieldMap turns the ad into a name-to-value map, one entry is taken from
 * it, and a no-argument method declared on that entry's class is called by reflection. The string
 * it returns is parsed with Gson and stored as union_data. Whatever happens in that step,
 * fillReportFields then copies the caller's IDs, the ad type and this instance's os and
 * platformType onto the same entity, and those two values are set once when the instance is built.
 */
package com.ab.ads.report;

import com.StringDecoder;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 统一上报构建
 * <p>
 * - 通过反射从广告对象中读取上报数据，并补充通用字段
 */
public class AdReportBuilder {
    /**
     * Shared instance, created lazily; every getInstance call after the first returns this same
     * object.
     */
    private static AdReportBuilder instance;

    /**
     * Creates the instance on the first call and returns the stored one on all later calls.
     */
    public static AdReportBuilder getInstance() {
        if (instance == null) {
            instance = new AdReportBuilder();
        }
        return instance;
    }

    /**
     * Written into every entity by fillReportFields; computed once per instance through
     * StringDecoder and never reassigned by any method here.
     */
    private String platformType = StringDecoder.decode(new byte[]{}, "");
    private String os = StringDecoder.decode(new byte[]{}, "");

    /**
     * Reflective report for an arbitrary ad object: union_data is set only when the extracted text
     * parses as a JSON object, otherwise the entity carries only the common fields.
     */
    public ABReportData reportFromObject(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            // Turns the ad's fields into a map keyed by name, so the nested data holder can be
            // reached without a compile-time type for it.
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            // A missing key leaves data null, which skips extraction quietly: nothing is logged
            // and reportDataIsExist keeps the entity's default.
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones; if the name is absent, NoSuchMethodException jumps to the catch
                // and union_data stays unset.
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                // Lets invoke reach a non-public method; without it invoke would throw
                // IllegalAccessException for such a method.
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                // A null result and text that StringUtils.isEmptyForReport rejects are both
                // treated as nothing to report and fall through to the log below.
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    // Parsing and re-serialising stores compact JSON, for example text holding
                    // spaces after colons is written back without them; malformed text throws
                    // JsonSyntaxException and a top-level array makes getAsJsonObject throw
                    // IllegalStateException, both caught before union_data is set.
                    String mtgData = new JsonParser().parse(invoke.toString()).getAsJsonObject().toString();
                    entity.setUnion_data(mtgData);
                    entity.setReportDataIsExist(true);
                }
                // Logs only when the holder existed but gave no usable text; exceptions take the
                // catch path instead and never reach this log.
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            // Any reflection or parse failure is absorbed here so the caller still receives an
            // entity instead of an exception.
            e.printStackTrace();
        }
        // Runs after the try block whatever its outcome, so callers can rely on the IDs and ad
        // type even when reportDataIsExist was never set.
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Same flow as reportFromObject for a TTFeedAd, with one difference: the parsed value is not
     * narrowed to a JsonObject, so a top-level array or primitive is still stored.
     */
    public ABReportData reportFeedAd(TTFeedAd feedAd, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(feedAd);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    // Kept as a JsonElement, so text such as [1, 2] is accepted and stored as
                    // [1,2], where the object-only variants would throw and store nothing.
                    JsonElement parse = new JsonParser().parse(invoke.toString());
                    // The parsed payload is appended to the log message, so the whole value is
                    // logged before it is stored.
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+parse, true);
                    String mtgData = parse.toString();
                    entity.setUnion_data(mtgData);
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Same extraction as reportFromObject, typed for TTNativeExpressAd: the parsed value must be a
     * JSON object, and nothing is logged on success.
     */
    public ABReportData reportNativeExpressAd(TTNativeExpressAd nativeAd, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(nativeAd);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    String mtgData = new JsonParser().parse(invoke.toString()).getAsJsonObject().toString();
                    entity.setUnion_data(mtgData);
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Accepts any ad object and requires a JSON object like reportFromObject, but also logs the
     * parsed payload when extraction succeeds.
     */
    public ABReportData reportJsonFromObject(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    // getAsJsonObject throws IllegalStateException for non-object JSON, which the
                    // catch absorbs, leaving union_data unset while the common fields are still
                    // filled.
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Copies the caller's identifiers plus this instance's os and platformType onto entity; it
     * never touches union_data or reportDataIsExist, so it cannot change the extraction result
     * decided earlier.
     */
    private void fillReportFields(String unionAppId, String unionPlaceId, String appId, String placementId, int sign, ABReportData entity) {
        entity.setApp_id(appId);
        entity.setOs(os);
        entity.setPlacement_id(placementId);
        entity.setPlatform_type(platformType);
        // The integer sign is stored as its decimal text, so 3 becomes "3" and -1 becomes "-1".
        entity.setAd_type(String.valueOf(sign));
        entity.setUnion_app_id(unionAppId);
        entity.setUnion_place_id(unionPlaceId);
    }

    /**
     * Same steps as reportJsonFromObject: object-only parse, payload logged on success, common
     * fields always filled by fillReportFields.
     */
    public ABReportData reportJsonFromObjectV2(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Another object-only variant with the same steps; each variant carries its own copy of the
     * extraction code, so a change to the shared flow has to be repeated in every one of them.
     */
    public ABReportData reportJsonFromObjectV3(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Same steps as reportJsonFromObject; a non-object payload, a missing method or a missing map
     * entry all yield an entity with only the common fields.
     */
    public ABReportData reportJsonFromObjectV4(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Same steps as reportJsonFromObject; reportDataIsExist becomes true only after union_data has
     * been set from a parsed JSON object.
     */
    public ABReportData reportJsonFromObjectV5(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Object-only extraction typed for TTDrawFeedAd, logging the payload on success like
     * reportJsonFromObject.
     */
    public ABReportData reportDrawFeedAd(TTDrawFeedAd ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }

    /**
     * Same steps as reportJsonFromObject: object-only parse, payload logged on success, and
     * failures absorbed by the catch.
     */
    public ABReportData reportJsonFromObjectV6(Object ad, String unionAppId, String unionPlaceId, String appId, String placementId, int sign) {
        ABReportData entity = new ABReportData();
        try {
            Map<String, Object> fields = AdResponseParser.toFieldMap(ad);
            Object data = fields.get(StringDecoder.decode(new byte[]{}, ""));
            if (data != null) {
                boolean isOkForReport = false;
                Method method = data.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                method.setAccessible(true);
                Object invoke = method.invoke(data);
                if (invoke != null && !StringUtils.isEmptyForReport(invoke.toString())) {
                    isOkForReport = true;
                    JsonObject json = new JsonParser().parse(invoke.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + json, true);
                    entity.setUnion_data(json.toString());
                    entity.setReportDataIsExist(true);
                }
                if (!isOkForReport) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new entity is built on every call and never cached here, so each caller gets its own
        // object to change or send.
        fillReportFields(unionAppId, unionPlaceId, appId, placementId, sign, entity);
        return entity;
    }
}
