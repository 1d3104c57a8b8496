/*
 * Receives open and close notifications from the sliding two-button indicator.
 */
package com.evmevik.main.view;

public interface OnSlideListener {
	void onOpened();
	void onClosed();
}
