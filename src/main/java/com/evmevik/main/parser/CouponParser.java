/*
 * Parses a JSON response into a CouponList, building one CouponData per element of the content
 * array.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CouponData;
import com.evmevik.main.data.CouponList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/coupon/available";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		CouponList couponList = new CouponList();
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			couponList.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			couponList.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			JSONArray contentData = jsonObject.getJSONArray("content");
			for(int i=0;i<contentData.length();i++)
			{
				// Elements that are not JSON objects fail this cast with ClassCastException.
				JSONObject dataS = (JSONObject)contentData.get(i);
				CouponData data = new CouponData();
				// Unlike the top-level keys, all nine coupon keys are read without a has check. An
				// entry missing any of them makes the getter throw JSONException, so no CouponList
				// is returned, not even the entries already parsed.
				data.dataID = dataS.getString("data_id");
				data.couponService = dataS.getInt("coupon_service");
				data.serviceName = dataS.getString("service_name");
				data.couponName = dataS.getString("coupon_name");
				data.couponAmount = dataS.getInt("coupon_amount");
				data.couponDistance = dataS.getInt("coupon_distance");
				data.availableTime = dataS.getString("available_time");
				data.active = dataS.getInt("active");
				data.comment = dataS.getString("comment");
				
				couponList.couponList.add(data);
			}
		}
		return couponList;
	}

}
