package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单价格信息
 *
 */
public class PriceData implements BaseData {
	
	public int time_price;
	public int dist_price;
	public int price_time;
	public int dist;
	/**
	 * These three lists start empty, never null on a new instance.
	 */
	public List prices = new ArrayList();
	public List price_dist = new ArrayList();
	public List price_times = new ArrayList();
	public int driver_price; //代驾费
	public double wash_time; //洗车时长
	public double wax_time;//打蜡时长
	/**
	 * range and price_return are strings, so any rule they carry must be parsed before use.
	 */
	public String range;//里程规则
	public String price_return;//加价规则
	public double deepclean_time;//深度清洁时长
	public int half_price;//包日半夜所收费用
	public int price_half_day;//半日白天时段价格
	public int price_day;//全日价格
	public int time;//时间时段价格
	public int time_per;//时间每时段，单位：分钟
	public int dist_per;//里程每时段，单位：公里
	public int price;//每时段里程价格，单位：分
	public int service_open;//是否上线
	public int incity_price;//半日市内
	public int outcity_price;//半日长途
	public int half_incityprice;//半日市内加价
	public int half_outcityprice;//半日长途加价
	public int wait_free;//免费等待
	/**
	 * wait_price0 is an int while wait_price1 is a float, so only the second can hold fractions.
	 */
	public int wait_price0;//等待价格1
	public float wait_price1;//等待价格2
	public String wait_price2;//等待费规则说明
	public int deepclean_price;
	public int wash_price;//洗车
	public int wax_price;//打蜡
	public int electric_price;//置换电瓶价格
	public int tire_price;//更换轮胎价格
	public int examine_price;//指定检测
	public int price_hotel;//酒店改租
	public String user_insure;
	
}
