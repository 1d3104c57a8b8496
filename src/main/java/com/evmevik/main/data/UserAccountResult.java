package com.evmevik.main.data;

/**
 * 用户账户返回
 */
public class UserAccountResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	/**
	 * Null until assigned, so check it before reading the account.
	 */
	public UserAccountData content;

}
