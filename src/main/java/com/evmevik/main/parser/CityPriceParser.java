/*
 * Parses a pricing reply into a ServicePriceResult whose content is created only when the content
 * key exists. That content holds two lists: one PriceData per order_price element and one
 * AirportPriceData per airport_price element. Each PriceData is filled from flat fields plus three
 * nested arrays (prices, price_dist, price_times). Each element of those arrays becomes its own
 * object, appended to the matching PriceData list in array order. Every read is guarded by has(),
 * so missing keys are skipped. Any present value that its typed getter rejects throws
 * JSONException, and the caller gets no result at all.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.AirportPriceData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.PriceData;
import com.evmevik.main.data.Prices;
import com.evmevik.main.data.PricesDist;
import com.evmevik.main.data.PricesTimes;
import com.evmevik.main.data.ServicePriceData;
import com.evmevik.main.data.ServicePriceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市计价接口解析
 */
public class CityPriceParser implements ResponseParser{
	@Override
	public String getPath() {
		return "/city/price";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {
		ServicePriceResult priceResult = new ServicePriceResult();
		JSONObject jsonObject = new JSONObject(responseString);
		//解析result
		if (jsonObject.has("result")) {
			priceResult.result = jsonObject.getInt("result");
		}
		//解析message
		if (jsonObject.has("message")) {
			priceResult.message = jsonObject.getString("message");
		}
		//解析content
		if (jsonObject.has("content")) {
			 // The content holder is created before its JSON is read. Both the order_price and
			 // airport_price sections below append into this one object, and a missing key simply
			 // leaves its list untouched.
			 priceResult.content = new ServicePriceData();
			JSONObject jsonContent = jsonObject.getJSONObject("content");
			if (jsonContent.has("order_price")) {
				// getJSONArray throws JSONException if order_price is present but is not an array,
				// for example a single object.
				JSONArray jsonArrayOrderPrice = jsonContent.getJSONArray("order_price");
				for (int j = 0; j < jsonArrayOrderPrice.length(); j++) {
					PriceData priceData = new PriceData();
					// Unlike the casts in the other parsers, getJSONObject reports a non-object
					// element as JSONException.
					JSONObject jsonOrderPrice = jsonArrayOrderPrice.getJSONObject(j);
					
					if (jsonOrderPrice.has("wait_free")) {
						priceData.wait_free = jsonOrderPrice.getInt("wait_free");
					}
					if (jsonOrderPrice.has("wait_price0")) {
						priceData.wait_price0 = jsonOrderPrice.getInt("wait_price0");
					}
					if (jsonOrderPrice.has("wait_price1")) {
						// The getters differ by expected type. wait_free and wait_price0 must
						// convert to int, and getInt truncates a fractional value such as 2.5 to
						// 2. wait_price1 is read as a double and narrowed to float, so 0.1 becomes
						// the nearest float. wait_price2 is kept as text.
						priceData.wait_price1 = (float) jsonOrderPrice.getDouble("wait_price1");
					}
					if (jsonOrderPrice.has("wait_price2")) {
						priceData.wait_price2 = jsonOrderPrice.getString("wait_price2");
					}
					if (jsonOrderPrice.has("user_insure")) {
						priceData.user_insure = jsonOrderPrice.getString("user_insure");
					}
					if (jsonOrderPrice.has("order_range")) {
						priceData.range = jsonOrderPrice.getString("order_range");
					}
					// Each prices element carries start and end times as text plus three
					// dist/price pairs. dist0, dist1, dist2 and price0 are read as ints, while
					// price1 and price2 are narrowed from double to float.
					if (jsonOrderPrice.has("prices")) {
						JSONArray jsonArrayPrices = jsonOrderPrice.getJSONArray("prices");
						for (int k = 0; k < jsonArrayPrices.length(); k++) {
							Prices price = new Prices();
							JSONObject jsonPrices = jsonArrayPrices.getJSONObject(k);
							
							if (jsonPrices.has("start_time")) {
								price.start_time = jsonPrices.getString("start_time");
							}
							if (jsonPrices.has("end_time")) {
								price.end_time = jsonPrices.getString("end_time");
							}
							if (jsonPrices.has("dist0")) {
								price.dist0 = jsonPrices.getInt("dist0");
							}
							if (jsonPrices.has("price0")) {
								price.price0 = jsonPrices.getInt("price0");
							}
							
							if (jsonPrices.has("dist1")) {
								price.dist1 = jsonPrices.getInt("dist1");
							}
							if (jsonPrices.has("price1")) {
								price.price1 = (float) jsonPrices.getDouble("price1");
							}
							
							if (jsonPrices.has("dist2")) {
								price.dist2 = jsonPrices.getInt("dist2");
							}
							if (jsonPrices.has("price2")) {
								price.price2 = (float) jsonPrices.getDouble("price2");
							}
							// The Prices object is appended even when none of its keys exist, so
							// the prices list always grows by exactly the JSON array's length.
							priceData.prices.add(price);
						}
					}
					
					// The flat fields below are looked up by key, so their position in the JSON
					// does not matter, only their presence.
					if (jsonOrderPrice.has("price")) {
						priceData.price = jsonOrderPrice.getInt("price");
					}
					if (jsonOrderPrice.has("dist")) {
						priceData.dist = jsonOrderPrice.getInt("dist");
					}
					if (jsonOrderPrice.has("time")) {
						priceData.time = jsonOrderPrice.getInt("time");
					}
					if (jsonOrderPrice.has("dist_per")) {
						priceData.dist_per = jsonOrderPrice.getInt("dist_per");
					}
					if (jsonOrderPrice.has("dist_price")) {
						priceData.dist_price = jsonOrderPrice.getInt("dist_price");
					}
					if (jsonOrderPrice.has("time_per")) {
						priceData.time_per = jsonOrderPrice.getInt("time_per");
					}
					if (jsonOrderPrice.has("time_price")) {
						priceData.time_price = jsonOrderPrice.getInt("time_price");
					}
					
					if (jsonOrderPrice.has("half_price")) {
						priceData.half_price = jsonOrderPrice.getInt("half_price");
					}
					if (jsonOrderPrice.has("price_half_day")) {
						priceData.price_half_day = jsonOrderPrice.getInt("price_half_day");
					}
					if (jsonOrderPrice.has("price_day")) {
						priceData.price_day = jsonOrderPrice.getInt("price_day");
					}
					
					if (jsonOrderPrice.has("price_time")) {
						priceData.price_time = jsonOrderPrice.getInt("price_time");
					}
					if (jsonOrderPrice.has("price_hotel")) {
						priceData.price_hotel = jsonOrderPrice.getInt("price_hotel");
					}
					if (jsonOrderPrice.has("price_return")) {
						// price_return is the one price_-prefixed field kept as a string rather
						// than an int.
						priceData.price_return = jsonOrderPrice.getString("price_return");
					}
					// price_dist elements become PricesDist entries with integer begin_dist,
					// end_dist and price. As with prices, an element with none of these keys still
					// adds an entry.
					if (jsonOrderPrice.has("price_dist")) {
						JSONArray jsonArrayPriceDist = jsonOrderPrice.getJSONArray("price_dist");
						for (int k = 0; k < jsonArrayPriceDist.length(); k++) {
							PricesDist pricesDist = new PricesDist();
							JSONObject jsonPriceDist = jsonArrayPriceDist.getJSONObject(k);
							
							if (jsonPriceDist.has("begin_dist")) {
								pricesDist.begin_dist = jsonPriceDist.getInt("begin_dist");
							}
							if (jsonPriceDist.has("end_dist")) {
								pricesDist.end_dist = jsonPriceDist.getInt("end_dist");
							}
							if (jsonPriceDist.has("price")) {
								pricesDist.price = jsonPriceDist.getInt("price");
							}
							priceData.price_dist.add(pricesDist);
						}
					}
					// price_times follows the same pattern as price_dist, but its begin and end
					// bounds are strings, and each entry also carries an integer order_route.
					if (jsonOrderPrice.has("price_times")) {
						JSONArray jsonArrayPriceTimes = jsonOrderPrice.getJSONArray("price_times");
						for (int k = 0; k < jsonArrayPriceTimes.length(); k++) {
							PricesTimes pricesTimes = new PricesTimes();
							JSONObject jsonPriceTimes = jsonArrayPriceTimes.getJSONObject(k);
							
							if (jsonPriceTimes.has("begin_time")) {
								pricesTimes.begin_time = jsonPriceTimes.getString("begin_time");
							}
							if (jsonPriceTimes.has("end_time")) {
								pricesTimes.end_time = jsonPriceTimes.getString("end_time");
							}
							if (jsonPriceTimes.has("price")) {
								pricesTimes.price = jsonPriceTimes.getInt("price");
							}
							if (jsonPriceTimes.has("order_route")) {
								pricesTimes.order_route = jsonPriceTimes.getInt("order_route");
							}
							priceData.price_times.add(pricesTimes);
						}
					}
					if (jsonOrderPrice.has("wash_price")) {
						priceData.wash_price = jsonOrderPrice.getInt("wash_price");
					}
					if (jsonOrderPrice.has("wax_price")) {
						priceData.wax_price = jsonOrderPrice.getInt("wax_price");
					}
					if (jsonOrderPrice.has("deepclean_price")) {
						priceData.deepclean_price = jsonOrderPrice.getInt("deepclean_price");
					}
					// The three *_time values are read as doubles and stored without the float
					// narrowing used for wait_price1, price1 and price2.
					if (jsonOrderPrice.has("wash_time")) {
						priceData.wash_time = jsonOrderPrice.getDouble("wash_time");
					}
					if (jsonOrderPrice.has("wax_time")) {
						priceData.wax_time = jsonOrderPrice.getDouble("wax_time");
					}
					if (jsonOrderPrice.has("deepclean_time")) {
						priceData.deepclean_time = jsonOrderPrice.getDouble("deepclean_time");
					}
					if (jsonOrderPrice.has("electric_price")) {
						priceData.electric_price = jsonOrderPrice.getInt("electric_price");
					}
					if (jsonOrderPrice.has("tire_price")) {
						priceData.tire_price = jsonOrderPrice.getInt("tire_price");
					}
					
					if (jsonOrderPrice.has("service_open")) {
						priceData.service_open = jsonOrderPrice.getInt("service_open");
					}
					if (jsonOrderPrice.has("driver_price")) {
						priceData.driver_price = jsonOrderPrice.getInt("driver_price");
					}
					if (jsonOrderPrice.has("examine_price")) {
						priceData.examine_price = jsonOrderPrice.getInt("examine_price");
					}
					if (jsonOrderPrice.has("incity_price")) {
						priceData.incity_price = jsonOrderPrice.getInt("incity_price");
					}
					if (jsonOrderPrice.has("half_incityprice")) {
						priceData.half_incityprice = jsonOrderPrice.getInt("half_incityprice");
					}
					if (jsonOrderPrice.has("outcity_price")) {
						priceData.outcity_price = jsonOrderPrice.getInt("outcity_price");
					}
					if (jsonOrderPrice.has("half_outcityprice")) {
						priceData.half_outcityprice = jsonOrderPrice.getInt("half_outcityprice");
					}
					
					// One PriceData is appended per order_price element, so index j in
					// orderPriceList matches index j in the JSON array.
					priceResult.content.orderPriceList.add(priceData);
				}
				
			}
			
			// airport_price is parsed only after order_price finishes. Every airport field, ids
			// and coordinates included, is read with getString and stored as text.
			if (jsonContent.has("airport_price")) {
				JSONArray airportPriceList = jsonContent.getJSONArray("airport_price");
				for (int j = 0; j < airportPriceList.length(); j++) {
					AirportPriceData air = new AirportPriceData();
					JSONObject airObject = airportPriceList.getJSONObject(j);
					
					if (airObject.has("airport_id")) {
						air.airport_id = airObject.getString("airport_id");
					}
					if (airObject.has("city_id")) {
						air.city_id = airObject.getString("city_id");
					}
					if (airObject.has("create_time")) {
						air.create_time = airObject.getString("create_time");
					}
					if (airObject.has("airport_address")) {
						air.airport_address = airObject.getString("airport_address");
					}
					if (airObject.has("airport_longitude")) {
						air.airport_longitude = airObject.getString("airport_longitude");
					}
					if (airObject.has("airport_latitude")) {
						air.airport_latitude = airObject.getString("airport_latitude");
					}
					if (airObject.has("airport_price")) {
						air.airport_price = airObject.getString("airport_price");
					}
					if (airObject.has("airport_distance")) {
						air.airport_distance = airObject.getString("airport_distance");
					}
					
					// One AirportPriceData is added per element, even if the element has none of
					// the expected keys.
					priceResult.content.airportPriceList.add(air);
				}
				
			}
		}
		return priceResult;
	}

}
