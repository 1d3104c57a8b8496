package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.JobSelectionData;
import com.evmevik.main.data.JobSelectionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the wash examples. Each "content" element becomes a JobSelectionData appended in server
 * order; the image URLs are left for the caller to build from example_id.
 */
public class AdvertExampleParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/advert/example";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		JobSelectionResult result = new JobSelectionResult();
		JSONObject jsonObject = new JSONObject(json);
		if(jsonObject.has("result")){
			result.result = jsonObject.getInt("result");
		}
		if(jsonObject.has("message")){
			result.message = jsonObject.getString("message");
		}
		if(jsonObject.has("content")){
			JSONArray content = jsonObject.getJSONArray("content");
			for (int i = 0; i < content.length(); i++) {
				JSONObject object = content.getJSONObject(i);
				JobSelectionData data = new JobSelectionData();
				if(object.has("example_id")){
					data.example_id = object.getString("example_id");
				}
				if(object.has("comment")){
					data.comment = object.getString("comment");
				}
				result.content.add(data);
			}
		}
		return result;
	}

}
