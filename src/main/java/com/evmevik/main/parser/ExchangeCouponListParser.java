/*
 * Builds a UserScoreExchangeCouponDataList from the reply, copying result and message when present
 * and turning each content element into one UserScoreExchangeCouponData; absent keys leave ints at
 * 0 and strings null.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserScoreExchangeCouponData;
import com.evmevik.main.data.UserScoreExchangeCouponDataList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the coupons that can be exchanged for score. Each "content" entry becomes one
 * UserScoreExchangeCouponData in availableList, kept in server order.
 */
public class ExchangeCouponListParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/coupon/exchangelist";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		UserScoreExchangeCouponDataList listData = new UserScoreExchangeCouponDataList();
		JSONObject obj = new JSONObject(json);
		if(obj.has("result")){
			listData.result = obj.getInt("result");
		}
		if(obj.has("message")){
			listData.message = obj.getString("message");
		}
		// Without content, availableList keeps its empty start value rather than becoming null.
		if(obj.has("content")){
			JSONArray array = obj.getJSONArray("content");
			for(int i = 0; i < array.length(); i++){
				UserScoreExchangeCouponData data = new UserScoreExchangeCouponData();
				JSONObject coupon = array.getJSONObject(i);
				if(coupon.has("coupon_id")){
					data.coupon_id = coupon.getInt("coupon_id");
				}
				// The key advert_id maps to the field advertId, while the other keys keep their
				// names.
				if(coupon.has("advert_id")){
					data.advertId = coupon.getInt("advert_id");
				}
				if(coupon.has("title")){
					data.title = coupon.getString("title");
				}
				if(coupon.has("comment")){
					data.comment = coupon.getString("comment");
				}
				if(coupon.has("need_score")){
					data.need_score = coupon.getInt("need_score");
				}
				listData.availableList.add(data);
			}
		}
		return listData;
	}

}
