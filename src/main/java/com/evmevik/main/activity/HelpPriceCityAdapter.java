/*
 * Adapter over the activity's cities list of CityData. Each position inflates a fresh row, writes
 * the city name into the first child of the row layout and attaches a HelpPriceCityClickListener
 * carrying the position. Count and items are read from the activity's list on every call, so they
 * follow changes to it.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevik.main.data.CityData;

class HelpPriceCityAdapter extends BaseAdapter {
	final HelpPriceCityActivity activity;

	HelpPriceCityAdapter(HelpPriceCityActivity helppricecityactivity) {
		activity = helppricecityactivity;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		view = activity
				.getLayoutInflater().inflate(
						0x7f03008f, null);
		// The viewgroup parameter is reused as a local for the row layout; its first child must be
		// a TextView or the cast fails.
		viewgroup = (RelativeLayout) view
				.findViewById(0x7f0603a0);
		((TextView) viewgroup.getChildAt(0)).setText(((CityData) activity.cities
				.get(i)).cityName);
		viewgroup.setOnClickListener(new HelpPriceCityClickListener(this,
				i));
		// The RelativeLayout found by id is the layout's root, returned as the row.
		return viewgroup;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int i) {
		return activity.cities.get(i);
	}

	@Override
	public int getCount() {
		return activity.cities.size();
	}
}
