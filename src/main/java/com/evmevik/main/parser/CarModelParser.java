/*
 * Parses a JSON response into a CarModelList whose content is an array of car model objects,
 * giving one CarModelData per element in array order. The top-level result and message, and every
 * per-model key, are copied only when present. brand_id is read as a string, while series_id and
 * parent_id are read as integers.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarModelData;
import com.evmevik.main.data.CarModelList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarModelParser implements ResponseParser {

	@Override
	public String getPath() {
		return("/car/carmodel");
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		CarModelList result = new CarModelList();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			// Here content must be an array, because an object or a scalar makes getJSONArray
			// throw; an empty array leaves modelList with no entries.
			JSONArray modelLists = jsonObject.getJSONArray("content");
			for(int i=0;i<modelLists.length();i++)
			{
				JSONObject data = (JSONObject)modelLists.get(i);
				CarModelData carModel = new CarModelData();
				if(data.has("model_id"))
					carModel.modelId = data.getInt("model_id");
				if(data.has("model_name"))
					carModel.modelName = data.getString("model_name");
				if(data.has("model_first"))
					carModel.modelFirst = data.getString("model_first");
				if(data.has("create_time"))
					carModel.createTime = data.getString("create_time");
				if(data.has("brand_id"))
					carModel.brandId = data.getString("brand_id");
				if(data.has("series_name"))
					carModel.seriesName = data.getString("series_name");
				if(data.has("series_id"))
					carModel.seriesId = data.getInt("series_id");
				if(data.has("parent_id"))
					carModel.parentId = data.getInt("parent_id");
				result.modelList.add(carModel);
			}
		}
		return result;
	}

}
