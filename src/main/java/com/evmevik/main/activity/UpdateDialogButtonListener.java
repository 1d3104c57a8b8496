/*
 * Umeng update dialog button listener where button id 5 stores false under is_read in the
 * activity's prefs and any other id does nothing.
 */
package com.evmevik.main.activity;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogButtonListener implements UmengDialogButtonListener {

	final MainActivity activity;
	
	UpdateDialogButtonListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(int id) {
		
		switch (id) {
		
		  case 5:
			  activity.prefs.putBoolean("is_read", false);
			  break;
		  default:
			  break;
		}
	}
}
