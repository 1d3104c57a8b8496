/*
 * Builds an InvoiceHistoryList from a '/user/invoicelist' response, adding one InvoiceHistoryData
 * per element of content in array order.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.InvoiceHistoryData;
import com.evmevik.main.data.InvoiceHistoryList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/invoicelist";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		InvoiceHistoryList listData = new InvoiceHistoryList();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			listData.result = object.getInt("result");
		}
		if(object.has("message")){
			listData.message = object.getString("message");
		}
		// content must be an array here; an object or a string under that key makes getJSONArray
		// throw JSONException.
		if(object.has("content")){
			JSONArray arr = object.getJSONArray("content");
			for(int i = 0; i < arr.length(); i++){
				JSONObject data = (JSONObject)arr.get(i);
				InvoiceHistoryData invoice = new InvoiceHistoryData();
				// Every field is optional, so a missing create_time, send_time or any other key
				// leaves the default set by InvoiceHistoryData.
				if(data.has("create_time")){
					invoice.createTime = data.getString("create_time");
				}
				if(data.has("invoice_state")){
					invoice.invoiceState = data.getInt("invoice_state");
				}
				if(data.has("send_time")){
					invoice.sendTime = data.getString("send_time");
				}
				if(data.has("amount")){
					// getInt truncates a fractional number, so an amount of 12.8 would be stored
					// as 12.
					invoice.amount = data.getInt("amount");
				}
				if(data.has("estimate_time")){
					invoice.estimateTime = data.getString("estimate_time");
				}
				if(data.has("post_type")){
					invoice.postType = data.getInt("post_type");
				}
				if(data.has("express_name")){
					invoice.expressName = data.getString("express_name");
				}
				if(data.has("express_no")){
					invoice.expressNo = data.getString("express_no");
				}
				listData.invoiceList.add(invoice);
			}
		}
		return listData;
	}

}
