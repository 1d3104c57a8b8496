/*
 * Search listener that hands point-of-interest results to one of two address screens, chosen by
 * the class of the activity given at construction. Every other result callback is empty, so route,
 * address, bus-line, suggestion, detail and share results are dropped.
 */
package com.evmevik.main.view;

import android.app.Activity;

import com.evmevik.main.activity.OrderBookAddressActivity;
import com.evmevik.main.activity.UserAddressActivity;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

public class PoiSearchListener implements MKSearchListener {
	/**
	 * The activity is held for the listener's lifetime and decides where results go.
	 */
	private Activity activity;

	public  PoiSearchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		// UserAddressActivity gets only error 0 with a non-null result (its class must match
		// exactly); the book-ahead address screen is told a failed search too, as null.
		if (error == 0 && result != null && activity.getClass().equals(UserAddressActivity.class)) {
			UserAddressActivity usrAddrActivity = (UserAddressActivity) activity;
			usrAddrActivity.showPoiResults(result);
		} else if (activity instanceof OrderBookAddressActivity) {
			((OrderBookAddressActivity) activity).showPoiResults(error == 0 ? result : null);
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type,
			int error) {

	}
}
