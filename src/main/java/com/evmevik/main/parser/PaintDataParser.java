/*
 * Converts a paint-data response into a PaintDataResult holding a CarPaintData. parse copies the
 * result code and message. When content is present, it reads the optional price, discount and
 * driver-fee fields and turns the shop_list and img_list arrays into ShopListData and
 * PaintFaceData entries appended in array order. Absent keys leave fields at their initial values,
 * and getPath reports "/paint/data".
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarPaintData;
import com.evmevik.main.data.PaintDataResult;
import com.evmevik.main.data.PaintFaceData;
import com.evmevik.main.data.ShopListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintDataParser implements ResponseParser {
	@Override
	public String getPath() {
		return "/paint/data";
	}

	@Override
	public BaseData parse(String result) throws JSONException {
		PaintDataResult baseData = new PaintDataResult();
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("result"))
			baseData.result = jsonObject.getInt("result");

		if (jsonObject.has("message"))
			baseData.message = jsonObject.getString("message");

		if (jsonObject.has("content")) {
			baseData.content = new CarPaintData();
			JSONObject contentObject = jsonObject.getJSONObject("content");

			// The price, discount and fee values are read with getInt, so a fractional JSON number
			// is truncated, e.g. 99.9 becomes 99.
			if(contentObject.has("paint_price"))
				baseData.content.paintPrice=contentObject.getInt("paint_price");

			if(contentObject.has("paint_disc"))
				baseData.content.paintDisc=contentObject.getInt("paint_disc");

			if(contentObject.has("all_price"))
				baseData.content.allPrice=contentObject.getInt("all_price");

			if(contentObject.has("all_disc"))
				baseData.content.allDisc=contentObject.getInt("all_disc");

			if(contentObject.has("driver_fee"))
				baseData.content.driverFee=contentObject.getInt("driver_fee");

			if(contentObject.has("driver_fee_content"))
				baseData.content.driverFeeContent=contentObject.getString("driver_fee_content");

			if(contentObject.has("shop_list")){
				JSONArray shopListArray=contentObject.getJSONArray("shop_list");
				for (int i = 0; i < shopListArray.length(); i++) {
					ShopListData  shopListData=new ShopListData();
					// Each shop_list element must be a JSON object; anything else fails the cast
					// with ClassCastException, which is not a JSONException.
					JSONObject object = (JSONObject) shopListArray.get(i);

					if(object.has("shop_id"))
						shopListData.shopId=object.getInt("shop_id");

					if(object.has("price"))
						shopListData.price=object.getInt("price");

					if(object.has("discount"))
						shopListData.discount=object.getInt("discount");

					// distance is narrowed from double to float, so 1.25 stays 1.25 but long
					// decimals lose digits, while the shop coordinates below are kept as doubles.
					if(object.has("distance"))
						shopListData.distance=(float)object.getDouble("distance");

					if(object.has("shop_name"))
						shopListData.shopName=object.getString("shop_name");

					if(object.has("shop_address"))
						shopListData.shopAddress=object.getString("shop_address");

					if(object.has("shop_longitude"))
						shopListData.shopLongitude=object.getDouble("shop_longitude");

					if(object.has("shop_latitude"))
						shopListData.shopLatitude=object.getDouble("shop_latitude");


					baseData.content.shopList.add(shopListData);

				}
			}
			// img_list is handled independently of shop_list, so either may be missing; each
			// element yields one PaintFaceData with whichever of id, url and name it carries.
			if(contentObject.has("img_list")){

				JSONArray imgListArray=contentObject.getJSONArray("img_list");
				for (int i = 0; i < imgListArray.length(); i++) {
					PaintFaceData  paintFaceData=new PaintFaceData();
					JSONObject object = (JSONObject) imgListArray.get(i);

					if(object.has("img_id"))
						paintFaceData.imgId=object.getInt("img_id");
					if(object.has("img_url"))
						paintFaceData.imgUrl=object.getString("img_url");
					if(object.has("img_name"))
						paintFaceData.imgName=object.getString("img_name");

					baseData.content.imgList.add(paintFaceData);

				}


			}




		}
		// content stays unassigned when the response has no content key.
		return baseData;
	}

}
