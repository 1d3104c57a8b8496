/*
 * Menu entry that bundles an icon resource id, a name, a value, a target Class and two int flags,
 * with an optional message.
 */
package com.evmevik.main.data;

public class MenuData implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public int imgRes;
	public String name;
	public String value;
	public Class activity;
	public String msg;
	public int hint;
	public int isShow;
	
	/**
	 * 
	 * @param imgRes  图标
	 * @param name 菜单名称
	 * @param value 菜单value
	 * @param activity 转向活动
	 * @param hint 提示，判断是否需要进行领券等
	 */
	public MenuData(int imgRes, String name, String value, Class activity,
			int hint, int isShow, String msg) {
		// Hands the shared assignments to the six-argument constructor and then sets msg; entries
		// built with the six-argument constructor leave msg null.
		this(imgRes, name, value, activity, hint, isShow);
		this.msg = msg;
		
	}

	public MenuData(int imgRes, String name, String value, Class activity,
			int hint, int isShow) {
		super();
		this.imgRes = imgRes;
		this.name = name;
		this.value = value;
		this.activity = activity;
		this.hint = hint;
		this.isShow = isShow;
	}

}
