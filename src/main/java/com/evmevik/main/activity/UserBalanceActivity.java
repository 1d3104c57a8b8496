/*
 * Shows the balance stored in prefs and a recharge bonus hint, and opens the detail, recharge or
 * recharge-info screen on tap. Both values are reread in onResume, so a balance saved by another
 * screen shows on return. A user with userId ≤ 0 is sent to registration with a toast, but this
 * screen still stays open underneath.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.RechargeConfig;
import com.evmevik.main.parser.ServerDataApi;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class UserBalanceActivity extends BaseActivity implements View.OnClickListener{
	private TextView balanceText;
	
	private View detailLayout;
	private LinearLayout rechargeLayout;
	private TextView paybackText;
	private TextView rechargeInfoText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_balance);
		rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
		detailLayout = findViewById(R.id.detail_layout);
		rechargeInfoText = (TextView) findViewById(R.id.recharge_info_text);
		paybackText = (TextView) findViewById(R.id.payback_text);
		rechargeInfoText.setOnClickListener(this);
		// Underlines the recharge-info link, which is tappable.
		TextDecorator.underline(rechargeInfoText);
		detailLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.balance_text);
		
		//检验用户是否注册
		if(app.userId<=0){
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.register_mobile), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
		showPaybackHint();
	}
	
	/**显示本地保存的余额*/
	private void loadUserInfo(){
		// The balance is shown exactly as stored, after the currency sign and spaces. If nothing
		// is stored, only the prefix and whatever getString returns are shown.
		String balance = "￥   " + prefs.getString("balance");
		balanceText.setText(balance);
	}
	
	
	/**
	 * Parses the cached recharge config. The last entry with a positive payback wins: entries
	 * (100, 0), (200, 20), (500, 80) give amount 500 and payback 80.
	 */
	private void showPaybackHint(){
		ArrayList list = new ArrayList();
		int payback = 0;
		int amount = 0;
		String configString = prefs.getString("recharge_config");
		if (!TextUtil.isEmpty(configString)) {
			try {
				ServerDataApi.parseRechargeConfigs(list, new JSONArray(configString));
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// A malformed config leaves the hint text as it was.
				return;
			}
			for(Iterator iterator = list.iterator(); iterator.hasNext(); ){
				RechargeConfig config = (RechargeConfig) iterator.next();
				if(config.payback >0){
					amount = config.amount;
					payback = config.payback;
				}
			}
			// With no positive payback, paybackText keeps its existing text.
			if(payback > 0){
				String s = String.format(getString(R.string.payback_config_hint), amount, payback);
				paybackText.setText(s);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each of the three registered views maps to one screen, and a fresh intent is built per
		// click.
		Intent intent = new Intent();
		if(id == R.id.detail_layout){
			intent.setClass(getBaseContext(), UserBalanceDetailActivity.class);
		}else if(id == R.id.recharge_layout){
			intent.setClass(getBaseContext(), UserBalanceRechargeActivity.class);
		}else if(id == R.id.recharge_info_text){
			intent.setClass(getBaseContext(), UserBalanceRechargeInfoActivity.class);
		}
		startActivity(intent);
	}
	
}
