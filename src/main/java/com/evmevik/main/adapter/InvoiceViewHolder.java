/*
 * Caches the five views of one invoice row; InvoiceAdapter.getView fills them on inflate and keeps
 * them in the row's tag.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class InvoiceViewHolder {
	final InvoiceAdapter adapter;
	ImageView icon;
	TextView timeView;
	TextView addressView;
	TextView amountView;
	CheckBox checkBox;
	
	InvoiceViewHolder(InvoiceAdapter adapter){
		this.adapter = adapter;
	}
}
