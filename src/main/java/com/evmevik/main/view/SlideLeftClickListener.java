/*
 * Slides the indicator from 0 to the far end, width minus indicatorWidth (e.g. 200 - 80 = 120),
 * and reports onClosed whether or not it moved.
 */
package com.evmevik.main.view;

import android.view.View;

class SlideLeftClickListener implements View.OnClickListener {
	final MyLinearLayout layout;

	SlideLeftClickListener(MyLinearLayout self) {
		layout = self;
	}

	@Override
	public void onClick(View view) {
		if (layout.offsetX == 0) {
			int moveX = layout.getWidth() - layout.indicatorWidth;
			layout.animateIndicator(moveX);
		}

		if (layout.chooseListener != null) {
			layout.chooseListener.onClosed();
		}
	}
}
