package com.evmevik.main.view;

/**
 * 滚动控件状态变化均会触发
 */
public interface ScrollListener {
    
	/**
	 * 滚动时当前数值触发
	 * @param index
	 */
    void onValueChanged(int index);
    
    /**
     * 滚动时当前选中值
     * @param value
     */
    void onValueChanged(float value);
}
