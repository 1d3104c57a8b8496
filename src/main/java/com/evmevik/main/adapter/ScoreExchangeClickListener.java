/*
 * Opens the exchange detail screen for one coupon, passing it as a Serializable under the "data"
 * extra. The position is fixed at bind time, and the coupon is read from the adapter's list when
 * tapped.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.UserScoreExchangeDetailActivity;

import java.io.Serializable;

class ScoreExchangeClickListener implements View.OnClickListener {
	
	final ScoreExchangeAdapter adapter;
	private final int position;
	
	ScoreExchangeClickListener(ScoreExchangeAdapter adp, int pos) {
		adapter = adp;
		position = pos;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, UserScoreExchangeDetailActivity.class);
		intent.putExtra("data", (Serializable)adapter.coupons.get(position));
		adapter.context.startActivity(intent);
	}
	

}
