/*
 * Row click handler for CarShopAdapter. It sends the tapped shop to one of two activity calls,
 * each given the adapter's position.
 */
package com.evmevik.main.adapter;

import android.view.View;

import com.evmevik.main.data.CarShopData;
import com.evmevik.main.util.TextUtil;

class CarShopClickListener implements View.OnClickListener{

    final CarShopAdapter adapter;
    private final CarShopData shop;
    
    CarShopClickListener(CarShopAdapter _adapter, CarShopData _shop) {
        adapter = _adapter;
        shop = _shop;
    }

    /**
     * The shop was fixed when the row was bound, so this check reads the clicked row's data.
     */
    public void onClick(View v) {
        // Shops without discount, gift or special offer take the first path
        if (TextUtil.isEmpty(shop.discountInfo) && TextUtil.isEmpty(shop.giftInfo)
                        && TextUtil.isEmpty(shop.specialInfo)) {
            adapter.activity.returnShopResult(shop, adapter.position);
        }
        else{
            adapter.activity.openShopInfo(shop, adapter.position);
        }
    }
}
