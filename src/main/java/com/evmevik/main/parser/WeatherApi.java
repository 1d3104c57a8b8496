/*
 * Parses a '/server/weather' reply into a WeatherList whose data holds the temperature, wash,
 * weather and picture values from the content object.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.WeatherData;
import com.evmevik.main.data.WeatherList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherApi implements ResponseParser {

	@Override
	public String getPath()
	{
		return "/server/weather";
	}

	@Override
	public BaseData parse(String json) throws JSONException
	{
		WeatherList weatherList = new WeatherList();
		JSONObject jsonObj = new JSONObject(json);
		if(jsonObj.has("result")){
			weatherList.result = jsonObj.getInt("result");
		}
		if(jsonObj.has("message")){
			weatherList.message = jsonObj.getString("message");
		}
		if(jsonObj.has("content")){
			JSONObject jsonObject = jsonObj.getJSONObject("content");
			// A WeatherData is attached whenever content exists, even if content holds none of the
			// four keys, so a content of {} gives data with default fields.
			WeatherData weatherData = new WeatherData();
			if(jsonObject.has("temperature")){
				// temperature is read with getInt, so a reading of 21.6 is truncated to 21.
				weatherData.temperature = jsonObject.getInt("temperature");
			}
			if(jsonObject.has("wash")){
				weatherData.wash = jsonObject.getString("wash");
			}
			if(jsonObject.has("weather")){
				weatherData.weather = jsonObject.getString("weather");
			}
			if(jsonObject.has("picture")){
				weatherData.picture = jsonObject.getString("picture");
			}
			weatherList.data = weatherData;
		}
		return weatherList;
	}

}
