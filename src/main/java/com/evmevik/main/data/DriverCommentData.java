package com.evmevik.main.data;

/**
 * 
 * @ClassName: DriverCommentData 
 * @Description: 司机评语
 *
 */
public class DriverCommentData implements BaseData
{
	/**
	 * The fields are public with no accessors, so callers read and write them directly.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 司机编号
	 */
	public int driverID;
	
	/**
	 * 评论时间
	 */
	public String comment_time;
	
	/**
	 * 手机号
	 */
	public String customer_phone;
	
	/**
	 * 评论内容
	 */
	public String driver_comment;
	
	/**
	 * 评论级别
	 */
	public int comment_level;

}
