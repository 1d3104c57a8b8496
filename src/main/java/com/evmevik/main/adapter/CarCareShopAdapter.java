/*
 * Shows selectable shops for CarCareActivity. Each row lists a name, address and distance, plus a
 * check box whose state lives in a caller-supplied map keyed by shopId. A click goes to
 * CarCareCheckListener, which updates that map and the activity and then refreshes the list, so
 * getView re-reads the map.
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
import com.evmevik.main.activity.CarCareActivity;
import com.evmevik.main.data.ShopListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarCareShopAdapter extends BaseAdapter {
    
    List shops;
    /**
     * Shared with the caller and written by CarCareCheckListener; holds Boolean values keyed by
     * shopId.
     */
    HashMap checkedStates;
    
    CarCareActivity activity;
    
    
    public CarCareShopAdapter(Context _context, HashMap _checkedStates){
        // The context must be a CarCareActivity, or this cast throws.
        activity = (CarCareActivity)_context;
        shops = new ArrayList();
        checkedStates = _checkedStates;
    }
    
    /**
     * Copies the given shops into the adapter's own list. It does not refresh the view.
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
        CarCareShopHolder holder;
        View view;
        if(convertView == null){
            view = LayoutInflater.from(activity).inflate(R.layout.carcare_shop_item, null);
            holder = new CarCareShopHolder(this);
            holder.nameText = (TextView)view.findViewById(R.id.shop_name);
            holder.addressText = (TextView)view.findViewById(R.id.shop_address);
            holder.distanceText = (TextView)view.findViewById(R.id.shop_distance);
            holder.checkBox = (CheckBox)view.findViewById(R.id.shop_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CarCareShopHolder)view.getTag();
        }
        final ShopListData shop = (ShopListData)shops.get(position);
        holder.nameText.setText(shop.shopName);
        holder.addressText.setText(shop.shopAddress);
        holder.distanceText.setText(shop.distance + "km");
        // Each bind attaches a new listener, tying the box to the row's current position, because
        // recycled views move between positions.
        holder.checkBox.setOnClickListener(new CarCareCheckListener(this, position));
        // Shops missing from the map show unchecked. setChecked does not fire the click listener,
        // so restoring the state does not call the activity.
        if(checkedStates.containsKey(shop.shopId)){
            holder.checkBox.setChecked((Boolean)checkedStates.get(shop.shopId));
        } else {
            holder.checkBox.setChecked(false);
        }
        return view;
    }

}
