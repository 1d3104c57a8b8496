/*
 * Caches a brand row's logo and name views, attached to the row as its tag.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CarBrandHolder {
    final CarBrandAdapter2 adapter;

    public CarBrandHolder(CarBrandAdapter2 _adapter) {
        adapter = _adapter;
    }

    public ImageView logo;

    public TextView name;
}
