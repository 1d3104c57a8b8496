/*
 * Result wrapper with an integer result, a message and a ServerData payload.
 */
package com.evmevik.main.data;

/**
 *  服务端返回数据
 *
 */
public class ServerDataResult implements BaseData {
	
	public int result;
	public String message;
	public ServerData content;
	
}
