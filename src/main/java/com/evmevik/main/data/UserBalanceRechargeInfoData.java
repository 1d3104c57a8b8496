package com.evmevik.main.data;

/**
 * 充值活动信息
 */
public class UserBalanceRechargeInfoData implements BaseData {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 means there is no image to show.
	 */
	public int img;
	public int advertId;
	public String title;
	public String comment;

}
