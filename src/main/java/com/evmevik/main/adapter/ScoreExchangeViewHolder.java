/*
 * Caches one exchange row's image, title, score and button views, plus its adapter.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ScoreExchangeViewHolder {

	public ImageView imageView;
	public TextView titleView;
	public TextView scoreView;
	public TextView exchangeButton;
	
	final ScoreExchangeAdapter adapter;
	
	public ScoreExchangeViewHolder(ScoreExchangeAdapter adp) {
		adapter = adp;
	}

}
