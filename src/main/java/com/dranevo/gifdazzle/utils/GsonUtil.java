/*
 * Holds one Gson instance, made when the class loads, and exposes a single helper that parses a
 * JSON string into the given class; the private constructor blocks instances.
 */
package com.dranevo.gifdazzle.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtil() {
    }

    /**
     * 转成bean
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // 传入json对象和对象类型,将json转成对象
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

}
