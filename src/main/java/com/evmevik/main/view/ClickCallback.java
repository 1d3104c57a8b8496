/*
 * Callback interface a dialog button runs once that button is clicked.
 */
package com.evmevik.main.view;

public interface ClickCallback {
	/**
	 * 当对应按钮被点击之后，此方法会被调用。
	 */
	public void onConfirm();
}
