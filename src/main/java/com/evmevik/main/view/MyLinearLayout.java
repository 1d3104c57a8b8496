/*
 * Two-button horizontal switch with a sliding indicator bitmap drawn over the buttons. The
 * two-argument constructor builds everything: a white stroke paint, two transparent image buttons
 * with equal weight, and the indicator bitmap with its cached bounds. animateIndicator runs a 500
 * ms int animation from offsetX to a target and hands its updates and end to listener objects
 * given this layout. onDraw paints the bitmap at the current offsetX along the top edge.
 */
package com.evmevik.main.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{
	
	int offsetX = 0; //指示图片当前的位置
	/**
	 * Added in order, left button first, so it occupies the left half of the layout.
	 */
	ImageButton leftButton,rightButton;
	Bitmap indicatorBitmap;
	int indicatorWidth = 0;
	Rect bitmapBounds;//指示图片所占区域
	Paint paint;//画笔
	
	OnSlideListener chooseListener;
	
	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);//设置画笔样式
		
		leftButton = new ImageButton(context);
		rightButton = new ImageButton(context);
		
		leftButton.setImageResource(2130837581);
		leftButton.setSelected(true);//初始化状态
		rightButton.setImageResource(2130837580);
		
		// "#00000000" is fully transparent, which removes the default button background.
		rightButton.setBackgroundColor(Color.parseColor("#00000000"));
		leftButton.setBackgroundColor(Color.parseColor("#00000000"));
		
		// With WRAP_CONTENT width and weight 1.0 on both buttons, spare horizontal space is split
		// evenly. The same params object is used for both addView calls.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
		params.gravity = Gravity.CENTER;
		
		indicatorBitmap = BitmapFactory.decodeResource(getResources(), 2130837722);//导入要添加的bitmap
		indicatorWidth = indicatorBitmap.getWidth();
		bitmapBounds = new Rect(0,0,indicatorWidth,indicatorBitmap.getHeight());
		addView(leftButton,params);
		addView(rightButton,params);
		setWillNotDraw(false);//触发onDraw()函数调用，否则不会调用onDraw
		
		//设置点击事件
		rightButton.setOnClickListener(new SlideLeftClickListener(this));
		leftButton.setOnClickListener(new SlideRightClickListener(this));
		
	}
	
	public void setChooseEventListener(OnSlideListener listener){
		chooseListener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawn after super.onDraw, so the indicator sits on top of the layout's own background,
		// at y 0 and x = offsetX.
		canvas.drawBitmap(indicatorBitmap, offsetX, 0, paint);
	}
	
	

	/**
	 * ValueAnimator needs API 11, and the annotation only tells lint so, so callers must not reach
	 * this on older devices.
	 */
	@TargetApi(11)
	final void animateIndicator(int newOffset){
		
		ValueAnimator animatorSlide = ValueAnimator.ofInt(offsetX,newOffset);//渐变过程
		animatorSlide.setDuration(500);
		// The accelerating curve starts the indicator slowly and moves it fastest at the end of
		// the 500 ms.
		animatorSlide.setInterpolator(new AccelerateInterpolator());
		animatorSlide.start();
		
		animatorSlide.addUpdateListener(new SlideAnimatorUpdateListener(this));
		animatorSlide.addListener(new SlideAnimatorListener(this,newOffset));//添加监听器
	}
}
