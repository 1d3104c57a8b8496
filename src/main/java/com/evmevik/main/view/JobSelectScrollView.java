/*
 * Fills two image columns page by page from ListRegistry.entries. onLayout finds the columns on
 * the first changed layout and starts the first page. loadMoreImages starts one ImageLoadTask per
 * entry index and counts the page. Lifting the finger posts a message carrying this view to
 * scrollHandler 5 ms later. onScrollStopped shows bitmaps for images whose top and bottom tags
 * overlap the visible area and clears the rest. The static fields are shared by every instance.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evmevik.main.ListRegistry;
import com.evmevik.main.R;
import com.evmevik.main.data.JobSelectionData;
import com.evmevik.main.util.BitmapCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 两列瀑布流图片滚动视图。唯一的子视图内含左右两个 LinearLayout 列；图片按 ListRegistry.entries
 * 分页加载，滚动停止且接近底部时加载下一页，并只为可见区域内的图片保留位图。
 */
public class JobSelectScrollView extends ScrollView implements View.OnTouchListener {
	/** 每页加载的图片数 */
	public static final int PAGE_SIZE = 10;

	/** 距内容底部多少像素以内时加载更多 */
	static int bottomOffset;
	/** 上次检查时的 scrollY */
	static int lastScrollY = -1;
	/** 滚动视图的直接子视图 */
	View contentView;
	/** 进行中的加载任务 */
	static Set<ImageLoadTask> pendingTasks = new HashSet<ImageLoadTask>();
	/** 滚动停止检测 */
	static Handler scrollHandler = new ScrollStopHandler();

	BitmapCache bitmapCache;
	/**
	 * Set from the left column's width on the first load.
	 */
	int imageWidth;
	List<ImageView> imageViews = new ArrayList<ImageView>();
	int leftOffset;
	int rightOffset;
	/**
	 * The first LinearLayout child of the content view becomes the left column and the second the
	 * right; any further ones are ignored.
	 */
	LinearLayout leftLayout;
	LinearLayout rightLayout;

	private int page;
	private boolean loadOnce;

	public JobSelectScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapCache = BitmapCache.getInstance();
		setOnTouchListener(this);
	}

	/**
	 * 第一次布局时找到两列并加载第一页
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// If both columns are not found, loadOnce stays false, so a later changed layout tries
		// again.
		if (changed && !loadOnce && getChildCount() > 0) {
			contentView = getChildAt(0);
			bottomOffset = getHeight();
			if (contentView instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) contentView;
				for (int i = 0; i < group.getChildCount(); i++) {
					View child = group.getChildAt(i);
					if (child instanceof LinearLayout) {
						if (leftLayout == null) {
							leftLayout = (LinearLayout) child;
						} else if (rightLayout == null) {
							rightLayout = (LinearLayout) child;
						}
					}
				}
			}
			if (leftLayout != null && rightLayout != null) {
				// Read after super.onLayout, so the columns already have their sizes.
				imageWidth = leftLayout.getWidth();
				loadOnce = true;
				loadMoreImages();
			}
		}
	}

	/**
	 * 手指抬起后开始检测滚动是否停止
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Message message = new Message();
			// The handler is static and shared, so the message carries the view it is for.
			message.obj = this;
			scrollHandler.sendMessageDelayed(message, 5);
		}
		return false;
	}

	/**
	 * 加载下一页图片
	 */
	void loadMoreImages() {
		int total = ListRegistry.entries.size();
		int start = page * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, total);
		// Example: with 23 entries, page 2 loads indexes 20 to 22, and page 3 starts at 30, so it
		// returns without counting a page.
		if (start >= end) {
			return;
		}
		for (int i = start; i < end; i++) {
			ImageLoadTask task = new ImageLoadTask(this);
			pendingTasks.add(task);
			task.execute(i);
		}
		page++;
	}

	/**
	 * 滚动停止：可见区域内的图片显示位图，移出可见区域的图片释放显示
	 */
	void onScrollStopped() {
		int top = getScrollY();
		int bottom = top + getHeight();
		for (ImageView imageView : imageViews) {
			Object topTag = imageView.getTag(R.string.imageTag);
			Object bottomTag = imageView.getTag(R.string.imageTag2);
			// Images whose position tags are not both set yet are skipped.
			if (!(topTag instanceof Integer) || !(bottomTag instanceof Integer)) {
				continue;
			}
			// Overlap test: with scrollY 0 and height 800, an image from 750 to 1100 is visible,
			// one from 800 to 1000 is not.
			boolean visible = (Integer) bottomTag > top && (Integer) topTag < bottom;
			if (visible) {
				if (imageView.getDrawable() == null) {
					String url = (String) imageView.getTag(R.string.image_url);
					Bitmap bitmap = url == null ? null : bitmapCache.get(url);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						// When the bitmap is not cached, the entry is found by its URL and loaded
						// again. A URL not in the entries loads nothing.
						int index = imageIndexOf(url);
						if (index >= 0) {
							new ImageLoadTask(this, imageView).execute(index);
						}
					}
				}
			} else {
				// Clears the view's bitmap, so only images on screen hold one in their view.
				imageView.setImageBitmap(null);
			}
		}
	}

	// 按小图地址找到图片在 ListRegistry.entries 中的下标
	private int imageIndexOf(String url) {
		if (url == null) {
			return -1;
		}
		for (int i = 0; i < ListRegistry.entries.size(); i++) {
			// Every entry is cast to JobSelectionData. With duplicate URLs, the first match wins.
			if (url.equals(((JobSelectionData) ListRegistry.entries.get(i)).small_img_url)) {
				return i;
			}
		}
		return -1;
	}
}
