/*
 * Lists the user's orders with pull-to-refresh, opens order screens and handles deletion. Every
 * onResume sends request 14. onResponse fills the adapter and, if an order_id arrived by intent,
 * opens that order once. Successful replies 15 and 25 reload the list. A long press on a finished,
 * paid order asks for confirmation through OrderActionListener. A child screen that returns
 * flag=true makes the selected order drop from the local list.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.OrderAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderListData;
import com.evmevik.main.data.UserCancleMyOrderData;
import com.evmevik.main.data.UserIgnoreOrderData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, ResponseListener {

	private RefreshListView orderList;
	private OrderAdapter orderAdapter;
	private ProgressDialog progressDialog;
	/**
	 * A raw list that each reply to request 14 replaces wholesale; onActivityResult may remove
	 * selectedOrder from it.
	 */
	private List orders;
	private MyOrderData selectedOrder;
	private boolean hasLoaded = false;
	/**
	 * The order to open automatically once the list arrives. It is cleared only on a match, so an
	 * unmatched id is tried again on the next refresh.
	 */
	private String pendingOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().hasExtra("order_id"))
			pendingOrderId = getIntent().getStringExtra("order_id");

		setContentView(R.layout.user_order);
		orderList = (RefreshListView) findViewById(R.id.order_list);
		orderAdapter = new OrderAdapter(this, orderList);
		orders = new ArrayList();
		orderAdapter.setOrders(orders);
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemLongClickListener(this);
		orderList.setOnRefreshListener(new UserOrderRefreshListener(this));
		// The list stays hidden until the first reply to request 14 arrives.
		orderList.setVisibility(View.INVISIBLE);

		// check whether user has logined
		if (app.userId <= 0) {
			startActivity(new Intent(this, UserRegisterActivity.class));
			Toast.makeText(getApplicationContext(), getString(R.string.tips_need_login), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle b = intent.getExtras();
		if (b != null && b.containsKey("order_id")) {
			pendingOrderId = b.getString("order_id");
		}
	}

	public void openOrderDetail(MyOrderData order) {
		Intent intent = null;
		// Unpaid orders and paid service 8 orders go to detail. Paid orders of service 12, 14 or
		// 15 go to comment only when order_state is 5, and to detail otherwise. Every other paid
		// order goes to comment. Example: pay 1, service 14, state 3 opens MyOrderDetailActivity.
		if (order.pay == 0) {
			intent = new Intent(this, MyOrderDetailActivity.class);
		} else {
			if (order.service_type == 8) {
				intent = new Intent(this, MyOrderDetailActivity.class);
			} else {
				if (order.service_type == 12 || order.service_type == 14 || order.service_type == 15) {
					if (order.order_state == 5) {
						intent = new Intent(this, OrderCommentActivity.class);
					} else {
						intent = new Intent(this, MyOrderDetailActivity.class);
					}
				} else {
					intent = new Intent(this, OrderCommentActivity.class);
				}
			}
		}
		intent.putExtra("order", order);
		// The order is remembered so that onActivityResult knows which entry to remove.
		selectedOrder = order;

		// onActivityResult does not check request code 66; it only looks at the returned flag.
		startActivityForResult(intent, 66);
	}

	public void openOrderInfo(String order) {
		Intent intent = new Intent(this, OrderInfoActivity.class);
		intent.putExtra("orderId", order);
		startActivity(intent);

	}

	private void openParkInfo(String orderId) {
		Intent intent = new Intent(this, ParkInfoActivity.class);
		intent.putExtra("orderNo", orderId);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	/**
	 * The list load shows no progress dialog; the refresh view's own indicator is stopped in
	 * onResponse instead.
	 */
	final void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));

		RequestSender.send(14, params, UserOrderActivity.this);
	}

	@Override
	public void onResponse(int taskId, BaseData result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// The list becomes visible on the first reply to request 14, even a null one.
		if (taskId == 14 && orderList.getVisibility() == View.INVISIBLE)
			orderList.setVisibility(View.VISIBLE);
		// A null reply stops the refresh indicator for the list task; null replies to tasks 15 and
		// 25 pass silently.
		if (result == null) {// 为空
			if (taskId == 14) {
				orderList.onRefreshComplete();
			}
			return;
		}
		if (taskId == 14) {
			MyOrderListData data = (MyOrderListData) result;
			orderList.onRefreshComplete();
			orders = data.orderList;
			orderAdapter.setOrders(orders);
			orderAdapter.notifyDataSetChanged();

			// Matching is by order_id. Service type 18 opens park info with that id; anything else
			// goes through openOrderDetail's routing.
			if (!TextUtil.isEmpty(pendingOrderId)) {
				for (int i = 0; i < orders.size(); i++) {
					if (!TextUtil.isEmpty(((MyOrderData) orders.get(i)).order_id) && ((MyOrderData) orders.get(i)).order_id.equals(pendingOrderId)) {
						if (((MyOrderData) orders.get(i)).service_type == 18)
							openParkInfo(((MyOrderData) orders.get(i)).order_id);
						else
							openOrderDetail((MyOrderData) orders.get(i));

						pendingOrderId = null;
						break;
					}
				}
			}
		}
		// A cancel reply reloads the list on result 0; otherwise a fixed toast is shown.
		if (taskId == 15) {
			UserCancleMyOrderData data = (UserCancleMyOrderData) result;
			if (data.result == 0) {
				loadUserInfo();
			} else {
				Toast.makeText(getApplicationContext(), R.string.tips_order_can_not_be_cancelled, Toast.LENGTH_SHORT).show();
			}
		}

		if (taskId == 25) {
			onIgnoreResult((UserIgnoreOrderData) result);
		}

	}

	/**
	 * Result 0 shows the deleted toast and reloads; any other result shows the server's message.
	 */
	private void onIgnoreResult(UserIgnoreOrderData result) {
		if (result.result == 0) {
			Toast.makeText(getApplicationContext(), R.string.tips_order_deleted, Toast.LENGTH_SHORT).show();
			loadUserInfo();
		} else {
			Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
		}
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
	public void onBack(View v) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// flag=true removes the order locally without refetching; the next onResume reload
		// replaces the list anyway.
		if (data != null && data.hasExtra("flag") && data.getBooleanExtra("flag", false)) {
			if (orders.contains(selectedOrder)) {
				orders.remove(selectedOrder);
			}
			orderAdapter.notifyDataSetChanged();
		}
	}

	public void ignoreOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);

		if (RequestSender.send(25, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.tips_ignore_processing),
					null);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final MyOrderData order = (MyOrderData) parent.getItemAtPosition(position);
		// Only orders with order_state 5 and pay 1 offer deletion. Returning false reports the
		// long press as not consumed.
		if (order.order_state == 5 && order.pay == 1) {
			DialogUtils.showConfirmDialog(this, "是否要删除该订单？", new OrderActionListener(UserOrderActivity.this, order));
		}
		return false;
	}

}
