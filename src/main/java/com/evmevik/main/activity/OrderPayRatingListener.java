/*
 * Keeps the pay screen's rating at one star or more by raising a zero rating to one.
 */
package com.evmevik.main.activity;

import android.widget.RatingBar;

class OrderPayRatingListener implements RatingBar.OnRatingBarChangeListener {
	final OrderPayActivity activity;
	
	OrderPayRatingListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (rating == 0) {
			// The call fires this listener again with rating 1, so it does not loop.
			activity.ratingBar.setRating(1);
		}
	}

}
