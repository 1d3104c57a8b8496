/*
 * Lists coupons with each one's name, value, comment and expiry text. setCoupons copies new
 * results into the adapter's own list. getView picks one of three value layouts per coupon and
 * resets every view it touches, because rows are recycled through a holder in the view tag.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CouponData;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List coupons;

	private Context context;
	public CouponAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		coupons = new ArrayList();
		this.context = context;
	}
	
	/**
	 * Clears and refills the list. The caller must call notifyDataSetChanged afterwards for the
	 * view to redraw.
	 */
	public void setCoupons(List results){
		coupons.clear();
		coupons.addAll(results);
	}


	@Override
	public View getView(int index, View view, ViewGroup parent) {
		TextViewHolder holder;
		View convertView;
		if (view == null) {
			convertView = inflater.inflate(R.layout.coupon_item, null);
			holder = new TextViewHolder(this);
			holder.text2 = (TextView) convertView
					.findViewById(R.id.coupon_money);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.coupon_comment);
			holder.text3 = (TextView) convertView
					.findViewById(R.id.coupon_details);
			holder.text4 = (TextView) convertView
					.findViewById(R.id.coupon_time);
			holder.text5=(TextView)convertView.findViewById(R.id.coupon_rmb);
			holder.text6=(TextView)convertView.findViewById(R.id.coupon_unit);
			holder.text7=(TextView)convertView.findViewById(R.id.coupon_yuan);

			convertView.setTag(holder);
		} else {
			convertView = view;
			holder = (TextViewHolder) convertView.getTag();
		}
		CouponData coupon=(CouponData)coupons.get(index);
		holder.text1.setText(coupon.couponName);
		// A non-zero amount wins over distance. Amount 20 shows "20" with the coupon_rmb and
		// coupon_yuan views and hides coupon_unit. Amount 0 with distance 5 shows "5" with only
		// coupon_unit. When both are zero, the value is blank and all three views are hidden.
		if(coupon.couponAmount!=0){
			holder.text5.setVisibility(View.VISIBLE);
			holder.text7.setVisibility(View.VISIBLE);
			holder.text2.setText(coupon.couponAmount+"");
			holder.text6.setVisibility(View.GONE);
		}else{
			if(coupon.couponDistance!=0){
				holder.text5.setVisibility(View.GONE);
				holder.text7.setVisibility(View.GONE);
				holder.text2.setText(coupon.couponDistance+"");
				holder.text6.setVisibility(View.VISIBLE);
			}else{
				holder.text5.setVisibility(View.GONE);
				holder.text7.setVisibility(View.GONE);
				holder.text2.setText("");
				holder.text6.setVisibility(View.GONE);
			}
		}
		// An empty comment clears the text, so a recycled row does not keep an earlier coupon's
		// comment.
		if(!TextUtil.isEmpty(coupon.comment)){
			holder.text3.setText(coupon.comment);
		}else{
			holder.text3.setText("");
		}
		// The prefix is joined directly to availableTime as given.
		holder.text4.setText("有效期至"+coupon.availableTime);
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
