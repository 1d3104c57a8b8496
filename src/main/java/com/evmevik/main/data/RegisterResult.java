/*
 * Result wrapper with an integer result, a message and a RegisterData payload.
 */
package com.evmevik.main.data;

/**
 * 注册登录信息数据
 *
 */
public class RegisterResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public RegisterData content;
	
}
