/*
 * Response envelope with flag, code, message and function-info fields around a MeiBoTerminalList
 * payload.
 */
package com.evmevik.main.data;

/**
 * 航站楼返回结果信息
 *
 */
public class MeiBoTerminalResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int ResultFlag;
	public int ResultCode;
	public String ResultMessage;
	public String FuncInfo;
	public MeiBoTerminalList Data;
	
}
