/*
 * Each animation frame moves the indicator by writing the animated Integer into both offsetX and
 * bitmapBounds.left, then redraws the layout.
 */
package com.evmevik.main.view;

import android.animation.ValueAnimator;

class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final MyLinearLayout layout;

	SlideAnimatorUpdateListener(MyLinearLayout self) {
		layout = self;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		layout.bitmapBounds.left = layout.offsetX = (Integer)valueAnimator.getAnimatedValue();
		layout.invalidate();
	}
}
