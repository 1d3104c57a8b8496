/*
 * Click listener that closes the dialog it was given at construction whenever the clicked view is
 * tapped.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	
	final MyOrderDetailActivity activity;
	/**
	 * Dialog closed on every click; it is set once in the constructor.
	 */
	private final Dialog dialog;
	
	DismissDialogClickListener(MyOrderDetailActivity activity, Dialog dialog) {
		
		this.activity = activity;
		this.dialog   = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
