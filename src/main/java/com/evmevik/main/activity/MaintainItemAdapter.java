/*
 * Adapter that shows each MaintainItemlistData's itemName and comment in a row freshly inflated
 * per position. It uses positions as ids and returns the list element itself as the item. Rows
 * carry no listeners.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.data.MaintainItemlistData;

import java.util.List;

class MaintainItemAdapter extends BaseAdapter {
	final ConfirmMaintainActivity activity;
	/**
	 * Raw list whose elements getView casts to MaintainItemlistData.
	 */
	private final List items;

	MaintainItemAdapter(ConfirmMaintainActivity confirmmaintainactivity,
			List list) {
		activity = confirmmaintainactivity;
		items = list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		view = activity.getLayoutInflater().inflate(0x7f0300aa, null);
		TextView textview = (TextView) view.findViewById(0x7f0603f6);
		TextView textview1 = (TextView) view.findViewById(0x7f0603f7);
		// The same list element is read twice, once for each field.
		textview.setText(((MaintainItemlistData) items.get(i)).itemName);
		textview1.setText(((MaintainItemlistData) items.get(i)).comment);
		return view;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
