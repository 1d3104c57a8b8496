/*
 * Turns the province lookup reply into a ProvinceResult. Result code and message are copied when
 * present, and each element of the content array becomes a ProvinceData, appended in array order.
 * Absent keys leave the data classes' own defaults in place.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ProvinceData;
import com.evmevik.main.data.ProvinceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/examine/province";
		
	}

	
	@Override
	public BaseData parse(String response) throws JSONException {
		ProvinceResult result = new ProvinceResult();
		
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		
		if(jsonObject.has("content"))
		{						
			JSONArray contentJson = jsonObject.getJSONArray("content");
			for(int i=0;i<contentJson.length();i++)
			{
				// Each element must be a JSON object or the cast throws ClassCastException; an
				// empty array adds nothing.
				JSONObject json = (JSONObject) contentJson.get(i);
				ProvinceData data = new ProvinceData();
				
				if(json.has("province_id"))
					data.provinceId = json.getInt("province_id");
				
				if(json.has("province_name"))
					data.provinceName = json.getString("province_name");
				
				result.content.add(data);
			}
		}
		
		return result;
	}

	
	
	

}
