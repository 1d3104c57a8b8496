/*
 * Holds the icon, title, badge and dot views of one menu row for reuse by MenuAdapter2 through the
 * view tag.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder {
    final MenuAdapter2 adapter;
    public TextView dotView;
    public TextView hintText;
    public ImageView icon;
    public TextView titleText;

    public MenuViewHolder(MenuAdapter2 adapter) {
        this.adapter = adapter;
    }
}
