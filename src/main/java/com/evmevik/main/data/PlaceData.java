/*
 * Holds one integer field, named outService, and nothing else.
 */
package com.evmevik.main.data;

public class PlaceData implements BaseData {
	
	public int outService;
	
}
