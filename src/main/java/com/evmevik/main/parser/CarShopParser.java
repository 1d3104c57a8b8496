/*
 * Builds a CarShopList from a JSON reply. Result and message are copied from the top level, then
 * each object in the content array becomes one CarShopData, appended in order. Fields are set only
 * for keys that exist. A value the numeric getters cannot convert raises JSONException and aborts
 * the whole parse.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.data.CarShopList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarShopParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/car/shop";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {

		CarShopList shopList = new CarShopList();

		JSONObject jsonObject = new JSONObject(responseString);

		if (jsonObject.has("result")) {
			shopList.result = jsonObject.getInt("result");
		}

		if (jsonObject.has("message")) {
			shopList.message = jsonObject.getString("message");
		}

		if (jsonObject.has("content")) {
			JSONArray jsonArrayContent = jsonObject.getJSONArray("content");

			for (int i = 0; i < jsonArrayContent.length(); i++) {

				// 遍历array中的数据
				JSONObject object = (JSONObject) jsonArrayContent.get(i);

				CarShopData data = new CarShopData();
				if (object.has("shop_id")) {
					data.shopID = object.getInt("shop_id");
				}

				if (object.has("shop_name")) {
					data.shopName = object.getString("shop_name");
				}

				if (object.has("shop_address")) {
					data.shopAddress = object.getString("shop_address");
				}

				if (object.has("shop_longitude")) {
					// Coordinates are read as doubles, so a numeric string such as "116.4" is
					// converted, while a non-numeric value throws.
					data.longitude = object.getDouble("shop_longitude");
				}

				if (object.has("shop_latitude")) {
					data.latitude = object.getDouble("shop_latitude");
				}

				if (object.has("distance")) {
					data.distance = object.getInt("distance");
				}

				// The three numbered activity keys map in order to the discount, gift and special
				// text fields.
				if (object.has("shop_activity1")) {
					data.discountInfo = object.getString("shop_activity1");
				}

				if (object.has("shop_activity2")) {
					data.giftInfo = object.getString("shop_activity2");
				}

				if (object.has("shop_activity3")) {
					data.specialInfo = object.getString("shop_activity3");
				}
				shopList.shopList.add(data);

			}
		}
		return shopList;
	}

}
