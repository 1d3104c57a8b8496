/*
 * Parses a reply into a RemoveCarMaintainData, copying result and message when present. Each
 * object in the content array becomes a CarMaintainAddData, added to addlList in array order.
 * Every car field is copied only if its key exists, so missing keys leave the CarMaintainAddData
 * defaults untouched and an absent content key leaves the list unfilled.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.RemoveCarMaintainData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCarMaintainApi implements ResponseParser{

	
	@Override
	public String getPath() {
	
		return "/car/removecar";
		
	}

	
	@Override
	public BaseData parse(String response) throws JSONException {
		RemoveCarMaintainData result = new RemoveCarMaintainData();
		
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
				// Elements must be JSON objects or the cast throws ClassCastException.
				JSONObject json = (JSONObject) contentJson.get(i);
				CarMaintainAddData data = new CarMaintainAddData();
				
				if(json.has("car_id"))
					data.carId = json.getInt("car_id");
				if(json.has("car_number"))
					data.carNumber = json.getString("car_number");
				if(json.has("brand_name"))
					data.brandName = json.getString("brand_name");
				if(json.has("brand_id"))
					data.brandId = json.getInt("brand_id");
				// buy_year and driver_distance are read as strings while year is read as an int;
				// getInt throws JSONException if the value cannot be read as a number.
				if(json.has("buy_year"))
					data.buyYear = json.getString("buy_year");
				if(json.has("driver_distance"))
					data.driverDistance = json.getString("driver_distance");
				if(json.has("engines"))
					data.engines = json.getString("engines");
				if(json.has("year"))
					data.year = json.getInt("year");
				if(json.has("series_name"))
					data.seriesName = json.getString("series_name");
				if(json.has("model_id"))
					data.seriesId = json.getInt("model_id");
				
				result.addlList.add(data);
			}
		}
		
		return result;
	}

	
	
	

}
