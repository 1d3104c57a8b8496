/*
 * Callback run once the popup has finished closing and its window is gone.
 */
package com.evmevik.main.view;

public interface OnClosedListener {
    public abstract void onClosed();
}
