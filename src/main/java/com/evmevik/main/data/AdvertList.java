/*
 * Response holder: result code, message and an untyped advert list that starts empty, not null.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class AdvertList implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int result;
	public String message;
	public List advertList = new ArrayList();
	
}
