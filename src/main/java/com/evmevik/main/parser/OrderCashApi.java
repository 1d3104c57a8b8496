/*
 * Reads the status and message of an '/order/cash' reply into OrderCashData.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.OrderCashData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCashApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/order/cash";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		OrderCashData data = new OrderCashData();
		JSONObject obj = new JSONObject(json);
		// Both keys are required: getInt and getString throw JSONException if either is missing,
		// unlike the has-guarded reads in most parsers.
		data.status = obj.getInt("status");
		data.message = obj.getString("message");
		return data;
	}

}
