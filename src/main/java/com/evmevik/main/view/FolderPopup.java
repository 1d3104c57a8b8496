/*
 * Opens a popup by snapshotting a laid-out view and cutting the snapshot at an anchor's edge into
 * a top and a bottom image. It then slides one image away by a header's height to reveal a header
 * view between them. open fixes the geometry, addViews builds the overlay and adds it as a panel
 * window, and startOpenAnimation starts the slide. close replays that slide in reverse, and
 * CloseAnimationListener then removes the window. The single instance keeps its state in fields
 * shared with the listeners and OverlayLayout.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 自定义的弹出框，打开时将界面从锚点处裂开并显示其中的子界面
 */
public class FolderPopup {
	private static FolderPopup sInstance = null;
	private Context context;
	private View headerView;
	private int splitY, width, height, headerHeight,direction;
	private ImageView topImage,bottomImage;
	private final int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
	public static String windowTitlePrefix = "OpenFolder";
	private int[] location = new int[2];// 用来保存锚点的位置
	WindowManager windowManager;
	OverlayLayout overlay;
	View contentView;
	OnClosedListener closeListener;
	boolean showing = false;// 用来判断弹出框是否可见
	final static int animationDuration = 300;// 打开与关闭动画的时间时长
	private static Handler closeHandler;
	private int targetY;

	//关闭动画监听
	private Animation.AnimationListener closeAnimationListener = new CloseAnimationListener(this);
	//打开动画监听
	private Animation.AnimationListener openListener = new OpenAnimationListener(this);

	private FolderPopup(Context context) {
		this.context = context;
		this.windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		this.overlay = new OverlayLayout(this, this.context);
	}
	/**
	 * Each call replaces the shared close handler, but the context from the first call is kept for
	 * the life of the process.
	 */
	public static FolderPopup getInstance(Context context,Handler handler) {
		closeHandler = handler;
		if (sInstance == null) {
			sInstance = new FolderPopup(context);
		}

		return sInstance;
	}

	/**
	 * 打开弹出框
	 * <ol>
	 * <li>添加裂开的两个子界面，</li>
	 * <li>添加裂开的两个界面</li>
	 * <li>启动裂开的动画</li>
	 * </ol>
	 * 
	 * 
	 */
	public void open(View anchor, View dialogView, View eventView,int headerHeightDp,int direction) {
		this.direction = direction;
		overlay.removeAllViews();
		this.contentView = dialogView;
		this.headerHeight = dpToPx(context,headerHeightDp);  
		this.headerView = eventView;
		// The dialog view must already be laid out, because its current width and height size both
		// the snapshot slices and the popup window.
		this.width = dialogView.getWidth();// 弹出框界面的宽
		this.height = dialogView.getHeight();// 弹出框界面的高
		anchor.getLocationInWindow(this.location);// 获取锚点在窗口中坐标
		// Direction 0 splits at the anchor's top edge and opens upward; any other value splits at
		// its bottom edge and opens downward.
		if(direction == 0){
			this.splitY = this.location[1];// 撕裂点位置
		}else{
			this.splitY = anchor.getHeight() + location[1];// 撕裂点位置
		}
		addViews();// 添加子界面
		startOpenAnimation();// 打开动画
	}

	/**
	 * 添加子界面
	 */
	private void addViews() {

		RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.headerHeight);
		// For direction 0 the header ends at the split line; otherwise it starts there. For
		// example, splitY 400 and headerHeight 200 put its top at 200 or at 400.
		if(direction == 0){
			headerLayoutParam.setMargins(0, this.splitY - this.headerHeight, 0, 0);
		}else{
			headerLayoutParam.setMargins(0, this.splitY, 0, 0);
		}
		// The header is added before the two images, so they are drawn over it and hide it until
		// one of them slides away.
		this.overlay.addView(this.headerView, headerLayoutParam);
		this.contentView.setDrawingCacheEnabled(true);
		this.contentView.buildDrawingCache(true);
		Bitmap wallpaper = this.contentView.getDrawingCache();
		// splitY, a window coordinate of the anchor, is used as a row of the snapshot, so both
		// slices need a positive height: 0 < splitY < height.
		Bitmap topContent = Bitmap.createBitmap(wallpaper, 0, 0, this.width,
				this.splitY);

