/*
 * Holds no logic: the row's views are assigned from outside, and the instance keeps the adapter
 * that made it.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the listview_item_invoice_history child views for an InvoiceHistoryAdapter row.
 */
class BrandClickListener {
	final InvoiceHistoryAdapter adapter;
	TextView amountView;
	TextView statusView;
	TextView createDateView;
	TextView sendDateView;
	TextView noticeView;
	TextView createTimeView;
	TextView sendTimeView;
	TextView stateView;
	TextView estimateView;
	TextView expressNoView;
	ImageView leftIcon;
	ImageView rightIcon;

	BrandClickListener(InvoiceHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
