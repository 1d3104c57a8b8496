/*
 * Turns the body of a '/coupon/available' response into a UserCouponListData holding result,
 * message and one UserCouponData per element of the content array. Each key is read only when
 * present, so absent keys leave whatever default the data classes hold. A key present with the
 * wrong type, or an array element that is not an object, throws.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.data.UserCouponListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAvailableApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/coupon/available";
	}
	
	@Override
	public BaseData parse(String json) throws JSONException{
		UserCouponListData listData = new UserCouponListData();
		JSONObject obj = new JSONObject(json);
		if(obj.has("result")){
			listData.result = obj.getInt("result");
		}
		if(obj.has("message")){
			listData.message = obj.getString("message");
		}
		if(obj.has("content")){
			JSONArray array = obj.getJSONArray("content");
			for(int i = 0; i < array.length(); i++){
				UserCouponData data = new UserCouponData();
				JSONObject coupon = (JSONObject) array.get(i);
				// The id comes from data_id and, only when that key is missing, from coupon_data.
				// The same fallback applies to available_time and available below.
				if(coupon.has("data_id")){
					data.dataID = coupon.getString("data_id");
				}else if(coupon.has("coupon_data")){
					data.dataID = coupon.getString("coupon_data");
				}
				
				if(coupon.has("coupon_name")){
					data.couponName = coupon.getString("coupon_name");
				}
				if(coupon.has("available_time")){
					data.availableTime = coupon.getString("available_time");
				}else if(coupon.has("available")){
					data.availableTime = coupon.getString("available");
				}
				
				if(coupon.has("active")){
					data.isActive = coupon.getInt("active");
				}
				
				if(coupon.has("coupon_amount")){
					// The amount is read as a double and narrowed to float, so 10.5 stays 10.5 but
					// long decimals lose digits.
					data.amount = (float)coupon.getDouble("coupon_amount");
				}
				if (coupon.has("times")) {
					data.times = coupon.getInt("times");
				}
				if(coupon.has("coupon_service")){
					data.coupon_service = coupon.getInt("coupon_service");
				}
				if(coupon.has("service_name")){
					data.serviceName = coupon.getString("service_name");
				}
				
				// Coupons are appended in array order, so index i of couponList matches element i
				// of content.
				listData.couponList.add(data);
			}
		}
		return listData;
	}

}
