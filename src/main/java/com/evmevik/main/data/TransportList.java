/*
 * Result wrapper with an integer result, a message and a transport list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class TransportList implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public List transportList = new ArrayList();
}
