package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evmevik.main.data.AddressData;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;

/**
 * Runs the book-ahead address search on the main thread: SEARCH starts a search without a new
 * progress dialog (sent by SearchTimeoutTask from its timer thread), RESULTS shows what the search
 * found (an MKPoiResult, or null for nothing) in the result list and closes the progress dialog.
 */
class AddressSearchHandler extends Handler {
	static final int SEARCH = 0;
	static final int RESULTS = 1;

	final OrderBookAddressActivity activity;

	AddressSearchHandler(OrderBookAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SEARCH) {
			activity.searchPoi(false);
		} else if (msg.what == RESULTS) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
			activity.results.clear();
			MKPoiResult result = (MKPoiResult) msg.obj;
			if (result != null) {
				for (Object item : result.getAllPoi()) {
					MKPoiInfo poi = (MKPoiInfo) item;
					// Entries without a point are dropped, since the order needs coordinates.
					if (poi != null && poi.pt != null) {
						AddressData address = new AddressData();
						address.name = poi.name;
						address.address = poi.address;
						address.city = poi.city;
						address.longitude = poi.pt.getLongitudeE6() / 1E06;
						address.latitude = poi.pt.getLatitudeE6() / 1E06;
						activity.results.add(address);
					}
				}
			}
			activity.resultAdapter.setAddresses(activity.results);
			activity.resultAdapter.notifyDataSetChanged();
			if (activity.results.isEmpty()) {
				Toast.makeText(activity, "抱歉，未找到结果!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
