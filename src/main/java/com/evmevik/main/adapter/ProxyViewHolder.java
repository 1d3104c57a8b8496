/*
 * Holds the name text view of one ProxyAdapter row for reuse.
 */
package com.evmevik.main.adapter;

import android.widget.TextView;

public class ProxyViewHolder {
    final ProxyAdapter adapter;
    public TextView nameText;

    public ProxyViewHolder(ProxyAdapter adapter) {
        this.adapter = adapter;
    }
}
