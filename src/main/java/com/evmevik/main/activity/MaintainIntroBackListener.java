/*
 * Click listener that finishes the owning activity when its view is tapped, closing that screen.
 */
package com.evmevik.main.activity;

import android.view.View;

class MaintainIntroBackListener implements View.OnClickListener {
	
	final MaintainIntroActivity activity;
	
	MaintainIntroBackListener(MaintainIntroActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
