/*
 * Asynchronous HTTP response handler for PromotionDialogActivity; the library calls onSuccess or
 * onFailure with the status code, headers and raw body bytes.
 */
package com.evmevik.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class PromotionDialogResponseHandler extends AsyncHttpResponseHandler {
	final PromotionDialogActivity activity;

	PromotionDialogResponseHandler(PromotionDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

}
