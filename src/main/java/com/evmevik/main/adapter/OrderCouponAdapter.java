/*
 * Shows a one-group expandable list whose children are the coupons, and keeps the caller's
 * selected list in step with each row's check box. The selection lives only in that shared list,
 * so the caller reads the chosen coupons through its own reference to it.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.UserCouponData;

import java.util.ArrayList;
import java.util.List;

/**
 * The order screen's coupon list: one group holding the user's coupons, each with a box. Checking
 * a coupon adds it to the selected list the caller passed in; unchecking removes it.
 */
public class OrderCouponAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List coupons;
	private List selected;

	/**
	 * A null coupon list becomes an empty one, giving zero children; selected is kept as passed
	 * and must not be null, since every child row reads it.
	 */
	public OrderCouponAdapter(Context context, List coupons, List selected) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.coupons = coupons == null ? new ArrayList() : coupons;
		this.selected = selected;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return coupons.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return coupons;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return coupons.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_coupon_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.coupon_group_title))
				.setText(context.getString(R.string.order_coupon_group_title, coupons.size()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_coupon_child, parent, false);
		}
		// The amount text appends the float directly, so an amount of 10 shows as "10.0元".
		final UserCouponData coupon = (UserCouponData) coupons.get(childPosition);
		((TextView) convertView.findViewById(R.id.coupon_child_name)).setText(coupon.couponName);
		((TextView) convertView.findViewById(R.id.coupon_child_amount)).setText(coupon.amount + "元");
		((TextView) convertView.findViewById(R.id.coupon_child_time)).setText(coupon.availableTime);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.coupon_child_check);
		// The old listener is cleared first: a recycled row still carries the listener for its
		// previous coupon, and setChecked would otherwise fire it and add or remove that other
		// coupon.
		check.setOnCheckedChangeListener(null);
		// contains matches by UserCouponData's equals, which that class does not override, so a
		// box shows checked only when the very same instance is in selected.
		check.setChecked(selected.contains(coupon));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// This check keeps a coupon from being added twice if the event fires again
					// with the same state.
					if (!selected.contains(coupon)) {
						selected.add(coupon);
					}
				} else {
					selected.remove(coupon);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
