/*
 * After each page load, runs JavaScript in the activity's webView that scrolls the element with id
 * "service" plus serviceType into view.
 */
package com.evmevik.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpPriceWebViewClient extends WebViewClient {
	final HelpPriceActivity activity;

	HelpPriceWebViewClient(HelpPriceActivity helppriceactivity) {
		activity = helppriceactivity;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		// Example: serviceType 2 builds document.getElementById("service2").scrollIntoView(true);
		// and loads it as a javascript: URL.
		String script = String
				.format("document.getElementById(\"%1$s\").scrollIntoView(true);",
						(new StringBuilder("service"))
								.append(activity.serviceType).toString());
		activity.webView.loadUrl((new StringBuilder("javascript:"))
				.append(script).toString());
		super.onPageFinished(webview, url);
	}
}
