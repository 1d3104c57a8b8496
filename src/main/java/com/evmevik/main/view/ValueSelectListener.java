package com.evmevik.main.view;

/**
 * 值被选中后触发
 * 
 *
 */
public interface ValueSelectListener {
	/**
	 *
	 * @param item 选中值的索引
	 */
	public void onItemSelected(int item);
}
