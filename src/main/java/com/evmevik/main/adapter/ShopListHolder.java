/*
 * Caches the name, address, distance, original price and discount price views of a ShopListAdapter
 * row, kept in its tag.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

public class ShopListHolder {
    
    final ShopListAdapter adapter;
    
    public ShopListHolder(ShopListAdapter _adapter){
        adapter = _adapter;
    }
    
    public TextView shopName;
    
    public TextView shopAddress;
    
    public TextView distance;
    
    public TextView price;
    
    public TextView discount;

}
