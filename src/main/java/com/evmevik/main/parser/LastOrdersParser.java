package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.LastordersData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the latest orders shown on the wash page. "content" is an array of text lines, one per
 * order, appended to data in server order.
 */
public class LastOrdersParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/order/lastorders";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		LastordersData lastorders = new LastordersData();
		JSONObject jsonObject = new JSONObject(json);
		if(jsonObject.has("result")){
			lastorders.result = jsonObject.getInt("result");
		}
		if(jsonObject.has("message")){
			lastorders.message = jsonObject.getString("message");
		}
		if(jsonObject.has("content")){
			JSONArray content = jsonObject.getJSONArray("content");
			for (int i = 0; i < content.length(); i++) {
				lastorders.data.add(content.getString(i));
			}
		}
		return lastorders;
	}

}
