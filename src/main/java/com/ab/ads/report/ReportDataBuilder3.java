/*
 * Builds ABReportData records for ad objects by pulling a JSON payload out of each ad's nested
 * fields and adding the app, placement and platform identifiers. Each public build method follows
 * the same path. The ad goes through AdResponseParser.toFieldMap twice to reach a nested value,
 * whose text is parsed with JsonUtils, and the first element of one JSON array becomes the union
 * data. Extraction errors are printed and swallowed, then fillReportData sets the identifier
 * fields, so a record is returned even when no union data was found.
 */
package com.ab.ads.report;

import com.KsStringDecoder;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance; its only state is the two strings that fillReportData copies into every
 * record.
 */
public class ReportDataBuilder3 {
    private static ReportDataBuilder3 instance;
    /**
     * Platform value written into every record's platform_type field, decoded once when the
     * instance is created.
     */
    private String platformType = KsStringDecoder.decode(new byte[]{}, "");
    /**
     * OS value written into every record's os field, fixed for the life of the instance.
     */
    private String osType = KsStringDecoder.decode(new byte[]{}, "");

    /**
     * Creates the instance on the first call and hands back that same object on later calls.
     */
    public static ReportDataBuilder3 getInstance() {
        if (instance == null) {
            instance = new ReportDataBuilder3();
        }
        return instance;
    }

