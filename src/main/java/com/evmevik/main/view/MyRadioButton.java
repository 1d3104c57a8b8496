/*
 * LinearLayout acting as a single radio option. A click on it first clicks each direct RadioButton
 * child, then runs the layout's own click handling. RadioButtons nested deeper are not clicked.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MyRadioButton extends LinearLayout {

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override

	public boolean performClick() {
		for (int index = 0; index < this.getChildCount(); ++index) {
			if (this.getChildAt(index) instanceof RadioButton) {
				this.getChildAt(index).performClick();
			}
		}
		return super.performClick();
	}

}
