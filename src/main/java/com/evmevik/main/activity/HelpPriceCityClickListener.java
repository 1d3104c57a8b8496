/*
 * Row click handler that returns the CityData at its position to the caller under the key "city"
 * with result code 66, then closes the picker.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class HelpPriceCityClickListener implements
		android.view.View.OnClickListener {
	final HelpPriceCityAdapter adapter;
	private final int position;

	HelpPriceCityClickListener(HelpPriceCityAdapter helppricecityadapter,
			int i) {
		adapter = helppricecityadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The element is looked up at click time, and the cast requires it to be Serializable for
		// the intent extra.
		intent.putExtra("city", (Serializable) adapter.activity.cities
				.get(position));
		adapter.activity.setResult(66, intent);
		adapter.activity.finish();
	}
}
