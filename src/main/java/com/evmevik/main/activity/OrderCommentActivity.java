/*
 * Shows a finished order and lets the user rate it or delete it. onCreate needs a serialized
 * MyOrderData under "order" and otherwise shows a toast and finishes. initViews fills in the
 * driver, address, time and service icon. It then sets up either an unrated form, when
 * driver_score is 0, or a rated summary with a payment breakdown. The main action sends request 11
 * for an unrated order, or asks for confirmation through OrderCommentCallback for a rated one.
 * onResponse passes code 11 to onSubmitResult; code 25, sent by ignoreOrder, ends the screen with
 * result 66.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.UserIgnoreOrderData;
import com.evmevik.main.data.UserSubmitSuggestionData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单评价界面
 */
public class OrderCommentActivity extends BaseActivity implements
		OnClickListener, ResponseListener {

	MyOrderData order;
	RatingBar ratingBar;
	private View actionView;
	private EditText adviceInput;
	private TextView ratingTitleView;
	private LinearLayout adviceLayout;
	private TextView adviceContentView;
	private TextView amountView;
	private LinearLayout couponLayout;
	private TextView couponAmountView;
	private TextView payInfoView;
	private ImageView serviceIconView;
	private TextView ruleLinkView;
	private TextView addressView;
	private TextView reservationTimeView;
	private TextView driverNameView;
	private ImageView driverImageView;
	private ProgressDialog progressDialog;
	private TextView actionText;
	private LinearLayout actionLayout;
	private LinearLayout payLayout;
	private LinearLayout washLayout;
	private TextView payButton;
	private TextView driverNoView;

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 页面传递的订单
		if (getIntent().hasExtra("order")) {
			order = (MyOrderData) getIntent().getSerializableExtra("order");
		} else {
			Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT)
					.show();
			// The return after finish keeps initViews from running with order still null.
			finish();
			return;
		}

		initViews();

	}

	/**
	 * The dialog is cancelled first, and a null result is ignored so the screen stays as it is.
	 */
	@Override
	public void onResponse(int requestCode, BaseData result) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		boolean success = result != null;
		if (!success) {
			return;
		} else if (requestCode == 11) {
			
			onSubmitResult((UserSubmitSuggestionData) result);
		
		} else if (requestCode == 25) {
			
			UserIgnoreOrderData orderData = (UserIgnoreOrderData)result;
			// A result of 0 means the order was ignored: the caller receives result code 66 with
			// "flag" true. Any other value shows the server message and keeps the screen open.
			if (orderData.result == 0) {
				Toast
				.makeText(getApplicationContext(), R.string.message_ignore_order_success, Toast.LENGTH_SHORT)
				.show();
				Intent data = new Intent();
				data.putExtra("flag", true);
				setResult(66, data);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), orderData.message, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	// 提交评价结果
	private void onSubmitResult(UserSubmitSuggestionData suggestionResult) {
	
		// Result 0 finishes the screen, and for wash orders (service_type 8) it first brings up
		// UserOrderActivity with FLAG_ACTIVITY_SINGLE_TOP. Result 1 shows an error, and any other
		// value shows nothing and keeps the screen.
		if (suggestionResult.result == 0) {
			
			Toast
			.makeText(getApplicationContext(),
					R.string.order_comment_success,
					Toast.LENGTH_SHORT)
			.show();
			if (order.service_type == 8) {
				Intent intent = new Intent(this, UserOrderActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
		
		} else if (suggestionResult.result == 1) {
			
			// Falls back to the order_comment_fail string when the server message is empty.
			String content = TextUtil.isEmpty(suggestionResult.message) ? getResources()
					.getString(R.string.order_comment_fail)
					: suggestionResult.message;
			
			Toast.makeText(getApplicationContext(), content,
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 忽略订单
	 */
	public void ignoreOrder(String orderId) {

		RequestParams params = new RequestParams();
		// The credentials come from Prefs here, while the message screens read them from app.
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);
		// Request code 25 is how onResponse recognises the answer to this call.
		boolean send = RequestSender.send(25, params, OrderCommentActivity.this);
		if (send) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.message_do_ignore_order), null);
		}
	}

	/** 初始化控件 */
	private void initViews() {

		// The layout is set here, so initViews must run before any view lookup.
		setContentView(R.layout.activity_order_comment);

		addressView = (TextView) findViewById(R.id.address);
		reservationTimeView = (TextView) findViewById(R.id.reservation_time);
		driverNoView=(TextView) findViewById(R.id.info_driver_no);
		driverNameView = (TextView) findViewById(R.id.info_driver);
		driverImageView = (ImageView) findViewById(R.id.info_driver_image);
		serviceIconView = (ImageView) findViewById(R.id.service_icon);
		actionView = (View) findViewById(R.id.main_action);

		adviceInput = (EditText) findViewById(R.id.advice_input);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		ruleLinkView = (TextView) findViewById(R.id.rule_link);
		TextDecorator.underline(ruleLinkView);
		ruleLinkView.setOnClickListener(this);

		ratingTitleView = (TextView) findViewById(R.id.rating_title);

		adviceLayout = (LinearLayout) findViewById(R.id.advice_layout);
		adviceContentView = (TextView) findViewById(R.id.advice_content);
		amountView = (TextView) findViewById(R.id.amount);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
		couponAmountView = (TextView) findViewById(R.id.coupon_amount);
		payInfoView = (TextView) findViewById(R.id.pay_info);
		actionText = (TextView) findViewById(R.id.action_text);
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		payLayout = (LinearLayout) findViewById(R.id.pay_layout);
		washLayout = (LinearLayout) findViewById(R.id.wash_layout);

		payButton = (TextView) findViewById(R.id.coupon_pay);
		payButton.setOnClickListener(this);

		// The rating listener receives this activity.
		ratingBar.setOnRatingBarChangeListener(new OrderCommentRatingListener(
				this));
		actionView.setOnClickListener(this);

		driverNameView.setText(order.driver_name);
		driverNoView.setText(order.driver_no);
		// driver_id must hold a decimal integer after trimming; otherwise parseInt throws
		// NumberFormatException, and this runs during onCreate.
		String url = TextUtil.getDriverThumbUrl(
				prefs.getString("static_url"),
				Integer.parseInt(order.driver_id.trim()));
		ImageLoader.getInstance().displayImage(url, driverImageView);
		addressView.setText(order.address);
		reservationTimeView.setText(order.reservation_time);

		// Service types not listed below, such as 9, 10 or 13, leave this at 0, and 0 is passed to
		// setImageResource.
		int serviceIcon = 0;

		switch (order.service_type) {
		case 0:
			serviceIcon = R.drawable.order_status_reserve;
			break;
		case 1:
			serviceIcon = R.drawable.order_status_immediate;
			break;
		case 2:
			serviceIcon = R.drawable.order_status_overtime;
			break;
		case 3:
			serviceIcon = R.drawable.order_status_hire;
			break;
		case 4:
			serviceIcon = R.drawable.order_order_status_wine_minister;
			break;
		case 5:
			serviceIcon = R.drawable.order_status_from;
			break;
		case 6:
			serviceIcon = R.drawable.order_order_status_send;
			break;
		case 7:
			serviceIcon = R.drawable.order_order_status_hours_worker;
			break;
		case 8:
			serviceIcon = R.drawable.order_status_wash;
			break;

		case 11:
			serviceIcon = R.drawable.order_status_bus;
			break;

		case 12:
			serviceIcon = R.drawable.order_status_immediate;
			break;
		case 14:
			serviceIcon = R.drawable.order_status_driver_journey;
			break;
		case 15:
			serviceIcon = R.drawable.order_status_book;
			break;
		case 16:
			serviceIcon = R.drawable.order_status_hire;
			break;
		case 17:
			serviceIcon = R.drawable.order_status_hourly_additional_item;
			break;
		}

		serviceIconView.setImageResource(serviceIcon);

		// Wash orders use the wash rule text and take their hint from the wash_comment preference,
		// and they show the wash layout only once rated. All other types hide that layout.
		if (order.service_type == 8) {
			ruleLinkView.setText("《安师傅洗车服务规范》");
			adviceInput.setHint(prefs.getString("wash_comment"));

			if (order.driver_score > 0) {
				washLayout.setVisibility(View.VISIBLE);
			}
		} else {
			washLayout.setVisibility(View.GONE);
			ruleLinkView.setText("《安师傅司机服务规范》");
			adviceInput.setHint(getString(R.string.default_advice_content));
		}

		// driver_score 0 marks an unrated order; the same test chooses the main action in onClick.
		if (order.driver_score == 0) {
			// 未评价
			ratingTitleView.setText("星级评价  (五星最佳)");
			ratingBar.setIsIndicator(false);
			adviceInput.setVisibility(View.VISIBLE);
			actionLayout.setBackgroundResource(R.drawable.vwc_submit_comment);
			adviceLayout.setVisibility(View.GONE);

			actionText.setText("提交评价");

		} else {
			// 已评价
			ratingTitleView.setText("已评价");

			// As an indicator the bar is read-only and shows the stored advice_star.
			ratingBar.setIsIndicator(true);
			ratingBar.setRating(order.advice_star);

			actionLayout.setBackgroundDrawable(null);
			adviceInput.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.VISIBLE);

			adviceContentView.setText(order.advice_content);
			// Wash orders show no payment section; types 12, 14 and 15 show amounts but hide the
			// payment-detail line.
			if (order.service_type == 8) {
				payLayout.setVisibility(View.GONE);
				payInfoView.setVisibility(View.GONE);
			} else {
				payLayout.setVisibility(View.VISIBLE);

				if (order.service_type == 12 || order.service_type == 14
						|| order.service_type == 15) {
					payInfoView.setVisibility(View.GONE);
				} else {
					payInfoView.setVisibility(View.VISIBLE);
				}

				amountView.setText("￥" + order.amount);

				if (order.amount_coupon > 0) {
					couponLayout.setVisibility(View.VISIBLE);
					couponAmountView.setText("￥" + order.amount_coupon);
				} else {
					// INVISIBLE keeps the coupon row's space in the layout, unlike GONE.
					couponLayout.setVisibility(View.INVISIBLE);
				}

				// Checks run in order and the first match wins: amount_receivable 20 gives the
				// post-pay text however the other amounts are set. With balance 30 and cash 10
				// both are listed, and with all four amounts at 0 the text says 0 yuan.
				String text = "实际支付0元";
				if (order.amount_receivable > 0) {
					text = "实际使用后付费支付" + order.amount_receivable + "元";
				} else if (order.amount_balance > 0 && order.amount_cash > 0) {

					text = "实际使用储值卡支付" + order.amount_balance + "元,现金支付"
							+ order.amount_cash + "元";

				} else if (order.amount_balance > 0) {
					text = "实际使用储值卡支付" + order.amount_balance + "元";
				} else if (order.amount_cash > 0) {
					text = "实际使用现金支付" + order.amount_cash + "元";
				}

				payInfoView.setText(text);
			}

			actionText.setText("删除订单");
		}

	}

	/** 点击 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.rule_link:
			openHelpAbout();
			break;
		case R.id.main_action:
			// Unrated orders submit the rating; rated ones offer deletion after confirmation.
			if (order.driver_score == 0) {
				submitComment();
			} else {
				DialogUtils.showConfirmDialog(this, "是否要删除该订单？",
						new OrderCommentCallback(this));
			}
			break;
		case R.id.coupon_pay:
			openWaitForPay();
			break;
		}

	}

	/** 结算页面 */
	private void openWaitForPay() {

		Intent intent = new Intent(this, WaitForPayActivity.class);

		intent.putExtra("order", order);
		// Passes type 1 together with the order to WaitForPayActivity.
		intent.putExtra("type", 1);

		startActivity(intent);

	}

	/** 打开 帮助页面 */
	private void openHelpAbout() {

		// Wash orders open help page 89 and all other service types open 88.
		int type = order.service_type == 8 ? 89 : 88;

		Intent intent = new Intent(this, HelpAboutActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 提交评论
	 */
	public void submitComment() {

		// The cast truncates half stars, so 3.5 is sent as 3. A rating of 0 is sent as 1, so score
		// is always at least 1.
		int starCount = (int) ratingBar.getRating();
		starCount = starCount <= 0 ? 1 : starCount;
		String advice = adviceInput.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", order.order_id);
		params.put("score", starCount);
		// The advice is trimmed, then URL-encoded before being sent.
		params.put("advice", TextUtil.urlEncode(advice));
		boolean send = RequestSender.send(11, params,
				OrderCommentActivity.this);
		if (send) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.message_do_submit_advice), null);
		}
	}
	
}
