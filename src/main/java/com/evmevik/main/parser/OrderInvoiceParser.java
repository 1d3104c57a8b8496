/*
 * Turns the JSON reply for the /order/invoice path into an InvoiceResult: the top-level result and
 * message, then a content object with the total amount and its order list. A key of the wrong
 * type, such as a string where getInt expects a number, throws JSONException to the caller, and
 * nothing is returned.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.InvoiceData;
import com.evmevik.main.data.InvoiceList;
import com.evmevik.main.data.InvoiceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the orders that can still be invoiced: the total amount and one InvoiceData per order,
 * kept in server order. Every key is optional.
 */
public class OrderInvoiceParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/order/invoice";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		InvoiceResult result = new InvoiceResult();
		JSONObject jsonObject = new JSONObject(json);
		if(jsonObject.has("result")){
			result.result = jsonObject.getInt("result");
		}
		if(jsonObject.has("message")){
			result.message = jsonObject.getString("message");
		}
		if(jsonObject.has("content")){
			// The content object is built only when the reply has a content key, so without one
			// result.content stays as InvoiceResult leaves it.
			result.content = new InvoiceList();
			JSONObject content = jsonObject.getJSONObject("content");
			if(content.has("amount")){
				result.content.amount = content.getInt("amount");
			}
			if(content.has("orderlist")){
				JSONArray orders = content.getJSONArray("orderlist");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject object = orders.getJSONObject(i);
					InvoiceData data = new InvoiceData();
					if(object.has("order_id")){
						data.order_id = object.getInt("order_id");
					}
					if(object.has("amount_cash")){
						data.amount_cash = object.getInt("amount_cash");
					}
					if(object.has("request_time")){
						data.request_time = object.getString("request_time");
					}
					if(object.has("departure_address")){
						data.departure_address = object.getString("departure_address");
					}
					if(object.has("service_type")){
						data.service_type = object.getInt("service_type");
					}
					// Each entry of the array is added even when it has none of the keys, so the
					// list always has as many items as the array.
					result.content.orderlist.add(data);
				}
			}
		}
		return result;
	}

}
