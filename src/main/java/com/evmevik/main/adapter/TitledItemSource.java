/*
 * Supplies item titles by index, their count and the selected index.
 */
package com.evmevik.main.adapter;

public interface TitledItemSource {

	public int getItemCount();
	public int getSelectedIndex();
	public String getItemTitle(int index);

}
