/*
 * Lists invoices for InvoiceChooseActivity. Each invoice_cell row shows a service icon, request
 * time, departure address, cash amount and a check box. Check state comes from a map shared with
 * the caller and keyed by order id, and InvoiceCheckListener updates that map and the activity on
 * each tap.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.InvoiceChooseActivity;
import com.evmevik.main.data.InvoiceData;

import java.util.HashMap;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {	
	/**
	 * Maps order_id to a Boolean check state; an order with no entry counts as unchecked. This is
	 * the caller's map object, so both sides see the same selections.
	 */
	HashMap selected;
	public List invoices;
	public InvoiceChooseActivity activity;
	
	/**
	 * The context must be an InvoiceChooseActivity, or this cast throws ClassCastException.
	 */
	public InvoiceAdapter(Context context, List list, HashMap selectedMap){
		activity = (InvoiceChooseActivity) context;
		invoices = list;
		selected = selectedMap;
	}

	@Override
	public int getCount() {
		return invoices.size();
	}

	@Override
	public Object getItem(int position) {
		return invoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceViewHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_cell, null);
			holder = new InvoiceViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.ImageView1);
			holder.timeView = (TextView) convertView.findViewById(R.id.TextView01);
			holder.addressView = (TextView) convertView.findViewById(R.id.TextView03);
			holder.amountView = (TextView) convertView.findViewById(R.id.TextView04);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
			convertView.setTag(holder);
		} else {
			holder = (InvoiceViewHolder) convertView.getTag();
		}
		
		InvoiceData data = (InvoiceData) invoices.get(position);
		// This first value is the fallback for service types not listed below; types 1 and 12
		// share an icon, as do 3 and 16.
		int icon = 2130837923;
		switch (data.service_type){
		case 1:
			icon = 2130837928;
			break;
		case 2:
			icon = 2130837933;
			break;
		case 3:
			icon = 2130837924;
			break;
		case 4:
			icon = 2130837926;
			break;
		case 5:
			icon = 2130837927;
			break;
		case 6:
			icon = 2130837931;
			break;
		case 7:
			icon = 2130837925;
			break;
		case 8:
			icon = 2130837922;
			break;
		case 12:
			icon = 2130837928;
			break;
		case 14:
			icon = 2130837930;
			break;
		case 15:
			icon = 2130837921;
			break;
		case 16:
			icon = 2130837924;
			break;
		case 17:
			icon = 2130837929;
			break;
		}
		
		holder.icon.setImageResource(icon);
		holder.timeView.setText(data.request_time);
		holder.addressView.setText(data.departure_address);
		holder.amountView.setText(String.valueOf(data.amount_cash));
		// A fresh listener per bind ties a recycled check box to its current position, not the one
		// it had before.
		holder.checkBox.setOnClickListener(new InvoiceCheckListener(this, position));
		// setChecked fires no OnClickListener, so restoring the saved state here doesn't call back
		// into the activity.
		if (selected.containsKey(data.order_id)){
			holder.checkBox.setChecked(((Boolean) selected.get(data.order_id)).booleanValue());
		} else {
			holder.checkBox.setChecked(false);
		}
		
		return convertView;
	}

}
