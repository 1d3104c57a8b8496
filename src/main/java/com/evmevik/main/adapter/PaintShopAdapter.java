/*
 * Shows selectable shops for ConfirmPaintShopActivity, reusing the carcare_shop_item row layout.
 * Each row has a name, address, distance and a check box whose state comes from a caller-supplied
 * map keyed by shopId. PaintShopClickListener updates that map and the activity, then refreshes
 * the list so getView re-reads it.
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
import com.evmevik.main.activity.ConfirmPaintShopActivity;
import com.evmevik.main.data.ShopListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaintShopAdapter extends BaseAdapter {
    
    List shops;
    /**
     * Shared with the caller; PaintShopClickListener writes Boolean values into it keyed by
     * shopId.
     */
    HashMap checkedStates;
    
    ConfirmPaintShopActivity activity;
    
    public PaintShopAdapter(Context _context, HashMap _checkedStates){
        // The context must be a ConfirmPaintShopActivity, or this cast throws.
        activity = (ConfirmPaintShopActivity)_context;
        shops = new ArrayList();
        checkedStates = _checkedStates;
    }
    
    /**
     * Copies into the adapter's own list without refreshing the view; the caller triggers the
     * redraw.
     */
    public void setShops(List _shops){
        shops.clear();
        shops.addAll(_shops);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaintShopHolder holder;
        View view;
        if(convertView == null){
            view = LayoutInflater.from(activity).inflate(R.layout.carcare_shop_item, null);
            holder = new PaintShopHolder(this);
            holder.nameText = (TextView)view.findViewById(R.id.shop_name);
            holder.addressText = (TextView)view.findViewById(R.id.shop_address);
            holder.distanceText = (TextView)view.findViewById(R.id.shop_distance);
            holder.checkBox = (CheckBox)view.findViewById(R.id.shop_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PaintShopHolder)view.getTag();
        }
        final ShopListData shop = (ShopListData)shops.get(position);
        holder.nameText.setText(shop.shopName);
        holder.addressText.setText(shop.shopAddress);
        holder.distanceText.setText(shop.distance + "km");
        // Attaching a listener on each bind keeps its captured position matched to the row now
        // shown.
        holder.checkBox.setOnClickListener(new PaintShopClickListener(this, position));
        // Shops missing from the map show unchecked. setChecked does not invoke the click
        // listener, so this restore does not call the activity.
        if(checkedStates.containsKey(shop.shopId)){
            holder.checkBox.setChecked((Boolean)checkedStates.get(shop.shopId));
        } else {
            holder.checkBox.setChecked(false);
        }
        return view;
    }

}
