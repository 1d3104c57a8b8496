/*
 * Shows a promotion page in a WebView and exposes a JavaScript bridge named demo, which lets the
 * page share a link to WeChat or load another web address. The intent supplies the page URL, a
 * close-notification URL and the share scene, and onCreate registers the WeChat API before the
 * bridge can use it. Closing sends a signed GET to the close URL and finishes, while key presses
 * and outside touches are kept from closing the window. The static isVisible flag is true between
 * onResume and onPause.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evmevik.main.R;
import com.evmevik.main.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socom.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PromotionDialogActivity extends BaseActivity implements
		OnClickListener {

	public static boolean isVisible = false;

	public class MyJavascriptInterface {
		WebView webView;
		Context context;

		public MyJavascriptInterface(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}

		/**
		 * The page passes url, title, image, and they are reordered here into title, url, image.
		 * The activity finishes right after the share request is sent.
		 */
		@JavascriptInterface
		public void shareWeixin(final String url, String title, String image) {
			PromotionDialogActivity.this.shareWeixin(title, url, image);
			finish();
		}

		@JavascriptInterface
		public void openBrowser(String url) {
			// Only http or https addresses load, and they load in this same WebView.
			if (URLUtil.isNetworkUrl(url)) {
				webView.loadUrl(url);
			}
		}
	}

	private WebView webView;
	private ImageView closeButton;
	private String popUrl;
	private String closeUrl;
	private IWXAPI wxApi;
	/**
	 * 1 selects a chat share; any other value selects the timeline.
	 */
	private int shareScene = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_dialog);

		registerWxApi();

		if (getIntent().getExtras() != null) {
			popUrl = getIntent().getExtras().getString("pop_url");
			closeUrl = getIntent().getExtras().getString("close_url");
			shareScene = getIntent().getIntExtra("share", 0);
		}

		initViews();
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	// Appends the user parameters and a signature hash to the close URL
	private String buildCloseUrl() {
		// Every pair is joined with &, never ?, so closeUrl must already carry a query string, and
		// values are appended without URL encoding. The hash covers the values alone, in list
		// order, followed by the fixed salt. For example, user 42, token abc, build 7 and time
		// 1700 give user_id=42 through ver=a1.3, then hash= the MD5 of 42abc71700a1.3 plus the
		// salt. Reordering the list changes the hash.
		String url = closeUrl;
		// Seconds since the epoch, not milliseconds.
		Long time = (new Date().getTime()) / 1000;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", "" + app.userId));
		params.add(new BasicNameValuePair("user_token", app.userToken));
		params.add(new BasicNameValuePair("build", "" + app.buildVersion));
		params.add(new BasicNameValuePair("time", time.toString()));
		params.add(new BasicNameValuePair("ver", "a1.3"));

		String extra = "";
		for (int i = 0; i < params.size(); i++) {
			NameValuePair param = params.get(i);
			url += "&";
			url += param.getName();
			url += "=";
			url += param.getValue();
			extra += param.getValue();
		}
		extra += "YOUR_HASH_SALT";

		url += "&hash=" + TextUtil.md5(extra);

		return url;
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);
		// Pages reach the bridge as window.demo; the bridge keeps this WebView so openBrowser can
		// load into it.
		webView.addJavascriptInterface(
				new MyJavascriptInterface(this, webView), "demo");
		// A missing or non-http(s) pop_url leaves the view blank.
		if (URLUtil.isNetworkUrl(popUrl)) {
			webView.loadUrl(popUrl);
		}
	}

	private void registerWxApi() {
		// Must run before shareWeixin, which sends through wxApi; onCreate calls it first.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	public void shareWeixin(String title, String url, String image) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = title;
		// The thumbnail is requested at 200 by 200; when loading fails, the message goes out
		// without a thumbnail.
		Bitmap thumb = BitmapUtils.loadImage(image, 200, 200);
		if (thumb != null) {
			msg.thumbData = compressBitmap(thumb, false);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = shareScene == 1 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = System.currentTimeMillis() + "";
		req.message = msg;

		wxApi.sendReq(req);
	}

	/**
	 * PNG-encodes the bitmap into a byte array for the WeChat thumbnail; with recycle false, as
	 * shareWeixin passes, the bitmap stays usable afterwards.
	 */
	private byte[] compressBitmap(Bitmap target, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		target.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			target.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_button: {
			// The GET runs asynchronously and the activity finishes at once, so the window does
			// not wait for the handler's result.
			String url = buildCloseUrl();
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new PromotionDialogResponseHandler(this));
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the activity's own key handling for every
		// key.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside the window is consumed, so super.onTouchEvent, which can finish a
		// dialog-style activity on an outside touch, never sees it.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are relative to the window, and a point counts as outside only past the touch
	 * slop margin. For example, with slop 16 and width 600, x 610 is inside and x 620 is outside.
	 */
	private boolean isOutOfBounds(Activity activity, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		final View decorView = activity.getWindow().getDecorView();
		return (x < -slop)
				|| (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

}
