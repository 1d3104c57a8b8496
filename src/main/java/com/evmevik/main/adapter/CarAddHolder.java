/*
 * Row view cache for CarAddAdapter, stored as the row's tag so recycled rows skip findViewById.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CarAddHolder {
    
    final CarAddAdapter adapter;
    
    public CarAddHolder(CarAddAdapter _adapter){
        adapter = _adapter;
    }
    
    public ImageView logo;
 
    public TextView plate;
    
    public TextView brand;
    
    public TextView color;
}
