/*
 * Builds the "more" screen from three ListViews, each backed by its own MenuAdapter. initMenus
 * creates the adapters and fills them with MenuData entries: three items in the first group, two
 * in the second, one in the third. onCreate then attaches the adapters, so initMenus must run
 * before the setAdapter calls or null adapters would be set.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.MenuAdapter;
import com.evmevik.main.data.MenuData;

import java.util.ArrayList;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

	private MenuAdapter firstAdapter;
	private MenuAdapter secondAdapter;
	private MenuAdapter thirdAdapter;

	/** 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The activity_help layout supplies the three list ids used here.
		setContentView(R.layout.activity_help);
		ListView firstListView = (ListView) findViewById(R.id.firstListView);
		ListView secondListView = (ListView) findViewById(R.id.secondListView);
		ListView thirdListView = (ListView) findViewById(R.id.thirdListView);
		initMenus();
		firstListView.setAdapter(firstAdapter);
		secondListView.setAdapter(secondAdapter);
		thirdListView.setAdapter(thirdAdapter);

	}
	
	/** 初始化菜单 */
	private void initMenus() {

		firstAdapter = new MenuAdapter(this);
		secondAdapter = new MenuAdapter(this);
		thirdAdapter = new MenuAdapter(this);

		ArrayList<MenuData> firstMenus = new ArrayList<MenuData>();
		ArrayList<MenuData> secondMenus = new ArrayList<MenuData>();
		ArrayList<MenuData> thirdMenus = new ArrayList<MenuData>();

		// Each of these items carries an icon, a title string, empty extra text and the activity
		// class it names as target.
		MenuData item_01 = new MenuData(R.drawable.vwc_more_service_01, getString(R.string.menu_help_agreement), "", HelpAgreementActivity.class, 0, 0);
		MenuData item_02 = new MenuData(R.drawable.vwc_more_service_02, getString(R.string.menu_help_question), "", HelpQuestionActivity.class, 0, 0);
		MenuData item_03 = new MenuData(R.drawable.vwc_more_service_03, getString(R.string.menu_help_about), "", HelpAboutActivity.class, 0, 0);

		firstMenus.add(item_01);
		firstMenus.add(item_02);
		firstMenus.add(item_03);

		MenuData item_04 = new MenuData(R.drawable.vwc_more_other_02, getString(R.string.menu_help_suggestion), "", HelpSuggestionActivity.class, 0, 0);
		// This item names no target class and carries the tag "evaluate" instead.
		MenuData item_05 = new MenuData(R.drawable.vwc_more_other_01, getString(R.string.menu_help_evaluate), "", null, 0, 0, "evaluate");
		secondMenus.add(item_04);
		secondMenus.add(item_05);

		// The extra text shows the app version with a "v" prefix, for example "v2.1" when
		// versionName is "2.1".
		MenuData item_07 = new MenuData(R.drawable.vwc_more_other_03, getString(R.string.menu_help_update), "v" + app.versionName, null, 0, 0, "update");
		thirdMenus.add(item_07);

		firstAdapter.setMenus(firstMenus);
		secondAdapter.setMenus(secondMenus);
		thirdAdapter.setMenus(thirdMenus);

	}

}
