/*
 * Slides the indicator back to 0 only when it sits at the far end, and reports onOpened even when
 * it does not move.
 */
package com.evmevik.main.view;

import android.view.View;

class SlideRightClickListener implements View.OnClickListener {
	final MyLinearLayout layout;

	SlideRightClickListener(MyLinearLayout self) {
		layout = self;
	}

	@Override
	public void onClick(View view) {
		if (layout.offsetX == layout.getWidth() - layout.indicatorWidth) {
			layout.animateIndicator(0);
		}

		if (layout.chooseListener != null) {
			layout.chooseListener.onOpened();
		}
	}
}
