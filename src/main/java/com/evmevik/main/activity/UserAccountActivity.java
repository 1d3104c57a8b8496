/*
 * Shows the user's account details in a list and caches them in preferences. Each onResume sends
 * request 9 with the credentials stored in prefs. The reply replaces accountData, writes its
 * fields to prefs and builds a new AccountListAdapter from the row titles set in onCreate. The
 * progress dialog for that request closes on the reply, on a back-key release or in onPause.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.AccountListAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.data.UserAccountResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户信息页
 */
public class UserAccountActivity extends BaseActivity implements ResponseListener {

	private ListView listView;
	private String[] rowTitles;
	private ProgressDialog progressDialog;
	/**
	 * Starts as an empty UserAccountData and is replaced by each non-null reply.
	 */
	public UserAccountData accountData = new UserAccountData();

	@Override
	public void onResponse(int requestCode, BaseData data) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// A null reply leaves the list and accountData as they were.
		if (data != null) {
			UserAccountData userAccountData = ((UserAccountResult) data).content;
			AccountListAdapter adapter = new AccountListAdapter(this);
			this.accountData = userAccountData;

			// Cached in prefs; OrderDetailActivity reads payType to decide whether to open
			// the coupon page.
			prefs.putInt("payType", this.accountData.payType);
			prefs.putString("payString", this.accountData.payString);
			prefs.putString("balance", this.accountData.balance);
			prefs.putInt("level", this.accountData.level);
			prefs.putString("createTime", this.accountData.create_time);
			prefs.putInt("transactionTimes",
					this.accountData.transaction_times);
			prefs.putString("nextMemberLevel",
					this.accountData.next_member_level);
			prefs.putInt("needTransactionTimes",
					this.accountData.need_transaction_times);
			prefs.putString("share_rule", this.accountData.share_rule_txt);
			prefs.putInt("score", this.accountData.score);
			prefs.putString("verify_code", this.accountData.verify_code);

			// The adapter pairs the five row titles with the account data; each reply installs a
			// new adapter on the list.
			adapter.setData(rowTitles, userAccountData);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 加载账户信息
	 */
	public void loadAccount() {
		List headerParams = new ArrayList();
		// Credentials are read from prefs here, not from session.
		headerParams.add(new BasicNameValuePair("user_id", ""
				+ prefs.getInt("user_id")));
		headerParams.add(new BasicNameValuePair("user_token", prefs
				.getString("user_token")));
		// The dialog is shown only when the send is accepted; otherwise the list keeps its earlier
		// content.
		if (request(9, headerParams)) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.common_loading), null);
		}
	}

	/**
	 * 按下手机上的返回键，关闭请求菊花
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 判断back键的使用
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// A back-key release cancels the progress dialog; the event still reaches super.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_account);

		// Row order: phone, level, balance, pay type, creation time.
		rowTitles = new String[] { getString(R.string.account_row_phone),
				getString(R.string.account_row_level),
				getString(R.string.account_row_balance),
				getString(R.string.account_row_pay_type),
				getString(R.string.account_row_create_time) };
		listView = (ListView) this.findViewById(R.id.list_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is closed on pause; onResume sends a fresh request, so the account reloads
		// each time the screen returns.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadAccount();
	}

	/**
	 * Sends the name/value pairs as one request; this screen receives the reply.
	 */
	private boolean request(int code, List<NameValuePair> pairs) {
		return RequestSender.send(code, new RequestParams(pairs), this);
	}
}
