/*
 * Caches the logo, text and offer icon views of a CarShopAdapter row; getView stores it in the
 * row's tag and reads it back on reuse.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CarShopHolder {
    final CarShopAdapter adapter;
    CarShopHolder(CarShopAdapter _adapter){
        adapter = _adapter;
    }
    public ImageView photo;
    public TextView nameText;
    public TextView addressText;
    public TextView distanceText;
    public ImageView discountIcon;
    public ImageView giftIcon;
    public ImageView specialIcon;
}
