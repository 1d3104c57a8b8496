/*
 * Holds a single integer status value and nothing else.
 */
package com.evmevik.main.data;

/**
 * 分享红包是否领取
 * 
 */
public class ShareReqData implements BaseData {

	public int status;
	
}
