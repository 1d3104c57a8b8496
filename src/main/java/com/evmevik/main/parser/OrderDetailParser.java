/*
 * Turns the JSON text of an order-detail response into a MyOrderDataResult. parse first reads the
 * top-level result code and message. Only when a content object is present does it create a
 * MyOrderData and copy each optional key it finds into that object, sometimes under a different
 * field name. The nested item_list, examine_list and proxy_list arrays become
 * MaintainItemlistData, ExamineData and ProxyData entries appended to lists on the content object,
 * and each item can carry its own info_list. The parser keeps no state between calls, and getPath
 * reports the path string "/order/data".
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.ExamineData;
import com.evmevik.main.data.MaintainItemInfoData;
import com.evmevik.main.data.MaintainItemlistData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderDataResult;
import com.evmevik.main.data.ProxyData;
import com.evmevik.main.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailParser implements ResponseParser {


	@Override
	public String getPath() {
		return "/order/data";
	}

	@Override
	public BaseData parse(String result) throws JSONException {
		// The result object is built up field by field; any key missing from the response leaves
		// the matching field at whatever value MyOrderDataResult starts with.
		MyOrderDataResult baseData = new MyOrderDataResult();
		// Malformed JSON makes the JSONObject constructor throw JSONException, which parse passes
		// on to its caller rather than returning a partial result.
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("result"))
			baseData.result = jsonObject.getInt("result");

		if (jsonObject.has("message"))
			baseData.message = jsonObject.getString("message");

		// Without a content key, content is never assigned here, so code reading the detail must
		// cope with it unset; with one, content must be a JSON object or getJSONObject throws
		// JSONException.
		if (jsonObject.has("content")) {
			baseData.content = new MyOrderData();
			JSONObject contentObject = jsonObject.getJSONObject("content");
			// Each optional key is guarded by has(), so absent keys are skipped; a present key
			// whose value can't be read as the requested type makes the getter throw JSONException
			// and abandons the whole parse.
			if (contentObject.has("order_id"))
				baseData.content.order_id = contentObject.getString("order_id");
			// Several keys are stored under different field names: create_time goes to
			// send_order_time, departure to address and request_time to reservation_time.
			if (contentObject.has("create_time"))
				baseData.content.send_order_time = contentObject.getString("create_time");
			if (contentObject.has("departure"))
				baseData.content.address = contentObject.getString("departure");
			if (contentObject.has("driver_number"))
				baseData.content.driver_number = contentObject.getString("driver_number");
			if (contentObject.has("request_time"))
				baseData.content.reservation_time = contentObject.getString("request_time");
			if (contentObject.has("coupon_data"))
				baseData.content.coupon_data = contentObject.getString("coupon_data");
			if (contentObject.has("driver_state"))
				baseData.content.driver_state = contentObject.getString("driver_state");
			if (contentObject.has("driver_id"))
				baseData.content.driver_id = contentObject.getString("driver_id");
			// order_state, service_type, order_route and pay_type are read with getInt, so the
			// server must send numbers or numeric strings for them.
			if (contentObject.has("order_state"))
				baseData.content.order_state = contentObject.getInt("order_state");
			if (contentObject.has("service_type"))
				baseData.content.service_type = contentObject.getInt("service_type");
			if (contentObject.has("order_route"))
				baseData.content.order_route = contentObject.getInt("order_route");
			if (contentObject.has("pay_type"))
				baseData.content.pay_type = contentObject.getInt("pay_type");
			if (contentObject.has("begin_time"))
				baseData.content.begin_time = contentObject.getString("begin_time");
			if (contentObject.has("from_time"))
				baseData.content.from_time = contentObject.getString("from_time");
			if (contentObject.has("bdtrack_driver"))
				baseData.content.bdtrack_driver = contentObject.getString("bdtrack_driver");
			// Coordinates arrive as strings and are converted with Float.parseFloat; the
			// TextUtil.isEmpty check skips an empty string, which would otherwise make parseFloat
			// throw. For example "121.47" is stored as the float 121.47, while a non-numeric
			// string raises NumberFormatException, which is not a JSONException and is not caught
			// here.
			if (contentObject.has("driver_longitude") && !TextUtil.isEmpty(contentObject.getString("driver_longitude")))
				baseData.content.driver_longitude = Float.parseFloat(contentObject.getString("driver_longitude"));
			if (contentObject.has("driver_latitude") && !TextUtil.isEmpty(contentObject.getString("driver_latitude")))
				baseData.content.driver_latitude = Float.parseFloat(contentObject.getString("driver_latitude"));
			if (contentObject.has("middle_time"))
				baseData.content.middle_time = contentObject.getString("middle_time");
			if (contentObject.has("bill_time"))
				baseData.content.bill_time = contentObject.getString("bill_time");
			if (contentObject.has("maintain_time"))
				baseData.content.maintain_time = contentObject.getString("maintain_time");
			if (contentObject.has("expected_time"))
				baseData.content.expected_time = contentObject.getString("expected_time");
			if (contentObject.has("return_time"))
				baseData.content.return_time = contentObject.getString("return_time");
			if (contentObject.has("car_image"))
				baseData.content.car_image = contentObject.getInt("car_image");
			if (contentObject.has("track_from"))
				baseData.content.track_from = contentObject.getString("track_from");
			if (contentObject.has("track_arrive"))
				baseData.content.track_arrive = contentObject.getString("track_arrive");
			if (contentObject.has("track_return"))
				baseData.content.track_return = contentObject.getString("track_return");
			if (contentObject.has("driver_name"))
				baseData.content.driver_name = contentObject.getString("driver_name");
			if (contentObject.has("driver_mobile"))
				baseData.content.driver_mobile = contentObject.getString("driver_mobile");
			if (contentObject.has("driver_no"))
				baseData.content.driver_no = contentObject.getString("driver_no");
			// driver_level is stored in level, and further down license_age is stored in
			// driving_years, so searching for the key name won't find these fields.
			if (contentObject.has("driver_level"))
				baseData.content.level = contentObject.getInt("driver_level");
			// driver_distance is read as a double, keeping any fractional part such as 2.5.
			if (contentObject.has("driver_distance"))
				baseData.content.driver_distance= contentObject.getDouble("driver_distance");
			if (contentObject.has("hometown"))
				baseData.content.hometown = contentObject.getString("hometown");
			if (contentObject.has("driving_times"))
				baseData.content.driving_times = contentObject.getInt("driving_times");
			if (contentObject.has("license_age"))
				baseData.content.driving_years = contentObject.getInt("license_age");
			if (contentObject.has("remaining_time"))
				baseData.content.remaining_time = contentObject.getInt("remaining_time");
			if (contentObject.has("accept_time"))
				baseData.content.accept_time = contentObject.getString("accept_time");
			if (contentObject.has("arrive_time"))
				baseData.content.arrive_time = contentObject.getString("arrive_time");
			if(contentObject.has("free_wait"))
				baseData.content.free_wait=contentObject.getString("free_wait");
			if(contentObject.has("wait_time"))
				baseData.content.wait_time=contentObject.getInt("wait_time");
			if(contentObject.has("free_wait_fee"))
				baseData.content.free_wait_fee=contentObject.getInt("free_wait_fee");
			if(contentObject.has("charge_wait"))
				baseData.content.charge_wait=contentObject.getString("charge_wait");

			// The departure point follows the same string-to-float rule as the driver coordinates
			// above, including the empty-string skip.
			if (contentObject.has("departure_longitude") && !TextUtil.isEmpty(contentObject.getString("departure_longitude")))
				baseData.content.departure_longitude = Float.parseFloat(contentObject.getString("departure_longitude"));
			if (contentObject.has("departure_latitude") && !TextUtil.isEmpty(contentObject.getString("departure_latitude")))
				baseData.content.departure_latitude = Float.parseFloat(contentObject.getString("departure_latitude"));

			// The amount fields are all read as ints; a fractional JSON value such as 12.5 is
			// truncated to 12 by getInt.
			if (contentObject.has("amount"))
				baseData.content.amount = contentObject.getInt("amount");

			if(contentObject.has("amount_coupon"))
				baseData.content.amount_coupon = contentObject.getInt("amount_coupon");

			if(contentObject.has("amount_cash"))
				baseData.content.amount_cash = contentObject.getInt("amount_cash");

			if(contentObject.has("amount_balance"))
				baseData.content.amount_balance = contentObject.getInt("amount_balance");

			if(contentObject.has("amount_receivable"))
				baseData.content.amount_receivable = contentObject.getInt("amount_receivable");

			if (contentObject.has("good_rate"))
				baseData.content.good_rate = contentObject.getString("good_rate");

			if (contentObject.has("driver_score"))
				baseData.content.driver_score = contentObject.getInt("driver_score");

			if (contentObject.has("advice_star"))
				baseData.content.advice_star = contentObject.getInt("advice_star");

			if (contentObject.has("advice_content"))
				baseData.content.advice_content = contentObject.getString("advice_content");

			if (contentObject.has("car_mobile")) {
				baseData.content.car_mobile= contentObject.getString("car_mobile");
			}

			if (contentObject.has("car_number")) {
				baseData.content.car_number= contentObject.getString("car_number");
			}


			if (contentObject.has("estimate_time"))
				baseData.content.estimate_time = contentObject.getString("estimate_time");
			if (contentObject.has("pay_string"))
				baseData.content.pay_string = contentObject.getString("pay_string");
			if (contentObject.has("contacts_mobile"))
				baseData.content.contacts_mobile = contentObject.getString("contacts_mobile");
			if (contentObject.has("estimate_address"))
				baseData.content.estimate_address = contentObject.getString("estimate_address");
			if (contentObject.has("return_address"))
				baseData.content.return_address = contentObject.getString("return_address");
			if (contentObject.has("shop_address"))
				baseData.content.shop_address = contentObject.getString("shop_address");
			if (contentObject.has("deep_clean"))
				baseData.content.deep_clean = contentObject.getInt("deep_clean");
			if (contentObject.has("rent_days"))
				baseData.content.rent_days= contentObject.getInt("rent_days");
			if (contentObject.has("train_number"))
				baseData.content.train_number= contentObject.getString("train_number");
			if (contentObject.has("brand_name"))
				baseData.content.brand_name=contentObject.getString("brand_name");
			if (contentObject.has("model_name"))
				baseData.content.model_name=contentObject.getString("model_name");
			if (contentObject.has("color"))
				baseData.content.color=contentObject.getString("color");
			if (contentObject.has("just_request"))
				baseData.content.just_request=contentObject.getString("just_request");
			if (contentObject.has("maintain_only"))
				baseData.content.maintain_only=contentObject.getInt("maintain_only");
			if (contentObject.has("box_name"))
				baseData.content.box_name=contentObject.getString("box_name");
			if (contentObject.has("shop_name"))
				baseData.content.shop_name=contentObject.getString("shop_name");
			if (contentObject.has("paint_count"))
				baseData.content.paint_count=contentObject.getInt("paint_count");
			if (contentObject.has("car_seat"))
				baseData.content.car_seat=contentObject.getInt("car_seat");
			if (contentObject.has("shop_mobile"))
				baseData.content.shop_mobile=contentObject.getString("shop_mobile");
			if (contentObject.has("service_time"))
				baseData.content.service_time=contentObject.getString("service_time");
			if (contentObject.has("next_time"))
				baseData.content.next_time=contentObject.getString("next_time");
			if (contentObject.has("goto_time"))
				baseData.content.goto_time=contentObject.getString("goto_time");
			if (contentObject.has("examine_year"))
				baseData.content.examine_year=contentObject.getInt("examine_year");
			if (contentObject.has("need_proxy"))
				baseData.content.need_proxy=contentObject.getInt("need_proxy");
			if (contentObject.has("car_belong"))
				baseData.content.car_belong=contentObject.getString("car_belong");
			// newrent_days is read as a double, unlike rent_days above, which is an int.
			if (contentObject.has("newrent_days"))
				baseData.content.newrent_days=contentObject.getDouble("newrent_days");
			if (contentObject.has("proxy_time"))
				baseData.content.proxy_time=contentObject.getString("proxy_time");
			// 添加保养列表数据
			if(contentObject.has("item_list")){
				// Every item_list element becomes one MaintainItemlistData appended in array order
				// to content.maintainItem; an empty array adds nothing.
				JSONArray itemJsonArray = contentObject.getJSONArray("item_list");
				for (int i = 0; i < itemJsonArray.length(); i++) {
					MaintainItemlistData  maintainItemlistData=new  MaintainItemlistData();
					// A non-object element fails this cast with ClassCastException, which is not a
					// JSONException.
					JSONObject object = (JSONObject) itemJsonArray.get(i);
						if (object.has("item_id")) {
							maintainItemlistData.itemId = object.getInt("item_id");
						}
						if (object.has("item_name")) {
							maintainItemlistData.itemName = object.getString("item_name");
						}
						if (object.has("comment")) {
							maintainItemlistData.comment = object.getString("comment");
						}
						if (object.has("info_id")) {
							maintainItemlistData.infoId = object.getInt("info_id");
						}
						// The item's price key fills infoPrice, the same field name that
						// info_price fills on each nested MaintainItemInfoData.
						if (object.has("price")) {
							maintainItemlistData.infoPrice = object.getInt("price");
						}
						// info_list entries are read with getJSONObject, which throws
						// JSONException rather than ClassCastException for a non-object element.
						if (object.has("info_list")) {
							JSONArray itemInfoJsonArray = object.getJSONArray("info_list");
							for (int j = 0; j < itemInfoJsonArray.length(); j++) {
								MaintainItemInfoData maintainItemInfoData=new MaintainItemInfoData();
								JSONObject infoObject=itemInfoJsonArray.getJSONObject(j);
								if(infoObject.has("info_id"))
									maintainItemInfoData.infoId=infoObject.getInt("info_id");
								if(infoObject.has("info_name"))
									maintainItemInfoData.infoName=infoObject.getString("info_name");
								if(infoObject.has("info_price"))
									maintainItemInfoData.infoPrice=infoObject.getInt("info_price");
								// Info entries are attached to their parent item before the item
								// itself is appended to content, so each item already carries its
								// full info list when added.
								maintainItemlistData.infoList.add(maintainItemInfoData);
							}
						}
					baseData.content.maintainItem.add(maintainItemlistData);
				}
			}
			// 添加年检列表数据
			if (contentObject.has("examine_list")) {
				// Each examine_list element yields an ExamineData holding only data_name and
				// data_notice; other keys in the element are ignored.
				JSONArray examineListArray = contentObject.getJSONArray("examine_list");
				for (int i = 0; i < examineListArray.length(); i++) {
					ExamineData examineData = new ExamineData();
					JSONObject json = (JSONObject) examineListArray.get(i);
					if (json.has("data_name")) {
						examineData.dataName = json.getString("data_name");
					}
					if (json.has("data_notice")) {
						examineData.dataNotice = json.getString("data_notice");
					}

					baseData.content.examineList.add(examineData);
				}
			}
			// 代驾列表数据
			if(contentObject.has("proxy_list")){
				// proxy_list elements contribute only their name key; an element without it still
				// adds a ProxyData with proxyName unset.
				JSONArray examineListArray = contentObject.getJSONArray("proxy_list");
				for (int i = 0; i < examineListArray.length(); i++) {
					ProxyData proxyData = new ProxyData();
					JSONObject json = (JSONObject) examineListArray.get(i);
					if (json.has("name")) {
						proxyData.proxyName = json.getString("name");
					}
					baseData.content.proxyList.add(proxyData);
				}
			}
			// pay defaults to 1 and is overwritten only when the key exists. A response with no
			// pay key yields pay == 1, while one with "pay": 0 yields 0.
			baseData.content.pay = 1;
			if(contentObject.has("pay")){
				baseData.content.pay=contentObject.getInt("pay");
			}





		}
		// The same result object is returned whether or not content was present, so callers tell
		// the cases apart by its fields.
		return baseData;
	}

}
