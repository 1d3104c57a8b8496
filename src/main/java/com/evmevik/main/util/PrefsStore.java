/*
 * Wraps one private SharedPreferences file in a process-wide instance, giving typed reads with
 * fixed defaults and writes that each commit at once. Objects are stored as JSON text made by
 * JsonUtils, and JSON arrays are read back by parsing the stored string.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsStore {
    private static PrefsStore instance = null;

    private Context context;
    private SharedPreferences prefs;

    private PrefsStore(Context context){
        this.context = context;
        this.prefs = this.context.getSharedPreferences("andaija_client", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context is held in a static field for the life of the process and later
     * arguments are ignored, so an Activity passed here stays referenced.
     */
    public static PrefsStore getInstance(Context context){
        if (instance == null){
            instance = new PrefsStore(context);
        }
        return instance;
    }

    /**
     * Missing keys read as an empty string, false or 0, so a stored value equal to the default
     * can't be told apart from an absent key.
     */
    public String getString(String key){
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key){
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key){
        return prefs.getInt(key, 0);
    }

    /**
     * Returns null when the key is missing or its text is not a JSON array; the parse error is
     * swallowed.
     */
    public JSONArray getJsonArray(String key){
        String jsonString = prefs.getString(key, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
        }
        return jsonArray;
    }

    public void putString(String key, String value){
        // commit writes to storage before returning, so each put and remove blocks the calling
        // thread.
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value){
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value){
        prefs.edit().putInt(key, value).commit();
    }

    public void putObject(String key, Object value){
        String jsonString = JsonUtils.toJson(value);
        prefs.edit().putString(key, jsonString).commit();
    }

    public void remove(String key){
        prefs.edit().remove(key).commit();
    }
}
