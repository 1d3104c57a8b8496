/*
 * Three integer fields: expected time, driver count and driver distance.
 */
package com.evmevik.main.data;

/**
 * 服务时间和数量
 *
 */
public class ServerNoticeData implements BaseData {

	public int expect_time;
	public int driver_number;
	public int driver_distance;
	
}
