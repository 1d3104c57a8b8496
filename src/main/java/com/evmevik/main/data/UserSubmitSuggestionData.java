/*
 * Plain reply holder with only the result code and message.
 */
package com.evmevik.main.data;

/**
 * 提交评价返回
 */
public class UserSubmitSuggestionData implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;

}
