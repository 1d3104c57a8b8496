/*
 * Result wrapper with an integer result, a message and one PushDetailData.
 */
package com.evmevik.main.data;

public class PushDetailList implements BaseData{
	
	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public PushDetailData data;
}
