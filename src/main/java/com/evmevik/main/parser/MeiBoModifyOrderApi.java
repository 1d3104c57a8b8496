/*
 * Parses the reply to '/api/v2/partner/modify/order' into a MeiBoOrderListResult. It uses the
 * capitalized keys ResultCode, ResultFlag, FuncInfo and ResultMessage instead of the result and
 * message pair that most parsers here read.
 */
package com.evmevik.main.parser;

import android.util.Log;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoOrderListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiBoModifyOrderApi implements ResponseParser {

	@Override
	public String getPath() {

		return "/api/v2/partner/modify/order";
	}

	@Override
	public BaseData parse(String json) throws JSONException {

		// The raw body goes to the Android log at info level before parsing, so it is logged even
		// when the JSON then fails to parse.
		Log.i("meibodata:", json);

		MeiBoOrderListResult result = new MeiBoOrderListResult();
		JSONObject object = new JSONObject(json);

		if (object.has("ResultCode")) {
			result.ResultCode = object.getInt("ResultCode");
		}

		if (object.has("ResultFlag")) {
			result.ResultFlag = object.getInt("ResultFlag");

		}

		if (object.has("FuncInfo")) {
			result.FuncInfo = object.getString("FuncInfo");
		}

		if (object.has("ResultMessage")) {
			result.ResultMessage = object.getString("ResultMessage");
		}

		return result;
	}

}
