/*
 * Sets the rent route from the checked button: 0 for rent_city, 1 for any other. When rentDays is
 * positive, it also reprices planePrice from the city's in-city or out-of-city rates and shows the
 * price after the coupon.
 */
package com.evmevik.main.activity;

import android.widget.RadioGroup;

import com.evmevik.main.R;

class RentTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final RentActivity activity;

	RentTypeCheckedListener(RentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rent_city) {
			activity.orderRoute = 0;
			if (activity.rentDays > 0) {
				// Exactly half a day uses the half-day price in place of a daily rate.
				if (activity.rentDays == 0.5) {
					activity.planePrice = activity.app.cityInfo.newrentInCityHalfPrice;
				} else {
					// The cast truncates rentDays, e.g. 2.5 days at 200 gives 400.
					activity.planePrice = activity.app.cityInfo.newrentInCityPrice
							* (int) activity.rentDays;
				}
				// Shows the price minus couponAmount with a floor of 0: 600 with a 100 coupon
				// shows ￥500, and a 700 coupon shows ￥0; planePrice keeps the price before the
				// coupon.
				activity.priceValueText
						.setText("￥"
								+ ((activity.planePrice - activity.couponAmount) > 0 ? (activity.planePrice - activity.couponAmount)
										: 0));
			}
		} else {
			activity.orderRoute = 1;
			if (activity.rentDays > 0) {
				if (activity.rentDays == 0.5) {
					activity.planePrice = activity.app.cityInfo.newrentOutCityHalfPrice;
				} else {
					activity.planePrice = activity.app.cityInfo.newrentOutCityPrice
							* (int) activity.rentDays;
				}
				activity.priceValueText
						.setText("￥"
								+ ((activity.planePrice - activity.couponAmount) > 0 ? (activity.planePrice - activity.couponAmount)
										: 0));
			}
		}
	}

}
