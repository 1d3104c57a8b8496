/*
 * Shows a web page whose address comes from preferences according to the integer "type" extra, and
 * for types 0 and 1 offers a next button leading to the matching order screen. onCreate reads the
 * type, loadUserInfo picks the page address and the bottom bar's visibility, and onClick reuses
 * the same type to choose the target activity.
 */
package com.evmevik.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evmevik.main.R;
import com.evmevik.main.util.TextUtil;

public class PaintIntroActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private LinearLayout bottomLayout;
	private Button nextButton;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.park_intro);
		type = getIntent().getIntExtra("type", 0);
		loadUserInfo();
	}
	
	@SuppressLint("SetJavaScriptEnabled") private void loadUserInfo() {
		webView = (WebView) findViewById(R.id.webView);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLinear);
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		// Types outside 0 to 4 leave the address empty, so nothing loads and the bar keeps its
		// layout visibility.
		String url = "";
		if(type==0){
			bottomLayout.setVisibility(View.VISIBLE);
			url = prefs.getString("paint_url");
		}else if(type==1){
			bottomLayout.setVisibility(View.VISIBLE);
			url = prefs.getString("carcare_url");
		}else if(type==2){
			bottomLayout.setVisibility(View.GONE);
			url = prefs.getString("examine_url");
		}else if(type==3){
			bottomLayout.setVisibility(View.GONE);
			url = prefs.getString("rent_url");
		}else if(type==4){
			bottomLayout.setVisibility(View.GONE);
			url = prefs.getString("meibo_url");
		}
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
		if(!TextUtil.isEmpty(url)){
			webView.loadUrl(url);
		}
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.nextButton:
			Intent intent = new Intent();
			if(type==0){
				intent.setClass(PaintIntroActivity.this, CarPaintActivity.class);
			}else if(type==1){
				intent.setClass(PaintIntroActivity.this, CarCareActivity.class);
			}
			startActivity(intent);
			// Finishing removes the intro page, so Back from the order screen skips it.
			finish();
			break;
		default:
			break;
		}	
	}

}
