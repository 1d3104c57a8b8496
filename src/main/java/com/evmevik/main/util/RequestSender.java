/*
 * Sends each request as a JSON body on a shared cached thread pool and hands the reply to the
 * listener on the main looper. post looks up the parser for the code and builds the URL from the
 * stored base_url plus the parser's path. It returns false without sending when there is no app
 * context, no parser or no connected network. A generation counter is read when a request is sent
 * and compared when its reply is delivered, which lets cancelAll drop replies to earlier requests.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.parser.ApiFactory;
import com.evmevik.main.parser.ResponseParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request to the server named by the "base_url" preference plus its parser's path, off the
 * main thread, and hands the parsed reply to the listener on the main thread.
 */
public class RequestSender {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler;
    /**
     * cancelAll raises this. A reply is delivered only while it still holds the value read when
     * its request was sent.
     */
    private static int generation = 0;

    public static boolean send(int code, RequestParams params, ResponseListener listener) {
        return post(code, params, listener);
    }

    /** Sends params and extra together as one request. */
    public static boolean sendWithExtraParams(int code, RequestParams params, RequestParams extra, ResponseListener listener) {
        RequestParams all = new RequestParams();
        // extra is put last, so its value wins when both have the same key.
        all.putAll(params);
        all.putAll(extra);
        return post(code, all, listener);
    }

    /** Sends a parking partner request; the server forwards the partner's paths. */
    public static boolean sendMeiBo(int code, RequestParams params, ResponseListener listener) {
        return post(code, params, listener);
    }

    /** Replies of requests already sent are dropped. */
    public static synchronized void cancelAll() {
        generation++;
    }

    private static boolean post(final int code, RequestParams params, final ResponseListener listener) {
        final Context context = DaijiaApp.getInstance();
        final ResponseParser parser = ApiFactory.create(code);
        // On false the listener is never called.
        if (context == null || parser == null || !isConnected(context)) {
            return false;
        }
        final String url = PrefsStore.getInstance(context).getString("base_url") + parser.getPath();
        // Null params still send an empty JSON object.
        final String body = params == null ? "{}" : params.toString();
        final int sentGeneration;
        // The main-thread handler is made on first use, under the same lock that reads the
        // generation.
        synchronized (RequestSender.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            sentGeneration = generation;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String reply = new HttpPostClient(context).postForm(body, url);
                BaseData data = null;
                if (reply != null) {
                    try {
                        data = parser.parse(reply);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final BaseData result = data;
                // The reply is posted even when data is null, because nothing came back or parsing
                // failed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a send reads 0 and cancelAll then makes it 1, so this reply is
                        // dropped.
                        if (sentGeneration == generation && listener != null) {
                            listener.onResponse(code, result);
                        }
                    }
                });
            }
        });
        return true;
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
