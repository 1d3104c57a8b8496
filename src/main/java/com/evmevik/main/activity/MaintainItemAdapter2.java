/*
 * Feeds an order's maintenance items to a popup list in OrderInfoActivity, one row per element,
 * showing each item's itemName and comment.
 */
package com.evmevik.main.activity;

import com.evmevik.main.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.data.MaintainItemlistData;

import java.util.List;

class MaintainItemAdapter2 extends BaseAdapter {
	final OrderInfoActivity activity;
	/**
	 * Untyped list; each element must be a MaintainItemlistData, or the cast in getView throws
	 * ClassCastException.
	 */
	private final List items;
	
	MaintainItemAdapter2(OrderInfoActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from the activity's inflater on every call, with no parent given.
		View view = activity.getLayoutInflater().inflate(R.layout.maintain_list_popup_item, null);
		TextView nameText = (TextView)view.findViewById(R.id.maintain_name);
		TextView mileageText = (TextView)view.findViewById(R.id.maintain_mileage);
		nameText.setText(((MaintainItemlistData)items.get(position)).itemName);
        // The item's comment field fills the mileage text view.
        mileageText.setText(((MaintainItemlistData)items.get(position)).comment);
		return view;
	}

}
