/*
 * Plain holder for one weather reply: the temperature as a number, and the wash index, weather and
 * picture as text.
 */
package com.evmevik.main.data;

/**
 * 天气与洗车指数
 */
public class WeatherData implements BaseData {

	private static final long serialVersionUID = 1L;

	/**
	 * 气温
	 */
	public int temperature;
	/**
	 * 洗车指数
	 */
	public String wash;
	public String weather;
	/**
	 * 天气图片
	 */
	public String picture;

}
