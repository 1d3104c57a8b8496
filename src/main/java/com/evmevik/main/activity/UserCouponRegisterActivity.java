/*
 * Lets a signed-in user activate a coupon code and open their coupon list. onCreate binds the code
 * field, the activate button and the entry row, and sends anyone without a user id to the
 * registration screen. Tapping activate sends request 23 with the trimmed code. onResponse shows a
 * success toast and clears the field, or shows the server's message.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.VerifyCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

public class UserCouponRegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	private View activateButton;
	private EditText codeInput;
	private LinearLayout couponEntry;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_coupon);

		codeInput = (EditText) findViewById(R.id.code);
		activateButton = findViewById(R.id.activate_coupon_do);
		activateButton.setOnClickListener(this);

		couponEntry = (LinearLayout) findViewById(R.id.coupon_entry);
		// The entry row opens UserCouponActivity.
		couponEntry.setOnClickListener(this);

		// 判断是否登陆
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.tips_need_login), Toast.LENGTH_SHORT).show();
			onBack(null);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_entry:
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), UserCouponActivity.class);
			startActivity(intent);
			break;
		case R.id.activate_coupon_do:
			// The code is trimmed first, so whitespace-only input is rejected.
			String code = codeInput.getText().toString().trim();
			if (isCodeValid(code)) {
				activateCode(code);
			} else {
				Toast.makeText(this, "激活码不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only emptiness is checked; any non-empty string is sent as is.
	 */
	private boolean isCodeValid(String code) {
		return !TextUtil.isEmpty(code);
	}

	private void activateCode(String code) {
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
	public void onResponse(int taskId, BaseData result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// On a null reply the dialog is closed and the field keeps its text, so the user can
		// retry.
		if (null == result) {
			return;
		}
		VerifyCouponData data = (VerifyCouponData) result;
		if (data.result == 0) {
			Toast.makeText(getApplicationContext(), "激活成功！", Toast.LENGTH_SHORT).show();
			codeInput.setText("");
		} else {
			Toast.makeText(getApplicationContext(), data.msg, Toast.LENGTH_SHORT).show();
		}

	}
}
