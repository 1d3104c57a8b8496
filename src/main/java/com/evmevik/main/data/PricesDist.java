/*
 * Price rule for a distance band: one price between a begin and an end distance.
 */
package com.evmevik.main.data;

/**
 * 里程规则
 *
 */
public class PricesDist implements BaseData {
	
	public int price;
	public int begin_dist;
	public int end_dist;

}
