/*
 * Reads a '/user/code' reply into UserCodeData, taking the code string from the content object.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCodeData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCodeApi implements ResponseParser {

	@Override
	public String getPath()
	{
		return "/user/code";
	}

	@Override
	public BaseData parse(String json) throws JSONException
	{
		UserCodeData data = new UserCodeData();
		JSONObject jsonObj = new JSONObject(json);
		if(jsonObj.has("result")){
			data.result = jsonObj.getInt("result");
		}
		if(jsonObj.has("message")){
			data.message = jsonObj.getString("message");
		}
		if(jsonObj.has("content")){
			JSONObject jsonObject = jsonObj.getJSONObject("content");
			// The code is written into data.content, which this method does not create, so it
			// relies on UserCodeData supplying that object. code itself is required once content
			// exists.
			data.content.code = jsonObject.getString("code");
		}
		return data;
	}

}
