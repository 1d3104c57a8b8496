/*
 * Parses a JSON response into an ExamineCityResult whose content list gets one ExamineCityData per
 * element of the content array, each with an optional city id and name.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ExamineCityData;
import com.evmevik.main.data.ExamineCityResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamineCityParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/examine/city";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		ExamineCityResult result = new ExamineCityResult();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			// Here content must be an array or getJSONArray throws, and an empty array leaves the
			// list empty. Elements that are not objects fail the cast below with
			// ClassCastException.
			JSONArray contentData = jsonObject.getJSONArray("content");
			for(int i=0;i<contentData.length();i++)
			{
				JSONObject dataS = (JSONObject)contentData.get(i);
				ExamineCityData examineCityData = new ExamineCityData();
				if(dataS.has("city_id"))
					examineCityData.cityId = dataS.getInt("city_id");
				if(dataS.has("city_name"))
					examineCityData.cityName = dataS.getString("city_name");
				
				result.content.add(examineCityData);
			}
		}
		return result;
	}

}
