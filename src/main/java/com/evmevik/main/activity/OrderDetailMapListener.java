/*
 * Map view listener whose only active callback is onMapMoveFinish; the other callbacks are left
 * empty.
 */
package com.evmevik.main.activity;

import android.graphics.Bitmap;

import com.evmevik.main.R;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class OrderDetailMapListener implements MKMapViewListener {
	
	final MyOrderDetailActivity activity;
	
	OrderDetailMapListener(MyOrderDetailActivity activity) {
		
		this.activity = activity;
	}

        @Override
        public void onMapMoveFinish() {
            // After any map move finishes, the route counts as zoomed and the zoom button switches
            // to its zoom-out icon.
            activity.routeZoomed = true;
            activity.zoomButton.setImageResource(R.drawable.zoom_out);
        }

        @Override
        public void onMapLoadFinish() {
        }

        @Override
        public void onMapAnimationFinish() {
        }

        @Override
        public void onClickMapPoi(MapPoi arg0) {
        }

        @Override
        public void onGetCurrentMap(Bitmap arg0) {
        }
}
