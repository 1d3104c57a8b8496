/*
 * Holds the code text that UserCodeData carries as its content.
 */
package com.evmevik.main.data;

/**
 * 验证码
 */
public class UserCodeContent implements BaseData {

	private static final long serialVersionUID = 1L;

	public String code;

}
