// Stand-in for the map SDK's map view: a plain View holding overlays and a controller; drags pan it, taps go to item overlays. Draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends a plain View and draws no tiles: drags move the controller's centre, and a tap without a
 * drag is turned into a map point and offered to item overlays from the topmost down.
 */
public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls = true;
	private MKMapViewListener listener;
	private boolean paused;
	private boolean destroyed;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean enabled) {
		builtInZoomControls = enabled;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Only sets a flag, which no code here reads.
	 */
	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
		overlays.clear();
		listener = null;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	void notifyMoveFinished() {
		if (listener != null) listener.onMapMoveFinish();
	}

	void notifyAnimationFinished() {
		if (listener != null) listener.onMapAnimationFinish();
	}

	/** Screen position of a point, relative to the view's centre, in pixels. */
	float[] toPixels(GeoPoint point) {
		double ppd = controller.pixelsPerDegree();
		GeoPoint center = controller.center;
		return new float[] {
				(float) ((point.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * ppd),
				(float) (-(point.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * ppd) };
	}

	private GeoPoint fromPixels(float x, float y) {
		double ppd = controller.pixelsPerDegree();
		GeoPoint center = controller.center;
		return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2f) / ppd * 1e6),
				(int) (center.getLongitudeE6() + (x - getWidth() / 2f) / ppd * 1e6));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (destroyed) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && Math.hypot(x - downX, y - downY) > slop) dragging = true;
			if (dragging) controller.move(lastX - x, lastY - y);
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				notifyMoveFinished();
			} else {
				GeoPoint point = fromPixels(x, y);
				for (int i = overlays.size() - 1; i >= 0; i--) {
					Overlay overlay = overlays.get(i);
					if (overlay instanceof ItemizedOverlay
							&& ((ItemizedOverlay) overlay).onTap(point, this)) break;
				}
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
