/*
 * A long press on a car row asks for confirmation before deleting the car. The row position
 * travels to DeleteCarConfirmCallback.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.util.DialogUtils;

class CarNumLongClickListener implements AdapterView.OnItemLongClickListener {

	CarNumLongClickListener(CarNumInformationActivity activity) {
		this.owner = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		DialogUtils.showConfirmDialog(owner, "是否要删除该车辆信息？", new DeleteCarConfirmCallback(this, position));

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	final CarNumInformationActivity owner;
}
