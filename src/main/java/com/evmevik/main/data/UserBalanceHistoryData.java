/*
 * One balance change: change is numeric, while the date and the resulting balance stay as text.
 */
package com.evmevik.main.data;

/**
 * 余额变动记录
 */
public class UserBalanceHistoryData implements BaseData {

	private static final long serialVersionUID = 1L;

	public String date;
	/**
	 * 变动金额
	 */
	public double change;
	/**
	 * 变动后余额
	 */
	public String balance;

}
