/*
 * Reads a '/coupon/exchange' response into a UserExchangeCouponResult. The top level supplies
 * result and message, and a content object carries the user's score and a list of coupons.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.data.UserExchangeCouponData;
import com.evmevik.main.data.UserExchangeCouponResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponExchangeApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/coupon/exchange";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		UserExchangeCouponResult data = new UserExchangeCouponResult();
		JSONObject obj = new JSONObject(json);
		if(obj.has("result")){
			data.result = obj.getInt("result");
		}
		if(obj.has("message")){
			data.message = obj.getString("message");
		}
		if(obj.has("content")){
			JSONObject content = obj.getJSONObject("content");
			// The content holder is created only when the key exists. Otherwise data.content keeps
			// whatever value UserExchangeCouponResult gives it, so callers must handle a reply
			// without content.
			data.content = new UserExchangeCouponData();
			if(content.has("user_score")){
				data.content.user_score = content.getInt("user_score");
			}
			if(content.has("coupon_list")){
				JSONArray arr = content.getJSONArray("coupon_list");
				for(int i = 0; i < arr.length(); i++){
					UserCouponData couponData = new UserCouponData();
					JSONObject coupon = (JSONObject) arr.get(i);
					if(coupon.has("data_id")){
						couponData.dataID = coupon.getString("data_id");
					}
					if(coupon.has("coupon_name")){
						couponData.couponName = coupon.getString("coupon_name");
					}
					if(coupon.has("available_time")){
						couponData.availableTime = coupon.getString("available_time");
					}
					if(coupon.has("active")){
						couponData.isActive = coupon.getInt("active");
					}
					// Unlike the available-coupon parser, the value here comes from the key amount
					// rather than coupon_amount. There is also no fallback key for data_id or
					// available_time.
					if(coupon.has("amount")){
						couponData.amount = (float)coupon.getDouble("amount");
					}
					if(coupon.has("times")){
						couponData.times = coupon.getInt("times");
					}
					if(coupon.has("coupon_service")){
						couponData.coupon_service = coupon.getInt("coupon_service");
					}
					if(coupon.has("service_name")){
						couponData.serviceName = coupon.getString("service_name");
					}
					// couponList is not created in this method, so this add relies on
					// UserExchangeCouponData supplying the list.
					data.content.couponList.add(couponData);
				}
			}
		}
		return data;
	}

}
