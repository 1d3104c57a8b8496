/*
 * Turns a JSON response string into a PaintDataResult. It reads the top-level result code and
 * message, then an optional content object holding prices, fee text and a list of shops. Each key
 * is copied only when present, so an absent key leaves its field as the data class starts it.
 * Malformed JSON, or a key holding the wrong kind of value, raises JSONException from the org.json
 * getters and aborts the whole parse.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarPaintData;
import com.evmevik.main.data.PaintDataResult;
import com.evmevik.main.data.ShopListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCareParser implements ResponseParser {

	@Override
	public String getPath() {
		// Fixed path string this parser reports through ResponseParser.
		return "/carcare/data";
	}

	@Override
	public BaseData parse(String response) throws JSONException {
		PaintDataResult result = new PaintDataResult();
		
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("result"))
			result.result = jsonObject.getInt("result");
		if(jsonObject.has("message"))
			result.message = jsonObject.getString("message");
		if(jsonObject.has("content"))
		{
			// Here content must be a JSON object, since getJSONObject throws JSONException for an
			// array or a scalar. The CarPaintData is created first so the shop loop below has a
			// list to fill.
			result.content = new CarPaintData();
			JSONObject contentData = jsonObject.getJSONObject("content");
			if(contentData.has("five_price"))
				result.content.fivePrice = contentData.getInt("five_price");
			if(contentData.has("seven_price"))
				result.content.sevenPrice = contentData.getInt("seven_price");
			if(contentData.has("driver_fee"))
				result.content.driverFee = contentData.getInt("driver_fee");
			if(contentData.has("driver_fee_content"))
				result.content.driverFeeContent = contentData.getString("driver_fee_content");
			if(contentData.has("care_content"))
				result.content.careContent = contentData.getString("care_content");
			if(contentData.has("shop_list"))
			{
				JSONArray shopList = contentData.getJSONArray("shop_list");
				for(int i=0;i<shopList.length();i++)
				{
					ShopListData data = new ShopListData();
					// Each shop entry must be an object; any other element type makes this cast
					// throw ClassCastException rather than JSONException.
					JSONObject SLData = (JSONObject)shopList.get(i);
					if(SLData.has("shop_id"))
						data.shopId = SLData.getInt("shop_id");
					if(SLData.has("price"))
						data.price = SLData.getInt("price");
					if(SLData.has("discount"))
						data.discount = SLData.getInt("discount");
					if(SLData.has("distance"))
						data.distance = (float) SLData.getDouble("distance");
					if(SLData.has("shop_name"))
						data.shopName = SLData.getString("shop_name");
					if(SLData.has("shop_address"))
						data.shopAddress = SLData.getString("shop_address");
					if(SLData.has("shop_longitude"))
						data.shopLongitude = SLData.getDouble("shop_longitude");
					if(SLData.has("shop_latitude"))
						data.shopLatitude = SLData.getDouble("shop_latitude");
					result.content.shopList.add(data);
				}
			}
		}
		
		return result;
	}

}
