/*
 * Handles a click on an option's check box: a box that becomes checked is reported through the
 * activity's addSelectedInfo, the list is refreshed and true is recorded in the shared map under
 * infoId, while a click that would uncheck it is undone, so a checked box stays checked.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.MaintainItemInfoData;

class MaintainInfoCheckListener implements View.OnClickListener {
	final MaintainInfoAdapter adapter;
	private final int position;
	
	
	MaintainInfoCheckListener(MaintainInfoAdapter adapter,int position){
		
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {

		CheckBox box=(CheckBox) v;
		
		MaintainItemInfoData item = (MaintainItemInfoData) adapter.items.get(position);
		
		if (box.isChecked()) {
			
			adapter.activity.addSelectedInfo(item);
			
			adapter.notifyDataSetChanged();
			
			adapter.checkedMap.put(item.infoId, box.isChecked());
			
		} else {
			
			box.setChecked(true);
		}		
	}
}
