/*
 * Turns third-party ad objects into ABReportData records by following a fixed chain of reflected
 * private fields down to one nested value and serialising it with Gson into union_data. Each
 * public builder handles one object shape. Most feed the value from one
 * AdResponseParser.toFieldMap lookup into the next, while others call getDeclaredField on a class
 * or its superclasses directly. Every builder catches any exception from the walk, so a missing
 * field or broken link leaves union_data unset instead of reaching the caller. Each then always
 * calls fillCommonFields to copy the identifiers and the two instance-held strings platformType
 * and os.
 */
package com.ab.ads.report;

import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.StringDecryptor2;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds report data by walking the internal fields of third-party ad objects via reflection.
 */
public class ReportDataBuilder2 {
    /**
     * Lazily created single instance handed out by getInstance; nothing else assigns it.
     */
    private static ReportDataBuilder2 instance;
    /**
     * Copied into every record's platform_type by fillCommonFields; set once when the instance is
     * constructed and never changed afterwards.
     */
    private String platformType = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Copied into every record's os by fillCommonFields; like platformType it is fixed at
     * construction.
     */
    private String os = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReportDataBuilder2 getInstance() {
        if (instance == null) {
            instance = new ReportDataBuilder2();
        }
        return instance;
    }

    /**
     * Walks six levels down from obj. Each step builds a field map of the current value and takes
     * one named entry, which becomes the value for the next step.
     */
    public ABReportData buildFromObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));

            boolean hasData = false;
            // Requires a non-null value whose toString() StringUtils.isEmptyForReport does not
            // reject. The check runs on toString() while the stored text is the Gson JSON, so the
            // two can differ.
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                // Serialised once and reused for both the log line and union_data.
                String unionDataStr = new Gson().toJson(unionData);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + unionDataStr, true);
                reportData.setUnion_data(unionDataStr);
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            // hasData stays false only when the final value was null or empty, so only that case
            // logs the miss. An exception skips this log and goes straight to printStackTrace.
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            // Catches anything thrown by the walk or by Gson; the record is still returned, with
            // union_data and reportDataIsExist left as they were before the failure.
            e.printStackTrace();
        }
        // Runs outside the try, so the identifiers are filled even when extraction threw. Callers
        // tell success from failure only by reportDataIsExist and union_data.
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Same walk as buildFromObject but four levels deep from the NativeUnifiedADData, and it does
     * not log the extracted JSON on success.
     */
    public ABReportData buildFromUnifiedAd(NativeUnifiedADData adData, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(adData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Tries a five-level field walk from the NativeExpressADView first. If that yields nothing, it
     * falls back to a second path that reads a JSON string field.
     */
    public ABReportData buildFromExpressView(NativeExpressADView adView, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(adView).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            // Entered only when the first path ended in a null or empty value. If the first path
            // threw, control is already in the catch and this fallback never runs.
            if (!hasData) {
                // Fall back to the data stored as a JSON string on another path
                unionData = AdResponseParser.toFieldMap(adView).get(StringDecryptor2.decrypt(new byte[]{}, ""));
                Object unionDataMap = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
                // The value three levels down is serialised with Gson so that JsonParser can read
                // it back as a JSON tree and pick out one member.
                String unionDataStr = new Gson().toJson(AdResponseParser.toFieldMap(unionDataMap).get(StringDecryptor2.decrypt(new byte[]{}, "")));
                // The JSON must be an object holding the named member. If the member is absent,
                // get returns null and getAsString throws. A non-object JSON makes getAsJsonObject
                // throw. Both failures end in the catch. On success the string is stored as-is,
                // not re-serialised like the first path.
                String dataStr = new JsonParser().parse(unionDataStr).getAsJsonObject()
                        .get(StringDecryptor2.decrypt(new byte[]{}, "")).getAsString();
                if (dataStr != null && !StringUtils.isEmptyForReport(dataStr)) {
                    reportData.setUnion_data(dataStr);
                    reportData.setReportDataIsExist(true);
                    hasData = true;
                }
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Four-level field-map walk identical in shape to buildFromUnifiedAd but accepting any Object,
     * so only the field names decide whether the chain resolves.
     */
    public ABReportData buildFromNestedObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Combines a four-level field-map walk with a direct reflected field read. It then makes two
     * further lookups that go through a HashMap held inside that field's value.
     */
    public ABReportData buildFromReflectedMap(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));

            Map<String, Object> unionDataMap = AdResponseParser.toFieldMap(unionData);
            Object view = unionDataMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            // getDeclaredField only sees fields declared on that exact runtime class, not
            // inherited ones, so a subclass instance makes it throw NoSuchFieldException. The
            // field is then read off view.
            Field viewField = unionDataMap.get(StringDecryptor2.decrypt(new byte[]{}, "")).getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            // Needed because the field may be private; without it get would throw
            // IllegalAccessException.
            viewField.setAccessible(true);
            Map<String, Object> fieldMap = AdResponseParser.toFieldMap(viewField.get(view));
            // The cast throws ClassCastException if the value is some other Map type, and a null
            // innerMap makes the next get throw NullPointerException. Both end in the catch.
            HashMap innerMap = (HashMap) fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            fieldMap = AdResponseParser.toFieldMap(innerMap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            fieldMap = AdResponseParser.toFieldMap(fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            unionData = fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));

            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                String unionDataStr = new Gson().toJson(unionData);
                // Logs the serialised JSON on success, as buildFromObject does.
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + unionDataStr, true);
                reportData.setUnion_data(unionDataStr);
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Same reflected-field route as buildFromReflectedMap but starting one level shallower, three
     * map steps instead of four, and without logging the extracted JSON.
     */
    public ABReportData buildFromReflectedField(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));

            Map<String, Object> unionDataMap = AdResponseParser.toFieldMap(unionData);
            Object view = unionDataMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            Field viewField = unionDataMap.get(StringDecryptor2.decrypt(new byte[]{}, "")).getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            viewField.setAccessible(true);
            Map<String, Object> fieldMap = AdResponseParser.toFieldMap(viewField.get(view));
            HashMap innerMap = (HashMap) fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            fieldMap = AdResponseParser.toFieldMap(innerMap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            fieldMap = AdResponseParser.toFieldMap(fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            unionData = fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));

            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Five-level field-map walk from obj; otherwise it behaves like buildFromNestedObject.
     */
    public ABReportData buildFromDeepObject(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            unionData = AdResponseParser.toFieldMap(unionData).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Reads one field-map entry from obj, then three private fields by class hierarchy: one
     * declared on that value's direct superclass, one on the next value's own class, and one
     * declared two superclass levels above the third value's class.
     */
    public ABReportData buildFromSuperclassField(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            // getSuperclass() is needed because getDeclaredField ignores inherited fields. A null
            // unionData makes this line throw NullPointerException, which the catch absorbs.
            Field superMapField = unionData.getClass().getSuperclass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            superMapField.setAccessible(true);
            Object superMap = superMapField.get(unionData);
            Field superMapField2 = superMap.getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            superMapField2.setAccessible(true);
            Object superMap2 = superMapField2.get(superMap);
            // Two getSuperclass() calls reach the grandparent class. If the hierarchy is
            // shallower, a getSuperclass() call returns null and the chain throws.
            Field viewField = superMap2.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            viewField.setAccessible(true);
            // Only this last reflected value goes through toFieldMap; its named entry is what gets
            // serialised.
            Map<String, Object> fieldMap = AdResponseParser.toFieldMap(viewField.get(superMap2));
            unionData = fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Chains four private-field reads: three on each value's own runtime class, then one on the
     * direct superclass of the fourth value's class. A final field-map lookup picks the value to
     * serialise.
     */
    public ABReportData buildFromDeclaredChain(Object obj, String unionAppId, String unionPlaceId, String appId, String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object unionData = AdResponseParser.toFieldMap(obj).get(StringDecryptor2.decrypt(new byte[]{}, ""));
            Field adReportField = unionData.getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            adReportField.setAccessible(true);
            Object adReport = adReportField.get(unionData);
            Field superMapField = adReport.getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            superMapField.setAccessible(true);
            Object superMap = superMapField.get(adReport);
            Field superMapField2 = superMap.getClass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            superMapField2.setAccessible(true);
            Object superMapResult = superMapField2.get(superMap);
            // Only one getSuperclass() here, unlike the two-level climb in
            // buildFromSuperclassField, so the field must be declared on the immediate parent
            // class.
            Field viewField = superMapResult.getClass().getSuperclass().getDeclaredField(StringDecryptor2.decrypt(new byte[]{}, ""));
            viewField.setAccessible(true);
            Map<String, Object> fieldMap = AdResponseParser.toFieldMap(viewField.get(superMapResult));
            unionData = fieldMap.get(StringDecryptor2.decrypt(new byte[]{}, ""));

            boolean hasData = false;
            if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                reportData.setUnion_data(new Gson().toJson(unionData));
                reportData.setReportDataIsExist(true);
                hasData = true;
            }
            if (!hasData) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillCommonFields(unionAppId, unionPlaceId, appId, placementId, adType, reportData);
        return reportData;
    }

    /**
     * Copies the caller's identifiers and this instance's platformType and os onto reportData. It
     * does not touch union_data or reportDataIsExist, so calling it after extraction cannot erase
     * a result.
     */
    private void fillCommonFields(String unionAppId, String unionPlaceId, String appId, String placementId, int adType, ABReportData reportData) {
        reportData.setApp_id(appId);
        reportData.setOs(os);
        reportData.setPlacement_id(placementId);
        reportData.setPlatform_type(platformType);
        // adType is stored as its decimal text, e.g. 3 becomes "3".
        reportData.setAd_type(String.valueOf(adType));
        reportData.setUnion_app_id(unionAppId);
        reportData.setUnion_place_id(unionPlaceId);
    }
}
