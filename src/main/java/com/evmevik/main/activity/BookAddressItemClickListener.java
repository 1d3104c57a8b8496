package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.data.AddressData;

/**
 * Hands the picked search result back to the book-ahead form, with result code 6 that the form
 * waits for, and closes the address screen.
 */
class BookAddressItemClickListener implements AdapterView.OnItemClickListener {
	final OrderBookAddressActivity activity;

	BookAddressItemClickListener(OrderBookAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressData address = (AddressData) activity.results.get(position);
		Intent intent = new Intent();
		intent.putExtra("address_name", address.name);
		intent.putExtra("address", address.address);
		intent.putExtra("address_city", address.city);
		intent.putExtra("address_log", address.longitude);
		intent.putExtra("address_lat", address.latitude);
		activity.setResult(6, intent);
		activity.finish();
	}
}
