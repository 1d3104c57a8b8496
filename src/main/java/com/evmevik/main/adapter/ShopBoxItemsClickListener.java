/*
 * Passes a tap on a row's items text to the activity's showBoxPopup with the itemList of the
 * package bound to that row.
 */
package com.evmevik.main.adapter;

import android.view.View;

import com.evmevik.main.data.ShopBoxListData;

class ShopBoxItemsClickListener implements View.OnClickListener {

	final ShopBoxAdapter adapter;
	private final ShopBoxListData item;


	ShopBoxItemsClickListener(ShopBoxAdapter adapter,ShopBoxListData item){

		this.adapter=adapter;
		this.item=item;

	}

	@Override
	public void onClick(View v) {

		adapter.activity.showBoxPopup(item.itemList);

	}	

}
