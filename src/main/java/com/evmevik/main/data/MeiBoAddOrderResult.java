/*
 * Response envelope with flag, code, message and function-info fields around a MeiBoAddData
 * payload.
 */
package com.evmevik.main.data;

/**
 * 添加订单
 *
 */
public class MeiBoAddOrderResult implements BaseData {

	private static final long serialVersionUID = 1L;

	public int ResultFlag;
	public int ResultCode;
	public String ResultMessage;
	public String FuncInfo;
	public MeiBoAddData Data;
	
}
