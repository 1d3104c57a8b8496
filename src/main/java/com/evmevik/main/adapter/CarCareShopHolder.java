/*
 * Caches the name, address, distance and check box views of a CarCareShopAdapter row, stored in
 * the row's tag.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class CarCareShopHolder {
    
    final CarCareShopAdapter adapter;
    
    public CarCareShopHolder(CarCareShopAdapter _adapter){
        adapter = _adapter;
    }

    
    public TextView nameText;
    
    public TextView addressText;
    
    public TextView distanceText;
    
    public CheckBox checkBox; 
}
