/*
 * Price rule for a time band: begin and end strings, a price and a route value.
 */
package com.evmevik.main.data;

/**
 * 时间规则
 *
 */
public class PricesTimes implements BaseData {
	
	public String begin_time;
	public String end_time;
	public int price;
	public int order_route;

}
