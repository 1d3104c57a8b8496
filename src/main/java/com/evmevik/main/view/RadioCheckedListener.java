/*
 * Keeps one button checked in a MyRadioGroup: a newly checked button unchecks the previously
 * recorded one and becomes pendingCheckedIndex.
 */
package com.evmevik.main.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MyRadioGroup group;

	RadioCheckedListener(MyRadioGroup self) {
		this.group = self;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			if (group.pendingCheckedIndex >= 0) {
				// 取消之前选中的按钮
				group.setButtonChecked(group.pendingCheckedIndex, false);
			}
			group.pendingCheckedIndex = group.radioButtons.indexOf((RadioButton)compoundButton);

			// Only a user press forwards a click to a MyRadioButton parent, so a check made in
			// code does not click the parent.
			if (compoundButton.isPressed() && compoundButton.getParent() instanceof MyRadioButton) {
				((MyRadioButton)compoundButton.getParent()).performClick(); // 让父视图也收到点击事件
			}
		}
	}
}
