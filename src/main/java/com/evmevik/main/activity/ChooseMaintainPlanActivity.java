/*
 * Sets up a screen with two list views inside a scroll view. onCreate sets the layout, then
 * loadUserInfo binds both lists and attaches planAdapter to the first.
 */
package com.evmevik.main.activity;

import android.os.Bundle;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ShopBoxAdapter;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseMaintainPlanActivity extends BaseActivity {

	private ListViewInScrollView planListView;
	private ListViewInScrollView extraListView;

	private ShopBoxAdapter planAdapter;

	private ArrayList selectedList = new ArrayList();
	private HashMap selectedMap = new HashMap();

	private ArrayList pendingList = new ArrayList();
	private HashMap pendingMap = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_maintain_plan);

		loadUserInfo();
	}

	private void loadUserInfo() {
		planListView = (ListViewInScrollView) findViewById(R.id.plan_listview);
		extraListView = (ListViewInScrollView) findViewById(R.id.extra_listview);

		planListView.setAdapter(planAdapter);

		List list = new ArrayList();

		// Builds eight entries with ids 100 to 107; for example, i = 3 gives id 103 and the name
		// "师傅3".
		for (int i = 0; i < 8; i++) {
			DriverData box = new DriverData();
			box.driverID = (100 + i);
			box.driverName = "师傅" + i;
			list.add(box);
		}

		// Notifies only when an adapter exists, so a null planAdapter is skipped.
		if (planAdapter != null) {
			planAdapter.notifyDataSetChanged();
		}
	}

}
