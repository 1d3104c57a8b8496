/*
 * Image-loading callback that builds one driver's map marker from a view containing an ImageView.
 * When loading starts it shows a placeholder image, renders the whole view to a bitmap as the
 * item's marker and adds the item to the driver overlay. When the photo arrives it redraws the
 * marker from the photo and updates the item only if it is still on the overlay. Cancel and
 * failure do nothing, so the placeholder marker stays.
 */
package com.evmevik.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evmevik.main.util.BitmapUtil;
import com.baidu.mapapi.map.OverlayItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DriverMarkerLoadListener implements ImageLoadingListener {
	final DriverActivity activity;
	private final ImageView imageView;
	private final View view;
	private final OverlayItem item;

	DriverMarkerLoadListener(DriverActivity driveractivity, ImageView imageview,
			View view, OverlayItem overlayitem) {
		activity = driveractivity;
		imageView = imageview;
		this.view = view;
		item = overlayitem;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view1) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view1, Bitmap bitmap) {
		// The ImageView must be set before viewToBitmap, because the marker is a snapshot of the
		// view at that moment.
		imageView.setImageBitmap(BitmapUtil.scaleBitmap(bitmap));
		Bitmap bitmap1 = BitmapUtil
				.viewToBitmap(view);
		item.setMarker(new BitmapDrawable(bitmap1));
		try {
			// The contains check skips items removed from the overlay since loading started; any
			// exception from the overlay or map is discarded.
			if (activity.driverOverlay.getAllItem().contains(item)) {
				activity.driverOverlay.updateItem(item);
				activity.mapView.refresh();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view1, FailReason failreason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view1) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), 0x7f0200c3);
		imageView.setImageBitmap(BitmapUtil.scaleBitmap(bitmap));
		bitmap = BitmapUtil
				.viewToBitmap(view);
		item.setMarker(new BitmapDrawable(bitmap));
		try {
			// Adding the item here means onLoadingComplete later finds it on the overlay and
			// updates it in place.
			activity.driverOverlay.addItem(item);
		} catch (Exception e) {
		}
	}
}
