/*
 * Builds a CarMaintainDataList from a maintenance response in a single pass. The top-level result
 * and message are read first. If content exists, one CarMaintainData is filled from box fields and
 * from four optional arrays: shop_list, item_list, shop_box_list and car_list. Items and shop
 * boxes each nest a further info_list or item_list, parsed by the same per-item rules. Every key
 * is checked with has, so a missing key leaves the data class's default. A wrong type or a
 * non-object element still aborts the whole parse.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarMaintainData;
import com.evmevik.main.data.CarMaintainDataList;
import com.evmevik.main.data.MaintainItemInfoData;
import com.evmevik.main.data.MaintainItemlistData;
import com.evmevik.main.data.ShopBoxListData;
import com.evmevik.main.data.ShopListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMaintainDataParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/maintain/data";
	}

	@Override
	public BaseData parse(String responseText) throws JSONException {
		CarMaintainDataList carMaintainDataList = new CarMaintainDataList();
		JSONObject jsonObject = new JSONObject(responseText);
		if (jsonObject.has("result")) {
			carMaintainDataList.result = jsonObject.getInt("result");
		}
		if (jsonObject.has("message")) {
			carMaintainDataList.message = jsonObject.getString("message");
		}
		if (jsonObject.has("content")) {
			// carMaintainData exists only when content is present; callers must handle it being
			// unset otherwise.
			carMaintainDataList.carMaintainData = new CarMaintainData();
			JSONObject jsonContent = jsonObject.getJSONObject("content");
			// Unlike CarBrandParser, every nested key here is guarded by has, so sparse objects
			// parse without error.
			if (jsonContent.has("box_id")) {
				carMaintainDataList.carMaintainData.boxId = jsonContent
						.getInt("box_id");
			}

			if (jsonContent.has("box_name")) {
				carMaintainDataList.carMaintainData.boxName = jsonContent
						.getString("box_name");
			}

			if (jsonContent.has("maintain_notice")) {
				carMaintainDataList.carMaintainData.maintainNotice = jsonContent
						.getString("maintain_notice");
			}

			// Shops are appended in array order, and an empty array leaves shopList untouched.
			if (jsonContent.has("shop_list")) {
				JSONArray JSONArray_shop_list = jsonContent
						.getJSONArray("shop_list");
				ShopListData shopListData;
				for (int i = 0; i < JSONArray_shop_list.length(); i++) {
					shopListData = new ShopListData();
					// A non-object element throws ClassCastException here, not JSONException.
					JSONObject jsonShopListObject = (JSONObject) JSONArray_shop_list
							.get(i);
					if (jsonShopListObject.has("shop_id")) {
						shopListData.shopId = jsonShopListObject
								.getInt("shop_id");
					}
					if (jsonShopListObject.has("price")) {
						shopListData.price = jsonShopListObject.getInt("price");
					}
					if (jsonShopListObject.has("discount")) {
						shopListData.discount = jsonShopListObject.getInt("discount");
					}
					
					if (jsonShopListObject.has("distance")) {
						// The double is narrowed to float, losing digits: 3.141592653589793
						// becomes 3.1415927.
						shopListData.distance = (float) jsonShopListObject.getDouble("distance");
					}

					if (jsonShopListObject.has("shop_name")) {
						shopListData.shopName = jsonShopListObject
								.getString("shop_name");
					}

					if (jsonShopListObject.has("shop_address")) {
						shopListData.shopAddress = jsonShopListObject
								.getString("shop_address");
					}

					if (jsonShopListObject.has("shop_longitude")) {
						shopListData.shopLongitude = jsonShopListObject.getDouble("shop_longitude");
					}

					if (jsonShopListObject.has("shop_latitude")) {
						shopListData.shopLatitude = jsonShopListObject.getDouble("shop_latitude");
					}

					// The entry is appended even if none of its keys were present, so {} yields a
					// ShopListData holding only defaults.
					carMaintainDataList.carMaintainData.shopList
							.add(shopListData);
				}
			}
			
			// Items are read with the same key set that the shop_box_list loop repeats below, so a
			// change to one copy must be mirrored in the other.
			if (jsonContent.has("item_list")) {
				JSONArray JSONArray_item_list = jsonContent
						.getJSONArray("item_list");
				MaintainItemlistData maintainItemlistData;
				for (int i = 0; i < JSONArray_item_list.length(); i++) {
					maintainItemlistData = new MaintainItemlistData();
					JSONObject jsonItemListObject = (JSONObject) JSONArray_item_list
							.get(i);
					if (jsonItemListObject.has("item_id")) {
						maintainItemlistData.itemId = jsonItemListObject
								.getInt("item_id");
					}
					if (jsonItemListObject.has("item_name")) {
						maintainItemlistData.itemName = jsonItemListObject
								.getString("item_name");
					}

					if (jsonItemListObject.has("comment")) {
						maintainItemlistData.comment = jsonItemListObject
								.getString("comment");
					}
					
					if (jsonItemListObject.has("info_id")) {
						maintainItemlistData.infoId = jsonItemListObject
								.getInt("info_id");
					}
					
					// The item's own price key lands in infoPrice, the same field name that info
					// entries fill from info_price.
					if (jsonItemListObject.has("price")) {
						maintainItemlistData.infoPrice = jsonItemListObject
								.getInt("price");
					}

					if (jsonItemListObject.has("info_list")) {
						JSONArray JSONArray_info_list = jsonItemListObject
								.getJSONArray("info_list");
						MaintainItemInfoData maintainItemInfoData;
						for (int j = 0; j < JSONArray_info_list.length(); j++) {
							maintainItemInfoData = new MaintainItemInfoData();
							// getJSONObject throws JSONException for a non-object element, unlike
							// the cast used for the outer arrays.
							JSONObject jsonInfoListObject = JSONArray_info_list
									.getJSONObject(j);
							if (jsonInfoListObject.has("info_id")) {
								maintainItemInfoData.infoId = jsonInfoListObject
										.getInt("info_id");
							}
							if (jsonInfoListObject.has("info_name")) {
								maintainItemInfoData.infoName = jsonInfoListObject
										.getString("info_name");
							}
							
							if (jsonInfoListObject.has("info_price")) {
								maintainItemInfoData.infoPrice = jsonInfoListObject
										.getInt("info_price");
							}

							// infoList is not created here, so MaintainItemlistData must provide
							// it.
							maintainItemlistData.infoList
									.add(maintainItemInfoData);
						}
					}

					
					
					
					carMaintainDataList.carMaintainData.itemList
							.add(maintainItemlistData);
				}
			}
			
			// Each shop box carries its own item_list, parsed into the box rather than into
			// carMaintainData.itemList.
			if (jsonContent.has("shop_box_list")) {
					JSONArray shopboxlistJSONArray = jsonContent.getJSONArray("shop_box_list");
					ShopBoxListData shopBoxListData;
					for (int i = 0; i < shopboxlistJSONArray.length(); i++) {
						shopBoxListData = new ShopBoxListData();
						JSONObject jsonShopBoxListObject  = (JSONObject) shopboxlistJSONArray.get(i);
						if (jsonShopBoxListObject.has("shop_box_id")) {
							shopBoxListData.shopBoxId = jsonShopBoxListObject.getInt("shop_box_id");
						}
						if (jsonShopBoxListObject.has("box_id")) {
							shopBoxListData.boxId = jsonShopBoxListObject.getInt("box_id");
						}
						if (jsonShopBoxListObject.has("price")) {
							shopBoxListData.price = jsonShopBoxListObject.getInt("price");
						}
						if (jsonShopBoxListObject.has("discount")) {
							shopBoxListData.discount = jsonShopBoxListObject.getInt("discount");
						}

						if (jsonShopBoxListObject.has("box_name")) {
							shopBoxListData.boxName = jsonShopBoxListObject.getString("box_name");
						}

						// recommend_distance is kept as a string, while a shop's distance above is
						// read as a number.
						if (jsonShopBoxListObject.has("recommend_distance")) {
							shopBoxListData.recommendDistance = jsonShopBoxListObject.getString("recommend_distance");
						}
						
						if (jsonShopBoxListObject.has("driver_fee")) {
							shopBoxListData.driverFee = jsonShopBoxListObject.getInt("driver_fee");
						}
						
						if (jsonShopBoxListObject.has("item_list")) {
							// These loops use j and k so they do not clash with the outer box
							// index i.
							JSONArray JSONArray_item_list = jsonShopBoxListObject.getJSONArray("item_list");
							MaintainItemlistData maintainItemlistData;
							for (int j = 0; j < JSONArray_item_list.length(); j++) {
								maintainItemlistData = new MaintainItemlistData();
								JSONObject jsonItemListObject = (JSONObject) JSONArray_item_list.get(j);
								if (jsonItemListObject.has("item_id")) {
									maintainItemlistData.itemId = jsonItemListObject.getInt("item_id");
								}
								if (jsonItemListObject.has("item_name")) {
									maintainItemlistData.itemName = jsonItemListObject.getString("item_name");
								}

								if (jsonItemListObject.has("comment")) {
									maintainItemlistData.comment = jsonItemListObject.getString("comment");
								}
								
								if (jsonItemListObject.has("info_id")) {
									maintainItemlistData.infoId = jsonItemListObject.getInt("info_id");
								}
								
								if (jsonItemListObject.has("price")) {
									maintainItemlistData.infoPrice = jsonItemListObject.getInt("price");
								}

								if (jsonItemListObject.has("info_list")) {
									JSONArray JSONArray_info_list = jsonItemListObject.getJSONArray("info_list");
									MaintainItemInfoData maintainItemInfoData;
									
									for (int k = 0; k < JSONArray_info_list.length(); k++) {
										maintainItemInfoData = new MaintainItemInfoData();
										JSONObject jsonInfoListObject = JSONArray_info_list.getJSONObject(k);
										if (jsonInfoListObject.has("info_id")) {
											maintainItemInfoData.infoId = jsonInfoListObject.getInt("info_id");
										}
										if (jsonInfoListObject.has("info_name")) {
											maintainItemInfoData.infoName = jsonInfoListObject.getString("info_name");
										}
										if (jsonInfoListObject.has("info_price")) {
											maintainItemInfoData.infoPrice = jsonInfoListObject.getInt("info_price");
										}
										maintainItemlistData.infoList.add(maintainItemInfoData);
									}
								}
								// The item is attached to this box's itemList only, so top-level
								// and per-box items stay separate.
								shopBoxListData.itemList.add(maintainItemlistData);
							}
						}
						carMaintainDataList.carMaintainData.shopBoxList.add(shopBoxListData);
					}
				}
			// Cars are appended in array order into carMaintainList as CarMaintainAddData.
			if (jsonContent.has("car_list")) {
				JSONArray carlistJSONArray = jsonContent.getJSONArray("car_list");
				CarMaintainAddData carMaintainData;
				for (int i = 0; i < carlistJSONArray.length(); i++) {
					carMaintainData = new CarMaintainAddData();
					JSONObject jsonCarListObject = (JSONObject) carlistJSONArray
							.get(i);
					if (jsonCarListObject.has("car_id")) {
						carMaintainData.carId = jsonCarListObject
								.getInt("car_id");
					}
					if (jsonCarListObject.has("car_number")) {
						carMaintainData.carNumber = jsonCarListObject
								.getString("car_number");
					}
					if (jsonCarListObject.has("brand_name")) {
						carMaintainData.brandName = jsonCarListObject
								.getString("brand_name");
					}
					if (jsonCarListObject.has("brand_id")) {
						carMaintainData.brandId = jsonCarListObject
								.getInt("brand_id");
					}
					// buy_year and driver_distance are stored as strings, whereas year is read as
					// an int.
					if (jsonCarListObject.has("buy_year")) {
						carMaintainData.buyYear = jsonCarListObject
								.getString("buy_year");
					}
					if (jsonCarListObject.has("driver_distance")) {
						carMaintainData.driverDistance = jsonCarListObject
								.getString("driver_distance");
					}
					if (jsonCarListObject.has("engines")) {
						carMaintainData.engines = jsonCarListObject
								.getString("engines");
					}
					if (jsonCarListObject.has("year")) {
						carMaintainData.year = jsonCarListObject
								.getInt("year");
					}
					if (jsonCarListObject.has("series_name")) {
						carMaintainData.seriesName = jsonCarListObject
								.getString("series_name");
					}
					
					// The model_id key fills seriesId, and no series_id key is read.
					if (jsonCarListObject.has("model_id")) {
						carMaintainData.seriesId = jsonCarListObject
								.getInt("model_id");
					}
					carMaintainDataList.carMaintainData.carMaintainList
							.add(carMaintainData);
				}
			}
		}
		// Any exception thrown partway discards the whole tree, so a caller gets either the full
		// result or nothing.
		return carMaintainDataList;
	}
}
