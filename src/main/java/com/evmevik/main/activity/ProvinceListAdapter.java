/*
 * Shows ProvinceActivity's provinces as a list, one row per ProvinceData showing its name; tapping
 * a row opens that province's cities through ProvinceItemClickListener.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.ProvinceData;

import java.util.List;

class ProvinceListAdapter extends BaseAdapter {
	final ProvinceActivity activity;
	/**
	 * Untyped list; each element must be a ProvinceData, or the cast in getView throws.
	 */
	private final List items;

	ProvinceListAdapter(ProvinceActivity activity, List items) {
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
		// Inflates a new row on every call, with no parent given.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.province_list_view_item, null);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.layout_parent);
		TextView nameText = (TextView) view
				.findViewById(R.id.province_list_name);

		ProvinceData data = (ProvinceData) items.get(position);

		nameText.setText(data.provinceName);

		// The listener goes on layout_parent, so the whole row takes the tap, and each row gets
		// its own listener bound to its province.
		layout.setOnClickListener(new ProvinceItemClickListener(this,data));
		
		return view;
	}

}
