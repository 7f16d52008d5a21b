package com.ab.ads.report;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the internal data of a third-party ad object for the report builders.
 */
public class AdResponseParser {

    /**
     * The object's instance fields by name, its own class first, then its superclasses. Null gives an
     * empty map.
     */
    public static Map<String, Object> toFieldMap(Object obj) {
        Map<String, Object> fields = new HashMap<>();
        if (obj == null) {
            return fields;
        }
        // The walk stops before Object. A subclass field hides a same-named superclass field
        // because names already present are skipped.
        for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || fields.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read; a failure drops only that field.
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(obj));
                } catch (Exception e) {
                    // a field that cannot be read is left out
                }
            }
        }
        return fields;
    }

    /**
     * The object as a JSON object: a JSON object as it is, a JSON string parsed, any other object
     * serialized. Null, or anything that is not an object, gives an empty JSON object.
     */
    public static JsonObject toJsonObject(Object obj) {
        if (obj == null) {
            return new JsonObject();
        }
        // A string primitive is unwrapped first so its text is parsed as JSON. For example, the
        // primitive "{\"a\":1}" gives {"a":1}.
        if (obj instanceof JsonPrimitive && ((JsonPrimitive) obj).isString()) {
            obj = ((JsonPrimitive) obj).getAsString();
        }
        JsonElement element;
        if (obj instanceof JsonElement) {
            element = (JsonElement) obj;
        } else if (obj instanceof String) {
            try {
                element = new JsonParser().parse((String) obj);
            } catch (JsonParseException e) {
                // Malformed text gives an empty object rather than an exception.
                element = null;
            }
        } else {
            element = new Gson().toJsonTree(obj);
        }
        // Arrays, primitives and JSON null all come out as an empty object, including what Gson
        // makes of a number or a plain string.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
