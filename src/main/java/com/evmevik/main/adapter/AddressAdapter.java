/*
 * Shows a list of AddressData rows, one inflated address_item per row. Rows are reused through an
 * AddressViewHolder kept in each view's tag. setAddresses copies the given items into the
 * adapter's own list, getView reads them by position, and only the first row shows the marker
 * icon.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List addresses;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
	 * carries no state from one row to the next.
	 */
	private AddressViewHolder holder;
	private Context context;

	public AddressAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		addresses = new ArrayList();
		this.context = context;
	}
	
	/**
	 * Copies the items rather than keeping the caller's list, so later changes to that list don't
	 * reach the rows; an empty list leaves no rows.
	 */
	public void setAddresses(List list){
		addresses.clear();
		addresses.addAll(list);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int index) {
		return addresses.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle: inflate one, look up its views once
		// and park them in the tag for later calls.
		if (convertView == null) {
			holder = new AddressViewHolder(this);
			convertView = inflater.inflate(R.layout.address_item, null);
			holder.root = (LinearLayout) convertView.findViewById(R.id.root_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_text);
			holder.detailView = (TextView) convertView.findViewById(R.id.detail_text);
			holder.markerIcon = (ImageView) convertView.findViewById(R.id.marker_icon);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		AddressData data = (AddressData) addresses.get(position);
		// Empty fields clear the text already in a recycled row.
		holder.nameView.setText(!TextUtil.isEmpty(data.name) ? data.name : "");
		holder.addressView.setText(!TextUtil.isEmpty(data.address) ? data.address : "");
		holder.detailView.setText(!TextUtil.isEmpty(data.editDetail) ? data.editDetail : "");
		
		// INVISIBLE rather than GONE keeps the icon's space so text lines up across rows; both
		// branches are needed because a recycled row may have shown either state before.
		if (position == 0){
			holder.markerIcon.setVisibility(View.VISIBLE);
		} else {
			holder.markerIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
}
