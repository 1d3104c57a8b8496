/*
 * Result wrapper with an integer result, a message and a push list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送列表
 * 
 */
public class PushList implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public List pushList = new ArrayList();
}
