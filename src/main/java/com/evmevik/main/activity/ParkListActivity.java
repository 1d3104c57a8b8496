/*
 * Lists the signed-in user's parking orders, looked up by the mobile number stored in preferences.
 * The query is sent on every onResume, so the list refreshes each time the screen comes back to
 * the front. The reply fills the adapter, and when exactly one order comes back this screen opens
 * ParkInfoActivity for it and closes itself.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.MeiBoOrderAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoOrderData;
import com.evmevik.main.data.MeiBoOrderListResult;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

public class ParkListActivity extends BaseActivity implements
		ResponseListener {

	private ListView orderListView;
	private MeiBoOrderAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_park_list);

		orderListView = (ListView) findViewById(R.id.order_list);
		orderAdapter = new MeiBoOrderAdapter(this);
		orderListView.setAdapter(orderAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		// Sent without a progress dialog; an empty reply list simply leaves the list blank.
		params.add("CtmName", prefs.getString("user_mobile"));

		RequestSender.send(73, params, this);
	}

	@Override
	public void onResponse(int requestCode, BaseData object) {
		if (object == null) {
			return;
		}

		if (requestCode == 73) {
			MeiBoOrderListResult result = (MeiBoOrderListResult) object;
			if (result.ResultFlag == 1) {
				orderAdapter.setOrders(result.Data.OrderList);
				orderAdapter.notifyDataSetChanged();
				// A single order opens its details directly
				if (result.Data.OrderList.size() == 1) {
					Intent intent = new Intent(this, ParkInfoActivity.class);
					intent.putExtra("orderNo", ((MeiBoOrderData) result.Data.OrderList.get(0)).OrderNo);
					startActivity(intent);
					// Because this screen finishes here, pressing back from the details skips the
					// list.
					finish();
				}
			} else {
				Toast.makeText(this, result.ResultMessage, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
