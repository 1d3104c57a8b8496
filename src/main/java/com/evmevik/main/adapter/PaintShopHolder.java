/*
 * Caches the name, address, distance and check box views of a PaintShopAdapter row, kept as the
 * row's tag for reuse.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class PaintShopHolder {
    
    final PaintShopAdapter adapter;
    
    public PaintShopHolder(PaintShopAdapter _adapter){
        adapter = _adapter;
    }

    
    public TextView nameText;
    
    public TextView addressText;
    
    public TextView distanceText;
    
    public CheckBox checkBox; 
}
