/*
 * Click handler for one shop check box in CarCareShopAdapter. It forwards the new state to the
 * activity and to the adapter's shared map.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.ShopListData;

class CarCareCheckListener implements View.OnClickListener{
    
    private final int position;
    final CarCareShopAdapter adapter;
    
    CarCareCheckListener(CarCareShopAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    // Called when the check box is clicked
    public void onClick(View v) {
        // Handle clicks for the CheckBox widget
        CheckBox cb = (CheckBox) v;
        // position was captured when the row was bound.
        ShopListData shop = (ShopListData)adapter.shops.get(position);
        // The box has already toggled when onClick runs, so isChecked returns the new state.
        if(cb.isChecked()){
            adapter.activity.selectShop(shop);
            adapter.checkedStates.put(shop.shopId, cb.isChecked());
        } else {
            adapter.activity.deselectShop(shop);
            adapter.checkedStates.put(shop.shopId, cb.isChecked());
        }
        adapter.notifyDataSetChanged();
    }
}
