/*
 * RadioGroup that tracks RadioButtons nested at any depth, not only direct children.
 * setupListeners must run after the child views exist. It gathers the buttons depth-first into
 * radioButtons, attaches one shared RadioCheckedListener to each, and gives MyRadioButton
 * containers a click listener. Indices into that list drive getButtonId, setButtonChecked and
 * pendingCheckedIndex. getCheckedRadioButtonId prefers the button at pendingCheckedIndex and falls
 * back to RadioGroup's own value.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MyRadioGroup extends RadioGroup {
	private RadioCheckedListener checkedListener;
	private OnClickListener childClickListener;

	/**
	 * -1 means no index is tracked. getButtonId maps it to -1, and getCheckedRadioButtonId then
	 * uses the superclass value.
	 */
	int pendingCheckedIndex = -1;

	ArrayList radioButtons;

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		// Stored so that collectRadioButtons attaches this same listener to MyRadioButton
		// containers. If none is set, one RadioClickListener is created there.
		childClickListener = listener;
	}

	public OnClickListener getOnClickListener() {
		return childClickListener;
	}

	// 给每个RadioButton加上响应事件
	public void setupListeners() {
		if (radioButtons == null) {
			radioButtons = new ArrayList();
		}
		// A fresh listener is made on every call and replaces the previous one on each button.
		checkedListener = new RadioCheckedListener(this);
		// The list is cleared first, so each call collects the current buttons once.
		radioButtons.clear();
		collectRadioButtons(this);
		for (Object item : radioButtons) {
			RadioButton radioButton = (RadioButton) item;
			radioButton.setOnCheckedChangeListener(checkedListener);
			// Buttons already checked are passed to the listener once, so the initial state is
			// applied; the one already tracked as checked is left as it is.
			if (radioButton.isChecked() && radioButtons.indexOf(radioButton) != pendingCheckedIndex)
				checkedListener.onCheckedChanged(radioButton, true);
		}

	}

	// 寻找子视图中的RadioButton
	private void collectRadioButtons(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// 如果view是MyRadioButton，给它设置OnClickListener
			if (view instanceof MyRadioButton) {
				if (childClickListener == null)
					childClickListener = new RadioClickListener(this);
				view.setOnClickListener(childClickListener);
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				View inner = group.getChildAt(i);
				// Example: group > MyRadioButton > [ImageView, RadioButton] puts that RadioButton
				// at index 0. A RadioButton is added without further recursion.
				if (inner instanceof RadioButton) {
					radioButtons.add((RadioButton) inner);
				} else {
					collectRadioButtons(inner);
				}
			}
		} else if (view instanceof RadioButton) {
			radioButtons.add((RadioButton) view);
		}
	}

	public int getButtonId(int idx) {
		// Returns -1 for a negative or too-large index, or before setupListeners has run. With 3
		// buttons, idx 3 gives -1.
		return ((idx < 0) || (radioButtons == null) || (radioButtons.size() <= idx)) ? -1
				: ((RadioButton) radioButtons.get(idx)).getId();
	}

	public int getRadioSize() {
		return (radioButtons == null) ? 0 : radioButtons.size();
	}

	@Override
	public int getCheckedRadioButtonId() {
		int buttonId = getButtonId(pendingCheckedIndex);

		return buttonId < 0 ? super.getCheckedRadioButtonId() : buttonId;
	}

	/**
	 * idx must be a valid index after setupListeners has run, otherwise the list access throws.
	 */
	public void setButtonChecked(int idx, boolean checks) {
		((RadioButton) radioButtons.get(idx)).setChecked(checks);
	}
}
