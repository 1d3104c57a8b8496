/*
 * One score change: changeScore is numeric, while the date and the resulting score stay as text.
 */
package com.evmevik.main.data;

/**
 * 积分变动记录
 */
public class UserScoreHistoryData implements BaseData {

	private static final long serialVersionUID = 1L;

	public String dateScore;
	/**
	 * 变动积分
	 */
	public int changeScore;
	/**
	 * 变动后积分
	 */
	public String balanceScore;

}
