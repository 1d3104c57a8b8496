/*
 * Margin layout params that carry a role for each child of a slide menu, either read from the
 * layout_role attribute or given directly.
 */
package com.evmevik.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evmevik.main.R;

//菜单上的窗体布局参数类
//包含了MarginLayoutParams，继承MarginLayoutParams
public class SlideMenuLayoutParams extends ViewGroup.MarginLayoutParams {
	public int role;

	//重写构造方法
	public SlideMenuLayoutParams(Context c, AttributeSet attr) {
		super(c, attr);
		//获取layout布局 自定义属性
		TypedArray arr = c.obtainStyledAttributes(attr,
				R.styleable.SlideMenu_Layout, 0, 0);
		int n = arr.getIndexCount();// 获取自定义属性的个数
		for (int i = 0; i < n; i++) {
			int index = arr.getIndex(i);
			switch (index) {
			case 0:// 自定义属性 layout_role
				role = arr.getInt(0, -1);
				break;
			}
		}
		//根据角色判断布局的宽度和高度
		switch (role) {
		case 0:
			width = MATCH_PARENT;
			height = MATCH_PARENT;
			break;
		case 1:
			break;
		case 2:
			break;
		default:
			throw new IllegalArgumentException(
					"You must specified a layout_role for this view");
		}
		arr.recycle();//被解析的资源被回收
	}

	//构造方法
	public SlideMenuLayoutParams(int width, int height, int role) {
		super(width, height);
		this.role = role;
	}

	/**
	 * role is copied only from another SlideMenuLayoutParams; any other source gives role 0.
	 */
	public SlideMenuLayoutParams(ViewGroup.LayoutParams params) {
		super(params);
		if (params instanceof SlideMenuLayoutParams) {
			this.role = ((SlideMenuLayoutParams) params).role;
		}
	}
}
