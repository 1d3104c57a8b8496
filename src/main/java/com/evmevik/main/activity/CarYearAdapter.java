/*
 * Shows one row per carYears entry with the year as its text. Each row gets a CarYearClickListener
 * for its position.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarYearListData;

class CarYearAdapter extends BaseAdapter {

	CarYearAdapter(CarYearActivity activity) {
		owner = activity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A fresh row is inflated on every call, and the passed-in view is ignored.
		LayoutInflater factory = owner.getLayoutInflater();
		LinearLayout layout = (LinearLayout) factory.inflate(R.layout.car_model_item_layout, null).findViewById(2131100576);
		final TextView text = (TextView) layout.getChildAt(0);
		// Concatenating an empty string turns the year into display text, whatever its numeric
		// type.
		text.setText(((CarYearListData) owner.carYears.get(position)).year+"");
		layout.setOnClickListener(new CarYearClickListener(this, position));
		return layout;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return owner.carYears.get(position);
	}

	@Override
	public int getCount() {
		return owner.carYears.size();
	}

	final CarYearActivity owner;

}
