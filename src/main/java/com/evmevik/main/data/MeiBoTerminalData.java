/*
 * One terminal entry made of strings: airport code and value, short name, telephone and meeting
 * location.
 */
package com.evmevik.main.data;

/**
 * 航站楼
 *
 */
public class MeiBoTerminalData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public String AirPortCode;
	public String AirPortVal;
	public String ShortName;
	public String Telephone;
	public String MeetLocation;
	
}
