/*
 * Builds a UserAccountResult from an account reply. Result and message come from the top level,
 * and a UserAccountData is created only when content exists. Scalar profile, order and invoice
 * fields inside content are copied, some under renamed fields. Four optional arrays then become
 * coupon, car, maintenance-car and paint-car lists, each appended in array order. maintain_list
 * and paint_list both produce CarMaintainAddData, but paint entries read only the car id, brand
 * and series keys. Every read is guarded by has(); a value the numeric getters cannot convert
 * throws JSONException, and no result is returned.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.data.UserAccountResult;
import com.evmevik.main.data.UserCouponData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountParser implements ResponseParser {

	@Override
	public String getPath() {
		return "/user/account";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {

		UserAccountResult accountResult = new UserAccountResult();

		JSONObject jsonObject = new JSONObject(responseString);

		if (jsonObject.has("result")) {
			accountResult.result = jsonObject.getInt("result");
		}

		if (jsonObject.has("message")) {
			accountResult.message = jsonObject.getString("message");
		}

		if (jsonObject.has("content")) {
			// The content holder is created before the content JSON is read, and all later field
			// writes and list additions go through it.
			accountResult.content = new UserAccountData();
			JSONObject jsonObjectContent = jsonObject.getJSONObject("content");

			if (jsonObjectContent.has("user_state")) {
				accountResult.content.user_state = jsonObjectContent
						.getInt("user_state");
			}
			if (jsonObjectContent.has("user_mobile")) {
				// Several keys are stored under different field names: user_mobile goes to
				// phone_number, need_times to need_transaction_times, level_next_name to
				// next_member_level and service_times to transaction_times.
				accountResult.content.phone_number = jsonObjectContent
						.getString("user_mobile");
			}

			if (jsonObjectContent.has("level")) {
				accountResult.content.level = jsonObjectContent.getInt("level");
			}
			if (jsonObjectContent.has("score")) {
				accountResult.content.score = jsonObjectContent.getInt("score");
			}
			if (jsonObjectContent.has("balance")) {
				// The cast applies to the getDouble result before the string concatenation, so
				// balance is truncated toward zero and then turned into text: 12.9 becomes "12"
				// and -3.7 becomes "-3".
				accountResult.content.balance = (int) jsonObjectContent
						.getDouble("balance") + "";
			}
			if (jsonObjectContent.has("pay_type")) {
				accountResult.content.payType = jsonObjectContent
						.getInt("pay_type");
			}
			if (jsonObjectContent.has("pay_string")) {
				accountResult.content.payString = jsonObjectContent
						.getString("pay_string");
			}

			if (jsonObjectContent.has("need_times")) {
				accountResult.content.need_transaction_times = jsonObjectContent
						.getInt("need_times");
			}

			if (jsonObjectContent.has("level_next_name")) {
				accountResult.content.next_member_level = jsonObjectContent
						.getString("level_next_name");
			}

			if (jsonObjectContent.has("service_times")) {
				accountResult.content.transaction_times = jsonObjectContent
						.getInt("service_times");
			}

			if (jsonObjectContent.has("order_num")) {
				accountResult.content.orderNum = jsonObjectContent
						.getInt("order_num");
			}

			if (jsonObjectContent.has("unfinish_orderid")) {
				// unfinish_orderid is kept as a string, while unfinish_orders below is read as an
				// int.
				accountResult.content.unfinishOrderid = jsonObjectContent
						.getString("unfinish_orderid");
			}
			if (jsonObjectContent.has("unfinish_orders")) {
				accountResult.content.unfinishOrders = jsonObjectContent
						.getInt("unfinish_orders");
			}

			if (jsonObjectContent.has("wash_num")) {
				accountResult.content.wash_num = jsonObjectContent
						.getInt("wash_num");
			}

			if (jsonObjectContent.has("invoice_receiver")) {
				accountResult.content.invoice_receiver = jsonObjectContent
						.getString("invoice_receiver");
			}

			if (jsonObjectContent.has("invoice_mobile")) {
				accountResult.content.invoice_mobile = jsonObjectContent
						.getString("invoice_mobile");
			}

			if (jsonObjectContent.has("invoice_address")) {
				accountResult.content.invoice_address = jsonObjectContent
						.getString("invoice_address");
			}

			if (jsonObjectContent.has("post_code")) {
				accountResult.content.post_code = jsonObjectContent
						.getString("post_code");
			}
			if (jsonObjectContent.has("adv_num")) {
				accountResult.content.adv_num = jsonObjectContent
						.getInt("adv_num");
			}

			// Each of the four arrays below is handled on its own, so any of them may be missing
			// or empty without affecting the others. The loops reuse the name jsonArrayContent in
			// separate block scopes.
			if (jsonObjectContent.has("coupon_list")) {
				JSONArray jsonArrayContent = jsonObjectContent
						.getJSONArray("coupon_list");

				// The cast on each element throws ClassCastException, not JSONException, if the
				// element is not a JSON object.
				for (int i = 0; i < jsonArrayContent.length(); i++) {
					UserCouponData data = new UserCouponData();
					// 遍历array中的数据
					JSONObject object = (JSONObject) jsonArrayContent.get(i);
					if (object.has("data_id")) {
						data.dataID = object.getString("data_id");
					}
					if (object.has("coupon_name")) {
						data.couponName = object.getString("coupon_name");
					}
					if (object.has("available_time")) {
						data.availableTime = object.getString("available_time");
					}

					if (object.has("coupon_service")) {
						data.coupon_service = object.getInt("coupon_service");
					}

					if (object.has("active")) {
						// active is stored as an int in isActive; no boolean conversion is done
						// here.
						data.isActive = object.getInt("active");
					}

					if (object.has("service_name")) {
						data.serviceName = object.getString("service_name");
					}

					if (object.has("coupon_amount")) {
						// coupon_amount is narrowed from double to float, so a value such as 9.99
						// is kept only to float precision.
						data.amount = (float) object.getDouble("coupon_amount");
					}

					accountResult.content.couponList.add(data);
				}
			}
			if (jsonObjectContent.has("car_list")) {
				JSONArray jsonArrayContent = jsonObjectContent
						.getJSONArray("car_list");

				for (int i = 0; i < jsonArrayContent.length(); i++) {
					// car_list entries become CarAddData, with car_id and brand_id as ints and
					// car_number, brand_name, model_name and color as strings.
					CarAddData data = new CarAddData();
					// 遍历array中的数据
					JSONObject object = (JSONObject) jsonArrayContent.get(i);
					if (object.has("car_id")) {
						data.carId = object.getInt("car_id");
					}
					if (object.has("brand_id")) {
						data.brandId = object.getInt("brand_id");
					}

					if (object.has("car_number")) {
						data.carNumber = object.getString("car_number");
					}

					if (object.has("brand_name")) {
						data.brandName = object.getString("brand_name");
					}

					if (object.has("model_name")) {
						data.modelName = object.getString("model_name");
					}

					if (object.has("color")) {
						data.color = object.getString("color");
					}

					accountResult.content.carList.add(data);
				}
			}

			if (jsonObjectContent.has("maintain_list")) {
				JSONArray jsonArrayContent = jsonObjectContent
						.getJSONArray("maintain_list");

				for (int i = 0; i < jsonArrayContent.length(); i++) {
					// maintain_list reads the fullest set of car keys. year and series_id are
					// ints, while buy_year and driver_distance are strings.
					CarMaintainAddData data = new CarMaintainAddData();
					// 遍历array中的数据
					JSONObject object = (JSONObject) jsonArrayContent.get(i);
					if (object.has("car_id")) {
						data.carId = object.getInt("car_id");
					}
					if (object.has("car_number")) {
						data.carNumber = object.getString("car_number");
					}

					if (object.has("brand_name")) {
						data.brandName = object.getString("brand_name");
					}
					if (object.has("brand_id")) {
						data.brandId = object.getInt("brand_id");
					}
					if (object.has("buy_year")) {
						data.buyYear = object.getString("buy_year");
					}
					if (object.has("driver_distance")) {
						data.driverDistance = object
								.getString("driver_distance");
					}
					if (object.has("engines")) {
						data.engines = object.getString("engines");
					}
					if (object.has("year")) {
						data.year = object.getInt("year");
					}
					if (object.has("series_name")) {
						data.seriesName = object.getString("series_name");
					}
					if (object.has("series_id")) {
						data.seriesId = object.getInt("series_id");
					}
					accountResult.content.maintainCarList.add(data);
				}
			}

			if (jsonObjectContent.has("paint_list")) {
				JSONArray jsonArrayContent = jsonObjectContent
						.getJSONArray("paint_list");
				for (int i = 0; i < jsonArrayContent.length(); i++) {
					// paint_list reuses CarMaintainAddData but this parser sets only car id, brand
					// and series. Code reading paintCarList cannot rely on carNumber, buyYear,
					// driverDistance, engines or year being filled.
					CarMaintainAddData data = new CarMaintainAddData();
					// 遍历array中的数据
					JSONObject object = (JSONObject) jsonArrayContent.get(i);
					if (object.has("car_id")) {
						data.carId = object.getInt("car_id");
					}

					if (object.has("brand_name")) {
						data.brandName = object.getString("brand_name");
					}
					if (object.has("brand_id")) {
						data.brandId = object.getInt("brand_id");
					}
					if (object.has("series_name")) {
						data.seriesName = object.getString("series_name");
					}
					if (object.has("series_id")) {
						data.seriesId = object.getInt("series_id");
					}

					// Paint entries go to paintCarList, separate from maintainCarList, even though
					// both hold CarMaintainAddData.
					accountResult.content.paintCarList.add(data);
				}
			}
		}
		return accountResult;
	}

}
