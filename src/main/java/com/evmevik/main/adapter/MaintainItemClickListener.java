/*
 * Passes a tap on a row's icon to the activity's showItemPopup, with the item captured when that
 * row was last bound.
 */
package com.evmevik.main.adapter;

import android.view.View;

import com.evmevik.main.data.MaintainItemlistData;

class MaintainItemClickListener implements View.OnClickListener {
	final MaintainItemAdapter adapter;
	private final MaintainItemlistData item;
	
	
	MaintainItemClickListener(MaintainItemAdapter adapter,MaintainItemlistData item){
		
		this.adapter=adapter;
		this.item=item;
		 
	}

	@Override
	public void onClick(View v) {

		adapter.activity.showItemPopup(item);
		
	}	
}
