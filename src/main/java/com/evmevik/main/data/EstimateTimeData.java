/*
 * Holds two estimated-time strings and an untyped washer list that starts empty.
 */
package com.evmevik.main.data;

import java.util.ArrayList;

/**
 * 预计服务时间
 *
 */
public class EstimateTimeData implements BaseData {
	public String estimate_time;
	public String estimate_time2;
	public ArrayList washer_list = new ArrayList();
}
