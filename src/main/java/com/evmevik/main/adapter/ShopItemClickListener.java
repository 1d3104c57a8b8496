package com.evmevik.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one OrderAdapter row, kept as the row's tag: the regular order block and the
 * parking block.
 */
class ShopItemClickListener {
	final OrderAdapter adapter;
	TextView reservationTimeView;
	TextView stateView;
	ImageView iconView;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	TextView detailView;
	TextView timeLabelView;
	TextView actionView;
	LinearLayout orderLayout;
	View parkLayout;
	TextView carNoView;
	TextView preDateView;
	TextView portDateView;
	TextView portNoView;
	TextView carColorView;
	TextView authView;
	LinearLayout portLayout;
	LinearLayout parkInfoLayout;
	ImageView arrowView;

	ShopItemClickListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}
}
