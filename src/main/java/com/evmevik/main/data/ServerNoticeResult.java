/*
 * Result wrapper with an integer result, a message and a ServerNoticeData payload.
 */
package com.evmevik.main.data;

/**
 * 服务时间和数量返回
 *
 */
public class ServerNoticeResult implements BaseData {
	
	public int result;
	public String message;
	public ServerNoticeData content;
	
}
