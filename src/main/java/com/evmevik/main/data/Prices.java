/*
 * Price rule for a time window: start and end strings, three prices and three distances.
 */
package com.evmevik.main.data;

/**
 * 基本费用规则
 *
 */
public class Prices implements BaseData {
	
	public String start_time;
	public String end_time;
	public int price0;
	public float price1;
	public float  price2;
	public int dist0;
	public int dist1;
	public int dist2;
	
}
