/*
 * Ends a popup close: when the reverse slide finishes, it removes the overlay window, turns off
 * the content view's drawing cache, clears the showing flag and then notifies the optional close
 * listener.
 */
package com.evmevik.main.view;

import android.view.animation.Animation;

//关闭动画监听器
class CloseAnimationListener implements Animation.AnimationListener {
	final FolderPopup folder;
	CloseAnimationListener(FolderPopup folder){
		this.folder = folder;
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folder.windowManager.removeView(folder.overlay);// 删除窗口
		folder.contentView.setDrawingCacheEnabled(false);// 关闭缓存
		folder.showing = false;
		if (folder.closeListener != null)
			folder.closeListener.onClosed();
	}
}
