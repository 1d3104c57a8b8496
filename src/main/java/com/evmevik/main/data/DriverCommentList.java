/*
 * Carries a raw list that starts as an empty ArrayList, alongside an int result and a message
 * string.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DriverCommentList 
 * @Description: 司机评语列表
 *
 */
public class DriverCommentList implements BaseData
{
	private static final long serialVersionUID = 1L;	
	public List commentList = new ArrayList();
	public int result;
	public String message;

}
