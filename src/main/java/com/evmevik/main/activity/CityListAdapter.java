/*
 * List adapter that shows each ExamineCityData's name in a row and binds a CityItemClickListener
 * holding that city to the row layout. Tapping a row then sends the city's id back through the
 * activity. Positions double as item ids.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.data.ExamineCityData;

import java.util.List;

class CityListAdapter extends BaseAdapter {
	final CityActivity activity;
	/**
	 * Raw list whose elements getView casts to ExamineCityData, so it must hold only that type.
	 */
	private final List cities;

	CityListAdapter(CityActivity activity, List list) {
		this.activity = activity;
		cities = list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated on every call and the passed-in view is not reused, so each row
		// gets its own listener bound to the city at that position.
		view = LayoutInflater.from(activity).inflate(0x7f0300a3, null);
		LinearLayout linearlayout = (LinearLayout) view
				.findViewById(0x7f060377);
		TextView textview = (TextView) view.findViewById(0x7f060378);
		ExamineCityData examinecitydata = (ExamineCityData) cities.get(i);
		textview.setText(examinecitydata.cityName);
		linearlayout.setOnClickListener(new CityItemClickListener(
				this, examinecitydata));
		return view;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int i) {
		return cities.get(i);
	}

	@Override
	public int getCount() {
		return cities.size();
	}
}
