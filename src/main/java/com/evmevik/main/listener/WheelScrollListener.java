package com.evmevik.main.listener;

import com.evmevik.main.view.WheelView;

/**
 * 滚轮滚动事件回调接口类
 */
public interface WheelScrollListener 
{
	/**
	 * 滚动开始
	 * @param wheel 滚动滚轮实例对象
	*/
	void onScrollingStarted(WheelView wheel); 
	    
	 /**
	  * 滚动结束
	  * @param wheel 滚动滚轮实例对象
	  */
	void onScrollingFinished(WheelView wheel); 
}
