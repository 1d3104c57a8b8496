package com.evmevik.main.util;

import com.evmevik.main.data.BaseData;

/**
 * Receives a request's parsed reply on the main thread. data is null when the server could not be
 * reached or its reply could not be parsed.
 */
public interface ResponseListener {
    void onResponse(int code, BaseData data);
}
