/*
 * Shows recharge instructions fetched from the server. onCreate binds the views, hides the loading
 * view and sends request code 55 with the stored user_id and user_token. onResponse takes
 * availableList from the reply and, when it is non-empty, renders only its first entry.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserBalanceRechargeInfoData;
import com.evmevik.main.data.UserBalanceRechargeInfoList;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class UserBalanceRechargeInfoActivity extends BaseActivity implements ResponseListener {
	private View loadingView;
	private ImageView adImage;
	private TextView commentText;
	private TextView titleText;
	private List infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_balance_recharge_info);
		initViews();
		loadUserInfo();
	}

	private void initViews() {
		infoList = new ArrayList();
		titleText = (TextView) findViewById(R.id.top_title_text);
		titleText.setText("充值说明");
		adImage = (ImageView) findViewById(R.id.top_title_ad);
		commentText = (TextView) findViewById(R.id.user_balance_recharge_info_comment);
		loadingView = findViewById(R.id.loading_progress);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Only sends the info request; the result arrives asynchronously in onResponse.
	 */
	public void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		RequestSender.send(55, params, this);
	}

	/**
	 * Called only when infoList has at least one element. The comment is rendered as HTML, and img
	 * 0 hides the ad; any other value loads the advert image from a URL built from the
	 * "static_url" preference and advertId.
	 */
	private void showRechargeInfo() {
		commentText.setText(Html.fromHtml(((UserBalanceRechargeInfoData) infoList
			.get(0)).comment));
		if (((UserBalanceRechargeInfoData) infoList.get(0)).img == 0) {
			adImage.setVisibility(View.GONE);
		} else {
			String imageUrl = TextUtil.getAdvertMediumUrl(
				prefs.getString("static_url"), ((UserBalanceRechargeInfoData) infoList.get(0)).advertId);
			// The default image is used while loading, for an empty URI and on failure; images are
			// cached in memory and on disk and downsampled by powers of two.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(imageUrl, adImage, options);
		}
	}

	@Override
	public void onResponse(int requestCode, BaseData data) {
		// Null data and other request codes are ignored; a valid reply replaces infoList even when
		// its list is empty.
		if (data != null && requestCode == 55) {
			infoList = ((UserBalanceRechargeInfoList) data).availableList;
			if (infoList.size() > 0) {
				showRechargeInfo();
			}
		}

	}
}
