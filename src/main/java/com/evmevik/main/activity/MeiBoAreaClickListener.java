/*
 * Click listener that opens MeiBoTerminalActivity with the area's DDCode as the ddCode extra,
 * started for a result with request code 1, so the chosen terminal comes back to the area screen.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.MeiBoAreaData;

class MeiBoAreaClickListener implements View.OnClickListener {
	
	final MeiBoAreaAdapter adapter;
	private final MeiBoAreaData area;
	
	MeiBoAreaClickListener(MeiBoAreaAdapter adapter, MeiBoAreaData area) {
		
		this.adapter = adapter;
		this.area    = area;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.activity, MeiBoTerminalActivity.class);
		intent.putExtra("ddCode", area.DDCode);
		adapter.activity.startActivityForResult(intent, 1);
	}
}
