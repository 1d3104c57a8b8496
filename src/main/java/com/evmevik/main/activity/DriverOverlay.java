/*
 * Map overlay of driver markers whose taps open driver details. A tapped item's title is parsed as
 * an integer and matched against driverID in the activity's drivers list. A driver with
 * driverState 0 opens DriverInfoActivity with that DriverData; any other state shows a message
 * dialog; no match does nothing.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.DialogUtils;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DriverOverlay extends ItemizedOverlay {

	final DriverActivity activity;

	public DriverOverlay(DriverActivity driveractivity, Drawable drawable,
			MapView mapview) {
		super(drawable, mapview);
		activity = driveractivity;
	}

	@Override
	protected boolean onTap(int i) {
		DriverData obj = null;
		// The item's title holds the driver id
		int j = Integer.parseInt(activity.driverOverlay.getItem(i).getTitle());
		// The loop reuses i as its counter; the first driver with a matching id wins.
		for (i = 0; i < activity.drivers.size(); i++)
			if (((DriverData) activity.drivers.get(i)).driverID == j) {
				obj = (DriverData) activity.drivers.get(i);
				break;
			}

		if (obj != null) {
			if (obj.driverState == 0) {
				Intent intent = new Intent();
				intent.setClass(activity, DriverInfoActivity.class);
				intent.putExtra("driverData", obj);
				activity.startActivity(intent);
			} else {
				DialogUtils
						.showMessageDialog(
								activity,
								"\u4EB2\uFF0C\u62B1\u6B49\uFF01",
								"\u8BE5\u5E08\u5085\u6B63\u5728\u5DE5\u4F5C\u4E2D\u5583~\u60A8\u65E0\u6CD5\u67E5\u770B\u4ED6\u7684\u8BE6\u7EC6\u4FE1\u606F\uFF0C\u8FD8\u662F\u770B\u770B\u7A7A\u95F2\u4E2D\u7684\u53F8\u673A\u5427\uFF01",
								null, "\u77E5\u9053\u4E86");
			}
		}

		// Every item tap is reported as handled, even when no driver matched.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geopoint, MapView mapview) {
		// Taps away from items still reach the base class, but this method returns false whatever
		// the base class returns.
		super.onTap(geopoint, mapview);
		return false;
	}
}
