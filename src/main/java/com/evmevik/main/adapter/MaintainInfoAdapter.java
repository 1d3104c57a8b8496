/*
 * Shows selectable options as check-box rows, or one empty-state view when given no options. The
 * checked map passed in is shared with the caller and, keyed by each item's infoId, decides which
 * boxes are checked on every bind; MaintainInfoCheckListener writes to it on clicks.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.AddMaintainActivity;
import com.evmevik.main.data.MaintainItemInfoData;
import com.evmevik.main.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaintainInfoAdapter extends BaseAdapter {

	AddMaintainActivity activity;

	private LayoutInflater inflater;

	List items;
	
	HashMap checkedMap;
	
	private boolean empty;
	
	private MaintainInfoHolder holder;

	public MaintainInfoAdapter(Context context,HashMap checkedMap) {

		super();

		inflater = LayoutInflater.from(context);

		// The context must be an AddMaintainActivity; any other context fails the cast.
		activity = (AddMaintainActivity) context;

		items = new ArrayList();
		
		this.checkedMap=checkedMap;

	}

	/**
	 * Keeps the caller's list and, when it is empty, appends a placeholder item to it so getCount
	 * returns 1 and getView draws the single empty view. It does not notify the view itself.
	 */
	public void setItems(List items) {

		this.items = items;

		if (items.size() <= 0) {

			empty = true;
			
			items.add(new MaintainItemInfoData());
			
		} else {

			empty = false;

		}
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
		
		if (empty) {

			convertView = EmptyViewFactory.createEmptyView(inflater, "暂无更多保养套餐");

		} else {

			// A recycled view without a holder tag is inflated anew instead of being cast.
			if (convertView == null || convertView.getTag() == null) {
				
				holder = new MaintainInfoHolder(MaintainInfoAdapter.this);
				
				convertView = inflater.inflate(R.layout.listview_item_maintain_choice, null);
			
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.maintain_info_choice);
				
				holder.nameView = (TextView) convertView.findViewById(R.id.maintain_info_name);
				
				holder.priceView = (TextView) convertView.findViewById(R.id.maintain_info_price);
				
				holder.checkBox.setTag(position);
				
				convertView.setTag(holder);
			
			} else {
			
				holder = (MaintainInfoHolder) convertView.getTag();
			}
			
			final MaintainItemInfoData item = (MaintainItemInfoData) items.get(position);
			
			// A new listener with the current position is attached on every bind, so clicks act on
			// this row's item even when the view is reused.
			holder.checkBox.setOnClickListener(new MaintainInfoCheckListener(MaintainInfoAdapter.this, position));
			
			if (checkedMap.containsKey(item.infoId)) {
				
				holder.checkBox.setChecked((Boolean) checkedMap.get(item.infoId));
			
			} else {
				
				// Ids missing from the map are unchecked explicitly, clearing state a recycled box
				// may carry.
				holder.checkBox.setChecked(false);
			}
			
			bindView(holder,item);
			
		}
		
		return convertView;
	}
	
	private void bindView(MaintainInfoHolder holder,MaintainItemInfoData item) {

		holder.nameView.setText(item.infoName);

		// A price of 0 or less shows the recommended label instead of a signed price; 30 shows as
		// "+30".
		if (item.infoPrice > 0) {
			
			holder.priceView.setText("+" + item.infoPrice);
		
		} else {
			
			holder.priceView.setText("推荐");
		}
	}
}
