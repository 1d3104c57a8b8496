/*
 * Item-selection listener for WashIntroActivity whose callback is empty, so selecting an item has
 * no effect.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ValueSelectListener;

class WashPageListener implements ValueSelectListener {

    final WashIntroActivity activity;

    WashPageListener(WashIntroActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onItemSelected(int itemIndex) {
	}
}
