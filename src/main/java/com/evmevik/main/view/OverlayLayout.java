/*
 * Root container of the popup window. It turns a completed back press, or a touch-down after a
 * pause, into a close of its owning popup. All other input is handled as a normal RelativeLayout.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 弹出框的父容器，用以拦截其事件
 */
class OverlayLayout extends RelativeLayout {
	final FolderPopup owner;
	long lastTouchTime = 0;// 记录上次触摸时间
	boolean isQuickTap = false;// 距上次触摸是否已超过动画时长

	public OverlayLayout(FolderPopup owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/**
	 * 点击返回键时，关闭弹出框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// The back key is tracked from its first down to its up, so only a full, uncanceled press
		// closes the popup, and that press is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state == null) {
				result = super.dispatchKeyEvent(event);
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				state = getKeyDispatcherState();
				if (state != null) {
					state.startTracking(event, this);
				}
			} else {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					state = getKeyDispatcherState();
					if (state != null && state.isTracking(event)
							&& !event.isCanceled()) {
						owner.close();
						return result;
					}
				}
				result = super.dispatchKeyEvent(event);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 触摸后弹出框关闭的效果，
	 * <ol>
	 * <li>按下时若距上次触摸已超过动画时长，关闭弹出框
	 * <li>否则交由父类处理该事件
	 * </ol>
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;
		final int y = (int) event.getY();// 获取触摸时触摸点y坐标
		// 判断两次触摸时间差是否超过动画执行时长
		if (System.currentTimeMillis() - this.lastTouchTime > FolderPopup.animationDuration)
			this.isQuickTap = true;
		else
			this.isQuickTap = false;

		// The time is stored for every touch event, moves included, so a down closes the popup
		// only when no touch arrived in the last 300 ms. For example, a down 400 ms after the
		// previous event closes it.
		this.lastTouchTime = System.currentTimeMillis();

		if (event.getAction() == MotionEvent.ACTION_DOWN && this.isQuickTap)
			owner.close();
		else
			result = super.onTouchEvent(event);
		return result;
	}
}
