/*
 * Builds the account menu screen: a header with the user's name, level and score, above three
 * lists of menu entries. onCreate binds the views, fills the three MenuAdapters in initMenus and
 * attaches them. Each onResume then refreshes the header from app and prefs and writes the stored
 * hint count onto the first primary entry. The register button, its icon and the level row open
 * the registration or level page.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.MenuAdapter;
import com.evmevik.main.data.MenuData;

import java.util.ArrayList;

public class MenuActivity extends BaseActivity implements
		View.OnClickListener {
	private MenuAdapter primaryAdapter;// 我的账户
	private MenuAdapter secondaryAdapter;// 服务指南
	private MenuAdapter tertiaryAdapter;// 更多
	private ImageView levelIcon;
	private TextView nameView;
	private TextView levelView;
	private TextView scoreView;
	private Button registerButton;
	private ImageView registerIconView;
	private LinearLayout levelLayout;// 我的级别布局
	private int hintNum;
	/**
	 * Kept as a field so loadUserInfo can update entry 0 after initMenus has built the list.
	 */
	private ArrayList primaryMenuData;
	/**
	 * Indexed by the stored level; index 0 is an empty name that matches none of the icon
	 * branches.
	 */
	private static final String[] LEVEL_NAMES = {"", "普通会员", "银卡会员", "金卡会员", "钻石会员"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_activity);

		levelIcon = (ImageView) findViewById(R.id.control_account_levelicon);
		nameView = (TextView) findViewById(R.id.control_account_username);
		levelView = (TextView) findViewById(R.id.control_account_level);
		scoreView = (TextView) findViewById(R.id.control_score_tv);
		ListView primaryListView = (ListView) findViewById(R.id.primaryListView);
		ListView secondaryListView = (ListView) findViewById(R.id.secondaryListView);
		ListView tertiaryListView = (ListView) findViewById(R.id.tertiaryListView);

		initMenus();

		primaryListView.setAdapter(primaryAdapter);
		secondaryListView.setAdapter(secondaryAdapter);
		tertiaryListView.setAdapter(tertiaryAdapter);
		registerButton = (Button) findViewById(R.id.control_account_more);
		registerButton.setOnClickListener(this);
		registerIconView = (ImageView) findViewById(R.id.mineMore);
		registerIconView.setOnClickListener(this);
		levelLayout = (LinearLayout) findViewById(R.id.control_level_layout);
		levelLayout.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		// Both calls rely on the view lookups and initMenus from onCreate having run first.
		refreshUserInfo();
		loadUserInfo();
		super.onResume();

	}

	private void loadUserInfo() {
		hintNum = prefs.getInt("hint_num");
		((MenuData) primaryMenuData.get(0)).hint = hintNum;
		primaryAdapter.notifyDataSetChanged();
	}

	private void refreshUserInfo() {
		String myname = app.userName;// 用户
		String myscore = prefs.getInt("score") + "";// 用户积分
		// A level that matches none of the names below leaves the icon unchanged.
		// The account stores the level as its number, 1 to 4.
		String mylevel = LEVEL_NAMES[Math.max(0, Math.min(4, prefs.getInt("level")))];// 用户级别
		nameView.setText(myname);
		levelView.setText(mylevel);
		scoreView.setText(myscore);
		// Example: a stored level of 2 picks index 2, whose name matches the second branch and
		// shows icon_level2.
		if (mylevel.equals("普通会员") || mylevel.equals("普通用户")) {
			levelIcon.setImageResource(R.drawable.icon_level1);
		} else if (mylevel.equals("银卡会员") || mylevel.equals("白银用户")) {
			levelIcon.setImageResource(R.drawable.icon_level2);
		} else if (mylevel.equals("金卡会员") || mylevel.equals("黄金用户")) {
			levelIcon.setImageResource(R.drawable.icon_level3);
		} else if (mylevel.equals("钻石会员") || mylevel.equals("钻石用户")) {
			levelIcon.setImageResource(R.drawable.icon_level4);
		}
	}

	private void initMenus() {

		primaryAdapter = new MenuAdapter(MenuActivity.this);
		secondaryAdapter = new MenuAdapter(MenuActivity.this);
		tertiaryAdapter = new MenuAdapter(MenuActivity.this);

		primaryMenuData = new ArrayList();
		ArrayList secondaryMenuData = new ArrayList();
		ArrayList tertiaryMenuData = new ArrayList();
		
		// Entry order matters, because loadUserInfo writes the hint onto index 0, the
		// order-history entry.
		primaryMenuData.add(new MenuData(R.drawable.ic_order_history, getString(R.string.menu_history_order), "", UserOrderActivity.class, 0, 0));
		primaryMenuData.add(new MenuData(R.drawable.ic_purse, getString(R.string.menu_purse), "", UserBalanceActivity.class, 0, 0));
	
		secondaryMenuData.add(new MenuData(R.drawable.ic_help, getString(R.string.price_pricing), "", HelpPriceActivity.class, 0, 0));
	
		tertiaryMenuData.add(new MenuData(R.drawable.ic_about, getString(R.string.page_about), "", MoreActivity.class, 0, 0));

		primaryAdapter.setMenus(primaryMenuData);
		secondaryAdapter.setMenus(secondaryMenuData);
		tertiaryAdapter.setMenus(tertiaryMenuData);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the three views registered in onCreate use this listener, and each matches one of
		// the two branches, so a target class is always set before startActivity.
		Intent intent = new Intent();
		if (id == R.id.control_account_more || id == R.id.mineMore) {// 立即注册
			intent.setClass(getBaseContext(),
					UserRegisterActivity.class);
		}
		if (id == R.id.control_level_layout) {// 我的级别
			intent.setClass(getBaseContext(), UserLevelActivity.class);
		}

		startActivity(intent);
	}
}
