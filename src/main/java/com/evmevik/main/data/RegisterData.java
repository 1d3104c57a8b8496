/*
 * Holds the integer user id and a token string.
 */
package com.evmevik.main.data;

/**
 * 注册、登录返回
 *
 */
public class RegisterData implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public int user_id;
	public String user_token;
}
