/*
 * Parses the partner cancellation reply, sent to a path under "/api/v2/partner" and written with
 * capitalised keys, into a MeiBoOrderListResult. It logs the raw reply, then copies the four
 * optional status keys ResultCode, ResultFlag, FuncInfo and ResultMessage; no order list is read
 * from this reply.
 */
package com.evmevik.main.parser;

import android.util.Log;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoOrderListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderParser implements ResponseParser {
	@Override
	public String getPath() {
		return "/api/v2/partner/cancel/order";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		// The whole reply is written to the Android log at info level under the tag "meibodata:"
		// before parsing.
		Log.i("meibodata:", json);
		MeiBoOrderListResult meiBoOrderListResult = new MeiBoOrderListResult();
		JSONObject object = new JSONObject(json);
		// ResultCode and ResultFlag are read as integers, FuncInfo and ResultMessage as strings.
		if (object.has("ResultCode"))
			meiBoOrderListResult.ResultCode = object.getInt("ResultCode");
		if (object.has("ResultFlag"))
			meiBoOrderListResult.ResultFlag = object.getInt("ResultFlag");
		if (object.has("FuncInfo"))
			meiBoOrderListResult.FuncInfo = object.getString("FuncInfo");
		if (object.has("ResultMessage"))
			meiBoOrderListResult.ResultMessage = object.getString("ResultMessage");
		return meiBoOrderListResult;
	}

}
