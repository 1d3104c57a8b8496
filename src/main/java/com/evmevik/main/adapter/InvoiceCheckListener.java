/*
 * On a check box tap, passes the row's invoice to the activity's selectInvoice or deselectInvoice.
 * It then stores the new checked state in the adapter's map under the order id, so a rebind shows
 * that state.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.InvoiceData;

class InvoiceCheckListener implements android.view.View.OnClickListener {
	
	InvoiceCheckListener(InvoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		view = (CheckBox) view;
		InvoiceData data = (InvoiceData) adapter.invoices.get(position);
		if (((CheckBox) view).isChecked())
			adapter.activity.selectInvoice(data);
		else
			adapter.activity.deselectInvoice(data);
		adapter.notifyDataSetChanged();
		adapter.selected.put(data.order_id,
				Boolean.valueOf(((CheckBox) view).isChecked()));
	}

	final InvoiceAdapter adapter;
	private final int position;
}
