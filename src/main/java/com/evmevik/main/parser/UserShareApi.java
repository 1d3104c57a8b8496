/*
 * Reads only the status field of a '/user/share' reply into ShareReqData.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ShareReqData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserShareApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/user/share";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		ShareReqData data = new ShareReqData();
		JSONObject object = new JSONObject(json);
		// status is required, so a body without it throws JSONException; any message key is
		// ignored.
		data.status = object.getInt("status");
		return data;
	}

}
