/*
 * Marks the folder popup as showing once its open animation ends. The start and repeat callbacks
 * do nothing.
 */
package com.evmevik.main.view;

import android.view.animation.Animation;

//打开动画监听器
class OpenAnimationListener implements Animation.AnimationListener {
	final FolderPopup folder;
	OpenAnimationListener(FolderPopup folder){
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
		folder.showing = true;// 打开完成后才可关闭
	}
}
