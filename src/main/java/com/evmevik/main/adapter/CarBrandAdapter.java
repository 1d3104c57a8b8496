/*
 * Backs an expandable list of car brands grouped under headings: groups[i] titles a heading and
 * children[i] holds that heading's brands. Each brand row shows a logo loaded through Universal
 * Image Loader and the brand name. Each row also gets a CarBrandClickListener, which reads
 * entryType, orderType and cityId from this adapter to decide what a tap does. Rows and headings
 * are inflated anew on every call.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.CarBrandActivity;
import com.evmevik.main.data.CarBrandData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends BaseExpandableListAdapter {
	private List<String> groups;
	/**
	 * Must have one list per group, since it is indexed by group position.
	 */
	private List<List<CarBrandData>> children;
	private LayoutInflater inflater;
	private List<LayoutInflater> inflaters = new ArrayList<LayoutInflater>();
	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible, along with orderType, cityId and entryType, so the click listener can
	 * launch from or finish this activity.
	 */
	CarBrandActivity activity;
	private String baseUrl;
	int orderType;
	int cityId;
	int entryType;

	public CarBrandAdapter(Context context, List groups,
			List children, String baseUrl, int orderType,
			int cityId, int entryType) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
		// The context must be a CarBrandActivity, or this cast throws ClassCastException.
		this.activity = (CarBrandActivity) context;
		this.baseUrl = baseUrl;
		this.orderType = orderType;
		this.cityId = cityId;
		this.entryType = entryType;

		// The fallback drawable covers loading, an empty URL and a failed load. Logos are cached
		// in memory only, not on disk, and decoded with power-of-two subsampling.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.car_fallback)
				.showImageForEmptyUri(R.drawable.car_fallback)
				.showImageOnFail(R.drawable.car_fallback)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports false, so ids do not survive data
		// changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		// Uses the adapter's own inflater, so rows do not depend on which group views were built.
		LayoutInflater createInflater = this.inflater;
		View childView = createInflater.inflate(R.layout.cars_child_adapter,
				null);
		CarBrandData data = children.get(groupPosition).get(childPosition);
		String brandName = data.brandName;
		String brandLogoUrl = TextUtil.getBrandLogoUrl(baseUrl, data.brandID);
		final int brandId = data.brandID;

		ImageView brandLogoView = (ImageView) childView
				.findViewById(R.id.carbrand_logo);
		ImageLoader.getInstance().displayImage(brandLogoUrl, brandLogoView,
				imageOptions);

		((TextView) childView.findViewById(R.id.carbrand_name))
				.setText(brandName);
		// The last brand of a group hides its divider line; e.g. with 4 children, only
		// childPosition 3 does.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			childView.findViewById(R.id.line).setVisibility(View.GONE);
		}

		// Captures the id and name now, so the listener does not depend on the row's position
		// later.
		childView.setOnClickListener(new CarBrandClickListener(this, brandId,
				brandName));
		childView.setTag(Integer.valueOf(childPosition));
		return childView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View groupView, ViewGroup parent) {
		// A new heading view is inflated on each call; the passed groupView is not reused.
		View view = this.inflater.inflate(R.layout.cars_group_adapter, null);
		String groupName = groups.get(groupPosition);
		((TextView) view.findViewById(R.id.group_name)).setText(groupName);
		inflaters.add(LayoutInflater.from(view.getContext()));

		view.setTag(Integer.valueOf(groupPosition));

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
