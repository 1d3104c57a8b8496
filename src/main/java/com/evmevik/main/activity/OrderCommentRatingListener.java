/*
 * Keeps the comment rating at one star or more by raising a zero rating back to one.
 */
package com.evmevik.main.activity;

import android.widget.RatingBar;

class OrderCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
	final OrderCommentActivity activity;
	
	OrderCommentRatingListener(OrderCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (rating == 0) {
			// Setting 1 fires this listener again, but with a nonzero rating, so it stops there.
			activity.ratingBar.setRating(1);
		}
	}

}
