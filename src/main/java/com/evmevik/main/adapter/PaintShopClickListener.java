/*
 * Handles clicks on a paint shop row's check box. It tells the activity to select or deselect the
 * shop and records the state for PaintShopAdapter.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.ShopListData;

class PaintShopClickListener implements View.OnClickListener{
    
    private final int position;
    final PaintShopAdapter adapter;
    
    PaintShopClickListener(PaintShopAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    // Called when the check box is clicked
    public void onClick(View v) {
        // Handle clicks for the CheckBox widget
        CheckBox cb = (CheckBox) v;
        ShopListData shop = (ShopListData)adapter.shops.get(position);
        // The box has already toggled, so isChecked is the new state. Both branches store that
        // value; in the else branch it is false.
        if(cb.isChecked()){
            adapter.activity.selectShop(shop);
            adapter.checkedStates.put(shop.shopId, cb.isChecked());
        } else {
            adapter.activity.deselectShop(shop);
            adapter.checkedStates.put(shop.shopId, false);
        }
        // Rebinding the rows makes each check box reflect checkedStates again.
        adapter.notifyDataSetChanged();
    }
}
