/*
 * Parses a JSON response into a DriverCommentList holding one DriverCommentData per element of the
 * content array, in array order.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverCommentData;
import com.evmevik.main.data.DriverCommentList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverCommentParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/driver/comment";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		DriverCommentList result = new DriverCommentList();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			JSONArray commentsData = jsonObject.getJSONArray("content");
			for(int i=0;i<commentsData.length();i++)
			{
				DriverCommentData data = new DriverCommentData();
				JSONObject comment = (JSONObject)commentsData.get(i);
				// All five comment keys are required, and a missing one throws JSONException and
				// aborts the parse. The JSON names differ from the field names: user_mobile fills
				// customer_phone and create_time fills comment_time.
				data.customer_phone = comment.getString("user_mobile");
				data.driverID = comment.getInt("driver_id");
				data.driver_comment = comment.getString("driver_comment");
				// comment_level is read as an int, so a value sent as 4.5 is truncated to 4.
				data.comment_level = comment.getInt("comment_level");
				data.comment_time = comment.getString("create_time");
				result.commentList.add(data);
			}
		}
		return result;
	}

}
