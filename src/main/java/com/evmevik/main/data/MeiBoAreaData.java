/*
 * One area entry: a value string paired with a code string.
 */
package com.evmevik.main.data;

/**
 * 各个省份区域
 *
 */
public class MeiBoAreaData implements BaseData {
	
	private static final long serialVersionUID = 1L;

	public String DDVal;
	public String DDCode;
	
}
