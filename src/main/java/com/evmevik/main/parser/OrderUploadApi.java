/*
 * Reads status and message from an '/order/upload' reply into UploadVoiceData.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UploadVoiceData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderUploadApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/order/upload";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		UploadVoiceData data = new UploadVoiceData();
		JSONObject object = new JSONObject(json);
		// Neither key has a has check, so a body lacking status or message throws JSONException
		// instead of returning partial data.
		data.status = object.getInt("status");
		data.message = object.getString("message");
		return data;
	}

}
