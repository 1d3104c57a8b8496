/*
 * Shows the signed-in user's wallet: a cached balance, a recharge promotion line, a coupon list
 * and a coupon-code exchange form, split across two tabs. onCreate sends the coupon-list request
 * and then binds the views. onResume re-reads the balance and the recharge config from preferences
 * each time the screen returns. Server replies come back through onResponse, keyed by request id
 * 44 for the coupon list and 23 for a code exchange, and a successful exchange triggers a coupon
 * reload. Both requests share the single progressDialog field, and any reply dismisses it.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CouponAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CouponList;
import com.evmevik.main.data.RechargeConfig;
import com.evmevik.main.data.VerifyCouponData;
import com.evmevik.main.parser.ServerDataApi;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UserWalletActivity extends BaseActivity implements
		OnClickListener, ResponseListener{
	private ListView couponListView;
	private CouponAdapter couponAdapter;
	private EditText couponCodeInput;
	private TextView submitButton;
	
	private LinearLayout rechargeLayout;
	private View balanceDetailView;
	private TextView balanceText;
	private TextView rechargeInfoText;
	private TextView paybackText;
	
	private LinearLayout couponTabLayout;
	private LinearLayout exchangeTabLayout;
	private LinearLayout couponPanel;
	private LinearLayout exchangePanel;
	
	private TextView couponTabText;
	private TextView exchangeTabText;
	private View couponIndicator;
	private View exchangeIndicator;
	
	
	private ProgressDialog progressDialog;
	/**
	 * Set to 1 after the first successful exchange and not reset anywhere here, so from then on
	 * every loadCoupons call in this instance skips its progress dialog.
	 */
	private int exchangeDone = 0;
	/**
	 * Chooses which tab updateTabs shows; it starts true, so the coupon tab is the selected state
	 * until the exchange tab is clicked.
	 */
	private boolean isCouponTab = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903141);
		// loadCoupons touches only preferences and the progress dialog, so it can run before
		// loadUserInfo binds the views.
		loadCoupons();
		loadUserInfo();
	}
	
	private void loadUserInfo() {
		couponCodeInput = (EditText) findViewById(R.id.coupon_code_input);
		couponListView = (ListView) findViewById(R.id.coupon_listview);
		
		couponAdapter = new CouponAdapter(this);
		couponListView.setAdapter(couponAdapter);

		submitButton = (TextView) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		rechargeLayout = (LinearLayout) findViewById(R.id.recharge_parent);
		balanceDetailView = findViewById(R.id.balance_detail);
		rechargeInfoText = (TextView) findViewById(R.id.recharge_info);
		paybackText = (TextView) findViewById(R.id.payback);
		rechargeInfoText.setOnClickListener(this);
		TextDecorator.underline(rechargeInfoText);
		
		balanceDetailView.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.balance);
		
		couponTabLayout = (LinearLayout) findViewById(R.id.coupon_tab);
		couponTabLayout.setOnClickListener(this);
		exchangeTabLayout = (LinearLayout) findViewById(R.id.exchange_tab);
		exchangeTabLayout.setOnClickListener(this);
		
		couponPanel = (LinearLayout) findViewById(R.id.coupon);
		exchangePanel = (LinearLayout) findViewById(R.id.exchange);
		
		couponTabText = (TextView) findViewById(R.id.tv_coupon);
		exchangeTabText = (TextView) findViewById(R.id.tv_exchange);
		couponIndicator = findViewById(R.id.coupon_indicator);
		exchangeIndicator = findViewById(R.id.exchange_indicator);
		
		// A non-positive user id means no signed-in user, so the register screen opens and this
		// activity finishes, though the coupon request from onCreate has already been sent.
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), 
					getString(2131296566), Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both methods read only local preferences, so running them on every resume picks up
		// values stored while another screen was in front.
		refreshBalance();
		loadRechargeConfig();
	}
	
	private void refreshBalance() {
		// The balance comes from the cached "balance" preference, not from a server request, and
		// is shown as stored after the currency sign.
		String balance = "￥   " + prefs.getString("balance");
		balanceText.setText(balance);
	}
	
	private void loadRechargeConfig() {
		ArrayList<RechargeConfig> rechargeConfigs = new ArrayList<RechargeConfig>();
		int rechargeAmount = 0;
		int rechargePayback = 0;
		String rechargeConfig = prefs.getString("recharge_config");
		if(!TextUtil.isEmpty(rechargeConfig)){
			try {
				JSONArray jsons = new JSONArray(rechargeConfig);
				ServerDataApi.parseRechargeConfigs(rechargeConfigs, jsons);
			} catch (JSONException e) {
				e.printStackTrace();
				// On malformed JSON the method returns early, leaving paybackText with whatever
				// text it already had.
				return;
			}
			
			// the last config with a payback is the one shown
			for(RechargeConfig config : rechargeConfigs){
				// For example, configs (100, 10), (200, 0), (500, 80) give amount 500 and payback
				// 80, since each later match overwrites the earlier one.
				if(config.payback > 0){
					rechargeAmount = config.amount;
					rechargePayback = config.payback;
				}
			}
			
			// If no config has a positive payback, paybackText is left unchanged; otherwise the
			// format string receives the amount first and then the payback.
			if(rechargePayback > 0){
				String payback = 
						String.format(getString(2131296380), rechargeAmount, rechargePayback);
				paybackText.setText(payback);
			}
		}
	}
	
	private void updateTabs(){
		// Indicators use INVISIBLE so they keep their space in the layout, while the unselected
		// panel uses GONE so the selected panel takes all the room.
		if(this.isCouponTab){
			couponTabText.setTextColor(getResources().getColor(2131165196));
			exchangeTabText.setTextColor(getResources().getColor(2131165220));
			couponIndicator.setVisibility(View.VISIBLE);
			exchangeIndicator.setVisibility(View.INVISIBLE);
			couponPanel.setVisibility(View.VISIBLE);
			exchangePanel.setVisibility(View.GONE);
		}else{
			couponTabText.setTextColor(getResources().getColor(2131165220));
			exchangeTabText.setTextColor(getResources().getColor(2131165196));
			couponIndicator.setVisibility(View.INVISIBLE);
			exchangeIndicator.setVisibility(View.VISIBLE);
			couponPanel.setVisibility(View.GONE);
			exchangePanel.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadCoupons(){
		RequestParams requestParams = new RequestParams();
		// The coupon list uses the user id and token from preferences, whereas exchangeCoupon
		// reads them from app.
		requestParams.put("user_id",prefs.getInt("user_id"));
		requestParams.put("user_token",prefs.getString("user_token"));
		
		boolean sendOk = RequestSender.send(
				44, requestParams, this);
		// no progress dialog when reloading after an exchange
		if(sendOk && exchangeDone == 0){
			progressDialog = DialogUtils.showProgressDialog(
					UserWalletActivity.this, 
					getString(2131296604), null);
		}
	}

	@Override
	public void onResponse(int requestId, BaseData data) {
		// Any reply, for either request id, closes the shared dialog; clearing the field stops a
		// later reply from cancelling the same dialog again.
		if(progressDialog != null){
			progressDialog.cancel();
			progressDialog = null;
		}
		
		// A null reply ends here after the dialog is closed, so the current list and input stay as
		// they were.
		if(data == null){
			return;
		}
		
		if (requestId == 44) {
			// The cast relies on request 44 being answered with a CouponList; result 0 means
			// success, and any other result keeps the old list.
			CouponList couponList = (CouponList) data;
			if(couponList.result == 0){
				couponAdapter.setCoupons(couponList.couponList);
				couponAdapter.notifyDataSetChanged();
			}
		}
		
		if (requestId == 23) {
			VerifyCouponData verifyData = (VerifyCouponData) data;
			if (verifyData.result == 0) {
				Toast.makeText(getApplicationContext(), "兑换成功！", 
						Toast.LENGTH_SHORT).show();
				couponCodeInput.setText("");
				// The input is cleared and exchangeDone is set before the reload, so the reload
				// runs without its own dialog.
				exchangeDone = 1;
				loadCoupons();
			} else {
				// Any non-zero result shows the server's message text as it is.
				Toast.makeText(getApplicationContext(), verifyData.msg, 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void exchangeCoupon(String couponCode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", app.userId);
		requestParams.put("user_token", app.userToken);
		requestParams.put("code", couponCode);

		boolean sendOk = 
				RequestSender.send(23, requestParams, this);
		if(sendOk){
			progressDialog = DialogUtils.showProgressDialog(UserWalletActivity.this,
					getString(2131296615), null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge_parent:
				startActivity(new Intent(this, UserBalanceRechargeActivity.class));
				break;
				
			case R.id.recharge_info:
				startActivity(new Intent(this, UserBalanceRechargeInfoActivity.class));
				break;
			
			case R.id.balance_detail:
				startActivity(new Intent(this, UserBalanceDetailActivity.class));
				break;
				
			case R.id.submit:
				// The code is trimmed first, so input made only of spaces counts as empty and
				// sends no request.
				String exchangeCode = couponCodeInput.getText().toString().trim();
				if (TextUtil.isEmpty(exchangeCode)) {
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					exchangeCoupon(exchangeCode);
				}
				break;
				
			case R.id.coupon_tab:
				isCouponTab = true;
				updateTabs();
				break;
			
			case R.id.exchange_tab:
				isCouponTab = false;
				updateTabs();
				break;
			default:
				break;
		}
	}
}
