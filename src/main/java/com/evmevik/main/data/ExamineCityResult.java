/*
 * Result wrapper with an integer result, a message and an untyped content list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class ExamineCityResult implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public List content = new ArrayList();
}
