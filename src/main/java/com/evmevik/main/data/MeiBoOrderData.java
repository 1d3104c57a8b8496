/*
 * Flat record of one order in which every field, fees, dates and times included, is a String, so
 * callers must convert any value they need as a number or a date. The fields form a Pick group and
 * a Park group, and each group has an airport, a terminal, a meeting location and a telephone.
 */
package com.evmevik.main.data;

/**
 * 订单列表
 *
 */
public class MeiBoOrderData implements BaseData {
	
	private static final long serialVersionUID = 1L;
	
	public String Branch;
	public String OrderNo;
	public String CarNo;
	public String PortNo;
	public String CtmName;
	public String InterestingValue;
	public String CName;
	public String OrderStatus;
	public String TotalFee;
	public String CarBrand;
	public String CarColor;
	public String PortDate;
	public String PickAirport;
	public String PickTerminal;
	public String PickMeetLocation;
	public String PickTelephone;
	public String ParkAirPort;
	public String ParkTerminal;
	public String ParkMeetLocation;
	public String ParkTelephone;
	public String InTime;
	public String OutTime;
	public String ParkTime;
	public String Imgpath1;
	public String Imgpath2;
	public String GpsPhoto;
	public String RealFee;
	
}
