/*
 * Opens the URL from the "url" extra in a WebView with JavaScript enabled, and shows the "title"
 * extra above it.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmevik.main.R;

public class BrowserActivity extends BaseActivity
{ 
	private TextView titleView;
	private WebView webView;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_browser);
		
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		
		titleView = (TextView)findViewById(R.id.articles_title_prompt);
		titleView.setText(title);
		
		webView = (WebView)findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
}
