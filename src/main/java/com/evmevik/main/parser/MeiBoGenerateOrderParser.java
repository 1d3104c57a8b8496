/*
 * Maps a partner order reply, whose keys are capitalised unlike those of the other parsers, into a
 * MeiBoAddOrderResult. Four top-level status fields are copied when present. The order number is
 * reached through Data and then OrderInfo. Each nested holder object is created only when its own
 * key exists, so a caller must check Data and OrderInfo before reaching OrderNo.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoAddData;
import com.evmevik.main.data.MeiBoAddOrderResult;
import com.evmevik.main.data.MeiBoOrderData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方下单接口返回结果解析
 */
public class MeiBoGenerateOrderParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/api/v2/partner/generate/order";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {
		MeiBoAddOrderResult orderResult = new MeiBoAddOrderResult();

		JSONObject jsonObject = new JSONObject(responseString);
		
		if (jsonObject.has("ResultCode")) {
			orderResult.ResultCode = jsonObject.getInt("ResultCode");
		}

		if (jsonObject.has("ResultFlag")) {
			orderResult.ResultFlag = jsonObject.getInt("ResultFlag");
		}
		
		if (jsonObject.has("FuncInfo")) {
			orderResult.FuncInfo = jsonObject.getString("FuncInfo");
		}
		
		if (jsonObject.has("ResultMessage")) {
			orderResult.ResultMessage = jsonObject.getString("ResultMessage");
		}
		
		if (jsonObject.has("Data")) {
			JSONObject jsonData = jsonObject.getJSONObject("Data");
			// Data is allocated even when OrderInfo is absent, so a reply with an empty Data
			// object yields a Data whose OrderInfo is never assigned by this parser.
			orderResult.Data = new MeiBoAddData();
			if (jsonData.has("OrderInfo")) {
				JSONObject orderInfo = jsonData.getJSONObject("OrderInfo");
				orderResult.Data.OrderInfo = new MeiBoOrderData();
				if (orderInfo.has("OrderNo")) {
					orderResult.Data.OrderInfo.OrderNo = orderInfo.getString("OrderNo");
				}
			}
		}
		
		return orderResult;
	}

}
