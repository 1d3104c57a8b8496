/*
 * Lets the user redeem a code and see their redeemable coupons. onCreate sends request 44 for the
 * coupon list and then binds the input, list, adapter and button. A button click sends request 23
 * with the trimmed code. onResponse fills the adapter from reply 44; on a successful reply 23 it
 * clears the input, sets exchanged and requests 44 again.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CouponAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CouponList;
import com.evmevik.main.data.VerifyCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

public class UserCouponExchangeActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	private TextView exchangeButton;
	private EditText codeInput;
	private ListView couponListView;
	
	private CouponAdapter couponAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Set to 0 at start and to 1 after the first successful redemption; it is never reset, and
	 * only loadCouponList reads it.
	 */
	private int exchanged=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_exchange_coupon);
		loadCouponList();
		loadUserInfo();
	}

	/**
	 * Binds views and the click handler only; no request is sent here.
	 */
	private void loadUserInfo() {
		codeInput=(EditText) findViewById(R.id.code);
		couponListView=(ListView) findViewById(R.id.exchange_coupon_list);
		couponAdapter=new CouponAdapter(this);
		couponListView.setAdapter(couponAdapter);
		exchangeButton = (TextView) findViewById(R.id.exchange_coupon_do);
		exchangeButton.setOnClickListener(this);
	}

	private void loadCouponList() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		// The credentials come from prefs here, whereas exchangeCoupon takes them from the app
		// fields.
		params.put("user_token", prefs.getString("user_token"));
		if (RequestSender.send(44, params, this)) {
			// Once exchanged is 1, the reload after a redemption shows no loading dialog.
			if (exchanged == 0) {
				progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.common_loading),
						null);
			}
		}
	}

	@Override
	public void onResponse(int taskId, BaseData result) {
		// Every reply dismisses the single shared dialog, whichever task opened it.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (null == result) {
			return;
		}
		if(taskId==44){
			CouponList list = (CouponList) result;
			// The list is replaced only when result is 0; otherwise the previous coupons stay.
			if(list.result==0){
				couponAdapter.setCoupons(list.couponList);
				couponAdapter.notifyDataSetChanged();	
			}		
		}
				
		if (taskId == 23) {
			VerifyCouponData data = (VerifyCouponData) result;
			// Result 0 means success. Any other result shows the server's msg and keeps the typed
			// code.
			if (data.result == 0) {
				Toast.makeText(getApplicationContext(), "兑换成功！", Toast.LENGTH_SHORT).show();
				codeInput.setText("");
				exchanged=1;
				loadCouponList();
			} else {
				Toast.makeText(getApplicationContext(), data.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void exchangeCoupon(String code) {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("code", code);

		if (RequestSender.send(23, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.coupon_loading),
					null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.exchange_coupon_do:
			// The code is trimmed, so input made only of spaces counts as empty.
			String code = codeInput.getText().toString().trim();
			if (!TextUtil.isEmpty(code)) {
				exchangeCoupon(code);
			} else {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
