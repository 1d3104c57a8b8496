/*
 * Shows packages as check-box rows with name, optional tag, struck-through original price,
 * discounted price and distance, or a single empty-state view when there are none. The checked map
 * passed in, keyed by boxId, is shared with ShopBoxCheckListener and decides each box's state on
 * every bind. selectedBoxId is fixed at construction and marks one package with its own tag.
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
import com.evmevik.main.activity.ConfirmMaintainActivity;
import com.evmevik.main.data.ShopBoxListData;
import com.evmevik.main.util.EmptyViewFactory;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopBoxAdapter extends BaseAdapter {

	ConfirmMaintainActivity activity;

	private LayoutInflater inflater;

	List items;

	HashMap checkedMap;

	private boolean empty;

	private ShopBoxHolder holder;
	
	private int selectedBoxId;

	public ShopBoxAdapter(Context context,HashMap checkedMap,int selectedBoxId) {

		super();

		inflater = LayoutInflater.from(context);

		// The context must be a ConfirmMaintainActivity, whose selectBox and showBoxPopup the
		// listeners call.
		activity = (ConfirmMaintainActivity) context;

		items = new ArrayList();

		this.checkedMap=checkedMap;
		
		this.selectedBoxId = selectedBoxId;

	}

	/**
	 * Keeps the caller's list and, if it is empty, appends a placeholder item to it, so getCount
	 * returns 1 and getView shows the empty view; it does not notify the view itself.
	 */
	public void setItems(List items) {

		this.items = items;

		if (items.size() <= 0) {

			empty = true;

			items.add(new ShopBoxListData());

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

			convertView = EmptyViewFactory.createEmptyView(inflater,"暂无更多保养套餐");

		} else {

			// A recycled view without a holder tag is inflated again instead of being cast.
			if (convertView == null || convertView.getTag() == null) {

				holder = new ShopBoxHolder(ShopBoxAdapter.this);

				convertView = inflater.inflate(R.layout.listview_item_shopbox_choice, null);

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.shopbox_maintain_choice);
				
				holder.tagView = (TextView) convertView.findViewById(R.id.shopbox_maintain_tag);

				holder.nameView = (TextView) convertView.findViewById(R.id.maintain_info_name);

				holder.itemsView = (TextView) convertView.findViewById(R.id.shopbox_maintain_items);

				holder.distanceView = (TextView) convertView.findViewById(R.id.accepted_order_shop_distance);

				holder.priceView =(TextView) convertView.findViewById(R.id.shopbox_maintain_price);

				holder.discountView = (TextView) convertView.findViewById(R.id.shopbox_maintain_discounts);

				holder.checkBox.setTag(position);

				convertView.setTag(holder);

			} else {

				holder = (ShopBoxHolder) convertView.getTag();
			}

			final ShopBoxListData item = (ShopBoxListData) items.get(position);
			
			// The selected package takes priority: if it sits at position 1 it shows the selected
			// tag, not the recommend tag; otherwise only position 1, the second row, gets the
			// recommend tag.
			if (selectedBoxId == item.boxId) {
				
				holder.tagView.setVisibility(View.VISIBLE);
				
				holder.tagView.setText(activity.getString(R.string.shopbox_maintain_last_tag));
				
			} else if (position == 1) {
				
				holder.tagView.setVisibility(View.VISIBLE);
				
				holder.tagView.setText(activity.getString(R.string.shopbox_maintain_recommend_tag));
				
			} else {
				
				// GONE clears a tag a recycled row may still show.
				holder.tagView.setVisibility(View.GONE);
			}

			holder.checkBox.setOnClickListener(new ShopBoxCheckListener(ShopBoxAdapter.this, position));

			if (checkedMap.containsKey(item.boxId)) {

				holder.checkBox.setChecked((Boolean) checkedMap.get(item.boxId));

			} else {

				holder.checkBox.setChecked(false);
			}

			bindView(holder,item);

		}

		return convertView;
	}

	private void bindView(ShopBoxHolder holder,ShopBoxListData item) {

		holder.nameView.setText(item.boxName);

		// With price 100 and discount 80 the row shows a struck-through ￥100 and ￥80; when they
		// are equal only the discount shows, and INVISIBLE keeps the price's space in the layout.
		if (item.price != item.discount) {
			
			holder.priceView.setVisibility(View.VISIBLE);
			
			holder.priceView.setText("￥" + item.price);
			
			TextDecorator.strikeThrough(holder.priceView);
			
		} else {
			
			holder.priceView.setVisibility(View.INVISIBLE);
		}
		
		holder.discountView.setText("￥" + item.discount);

		// Empty distance text hides the view rather than showing it blank.
		if (TextUtil.isEmpty(item.recommendDistance)) {

			holder.distanceView.setVisibility(View.GONE);

		} else {

			holder.distanceView.setVisibility(View.VISIBLE);
			
			holder.distanceView.setText(item.recommendDistance);
		}
		
		// Tapping the items text opens the activity's popup with this package's itemList.
		holder.itemsView.setOnClickListener(new ShopBoxItemsClickListener(ShopBoxAdapter.this,item));

	}
}
