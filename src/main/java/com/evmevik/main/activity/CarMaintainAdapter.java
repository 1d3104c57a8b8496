/*
 * Binds a list of CarMaintainAddData entries to rows that show a brand logo and car text, with the
 * row layout chosen by the activity's serviceTag. The constructor installs image loading options
 * on the activity, and getView passes those options to ImageLoader for every row. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 车辆保养和维修
 */
public class CarMaintainAdapter extends  BaseAdapter{
	/**
	 * Raw list whose entries getView casts to CarMaintainAddData. setDataList only swaps this
	 * reference, so callers must call notifyDataSetChanged for the list to redraw.
	 */
	private List dataList;


	public CarMaintainAdapter(final CarMaintainListActivity act, final List dataList) {
		this.activity = act;
		this.dataList = dataList;
		// The male avatar drawable serves as the placeholder, the empty-URI image and the failure
		// image. Images are cached in memory but not on disc.
		activity.imageOptions = 
				new DisplayImageOptions.Builder().
				showStubImage(R.drawable.default_avatar_male).
				showImageForEmptyUri(R.drawable.default_avatar_male).
				showImageOnFail(R.drawable.default_avatar_male).
				cacheInMemory(true).
				cacheOnDisc(false).
				imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
				displayer(new SimpleBitmapDisplayer()).
				build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public Object getItem(final int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.car_info_item_layout, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.car_maintain_item_brand_icon);
			holder.title = (TextView) view.findViewById(R.id.car_maintain_item_car_brand);
			holder.engines = (TextView) view.findViewById(R.id.car_maintain_item_car_exhaus);
			holder.year = (TextView) view.findViewById(R.id.car_maintain_item_car_plate);
			view.setTag(holder);
		}else{
			// A recycled row already holds its ViewHolder from the inflate branch above.
			holder = (ViewHolder) view.getTag();
		}
		// The logo URL is built from the stored static base URL and the entry's brandId. It is
		// reloaded on every bind, so a recycled row gets the new logo.
		final String staticUrl = activity.prefs.getString("static_url"); 
		final String cUrl= TextUtil.getBrandLogoUrl(staticUrl, ((CarMaintainAddData)dataList.get(position)).brandId);
		ImageLoader.getInstance()
			.displayImage(cUrl, holder.icon, activity.imageOptions);
		// Tag 2 shows brand plus series as the title, plus engines and the year with the suffix 款.
		// For brandName A and seriesName B, the title reads AB. Tag 3 hides the title and year and
		// puts brand plus series into the engines view. Any other tag leaves the recycled texts
		// unchanged.
		if(activity.serviceTag == 2){
			holder.title.setVisibility(View.VISIBLE);
			holder.year.setVisibility(View.VISIBLE);
			holder.title.setText(((CarMaintainAddData)dataList.get(position)).brandName+((CarMaintainAddData)dataList.get(position)).seriesName);
			holder.engines.setText(((CarMaintainAddData)dataList.get(position)).engines);
			holder.year.setText(((CarMaintainAddData)dataList.get(position)).year+"款");

		}else if(activity.serviceTag == 3){
			holder.title.setVisibility(View.INVISIBLE);
			holder.engines.setText(((CarMaintainAddData)dataList.get(position)).brandName+((CarMaintainAddData)dataList.get(position)).seriesName);
			holder.year.setVisibility(View.INVISIBLE);

		}
		return view;
	}

	public void setDataList(final List dataList){
		this.dataList = dataList;
	}
	final CarMaintainListActivity activity;

}
