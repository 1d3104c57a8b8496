/*
 * Shows one pushed message and lets the user share it. onCreate registers the WeChat API, reads
 * the advert id from the intent and sends request 57 with the user's credentials. onResponse
 * closes the progress dialog and, for code 57, replaces pushDetail with the returned data and
 * binds the HTML comment, the content layout and the medium image. The share button loads the
 * advert icon through a ShareImageLoadingListener, passing the detail's share content and top
 * flag. compressBitmap turns a bitmap into PNG bytes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PushDetailData;
import com.evmevik.main.data.PushDetailList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity implements
		OnClickListener, ResponseListener {

	/**
	 * Stays 0 when the intent has no "advert_id" extra, and that 0 is still sent with request 57.
	 */
	private int advertId;
	private TextView commentView;
	/**
	 * Starts as the empty object built in initViews and is replaced by the response, so share
	 * clicks before the response read its defaults.
	 */
	PushDetailData pushDetail;
	private ProgressDialog progressDialog;
	private ImageView imageView;
	private View shareButton;
	IWXAPI wxApi;
	private LinearLayout contentLayout;

	/** 初始 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		registerWeChat();
		initViews();
		// loadDetail reads advertId, so it must run after initViews has taken the id from the
		// intent.
		loadDetail();

	}

	/** 初始化控件 */
	private void initViews() {

		pushDetail = new PushDetailData();

		Intent intent = getIntent();
		if (intent.hasExtra("advert_id")) {
			advertId = intent.getIntExtra("advert_id", 0);
		}

		commentView = (TextView) findViewById(R.id.comment);

		shareButton = (View) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image);
		contentLayout = (LinearLayout) findViewById(R.id.content);
	}

	/** 获取详情 */
	private void loadDetail() {

		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("advert_id", advertId);
		// send reports whether the request went out; the dialog is shown only in that case, and
		// onResponse cancels it.
		boolean send = RequestSender.send(57, params, this);
		if (send) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载消息通知..", null);
		}

	}

	/** 注册微信分享 */
	private void registerWeChat() {

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}

	/** 下载图片 */
	public void loadShareImage(String content, int isRegion) {

		// The icon URL combines the static_url preference with the advert id from the response,
		// not the id read from the intent.
		String imageUrl = TextUtil.getAdvertIconUrl(
				prefs.getString("static_url"), pushDetail.advertId);
		ImageLoader.getInstance().loadImage(imageUrl,
				new ShareImageLoadingListener(this, isRegion, content));
	}

	/** 压缩位图 */
	byte[] compressBitmap(Bitmap bitmap, boolean recycle) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// The bitmap is already written to the stream here, so recycling is safe for this method;
		// a caller passing true must not use the bitmap afterwards.
		if (recycle) {
			bitmap.recycle();
		}

		byte[] bytes = baos.toByteArray();

		// Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
		// above.
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	/**
	 * 绑定详情数据
	 */
	private void bindDetail() {

		commentView.setText(Html.fromHtml(pushDetail.comment));
		// The content layout is shown only when the detail carries a non-empty url.
		if (!TextUtil.isEmpty(pushDetail.url)) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
		// An img value of 0 hides the image; any other value loads the medium image for the advert
		// id.
		if (pushDetail.img == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			String imageUrl = TextUtil.getAdvertMediumUrl(
					prefs.getString("static_url"), pushDetail.advertId);
			// The error drawable serves as stub, empty-URL and failure image; the image is cached
			// in memory and on disk and downsampled by powers of two.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.vwc_loading_error)
					.showImageForEmptyUri(R.drawable.vwc_loading_error)
					.showImageOnFail(R.drawable.vwc_loading_error)
					.cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		}

	}

	/** 返回值 */
	@Override
	public void onResponse(int requestCode, BaseData result) {

		// The dialog is closed before checking the result, so it also goes away on failure.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// A null result means the request failed; nothing is rebound and the screen keeps its
		// current content.
		boolean success = result != null;
		if (!success) {
			return;
		} else if (requestCode == 57) {
			// The cast relies on request 57 always answering with a PushDetailList.
			PushDetailList detailList = (PushDetailList) result;
			pushDetail = detailList.data;
			bindDetail();
		}

	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.share:
			// The detail's top value is passed as the isRegion argument.
			loadShareImage(pushDetail.shareContent, pushDetail.top);
			break;
		}

	}

}