		this.topImage = new ImageView(this.context);
		this.topImage.setId(1000);
		this.topImage.setBackgroundDrawable(new BitmapDrawable(
				this.context.getResources(), topContent));
		RelativeLayout.LayoutParams topLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.splitY);
		this.overlay.addView(this.topImage, topLayoutParam);

		Bitmap bottomContent = Bitmap.createBitmap(wallpaper, 0, this.splitY,
				this.width, this.height - this.splitY);

		// 添加下部分背景
		this.bottomImage = new ImageView(this.context);
		this.bottomImage.setBackgroundDrawable(new BitmapDrawable(
				this.context.getResources(), bottomContent));
		RelativeLayout.LayoutParams bottomLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.height - this.splitY);
		// The bottom slice is laid out below the view with id 1000, the top image, so it starts
		// exactly at the split line.
		bottomLayoutParam.addRule(RelativeLayout.BELOW, 1000);
		this.overlay.addView(this.bottomImage, bottomLayoutParam);

		this.windowManager.addView(this.overlay,
				createWindowParams(this.contentView.getWindowToken()));// 添加子窗体到窗口中
	}

	/**
	 * 启动打开动画
	 */
	private void startOpenAnimation() {
		if(this.direction == 0){
			// splitY is reset to 0 here, and from now on it is the offset the image returns to on
			// close, not the split row.
			this.splitY = 0;
			// For example, 100dp at density 2 gives headerHeight 200, so the top image slides from
			// 0 to -200 and uncovers the header above the split.
			this.targetY = 0 - this.headerHeight;
			TranslateAnimation animation = new TranslateAnimation(0, 0, this.splitY,
					this.targetY);
			animation.setInterpolator(new DecelerateInterpolator());// 动画执行方式
			animation.setDuration(animationDuration);
			animation.setFillAfter(true);// 设置动画在结束的停留在结束的状态
			animation.setAnimationListener(this.openListener);// 添加动画的监听接口
			this.topImage.startAnimation(animation);
		}else{
			this.splitY = 0;
			this.targetY = this.splitY + this.headerHeight;
			TranslateAnimation animation = new TranslateAnimation(0, 0, this.splitY,
					this.targetY);
			animation.setInterpolator(new DecelerateInterpolator());// 动画执行方式
			animation.setDuration(animationDuration);
			animation.setFillAfter(true);// 设置动画在结束的停留在结束的状态
			animation.setAnimationListener(this.openListener);// 添加动画的监听接口
			this.bottomImage.startAnimation(animation);
		}
		
	}

	private WindowManager.LayoutParams createWindowParams(IBinder token) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = this.width;
		params.height = this.height;
		params.format = PixelFormat.OPAQUE;
		params.token = token;
		params.type = this.windowType;
		params.setTitle("OpenFolder:"
				+ Integer.toHexString(hashCode()));
		return params;
	}

	private static int dpToPx(Context cx, float dp) {
		float density = cx.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 11dp at density 1.5 is 16.5 + 0.5 = 17.
		return (int) (dp * density + 0.5F);
	}

	public boolean isShowing() {
		return this.showing;
	}

	/**
	 * 关闭弹出框，添加关闭隐藏效果
	 * <ol>
	 * <li>添加动画 逆向打开动画
	 * </ol>
	 */
	public void close() {
		// Does nothing unless showing is true; the close listener sets it back to false once the
		// window is gone.
		if (this.showing) {
			// Plays the open slide backwards, from targetY to 0, on the same image that moved when
			// opening.
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					this.targetY, this.splitY);
			animation.setInterpolator(new DecelerateInterpolator());// 动画形式
			animation.setDuration(animationDuration);// 持续时间
			animation.setFillAfter(true);// 设置动画在结束的停留在结束的状态
			animation.setAnimationListener(this.closeAnimationListener);// 动画监听接口
			//关闭时只显示上下任一个，只要是隐藏起来即可
			if(this.direction == 0){
				this.topImage.startAnimation(animation);
			}else{
				this.bottomImage.startAnimation(animation);
			}
			// The handler gets message 99 as soon as the close starts, before the animation ends
			// and the window is removed.
			closeHandler.sendEmptyMessage(99);
		}
	}
}
