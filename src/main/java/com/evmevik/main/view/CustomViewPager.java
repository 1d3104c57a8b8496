/*
 * ViewPager that replaces drag paging with a threshold swipe. On finger up it moves one page back
 * or forward from the page given to setCurrent when the horizontal travel exceeds 40 pixels. It
 * consumes every touch event, so the default scrolling never runs.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private int downX ;  
    private int upX ;  
    /**
     * Changed only by setCurrent, never by swipes. Callers must update it after each page change,
     * or repeated swipes target the same page.
     */
    private int currentPage ;  
  
 
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            downX = (int) event.getX();  
            break;  
        // Example: down at x=100 and up at x=150 gives 50 > 40, so the previous page is shown.
        // Travel of exactly 40 does nothing.
        case MotionEvent.ACTION_UP:  
            upX = (int) event.getX();  
            if (upX - downX > 40) { // 抬起的时候的X坐标大于按下的时候就显示左边一张图片  
                setCurrentItem(currentPage - 1);  
            } else if (downX - upX > 40) {  
                setCurrentItem(currentPage + 1);  
            }  
            downX = upX;  
            break;  
  
        default:  
            break;  
        }  
		return true;
	}
	
	/**
	 * 用来设置当前页
	 * @param page
	 */
	public void setCurrent(int page){
		currentPage = page;
	}
}
