package com.evmevik.main.parser;

import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply to submitting an invoice for orders. Only the optional result and message are
 * read, and any content is ignored.
 */
public class UserInvoiceAddParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/user/invoiceadd";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		AddOrderResult data = new AddOrderResult();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			data.result = object.getInt("result");
		}
		if(object.has("message")){
			data.message = object.getString("message");
		}
		return data;
	}

}
