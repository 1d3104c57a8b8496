/*
 * Parses the response to an order assignment into a DriverList: the result code, plus a single
 * DriverData carrying only the order id when content is present. No message is read here, so
 * message keeps its initial value.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverAssignParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/order/assign";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		DriverList result = new DriverList();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("content"))
		{
			JSONObject contentData = jsonObject.getJSONObject("content");
			DriverData data = new DriverData();
			if(contentData.has("order_id"))
				data.orderID = contentData.getInt("order_id");
			result.driverList.add(data);
		}
		
		return result;
	}

}
