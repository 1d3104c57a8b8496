/*
 * Lists the activity's provinces array in the province popup, one text row per entry. Each row
 * gets a listener for its index.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;

class StringListAdapter extends BaseAdapter{
	StringListAdapter(CarNumInformationActivity activity) {
		owner = activity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The passed-in view is never reused, so every call inflates a new row.
		View convertView = LayoutInflater.from(owner).inflate(R.layout.pop_string_list_item_layout, null);
		((TextView)convertView.findViewById(R.id.string_text)).setText(owner.provinces[position]);
		convertView.setOnClickListener(new StringItemClickListener(this, position));
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return owner.provinces[position];
	}

	@Override
	public int getCount() {
		// The count follows the array length, so each position passed to getView and getItem
		// indexes into the provinces array.
		return owner.provinces.length;
	}

	final CarNumInformationActivity owner;
}