    /**
     * Sets union data only when the ad's nested JSON yields a first array element that
     * isEmptyForReport accepts; the identifier arguments are copied in regardless. obj must hold
     * the nested fields that the two lookups expect.
     */
    public ABReportData buildFromObject(Object obj, String unionAppId, String unionPlaceId, String appId,
                                        String placementId, int adType) {
        // Created before the try so that a failure anywhere in extraction still leaves an object
        // for fillReportData to fill and return.
        ABReportData reportData = new ABReportData();
        try {
            // Reads the ad's nested response map and takes its JSON payload
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            // The nested value's text is parsed as JSON; a null vals throws here and the catch
            // below handles it, leaving the record without union data.
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            // A null result means the text did not parse, and the record then carries only the
            // identifier fields.
            if (jsonObject != null) {
                // optJSONArray gives null instead of throwing when the entry is missing or not an
                // array; calling length on that null throws, and the catch below absorbs it.
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                // Only index 0 is read: for an array [A, B], unionData becomes A's text and B is
                // ignored. An empty array leaves first null.
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                // Starts empty so that a missing first element falls through to the not-found log
                // branch.
                String unionData = "";
                if (first != null) {
                    // A JSONObject element is stored as its serialized JSON text, and a string
                    // element as the string itself.
                    unionData = first.toString();
                }
                // Records whether union data was stored, so that the not-found log runs only when
                // nothing was kept.
                boolean isReportDataIsExist = false;
                // isEmptyForReport decides what counts as usable; only when it reports the text as
                // non-empty is the data logged and stored.
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    // The record gets both the raw text and a flag, so consumers can test the flag
                    // instead of inspecting the string.
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }

                // Reached when the first element is missing or is judged empty by
                // isEmptyForReport.
                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups, the parse or the array access ends extraction here
            // without being rethrown.
            e.printStackTrace();
        }

        // Runs after the try on every path, so the identifier fields are present whether or not
        // extraction succeeded.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * Copies the caller's identifiers and the instance's platform and OS values into rd. It
     * overwrites only these fields and leaves the union data and the exists flag as extraction set
     * them.
     */
    private void fillReportData(String unionAppId, String unionPlaceId, String appId, String placementId, int adType, ABReportData rd) {
        rd.setApp_id(appId);
        rd.setOs(osType);
        rd.setPlacement_id(placementId);
        rd.setPlatform_type(platformType);
        // Stored as text, so an adType of 3 becomes "3".
        rd.setAd_type(String.valueOf(adType));
        rd.setUnion_app_id(unionAppId);
        rd.setUnion_place_id(unionPlaceId);
    }

    /**
     * Same extraction and fill steps as buildFromObject; the result depends only on obj's nested
     * payload and the identifier arguments.
     */
    public ABReportData buildFromObjectVariantB(Object obj, String unionAppId, String unionPlaceId, String appId,
                                                 String placementId, int adType) {
        ABReportData reportData = new ABReportData();

        try {
            // The same two field-map lookups; if either level lacks the expected entry, the
            // resulting exception ends up in the catch.
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                // Only the first element is kept, and an empty array leaves union data unset.
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }
                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filled after the try, so identifiers are set even when obj held no readable payload.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * Identical steps again; each variant builds its record independently and none delegates to
     * another.
     */
    public ABReportData buildFromObjectVariantC(Object obj, String unionAppId, String unionPlaceId, String appId,
                                                 String placementId, int adType) {
        ABReportData reportData = new ABReportData();

        try {
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            // A null nested value throws on toString and is handled by the catch below.
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }
                if (!isReportDataIsExist) {
                    // Logged only after a parse whose first array element was missing or empty.
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Identifier fields come from the arguments and the shared instance, never from obj.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * Same extraction path and the same record shape as the other Object variants.
     */
    public ABReportData buildFromObjectVariantD(Object obj, String unionAppId, String unionPlaceId, String appId,
                                                 String placementId, int adType) {
        ABReportData reportData = new ABReportData();

        try {
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                // For an array [A, B], only A's text can become union data.
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }
                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the try finished, as in every build method.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * Takes a KsFeedAd but reads it through the same field-map path as the Object variants, so a
     * feed ad must hold the same nested fields.
     */
    public ABReportData buildFromFeedAd(KsFeedAd obj, String unionAppId, String unionPlaceId, String appId,
                                        String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            // Same JSON parse; a null nested value throws and the catch below absorbs it.
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    // The text is logged and stored together, and the exists flag is set only in
                    // this branch.
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }

                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A feed ad whose payload could not be read still returns a record with its identifiers.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * The typed parameter only narrows what callers may pass; the extraction steps are the same as
     * in buildFromFeedAd.
     */
    public ABReportData buildFromDrawAd(KsDrawAd obj, String unionAppId, String unionPlaceId, String appId,
                                        String placementId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                // A missing array gives null here, and the length call below then throws into the
                // catch.
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                if (jsonArray.length() > 0) {
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }

                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filled last, so the draw ad record always carries the caller's app and placement
        // identifiers.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }

    /**
     * Another copy of the same steps, so any change to the extraction logic has to be repeated in
     * each build method.
     */
    public ABReportData buildFromObjectVariantE(Object obj, String unionAppId, String unionPlaceId, String appId,
                                                String placementId, int adType) {
        ABReportData reportData = new ABReportData();

        try {
            Object vals = AdResponseParser.toFieldMap(AdResponseParser.toFieldMap(obj)
                    .get(KsStringDecoder.decode(new byte[]{}, "")))
                    .get(KsStringDecoder.decode(new byte[]{}, ""));
            JSONObject jsonObject = JsonUtils
                    .getJSONObeject(vals.toString());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray(KsStringDecoder.decode(new byte[]{}, ""));
                Object first = null;
                if (jsonArray.length() > 0) {
                    // Only index 0 is taken; later elements never reach the record.
                    first = jsonArray.get(0);
                }
                String unionData = "";
                if (first != null) {
                    unionData = first.toString();
                }
                boolean isReportDataIsExist = false;
                if (!StringUtils
                        .isEmptyForReport(unionData)) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), unionData, true);
                    reportData.setUnion_data(unionData);
                    reportData.setReportDataIsExist(true);
                    isReportDataIsExist = true;
                }
                if (!isReportDataIsExist) {
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in the other variants, the identifiers are set after extraction whatever its outcome.
        fillReportData(unionAppId, unionPlaceId, appId, placementId, adType, reportData);

        return reportData;
    }
}
