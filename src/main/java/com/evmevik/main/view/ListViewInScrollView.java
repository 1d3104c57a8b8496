/*
 * ListView that measures itself tall enough to show every item, for use inside an outer scroll
 * container that does the scrolling.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context) {
		super(context);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Shifting MAX_VALUE right by 2 keeps the size clear of the two mode bits of a measure
	    // spec. AT_MOST with that bound yields the list's full content height.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                    MeasureSpec.AT_MOST);
	     super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
