/*
 * Row click handler for the province list. It writes the province name at this row's position into
 * the province view, clears the view's selected state and closes the popup.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ParkItemClickListener implements OnClickListener {

    final ParkListAdapter adapter;

    private final int position;

    ParkItemClickListener(ParkListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
    public void onClick(View v) {
		adapter.activity.provinceView.setText(adapter.activity.provinceNames[this.position]);
        adapter.activity.provinceView.setSelected(false);
        adapter.activity.provincePopup.dismiss();
	}
}
