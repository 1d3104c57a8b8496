package com.evmevik.main.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of one request, in the order they were put. They go to the server as one JSON object.
 */
public class RequestParams {
    private final JSONObject fields = new JSONObject();

    public void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void add(String key, Object value) {
        put(key, value);
    }

    public void putAll(RequestParams other) {
        if (other == null) {
            return;
        }
        java.util.Iterator<String> keys = other.fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, other.fields.opt(key));
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
