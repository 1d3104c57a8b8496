/*
 * Copies result and message from a '/user/invoice' reply into SubInvoiceData and reads nothing
 * else.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.SubInvoiceData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInvoiceApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/invoice";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		SubInvoiceData data = new SubInvoiceData();
		JSONObject object = new JSONObject(json);
		// Absent keys leave the defaults of SubInvoiceData in place, so a body of {} still returns
		// a non-null object.
		if(object.has("result")){
			data.result = object.getInt("result");
		}
		if(object.has("message")){
			data.message = object.getString("message");
		}
		return data;
	}

}
