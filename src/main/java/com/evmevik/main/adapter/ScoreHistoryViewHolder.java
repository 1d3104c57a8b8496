/*
 * Caches one history row's three text cells and three icons, so recycled rows reuse them without
 * findViewById.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ScoreHistoryViewHolder {

	public TextView dateView;
	public TextView itemView;
	public TextView distanceView;
	public ImageView iconOne;
	public ImageView iconTwo;
	public ImageView iconThree;
	final ScoreHistoryAdapter adapter;

	ScoreHistoryViewHolder(ScoreHistoryAdapter adp) {
		adapter = adp;
	}
}
