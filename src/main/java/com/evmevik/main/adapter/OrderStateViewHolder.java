/*
 * Caches one order-state row's icon, action button, texts and the four line views that
 * OrderStateAdapter toggles to draw the timeline.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OrderStateViewHolder {
    public ImageView actionButton;
    public View bottomLine;
    public View dividerLine;
    public View endLine;
    final OrderStateAdapter adapter;
    public TextView stateText;
    public ImageView statusIcon;
    public TextView timeText;
    public View topLine;

    public OrderStateViewHolder(OrderStateAdapter adapter) {
        this.adapter = adapter;
    }
}
