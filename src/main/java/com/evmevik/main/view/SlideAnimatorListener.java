/*
 * Sets the selected state of a MyLinearLayout's two buttons when the indicator slide animation
 * ends: position 0 selects the left button, any other value the right.
 */
package com.evmevik.main.view;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {
	final MyLinearLayout layout;
	private final int position;

	SlideAnimatorListener(MyLinearLayout self, int param) {
		layout = self;
		position = param;
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (position == 0) {
			layout.rightButton.setSelected(false);
			layout.leftButton.setSelected(true);
		} else {
			layout.leftButton.setSelected(false);
			layout.rightButton.setSelected(true);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}
}
