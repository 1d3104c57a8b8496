/*
 * A reusable confirmation dialog with a title, a message, an icon and two text buttons, each tied
 * to an optional ClickCallback. Both constructors call initViews, which inflates the layout, binds
 * the views and sizes the window. The show and set methods then fill in the content, and onClick
 * dismisses according to dialogType before it runs the matching callback.
 */
package com.evmevik.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;

/**
 * 公共提示对话框（无与业务相关内容，可在任意页面使用）
 * 
 * 1.左按钮，右按钮，图片，标题，内容，均可缺省。
 * 
 * 2.可显示两个按钮。
 * 
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView = null;
	private TextView messageView = null;
	private TextView leftButton = null;
	private TextView rightButton = null;
	private ImageView iconView = null;
	private ClickCallback leftCallback;
	private ClickCallback rightCallback;
	/**
	 * 0 dismisses on either button, 1 dismisses only for the button bound to leftBtn, and any
	 * other value never dismisses.
	 */
	private int dialogType = 0;

	private Context context = null;

	/**
	 * 构造函数。默认对话框类型为0
	 * 
	 * @param context
	 * @param themeResId
	 */
	public ConfirmDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;

		initViews();
	}

	/**
	 * 
	 * @param context
	 * @param themeResId
	 * @param dialogType 表示对话框的类型；
	 * 					0-点击任一按钮都会让对话框消失；
	 * 					1-点击按钮只有其中一个会让对话框消失；
	 * 					其他-点击按钮均不会让对话框消失。
	 */
	public ConfirmDialog(Context context, int themeResId, int dialogType) {
		super(context, themeResId);
		this.context = context;
		this.dialogType = dialogType;

		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		setContentView(R.layout.cfmdlg_dialog);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		// The leftButton field is bound to the view with id rightBtn and rightButton to leftBtn,
		// so onClick's rightBtn case runs the callback given to setLeftButton.
		leftButton = (TextView) findViewById(R.id.rightBtn);
		rightButton = (TextView) findViewById(R.id.leftBtn);
		iconView = (ImageView) findViewById(R.id.avatarIcon);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		Window window = getWindow();
		// The context must be an Activity or this cast throws; the window becomes 90% of the
		// display width, e.g. 972 px on a 1080 px screen.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		window.setAttributes(lp);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题内容。null-表示不显示标题。
	 */
	public void showTitle(String title) {
		if (title == null) {
			titleView.setVisibility(View.GONE);
			return;
		}
		titleView.setText(title);
	}

	/**
	 * 显示内容
	 * 
	 * @param text
	 */
	public void showMessage(String text) {
		messageView.setText(text);
	}

	public void setLeftButton(String text, ClickCallback ccb) {
		leftButton.setText(text);
		leftCallback = ccb;
	}

	public void setRightButton(String text, ClickCallback ccb) {
		rightButton.setVisibility(View.VISIBLE);
		// Setting the right button also makes the icon visible.
		iconView.setVisibility(View.VISIBLE);
		rightButton.setText(text);
		rightCallback = ccb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// The dialog is dismissed before the callback runs.
			if (dialogType == 0)
				dismiss();
			if (leftCallback != null) {
				leftCallback.onConfirm();
			}
			break;
		case R.id.leftBtn:
			if (dialogType == 0 || dialogType == 1)
				dismiss();
			if (rightCallback != null) {
				rightCallback.onConfirm();
			}
			break;

		default:
			break;
		}
	}

}
