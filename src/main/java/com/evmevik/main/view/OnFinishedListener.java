/*
 * Callback with a single no-argument method, loadUserInfo.
 */
package com.evmevik.main.view;

public interface OnFinishedListener {
    public void loadUserInfo();
}
