package com.evmevik.main.data;

/**
 * 天气返回. data stays null when the reply has no content.
 */
public class WeatherList implements BaseData {

	private static final long serialVersionUID = 1L;

	public int result;
	public String message;
	public WeatherData data;

}
