/*
 * Holds the three text views and three icons of one balance-history row, so BalanceHistoryAdapter
 * looks them up once per inflated view and reuses them through the view tag.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BalanceHistoryViewHolder {
    final BalanceHistoryAdapter adapter;
    public TextView balanceText;
    public ImageView bottomIcon;
    public ImageView changeIcon;
    public TextView dateText;
    public TextView itemText;
    public ImageView topIcon;

    BalanceHistoryViewHolder(BalanceHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
