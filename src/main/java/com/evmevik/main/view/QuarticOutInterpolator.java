/*
 * Ease-out curve that starts fast and flattens at the end; an input of 0.5 gives 0.96875.
 */
package com.evmevik.main.view;

import android.view.animation.Interpolator;

//自定义动画效果：(t - 1)^5 + 1
class QuarticOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		float shifted = input - 1.0F;
		return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
	}

}
