/*
 * Lists a user's coupons in service sections, with a section heading above the first coupon of
 * each section. The caller passes the coupons already sorted by section, together with the sizes
 * of the first seven sections. getView finds each heading's position by summing those sizes. Each
 * row shows the coupon name and either an expiry date or, for an inactive coupon, a grey name and
 * an underlined activate link.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.TextDecorator;

import java.util.ArrayList;
import java.util.List;

public class UserCouponAdapter extends BaseAdapter {

	/**
	 * Package-visible so CouponActiveClickListener can start activities from it.
	 */
	Context context;
	private LayoutInflater inflater;
	private List coupons;
	
	// 优惠券分类的计数
	private int sectionSize1;
	private int sectionSize2;
	private int sectionSize3;
	private int sectionSize4;
	private int sectionSize5;
	private int sectionSize6;
	private int sectionSize7;

	public UserCouponAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		coupons = new ArrayList();
		this.context = context;
	}

	/**
	 * Copies the coupons into the adapter's own list and records section sizes in service order 0,
	 * 2, 12, 3, 4, 5, 7. Service 6 comes last and needs no size. This method does not notify the
	 * list.
	 */
	public void setCoupons(List data, int size1, int size2, int size3,
			int size4, int size5, int size6, int size7) {
		sectionSize1 = size1;
		sectionSize2 = size2;
		sectionSize3 = size3;
		sectionSize4 = size4;
		sectionSize5 = size5;
		sectionSize6 = size6;
		sectionSize7 = size7;
		coupons.clear();
		coupons.addAll(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_coupon_adapter, null);
			holder = new CouponViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.account_balance);
			holder.statusView = (TextView)convertView.findViewById(R.id.plate_no_info);
			holder.activateView = (TextView)convertView.findViewById(R.id.charge_amount);
			holder.serviceTagView = (TextView) convertView.findViewById(R.id.driver_tag);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder)convertView.getTag();
		}

		UserCouponData item = (UserCouponData) coupons.get(position);
		String statusText;
		String nameText = item.couponName;

		
		// A heading shows only when the row's coupon belongs to the service whose section starts
		// at this position. E.g. with sizes 2, 1, 0, 3, the service-2 heading sits at 2. With no
		// service-12 coupons, the service-3 heading sits at 3.
		switch (item.coupon_service) {
		// 0 代驾优惠券
		case 0:
			if (position == 0) {
				holder.serviceTagView.setText("代驾优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 3 代年检优惠券
		case 3:
			if (position == sectionSize1 + sectionSize2 + sectionSize3) {
				holder.serviceTagView.setText("代年检优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 2 代维修优惠券
		case 2:
			if (position == sectionSize1) {
				holder.serviceTagView.setText("代维修优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 4 长途服务优惠券
		case 4:
			if (position == sectionSize1 + sectionSize2 + sectionSize3 + sectionSize4) {
				holder.serviceTagView.setText("长途服务优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 5 市内服务优惠券
		case 5:
			if (position == sectionSize1 + sectionSize2 + sectionSize3 + sectionSize4 + sectionSize5) {
				holder.serviceTagView.setText("市内服务优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 7 接送家人优惠券
		case 7:
			if (position == sectionSize1 + sectionSize2 + sectionSize3 + sectionSize4 + sectionSize5 + sectionSize6) {
				holder.serviceTagView.setText("接送家人优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		// 6 接送机优惠券
		case 6:
			// The last section starts after all seven counted sections.
			if (position == sectionSize1 + sectionSize2 + sectionSize3
					+ sectionSize4 + sectionSize5 + sectionSize6 + sectionSize7) {
				holder.serviceTagView.setText("接送机优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
		// 12 代保养优惠券
			break;
		case 12:
			if (position == sectionSize1 + sectionSize2) {
				holder.serviceTagView.setText("代保养优惠券");
				holder.serviceTagView.setVisibility(View.VISIBLE);
			} else {
				holder.serviceTagView.setVisibility(View.GONE);
			}
			break;
		}
		holder.nameView.setText(nameText);
		
		// isActive 0 marks an inactive coupon, which gets the activation link instead of an expiry
		// date.
		if (item.isActive == 0) {
			statusText = "未激活";
			holder.nameView.setTextColor(Color.GRAY);
			holder.activateView.setVisibility(View.VISIBLE);
			holder.activateView.setOnClickListener(new CouponActiveClickListener(this));
			TextDecorator.underline(holder.activateView);
		} else {
			// availableTime must have at least 10 characters; its first 10 follow the expiry
			// prefix.
			statusText = this.context.getString(R.string.expire_date_prefix) + item.availableTime.substring(0, 10);
			holder.nameView.setTextColor(Color.BLACK);
			// Colour and link visibility are reset here because the row may be recycled from an
			// inactive coupon.
			holder.activateView.setVisibility(View.GONE);
		}
		holder.statusView.setText(statusText);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

}
