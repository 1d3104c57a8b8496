package com.evmevik.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of numbered images of which one is chosen: the chosen one shows its light image, the others
 * their gray image. Tapping an image chooses it and tells the listener its index (0-based).
 */
public class ScrollChoiceView extends LinearLayout implements View.OnClickListener {
	private OnIndexChangedListener listener;
	private int[] lightIds = new int[0];
	private int[] grayIds = new int[0];
	private int choice = -1;

	public ScrollChoiceView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ScrollChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setListener(OnIndexChangedListener listener) {
		this.listener = listener;
	}

	/** One image per entry; both arrays are drawable ids of the same length. */
	public void setBitmaps(int[] lightIds, int[] grayIds) {
		this.lightIds = lightIds;
		this.grayIds = grayIds;
		removeAllViews();
		for (int i = 0; i < lightIds.length; i++) {
			ImageView image = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			image.setLayoutParams(params);
			image.setTag(Integer.valueOf(i));
			image.setOnClickListener(this);
			addView(image);
		}
		showChoice();
	}

	public void setChoice(int index) {
		if (index < 0 || index >= lightIds.length) {
			return;
		}
		choice = index;
		showChoice();
		if (listener != null) {
			listener.onIndexChanged(index);
		}
	}

	@Override
	public void onClick(View view) {
		setChoice(((Integer) view.getTag()).intValue());
	}

	private void showChoice() {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == choice ? lightIds[i] : grayIds[i]);
		}
	}
}
