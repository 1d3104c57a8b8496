/*
 * Converts the JSON text of an order-list response into a MyOrderListData whose orderList gets one
 * MyOrderData per element of the content array. parse copies the top-level result and message,
 * then walks the array in order, filling each MyOrderData from the optional keys present in that
 * element. The field mapping mostly follows the order-detail parsing. It reads fewer keys, plus
 * list-only ones such as pay_method, maintain_code and the airport and car keys. No state is kept
 * between calls, and getPath reports "/order/index".
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListParser implements ResponseParser {
	@Override
	public String getPath() {
		return "/order/index";
	}

	@Override
	public BaseData parse(String result) throws JSONException {
		// Fields for absent keys keep the initial values MyOrderListData and MyOrderData give
		// them.
		MyOrderListData baseData = new MyOrderListData();
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("result"))
			baseData.result = jsonObject.getInt("result");

		if (jsonObject.has("message"))
			baseData.message = jsonObject.getString("message");

		// Here content must be a JSON array, not an object as in the detail response; any other
		// type makes getJSONArray throw JSONException, and an empty array leaves orderList
		// unchanged.
		if (jsonObject.has("content")) {
			JSONArray jsonArray = jsonObject.getJSONArray("content");
			for (int i = 0; i < jsonArray.length(); i++) {
				MyOrderData orderData = new MyOrderData();
				// A non-object element fails this cast with ClassCastException, which parse does
				// not convert to JSONException.
				JSONObject json = (JSONObject) jsonArray.get(i);
				if (json.has("order_id"))
					orderData.order_id = json.getString("order_id");
				if (json.has("create_time"))
					orderData.send_order_time = json.getString("create_time");
				if (json.has("coupon_data"))
					orderData.coupon_data = json.getString("coupon_data");
				if (json.has("departure"))
					orderData.address = json.getString("departure");
				if (json.has("driver_number"))
					orderData.driver_number = json.getString("driver_number");
				if (json.has("request_time"))
					orderData.reservation_time = json.getString("request_time");
				// The list response's state_name key is stored in driver_state, whereas the detail
				// response fills that field from a driver_state key.
				if (json.has("state_name"))
					orderData.driver_state = json.getString("state_name");
				if (json.has("driver_id"))
					orderData.driver_id = json.getString("driver_id");
				if (json.has("order_state"))
					orderData.order_state = json.getInt("order_state");
				if (json.has("service_type"))
					orderData.service_type = json.getInt("service_type");
				if (json.has("begin_time"))
					orderData.begin_time = json.getString("begin_time");
				if (json.has("bdtrack_driver"))
					orderData.bdtrack_driver = json.getString("bdtrack_driver");
				if (json.has("middle_time"))
					orderData.middle_time = json.getString("middle_time");
				if (json.has("bill_time"))
					orderData.bill_time = json.getString("bill_time");
				if (json.has("maintain_time"))
					orderData.maintain_time = json.getString("maintain_time");
				if (json.has("return_time"))
					orderData.return_time = json.getString("return_time");
				if (json.has("car_image"))
					orderData.car_image = json.getInt("car_image");
				if (json.has("track_arrive"))
					orderData.track_arrive = json.getString("track_arrive");
				if (json.has("track_return"))
					orderData.track_return = json.getString("track_return");
				if (json.has("track_from"))
					orderData.track_from = json.getString("track_from");
				if(json.has("order_route"))
					orderData.order_route=json.getInt("order_route");
				if(json.has("expected_time"))
					orderData.expected_time=json.getString("expected_time");
				// pay_method fills payMethod, a separate field from pay_type below.
				if(json.has("pay_method"))
					orderData.payMethod = json.getInt("pay_method");
				if(json.has("pay_type"))
					orderData.pay_type = json.getInt("pay_type");
				if (json.has("driver_id")) {
					orderData.driver_id = json.getString("driver_id");
				}
				if (json.has("driver_no")) {
					orderData.driver_no = json.getString("driver_no");
				}
				if (json.has("driver_name")) {
					orderData.driver_name = json.getString("driver_name");
				}
				if (json.has("advice_star")) {
					orderData.advice_star = json.getInt("advice_star");
				}
				if (json.has("driver_score")) {
					orderData.driver_score = json.getInt("driver_score");
				}
				if (json.has("advice_content")) {
					orderData.advice_content = json.getString("advice_content");
				}
				if (json.has("amount")) {
					orderData.amount = json.getInt("amount");
				}
				if (json.has("amount_coupon")) {
					orderData.amount_coupon = json.getInt("amount_coupon");
				}
				if (json.has("amount_cash")) {
					orderData.amount_cash = json.getInt("amount_cash");
				}
				if (json.has("amount_balance")) {
					orderData.amount_balance = json.getInt("amount_balance");
				}
				if (json.has("amount_receivable")) {
					orderData.amount_receivable = json.getInt("amount_receivable");
				}
				if (json.has("good_rate")) {
					orderData.good_rate = json.getString("good_rate");
				}
				if(json.has("maintain_code")){
					orderData.maintain_code=json.getString("maintain_code");
				}
				if(json.has("maintain_only")){
					orderData.maintain_only=json.getInt("maintain_only");
				}
				// The airport and car keys use capitalised names such as ParkTerminal and CarNo
				// and are copied into fields of the same spelling.
				if(json.has("ParkTerminal")){
					orderData.ParkTerminal=json.getString("ParkTerminal");
				}
				if(json.has("PortNo")){
					orderData.PortNo=json.getString("PortNo");
				}
				if(json.has("PortDate")){
					orderData.PortDate=json.getString("PortDate");
				}
				if(json.has("PickAirPort")){
					orderData.PickAirPort=json.getString("PickAirPort");
				}
				if(json.has("PickTerminal")){
					orderData.PickTerminal=json.getString("PickTerminal");
				}
				if (json.has("CarNo")) {
					orderData.CarNo = json.getString("CarNo");
				}
				if (json.has("CarBrand")) {
					orderData.CarBrand = json.getString("CarBrand");
				}
				if (json.has("CarColor")) {
					orderData.CarColor = json.getString("CarColor");
				}
				if (json.has("CName")) {
					orderData.CName = json.getString("CName");
				}
				// Each order starts with pay = 1 and keeps it unless the element has a pay key. An
				// element without pay ends with pay 1, and one with "pay": 2 ends with 2.
				orderData.pay = 1;
				if(json.has("pay")){
					orderData.pay=json.getInt("pay");
				}
				// Orders are appended in array order, so index i of orderList matches element i of
				// content.
				baseData.orderList.add(orderData);
			}
		}
		return baseData;
	}
}
