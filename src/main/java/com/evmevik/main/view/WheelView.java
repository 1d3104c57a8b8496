package com.evmevik.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evmevik.main.adapter.TitledItemSource;
import com.evmevik.main.listener.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：显示 adapter 中的若干项，中间一项为当前项；拖动或快速滑动滚动，停止后对齐到某一项。
 */
public class WheelView extends View {
	/** 文字大小（sp） */
	private static final int TEXT_SIZE = 20;
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 项之间的额外高度（dp） */
	private static final int ITEM_SPACING = 18;
	/** 对齐动画的最短移动距离 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/** 对齐动画时长 */
	private static final int SCROLLING_DURATION = 400;
	/** 滚动消息 */
	private static final int MESSAGE_SCROLL = 0;
	/** 对齐消息 */
	private static final int MESSAGE_JUSTIFY = 1;

	private static final int SELECTED_TEXT_COLOR = 0xFF222222;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	TitledItemSource adapter;
	int currentItem = 0;
	boolean cyclic = false;
	boolean isScrolling;
	int scrollingOffset;// 当前项相对中心的偏移（像素）
	int lastScrollY;
	Scroller scroller;
	Handler animationHandler = new WheelScrollHandler(this);

	private String label;
	private int itemHeight = 0;
	private Paint itemsPaint;
	private Paint selectedPaint;
	private Paint labelPaint;
	private Paint linePaint;
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new QuarticOutInterpolator());

		float textSize = TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity;
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		selectedPaint = new Paint(itemsPaint);
		selectedPaint.setColor(SELECTED_TEXT_COLOR);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(SELECTED_TEXT_COLOR);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(TitledItemSource adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	/**
	 * 当前项右侧显示的单位文字
	 */
	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
			requestLayout();
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * @return 当前项的文字
	 */
	public String getCurrentItemValue() {
		if (adapter == null) {
			return null;
		}
		return adapter.getItemTitle(currentItem);
	}

	/**
	 * 设置当前项；循环滚轮的越界值会回绕，非循环滚轮忽略越界值
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int count = adapter.getItemCount();
		if (index < 0 || index >= count) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	int getItemHeight() {
		if (itemHeight == 0) {
			Paint.FontMetricsInt fm = itemsPaint.getFontMetricsInt();
			itemHeight = fm.descent - fm.ascent
					+ (int) (ITEM_SPACING * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = getMaxTextWidth() + getLabelWidth() * 2
					+ getPaddingLeft() + getPaddingRight() + getItemHeight();
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			height = Math.max(height, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	private int getMaxTextWidth() {
		int max = 0;
		if (adapter != null) {
			int count = adapter.getItemCount();
			for (int i = 0; i < count; i++) {
				String text = adapter.getItemTitle(i);
				if (text != null) {
					max = Math.max(max, (int) Math.ceil(selectedPaint.measureText(text)));
				}
			}
		}
		return max;
	}

	private int getLabelWidth() {
		return label == null ? 0 : (int) Math.ceil(labelPaint.measureText(label));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int h = getItemHeight();
		int centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
		int centerX = (width + getPaddingLeft() - getPaddingRight()) / 2;

		// 中间选中区域的上下线
		canvas.drawLine(0, centerY - h / 2, width, centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, width, centerY + h / 2, linePaint);

		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}

		Paint.FontMetricsInt fm = itemsPaint.getFontMetricsInt();
		int baselineShift = -(fm.ascent + fm.descent) / 2;
		int count = adapter.getItemCount();
		int half = VISIBLE_ITEMS / 2 + 1;

		canvas.save();
		canvas.clipRect(0, getPaddingTop(), width, getHeight() - getPaddingBottom());
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItemTitle(index);
			if (text == null) {
				continue;
			}
			int y = centerY + i * h + scrollingOffset;
			// 离中心越远越淡
			float distance = Math.min(1f, Math.abs(y - centerY) / (float) (h * half));
			Paint paint = Math.abs(y - centerY) < h / 2 ? selectedPaint : itemsPaint;
			paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
			canvas.drawText(text, centerX, y + baselineShift, paint);
		}
		canvas.restore();
		selectedPaint.setAlpha(255);
		itemsPaint.setAlpha(255);

		if (label != null) {
			String current = adapter.getItemTitle(currentItem);
			float textWidth = current == null ? 0 : selectedPaint.measureText(current);
			canvas.drawText(label, centerX + textWidth / 2 + h / 4, centerY + baselineShift, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	/**
	 * 按像素滚动，越过整项时切换当前项
	 */
	void doScroll(int delta) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int h = getItemHeight();
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemCount();
		if (cyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}

		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * h;
		// 非循环滚轮越界时，最多拉出一屏
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		} else if (scrollingOffset < -getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() - getHeight();
		}
		invalidate();
	}

	void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
		}
	}

	/**
	 * 滚动停下后对齐到最近的一项
	 */
	void finishScrolling() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int h = getItemHeight();
		boolean canMove = offset > 0 ? (cyclic || currentItem > 0)
				: (cyclic || currentItem < adapter.getItemCount() - 1);
		if (canMove && Math.abs((float) offset) > h / 2f) {
			offset += offset < 0 ? h : -h;
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.forceFinished(true);
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			if (offset != 0) {
				doScroll(-offset);
			}
			stopScrolling();
		}
	}

	void stopScrolling() {
		if (isScrolling) {
			isScrolling = false;
		}
		invalidate();
	}

	void setNextMessage(int message) {
		cancelMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void cancelMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}
}
