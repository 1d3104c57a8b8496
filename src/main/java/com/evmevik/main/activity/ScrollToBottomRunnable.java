/*
 * Runnable that scrolls the main activity's scroll view all the way down when it runs.
 */
package com.evmevik.main.activity;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable
{
	final MainActivity activity;
	
	ScrollToBottomRunnable(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{ 
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
