/*
 * Feeds a ticker list from the owner's lastOrders, wrapping positions round the list so it never
 * seems to end; an empty or null list gives no rows at all.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;

/**
 * The wash page's ticker of latest orders: one text line per row, repeated round so the list can
 * keep scrolling while the timer runs.
 */
class LastOrdersAdapter extends BaseAdapter {

	private final CarWashActivity owner;

	LastOrdersAdapter(CarWashActivity activity) {
		owner = activity;
	}

	@Override
	public int getCount() {
		if (owner.lastOrders == null || owner.lastOrders.isEmpty()) {
			return 0;
		}
		// With any orders at all, the count is the largest int, so the list behaves as endless and
		// getItem wraps positions back into range.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The position is wrapped with modulo: for 3 orders, position 7 gives 7 % 3 = 1, the
		// second order.
		return owner.lastOrders.get(position % owner.lastOrders.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_last_order, parent, false);
			holder = new TextViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.last_order_text);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.text.setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
