/*
 * List adapter backed directly by the activity's provinceNames array. The count and the items come
 * from that array, and each position doubles as its id.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;

class ParkListAdapter extends BaseAdapter {

    final AddParkActivity activity;

    ParkListAdapter(AddParkActivity activity) {
        this.activity = activity;
    }

	@Override
	public int getCount() {
		return activity.provinceNames.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.provinceNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call rather than reusing convertView. Each row gets its
		// own click listener bound to its position, which indexes provinceNames.
		View view = LayoutInflater.from(activity).inflate(R.layout.adapter_park_list, null);
		TextView txtView = (TextView)view.findViewById(R.id.adapter_park_list_title);
		txtView.setText(activity.provinceNames[position]);
		view.setOnClickListener(new ParkItemClickListener(this,position));
		return view;
	}

}
