/*
 * Shows one coupon passed in the launching intent and lets the user exchange score for it.
 * onCreate reads the coupon from the "data" extra, binds the views and then fills in the title,
 * HTML comment and image. The button sends request type 16 with that coupon's id, and a successful
 * reply stores the returned score in prefs.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserExchangeCouponResult;
import com.evmevik.main.data.UserScoreExchangeCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UserScoreExchangeDetailActivity extends BaseActivity implements
	OnClickListener, ResponseListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_exchange_coupon_detail);
	// The coupon must be present in the extra, because showCouponDetail reads its fields right
	// after.
	if (getIntent() != null)
	    this.coupon = (UserScoreExchangeCouponData) getIntent()
		.getSerializableExtra("data");
	// Views are bound before showCouponDetail, which writes into them.
	bindViews();
	showCouponDetail();
    }

    private void bindViews() {
	this.couponImage = (ImageView) findViewById(R.id.coupon_image);
	this.titleView = (TextView) findViewById(R.id.textview_coupon_title);
	this.titleView.setVisibility(View.VISIBLE);
	this.commentView = (TextView) findViewById(R.id.coupon_text);
	this.exchangeButton = findViewById(R.id.button_exchange_coupon);
	this.exchangeButton.setOnClickListener(this);
    }

    private void showCouponDetail() {
	this.titleView.setText(this.coupon.title);
	// The comment is rendered as HTML, so tags in it become formatting.
	this.commentView.setText(Html.fromHtml(this.coupon.comment));

	// The image URL is built from the static_url pref and the coupon's advert id.
	String imageUrl = TextUtil.getAdvertMediumUrl(
			      this.prefs.getString("static_url"), coupon.advertId);
	// One drawable stands in while loading, for an empty URL and on failure; images are cached in
	// memory and on disk and decoded at a power-of-two reduced size.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.image_invite_card_share)
	    .showImageForEmptyUri(R.drawable.image_invite_card_share)
	    .showImageOnFail(R.drawable.image_invite_card_share)
	    .cacheInMemory(true).cacheOnDisc(true)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    .displayer(new SimpleBitmapDisplayer()).build();
	ImageLoader.getInstance().displayImage(imageUrl, couponImage, options);
    }

    public void loadUserInfo() {
	RequestParams params = new RequestParams();
	params.put("user_id", this.prefs.getInt("user_id"));
	params.put("user_token", this.prefs.getString("user_token"));
	params.put("coupon_id", this.coupon.coupon_id);
	// Sends the exchange for the shown coupon with the stored user id and token; the dialog opens
	// only if the send succeeds.
	if (RequestSender.send(16, params, this)) {
	    this.loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.user_score_exchange_loading_hint), null);
	}
    }

    @Override
    public void onResponse(int requestType, BaseData dt) {
	if (this.loadingDialog != null) {
	    this.loadingDialog.cancel();
	    this.loadingDialog = null;
	}
	// Null replies and other request types only close the dialog.
	if (dt != null && requestType == 16) {
	    UserExchangeCouponResult couponResult = (UserExchangeCouponResult) dt;
	    if (couponResult.result == 0) {
		Toast.makeText(getApplicationContext(), this.getString(R.string.user_score_exchange_success), Toast.LENGTH_SHORT).show();
		// Only prefs are updated here; screens that read "score" on resume pick up the new value.
		this.prefs.putInt("score", couponResult.content.user_score);
	    } else {
		Toast.makeText(getApplicationContext(), couponResult.message, Toast.LENGTH_SHORT).show();
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button_exchange_coupon:
	    loadUserInfo();
	    break;
	}
    }

    private ImageView couponImage;
    private TextView commentView;
    private TextView titleView;
    private View exchangeButton;
    private UserScoreExchangeCouponData coupon;
    private ProgressDialog loadingDialog;
}
