/*
 * Converts an object graph to JSON text by recursion: toJsonValue maps each value to an org.json
 * value and toJson renders the top one. Strings, numbers and booleans pass through and characters
 * become strings. Collections and arrays, including primitive arrays through reflection, become
 * JSON arrays. Maps become objects keyed by String.valueOf of each key. Any other object becomes
 * an object of its public non-static fields, inherited ones included.
 */
package com.evmevik.main.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Turns data objects into JSON text: public fields by name, collections and arrays as arrays.
 */
public class JsonUtils {

    public static String toJson(Object value) {
        Object json = toJsonValue(value);
        // A top-level string must be quoted itself, so "ab" gives the text "ab" inside quotes.
        // Other values use their own text, and a null value gives null.
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
                return object;
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    object.put(field.getName(), toJsonValue(field.get(value)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }
}
