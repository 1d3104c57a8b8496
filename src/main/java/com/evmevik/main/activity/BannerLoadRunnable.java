/*
 * Runnable that opens the activity's popup anchor over its root view with the fuel popup view,
 * passing 100 and 1.
 */
package com.evmevik.main.activity;

class BannerLoadRunnable implements Runnable 
{
	final MainActivity activity;
	
	BannerLoadRunnable(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		activity.popupAnchor.open(activity.popupView, activity.rootView, activity.fuelPopupView, 100, 1);
	}
}
