/*
 * Callback that receives an integer index whenever it changes.
 */
package com.evmevik.main.view;

//回调监听，用来给观察者分发不同的索引
public interface OnIndexChangedListener {
	public void onIndexChanged(int index);
}
