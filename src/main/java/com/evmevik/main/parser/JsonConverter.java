/*
 * Builds one OrderMessageData from a push's JSON extras; a malformed string, or a present key that
 * is not a number, throws JSONException.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.OrderMessageData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an order push message's extras. Keys that are absent keep their zero defaults.
 */
public class JsonConverter {

	public BaseData parse(String json) throws JSONException {
		OrderMessageData data = new OrderMessageData();
		JSONObject object = new JSONObject(json);
		if (object.has("order_id")) {
			data.orderID = object.getInt("order_id");
		}
		if (object.has("order_state")) {
			data.orderState = object.getInt("order_state");
		}
		if (object.has("driver_id")) {
			data.driverID = object.getInt("driver_id");
		}
		// The key pay_state lands in pay; payResult is not set here and stays 0.
		if (object.has("pay_state")) {
			data.pay = object.getInt("pay_state");
		}
		return data;
	}
}
