/*
 * Row click handler for the province list: opens CityActivity for the clicked province's
 * provinceId, started for a result with request code 1 so ProvinceActivity can match the reply.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.ProvinceData;

class ProvinceItemClickListener implements View.OnClickListener {
	final ProvinceListAdapter adapter;
	private final ProvinceData data;

	ProvinceItemClickListener(ProvinceListAdapter adapter, ProvinceData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, CityActivity.class);
		intent.putExtra("provinceId", data.provinceId);
		adapter.activity.startActivityForResult(intent, 1);
	}

}
