/*
 * Runnable that shows the activity's image dialog for the index fixed at construction, so it can
 * run later.
 */
package com.evmevik.main.activity;

class OrderRefreshRunnable implements Runnable
{
	final MyOrderDetailActivity activity;
	private final int index;
	
	OrderRefreshRunnable(MyOrderDetailActivity activity, int index)
	{
		this.activity = activity;
	    this.index = index;
	}

	@Override
	public void run()
	{
		activity.showImageDialog(index);
	}
}
