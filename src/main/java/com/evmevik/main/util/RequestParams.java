package com.evmevik.main.util;

import android.util.Base64;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * The fields of one request, in the order they were put. They go to the server as one JSON object.
 */
public class RequestParams {
    private final JSONObject fields = new JSONObject();

    public RequestParams() {
    }

    /** The fields of name/value pairs, as the screens that build a List of pairs send them. */
    public RequestParams(List pairs) {
        for (Object item : pairs) {
            NameValuePair pair = (NameValuePair) item;
            put(pair.getName(), pair.getValue());
        }
    }

    /**
     * Adds, under each file's name, that file's content in Base64. A file value is "file:" followed
     * by the path; returns false when a file cannot be read.
     */
    public boolean putFiles(List files) {
        for (Object item : files) {
            NameValuePair file = (NameValuePair) item;
            File source = new File(file.getValue().replaceFirst("^file:", ""));
            byte[] content = new byte[(int) source.length()];
            try {
                FileInputStream in = new FileInputStream(source);
                try {
                    int read = 0;
                    while (read < content.length) {
                        int n = in.read(content, read, content.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            put(file.getName(), Base64.encodeToString(content, Base64.NO_WRAP));
        }
        return true;
    }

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
