/*
 * Thin wrappers over org.json. The two parsers log a warning and return null instead of throwing
 * when the text is not valid JSON, and getJSONString turns a list into an object keyed by each
 * element's index.
 */
package com.bellalor.commonlib.utils;

import com.StringDecryptor3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject getJSONObeject(final String s) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        }
        catch (JSONException ex) {
            LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
        }
        return jsonObject;
    }

    public static JSONArray getJSONArray(final String s) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(s);
        }
        catch (JSONException ex) {
            LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
        }
        return jsonArray;
    }

    public static String getJSONString(final ArrayList list) {
        final JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < list.size(); ++i) {
            try {
                // Keys are index strings, so a list [a, b] gives keys "0" and "1". An element that
                // put rejects is logged and skipped while the rest continue.
                jsonObject.put("" + i, list.get(i));
            }
            catch (JSONException ex) {
                LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
            }
        }
        return jsonObject.toString();
    }
}
