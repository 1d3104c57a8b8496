/*
 * Order state text and time string, plus an integer button-display value.
 */
package com.evmevik.main.data;

public class OrderStateData implements BaseData {

	public int btnShow;
	public String state;
	public String time;
	
}
