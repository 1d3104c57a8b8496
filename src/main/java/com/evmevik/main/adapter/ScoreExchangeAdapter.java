/*
 * Lists coupons that can be bought with score, each row showing an advert image, title, required
 * score and an exchange button. Rows are recycled through ScoreExchangeViewHolder. Each bind
 * attaches a ScoreExchangeClickListener that opens the detail screen for the coupon at that
 * position.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.UserScoreExchangeCouponData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ScoreExchangeAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listener can start activities from it.
	 */
	Context context;

	/**
	 * Elements must be UserScoreExchangeCouponData, which getView casts to, and Serializable,
	 * which the click listener casts to.
	 */
	List coupons;
	
	DisplayImageOptions imageOptions;
	
	private String baseUrl;

	public ScoreExchangeAdapter(Context context, List coupons,
			String baseUrl) {

		this.context = context;
		this.coupons = coupons;
		this.baseUrl = baseUrl;
		
		// The single-car fallback covers loading, an empty URL and failure; images are cached in
		// memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.car_fallback_single)
        .showImageForEmptyUri(R.drawable.car_fallback_single)
        .showImageOnFail(R.drawable.car_fallback_single)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .displayer(new SimpleBitmapDisplayer())
        .build();
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreExchangeViewHolder holder;
		// Only a null convertView is inflated; any other view is assumed to carry this adapter's
		// holder tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_score_exchange_adapter, null);
			holder = new ScoreExchangeViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.advert_list_picture);
			holder.titleView = (TextView) convertView.findViewById(R.id.driver_tag);
			holder.scoreView = (TextView) convertView.findViewById(R.id.advert_list_time);
			holder.exchangeButton = (TextView) convertView.findViewById(R.id.exchange_button);
			convertView.setTag(holder);
		} else {
			holder = (ScoreExchangeViewHolder) convertView.getTag();
		}
		
		// The image URL is built from the base URL and the coupon's advertId.
		String imageUrl = TextUtil.getAdvertSmallUrl(baseUrl, ((UserScoreExchangeCouponData)coupons.get(position)).advertId);
		ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, imageOptions);
		
		holder.titleView.setText(((UserScoreExchangeCouponData)coupons.get(position)).title);
		holder.scoreView.setText(((UserScoreExchangeCouponData)coupons.get(position)).need_score + "里程");
		// Replaced on every bind, so the button opens the coupon now at this position.
		holder.exchangeButton.setOnClickListener(new ScoreExchangeClickListener(this, position));

		return convertView;
	}

}
