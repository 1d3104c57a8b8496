/*
 * Caches one row TextView for LastOrdersAdapter and keeps a reference to that adapter.
 */
package com.evmevik.main.activity;

import android.widget.TextView;

class TextViewHolder {

	TextView text;

	TextViewHolder(LastOrdersAdapter adapter) {
		owner = adapter;
	}

	final LastOrdersAdapter owner;
}
