/*
 * Shows the signed-in user's coupons grouped by their coupon_service value. onCreate binds the
 * ListView to a UserCouponAdapter and sends request 6 with the stored user id and the app's token.
 * onResponse closes the loading dialog and sorts each returned coupon into one of eight buckets in
 * a fixed order. It then hands the flattened list and the per-bucket counts to the adapter. If
 * nothing survives the sorting, the block around the list is hidden and a toast is shown.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.UserCouponAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.data.UserCouponListData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class UserCouponActivity extends BaseActivity implements ResponseListener {

	private ListView couponListView;
	private UserCouponAdapter couponAdapter;
	/**
	 * One list instance is shared with the adapter for the activity's lifetime; each response
	 * clears and refills it rather than replacing it.
	 */
	private List<UserCouponData> couponList = new ArrayList<UserCouponData>();
	private ProgressDialog progressDialog;
	private View listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_coupon_list);

		couponListView = (ListView) findViewById(R.id.user_coupon_list);
		// The list's parent is toggled instead of the list itself, so the whole surrounding block
		// disappears when there are no coupons.
		listContainer = (View) couponListView.getParent();
		couponAdapter = new UserCouponAdapter(this);
		couponListView.setAdapter(couponAdapter);

		loadUserInfo();
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", app.userToken);

		// The dialog only exists when send returns true; onResponse checks for null, so a failed
		// send leaves nothing to dismiss.
		if (RequestSender.send(6, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.common_loading),
					null);
		}
	}

	@Override
	public void onResponse(int taskId, BaseData result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// A null reply leaves the previous list on screen untouched.
		if (result == null) {
			return;
		}
		UserCouponListData data = (UserCouponListData) result;
		List<UserCouponData> coupons10 = new ArrayList<UserCouponData>();
		List<UserCouponData> coupons20 = new ArrayList<UserCouponData>();
		List<UserCouponData> coupons30 = new ArrayList<UserCouponData>();
		List<UserCouponData> coupons50 = new ArrayList<UserCouponData>();
		List<UserCouponData> coupons100 = new ArrayList<UserCouponData>();
		List<UserCouponData> couponsIncentive30 = new ArrayList<UserCouponData>();
		List<UserCouponData> couponsIncentive50 = new ArrayList<UserCouponData>();
		List<UserCouponData> couponsDisabled = new ArrayList<UserCouponData>();
		// The branch order fixes the display order: service 0, 2, 12, 3, 4, 5, 7, then 6. A coupon
		// with any other value, such as 1 or 8, matches no branch and is dropped. Example:
		// services [3, 0, 6, 0] display as [0, 0, 3, 6].
		for (int index = 0; index < data.couponList.size(); index++) {
			UserCouponData coupon = (UserCouponData) data.couponList.get(index);
			if (coupon.coupon_service == 0) {
				coupons10.add(coupon);
			} else if (coupon.coupon_service == 2) {
				coupons20.add(coupon);
			} else if (coupon.coupon_service == 12) {
				coupons30.add(coupon);
			} else if (coupon.coupon_service == 3) {
				coupons50.add(coupon);
			} else if (coupon.coupon_service == 4) {
				coupons100.add(coupon);
			} else if (coupon.coupon_service == 5) {
				couponsIncentive30.add(coupon);
			} else if (coupon.coupon_service == 7) {
				couponsIncentive50.add(coupon);
			} else if (coupon.coupon_service == 6) {
				couponsDisabled.add(coupon);
			}
		}
		// The list is cleared before refilling so that a repeated response does not duplicate
		// entries.
		couponList.clear();
		couponList.addAll(coupons10);
		couponList.addAll(coupons20);
		couponList.addAll(coupons30);
		couponList.addAll(coupons50);
		couponList.addAll(coupons100);
		couponList.addAll(couponsIncentive30);
		couponList.addAll(couponsIncentive50);
		couponList.addAll(couponsDisabled);
		// Only the first seven bucket sizes are passed; the size of the last group equals
		// couponList.size() minus their sum.
		couponAdapter.setCoupons(couponList, coupons10.size(), coupons20.size(), coupons30.size(), coupons50.size(),
				coupons100.size(), couponsIncentive30.size(), couponsIncentive50.size());
		couponAdapter.notifyDataSetChanged();

		// The emptiness test runs after filtering, so a reply whose coupons all carry unlisted
		// service values is also treated as empty.
		if (couponList.size() > 0) {
			listContainer.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(), R.string.code_empty, Toast.LENGTH_SHORT).show();
		}

	}
}
