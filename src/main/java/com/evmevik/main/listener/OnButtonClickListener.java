/*
 * Click callback taking the clicked view's id and a tag string.
 */
package com.evmevik.main.listener;

public interface OnButtonClickListener
{
	void onButtonClick(int id, String tag);
}
