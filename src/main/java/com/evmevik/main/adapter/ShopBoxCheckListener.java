/*
 * Handles a click on a package's check box: checking it calls the activity's selectBox, refreshes
 * the list and records true in the shared map under boxId; a click that would uncheck it re-checks
 * the box.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.ShopBoxListData;

class ShopBoxCheckListener implements View.OnClickListener {

	final ShopBoxAdapter adapter;
	private final int position;

	ShopBoxCheckListener(ShopBoxAdapter adapter,int position){

		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {

		CheckBox box=(CheckBox) v;

		ShopBoxListData item = (ShopBoxListData) adapter.items.get(position);	

		if (box.isChecked()) {

			adapter.activity.selectBox(item);

			adapter.notifyDataSetChanged();

			adapter.checkedMap.put(item.boxId, box.isChecked());

		} else {

			box.setChecked(true);
		}		
	}
}
