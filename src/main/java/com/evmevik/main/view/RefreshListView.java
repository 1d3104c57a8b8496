package com.evmevik.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that reloads when pulled down from its top: a header line tells the user to pull, then
 * to release; on release past the threshold the listener is asked to load again, and
 * onRefreshComplete puts the header back.
 */
public class RefreshListView extends ListView {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_READY = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView headerView;
	private int headerHeight;
	/** Padding above and below the words, so that a shown header is headerHeight tall. */
	private int headerGap;
	private int state = STATE_IDLE;
	private float startY = -1;
	private OnFinishedListener refreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.measure(0, 0);
		headerGap = (headerHeight - headerView.getMeasuredHeight()) / 2;
		showHeader(0);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnFinishedListener listener) {
		refreshListener = listener;
	}

	/** Hides the header again after a reload. */
	public void onRefreshComplete() {
		state = STATE_IDLE;
		headerView.setText("下拉刷新");
		showHeader(0);
	}

	/** Gives the header the given height: 0 hides it whole, headerHeight shows its words whole. */
	private void showHeader(int height) {
		headerView.setPadding(0, height - headerHeight + headerGap, 0, headerGap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_REFRESHING) {
				break;
			}
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = event.getY();
			}
			if (startY >= 0) {
				int pulled = (int) ((event.getY() - startY) / 2);
				if (pulled > 0) {
					showHeader(pulled);
					if (pulled >= headerHeight) {
						state = STATE_READY;
						headerView.setText("松开刷新");
					} else {
						state = STATE_PULLING;
						headerView.setText("下拉刷新");
					}
				} else if (state != STATE_IDLE) {
					onRefreshComplete();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == STATE_READY) {
				state = STATE_REFRESHING;
				headerView.setText("正在刷新...");
				showHeader(headerHeight);
				if (refreshListener != null) {
					refreshListener.loadUserInfo();
				}
			} else if (state == STATE_PULLING) {
				onRefreshComplete();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
