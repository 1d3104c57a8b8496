/*
 * Parses the remove-car reply into a RemoveCarData. The top-level result and message are copied
 * when present, and addlList receives one CarAddData per element of the content array, in array
 * order. Each car field is copied only when its key exists, so a partial entry still yields an
 * object with the other fields left at their defaults.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.RemoveCarData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCarApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/car/removecar";
		
	}

	
	@Override
	public BaseData parse(String response) throws JSONException {
		RemoveCarData result = new RemoveCarData();
		
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		
		// Without a content key addlList gets no entries; a content value that is not an array
		// makes getJSONArray throw JSONException.
		if(jsonObject.has("content"))
		{						
			JSONArray contentJson = jsonObject.getJSONArray("content");
			for(int i=0;i<contentJson.length();i++)
			{
				JSONObject json = (JSONObject) contentJson.get(i);
				CarAddData data = new CarAddData();
				
				if(json.has("car_id"))
					data.carId = json.getInt("car_id");
				if(json.has("car_number"))
					data.carNumber = json.getString("car_number");
				
				if(json.has("brand_name"))
					data.brandName = json.getString("brand_name");
				if(json.has("model_name"))
					data.modelName = json.getString("model_name");
				if(json.has("color"))
					data.color = json.getString("color");
				if(json.has("brand_id"))
					data.brandId = json.getInt("brand_id");
				
				result.addlList.add(data);
			}
		}
		
		return result;
	}

	
	
	

}
