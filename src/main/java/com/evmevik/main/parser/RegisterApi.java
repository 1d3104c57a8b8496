/*
 * Reads a '/user/register' reply into RegisterResult. When content is present, its user id and
 * token go into a new RegisterData.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.RegisterData;
import com.evmevik.main.data.RegisterResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi implements ResponseParser {

	@Override
	public String getPath()
	{
		return "/user/register";
	}

	@Override
	public BaseData parse(String json) throws JSONException
	{
		RegisterResult data = new RegisterResult();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			data.result = object.getInt("result");
		}
		if(object.has("message")){
			data.message = object.getString("message");
		}
		if(object.has("content")){
			data.content = new RegisterData();
			JSONObject content = object.getJSONObject("content");
			// user_id and user_token are both required inside content. If either is missing,
			// JSONException fails the whole parse rather than returning an id without a token.
			data.content.user_id = content.getInt("user_id");
			data.content.user_token = content.getString("user_token");
		}
		return data;
	}

}
