package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.AccountListAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 账户信息页
 */
public class UserAccountActivity extends BaseActivity {

	private ListView listView;
	private String[] rowTitles;
	private ProgressDialog progressDialog;
	/**
	 * Starts as an empty object and is replaced by each non-null reply.
	 */
	public UserAccountData accountData = new UserAccountData();

	@Override
	protected void onDataLoaded(int requestCode, BaseData data) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (data != null) {
			UserAccountData userAccountData = (UserAccountData) data;
			AccountListAdapter adapter = new AccountListAdapter(this);
			this.accountData = userAccountData;

			// Cached in SharedPrefs; OrderDetailActivity reads payType to decide whether to open
			// the coupon page.
			SharedPrefs.put("payType", this.accountData.payType);
			SharedPrefs.put("payString", this.accountData.payString);
			SharedPrefs.put("balance", this.accountData.balance);
			SharedPrefs.put("level", this.accountData.level);
			SharedPrefs.put("createTime", this.accountData.create_time);
			SharedPrefs.put("transactionTimes",
					this.accountData.transaction_times);
			SharedPrefs.put("nextMemberLevel",
					this.accountData.next_member_level);
			SharedPrefs.put("needTransactionTimes",
					this.accountData.need_transaction_times);
			SharedPrefs.put("share_rule", this.accountData.share_rule_txt);
			SharedPrefs.put("score", this.accountData.score);
			SharedPrefs.put("verify_code", this.accountData.verify_code);

			adapter.setData(rowTitles, userAccountData);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 加载账户信息
	 */
	public void loadAccount() {
		List headerParams = new ArrayList();
		// Credentials are read from SharedPrefs here, not from session.
		headerParams.add(new BasicNameValuePair("user_id", ""
				+ SharedPrefs.getInt("user_id")));
		headerParams.add(new BasicNameValuePair("user_token", SharedPrefs
				.getString("user_token")));
		// The dialog is shown only when the request was issued; the reply, back key or onPause
		// closes it.
		if (request(9, headerParams)) {
			progressDialog = DialogUtils.showProgress((Context) this,
					getString(2131165330), (DialogInterface.OnCancelListener) null);
		}
	}

	/**
	 * 按下手机上的返回键，关闭请求菊花
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 判断back键的使用
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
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

		setContentView(2130903057);

		// Five row titles, passed to the adapter together with each reply.
		rowTitles = new String[] { getString(2131165418),
				getString(2131165419),
				getString(2131165420),
				getString(2131165421),
				getString(2131165422) };
		listView = (ListView) this.findViewById(R.id.list_view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so returning to this screen refreshes the data and rewrites
		// the cached prefs.
		this.loadAccount();
	}
}
