/*
 * Callback that is passed the slide menu whose state changed.
 */
package com.evmevik.main.view;

//菜单状态改变回调 接口
public interface OnSlideMenuChangedListener {
	public void onSlideMenuChanged(SlideMenu menu);
}
