package com.evmevik.main.data;

/**
 * 获取验证码返回
 */
public class UserCodeData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	/**
	 * Created here, so the parser can fill code without building it.
	 */
	public UserCodeContent content = new UserCodeContent();

}
