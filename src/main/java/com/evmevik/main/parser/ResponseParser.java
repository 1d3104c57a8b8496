/*
 * Contract for reply parsers: each one gives its request path and turns the reply text into
 * BaseData.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;

import org.json.JSONException;

public interface ResponseParser {
    String getPath();
    BaseData parse(String json) throws JSONException;
}
