/*
 * Shows the current balance and its history. onResume first shows the balance cached in prefs,
 * then sends request 17, and the reply fills the history list. The reply also replaces the shown
 * and cached balance, so the cached value shows only until the server answers. A user with userId
 * ≤ 0 is sent to registration, but the request is still made on resume.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.BalanceHistoryAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserBalanceHistoryData;
import com.evmevik.main.data.UserBalanceHistoryListData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

public class UserBalanceDetailActivity extends BaseActivity implements ResponseListener{
	private ProgressDialog loadingDialog;
	private TextView balanceText;
	private ListView historyListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_balance_detail);
		balanceText = (TextView) findViewById(R.id.balance_text);
		historyListView = (ListView) findViewById(R.id.recharge_history_list);
		//检验用户是否注册
		if(app.userId<=0){
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.register_mobile), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String balance = prefs.getString("balance");
		showBalance(balance);
		loadUserInfo();
	}
	
	/**
	 * 显示余额信息
	 * @param balance
	 */
	public void showBalance(String balance){
		// Colours only the amount. The span runs from the end of the prompt to the end of the
		// text: a 5-character prompt and balance "30" give " ￥30", so characters 5 to 9 are
		// coloured.
		String text = getString(R.string.current_balance_prompt);
		String amoutStr = " ￥" + balance;
		SpannableString text2 = new SpannableString(text + amoutStr);
		text2.setSpan(new ForegroundColorSpan(Color.parseColor("#00bbff"))
				, text.length(),
				(text + amoutStr).length(), 33);
		balanceText.setText(text2);
	}
	
	/**请求余额记录*/
	public void loadUserInfo(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", prefs.getInt("user_id"));
		// The stored user id and token identify the user whose history the server returns.
		requestParams.put("user_token", prefs.getString("user_token"));
		// 17: 余额明细
		if (RequestSender.send(17, requestParams, this))
			loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.wait_server_response), null);
	}

	@Override
	public void onResponse(int taskType, BaseData data) {
		// The dialog is closed on every reply, including an error.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (data != null) {
			UserBalanceHistoryListData historyListData = (UserBalanceHistoryListData) data;
			if (historyListData.result == 0 ){
				// An empty history hides both the list and its container. The cached balance stays
				// on screen.
				if(historyListData.balanceList.size()<=0){
					findViewById(R.id.recharge_list_container).setVisibility(View.GONE);
					historyListView.setVisibility(View.GONE);
				}else{
					((LinearLayout)findViewById(R.id.recharge_list_container)).setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.VISIBLE);
					BalanceHistoryAdapter adapter = new BalanceHistoryAdapter(this);
					adapter.setRecords(historyListData.balanceList);
					historyListView.setAdapter(adapter);
					// The balance of the first record is taken as the current one. Saving it under
					// "balance" also updates what UserBalanceActivity shows.
					String balance = ((UserBalanceHistoryData)historyListData.balanceList.get(0)).balance;
					showBalance(balance);
					prefs.putString("balance", balance);
				}
			}else {
				// A non-zero result shows the server's message and leaves the list untouched.
				Toast.makeText(this, historyListData.message, Toast.LENGTH_LONG).show();
			}
		}
		
	}

}
