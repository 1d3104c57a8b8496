/*
 * Turns a JSON reply into a TransportList. The top-level result code is copied when present, then
 * each object in the content array becomes one TransportData, appended in array order. Each field
 * is read only when its key exists, so absent keys are skipped. If a present key holds a value the
 * numeric getter cannot convert, it throws JSONException out of parse, and the caller gets no
 * partial list.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.TransportData;
import com.evmevik.main.data.TransportList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询机场信息接口解析
 *
 */
public class AirportParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/city/airport";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {
		
		TransportList transportList = new TransportList();
		JSONObject jsonObject = new JSONObject(responseString);
		if (jsonObject.has("result")) {
			transportList.result = jsonObject.getInt("result");
		}
		//解析content
		if (jsonObject.has("content")) {
			JSONArray jsonArrayContent = jsonObject.getJSONArray("content");
			
			// The cast on each element throws ClassCastException, not JSONException, if an array
			// element is not a JSON object.
			for (int i = 0; i < jsonArrayContent.length(); i++) {
				
				//遍历array中的数据
				JSONObject object = (JSONObject)jsonArrayContent.get(i);
				
				TransportData data = new TransportData();
				if (object.has("city_id")) {
					data.cityId = object.getInt("city_id");
				}
				if (object.has("airport_address")) {
					data.planeAddress = object.getString("airport_address");
				}
				if (object.has("airport_longitude")) {
					// Coordinates are kept as strings here, whereas CarShopParser reads its
					// coordinates as doubles.
					data.longitude = object.getString("airport_longitude");
				}
				if (object.has("airport_latitude")) {
					data.latitude = object.getString("airport_latitude");
				}
				if (object.has("airport_price")) {
					data.planePrice = object.getString("airport_price");
				}
				if (object.has("airport_distance")) {
					data.planeDistance = object.getString("airport_distance");
				}
				if (object.has("city_name")) {
					data.cityName = object.getString("city_name");
				}
				if (object.has("airport_id")) {
					data.planeId = object.getInt("airport_id");
				}
				transportList.transportList.add(data);
				
			}
		}
		return transportList;
	}

}
