/*
 * Lists items by name with an optional comment line and an icon that opens a popup of the item's
 * options in the hosting activity. It keeps its own list, filled by setItems, and builds each row
 * once, caching its views in a MaintainItemHolder tag.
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
import com.evmevik.main.activity.AddMaintainActivity;
import com.evmevik.main.data.MaintainItemlistData;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class MaintainItemAdapter extends BaseAdapter {

	AddMaintainActivity activity;

	private List items;

	public MaintainItemAdapter(Context context) {

		super();

		// The context must be an AddMaintainActivity, since icon clicks call its showItemPopup.
		activity = (AddMaintainActivity) context;

		items = new ArrayList();

	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * reach it; it does not notify the view itself.
	 */
	public void setItems(List items) {

		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MaintainItemHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_maintain_item, null);
			holder = new MaintainItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.maintain_item_name);
			holder.commentView = (TextView) convertView.findViewById(R.id.maintain_item_recommend);

			holder.icon = (ImageView) convertView.findViewById(R.id.maintain_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (MaintainItemHolder) convertView.getTag();
		}

		MaintainItemlistData item = (MaintainItemlistData) items.get(position);
		holder.nameView.setText(item.itemName);

		if (TextUtil.isEmpty(item.comment)) {

			holder.commentView.setVisibility(View.GONE);

		} else {

			holder.commentView.setVisibility(View.VISIBLE);
			holder.commentView.setText(item.comment);

		}

		// The icon shows only when infoList holds two or more entries; with one or none it is
		// hidden.
		if (item.infoList.size() > 1) {

			holder.icon.setVisibility(View.VISIBLE);

		} else {

			holder.icon.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so a recycled row opens the popup for its current
		// item.
		holder.icon.setOnClickListener(new MaintainItemClickListener(MaintainItemAdapter.this, item));

		return convertView;
	}

}
