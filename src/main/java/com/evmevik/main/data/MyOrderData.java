/*
 * Order record with many public fields for shop, driver, car, timing, amounts and payment, plus
 * three lists that start empty. Its identity rests on the String order_id alone, because equals,
 * hashCode and compareTo read no other field. Two instances with the same id are therefore
 * interchangeable in sets, maps and sorted collections, even when every other field differs.
 */
package com.evmevik.main.data;

import java.util.ArrayList;
import java.util.List;

public class MyOrderData implements BaseData, Comparable {
	
	private static final long serialVersionUID = 1L;

	public String shop_name;
	public String accept_time;
	public String shop_address;
	public String address;
	public String expected_time;
	public String driver_number;
	public String driver_name;
	public String driver_mobile;
	public String shop_mobile;
	public String maintain_code; 
	public String hometown;
	public String driver_state;
	public float departure_longitude;
	public float departure_latitude;
	public float driver_longitude;
	public float driver_latitude;
	public String service_time;
	public int driving_years;
	public int driving_times;
	public int car_image;
	public int order_state;
	/**
	 * As a String, order_id is the single field that drives equality, hashing and ordering for
	 * this class.
	 */
	public String order_id;
	public String goto_time;
	public String arrive_time;
	public String return_time;
	public String middle_time;
	public String next_time;
	public int amount_balance;
	public int amount_coupon;
	public int amount_receivable;
	public String driver_id;
	public int service_type;
	public int deep_clean;
	public String just_request;
	public int pay_type;
	public String reservation_time;
	public String estimate_time;
	public double driver_distance;
	public String car_mobile;
	public String bill_time;
	public int driver_score;
	public String driver_no;
	public String coupon_data;
	public String begin_time;
	public int level;
	public String box_name;
	public String brand_name;
	public String color;
	public String model_name;
	public int car_seat;
	public String car_belong;
	public String contacts_mobile;
	public String train_number;
	public String track_from;
	public String track_arrive;
	public String track_return;
	public int wait_time;
	public double newrent_days;
	public String send_order_time;
	public int rent_days;
	public String estimate_address;
	public int order_route;
	public int pay;
	public int amount_cash;
	public int amount;
	public String proxy_time;
	public String good_rate;
	public String state;
	public int remaining_time;
	public int need_proxy;
	public String advice_content;
	public int advice_star;
	public String from_time;
	public int maintain_only;
	public int free_wait_fee;
	public int examine_year;
	public int paint_count;
	public String car_number;
	public String maintain_time;
	public String pay_string;
	public int payMethod;
	public String bdtrack_driver;
	public String return_address;
	public String charge_wait;
	/**
	 * This list and the two below start empty and non-null, and the raw List leaves their element
	 * type unstated.
	 */
	public List maintainItem = new ArrayList();
	public List examineList = new ArrayList();
	public List proxyList = new ArrayList();
	public String CName;
	public String CarBrand;
	public String CarColor;
	public String CarNo;
	public String ParkTerminal;
	public String PickAirPort;
	public String PickTerminal;
	public String PortDate;
	public String PortNo;
	public String free_wait;
		
	/**
	 * No-argument constructor: every field keeps its Java default except the three lists, which
	 * are already created.
	 */
	public MyOrderData() {
		super();
	}

	@Override
	public int hashCode() {
		// The hash is 31 plus the id's hash, so a null order_id hashes to 31; this agrees with
		// equals, which treats two null ids as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((order_id == null) ? 0 : order_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MyOrderData other = (MyOrderData) obj;
		// Two null ids count as equal, and a null id never equals a non-null one.
		if (order_id == null) {
			if (other.order_id != null)
				return false;
		} else if (!order_id.equals(other.order_id))
			return false;
		return true;
	}
	
	@Override
	public int compareTo(Object another) {
		// The cast sends the call to the MyOrderData overload; an argument of any other type
		// throws ClassCastException.
		return this.compareTo((MyOrderData) another);
	}
	
	public int compareTo(MyOrderData another) {
		// Orders by order_id in String order, returning 0 for matching ids; a null order_id
		// here throws NullPointerException.
		return this.order_id.compareTo(another.order_id);
	}
	
}
