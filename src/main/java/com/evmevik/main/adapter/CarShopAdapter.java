/*
 * Lists shops for CarShopActivity. Each row shows a logo, name, address, formatted distance and up
 * to three offer icons. Tapping a row goes through CarShopClickListener, which calls back into the
 * activity with this adapter's position field. Rows are recycled through a CarShopHolder in the
 * view tag, so every optional view is explicitly shown or hidden on each bind.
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
import com.evmevik.main.activity.CarShopActivity;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class  CarShopAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private List items;
    /**
     * Cast from the constructor's context; CarShopClickListener calls into it.
     */
    CarShopActivity activity;
    
    /**
     * Built once in the constructor, so every row loads this same logo URL.
     */
    private String imageUrl;
    /**
     * Constructor argument used to build the logo URL and passed back to the activity on each row
     * click.
     */
    int position;

    public CarShopAdapter(Context context, List list,String baseUrl,int _position) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        
        // The context must be a CarShopActivity, or this cast throws.
        activity=  ((CarShopActivity)context);
        position = _position;
        items=list;
        // TextUtil.getBrandLogoUrl gets the position argument as its ID.
        imageUrl = TextUtil.getBrandLogoUrl(baseUrl, position);
             
        displayOptions =
            new DisplayImageOptions.Builder()
                    .showStubImage((R.drawable.default_icon))
                    .showImageForEmptyUri(R.drawable.default_icon)
                    .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                    .cacheOnDisc(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        CarShopHolder holder;
        View convertView;
        if (view == null) {
            convertView = inflater.inflate(R.layout.carslist_shop_item, null);
            holder = new CarShopHolder(this);
            holder.photo = (ImageView) convertView.findViewById(R.id.shop_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.shop_address);
            holder.distanceText = (TextView) convertView.findViewById(R.id.carshop_distance);
            holder.discountIcon = (ImageView) convertView.findViewById(R.id.discount);
            holder.giftIcon = (ImageView) convertView.findViewById(R.id.gift);
            holder.specialIcon = (ImageView) convertView.findViewById(R.id.special);;
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (CarShopHolder) convertView.getTag();
        }
        // Only the last row hides its divider; every other row shows it again, because a recycled
        // last row can reappear elsewhere.
        if(index == getCount()-1){
            convertView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        else{
            convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        CarShopData shopData = (CarShopData) items.get(index);
        ImageLoader.getInstance().displayImage(imageUrl,holder.photo,displayOptions);
        holder.nameText.setText(shopData.shopName);
        // Each bind attaches a fresh listener carrying this row's shop, replacing the listener
        // from the view's previous position.
        convertView.setOnClickListener(new CarShopClickListener(this, shopData));
        holder.addressText.setText(shopData.shopAddress);
        // %.2f rounds to two decimals, so a distance of 3.456 shows as 距离3.46Km.
        String distance=String.format("距离%.2fKm", Double.valueOf(shopData.distance));
        holder.distanceText.setText(distance);
        // Each offer icon is visible only when its text is non-empty and hidden otherwise, so
        // recycled rows drop stale icons.
        if(!TextUtil.isEmpty(shopData.discountInfo)){
            holder.discountIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.discountIcon.setVisibility(View.GONE);
        }
        if(!TextUtil.isEmpty(shopData.giftInfo)){
            holder.giftIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.giftIcon.setVisibility(View.GONE);
        }
        if(!TextUtil.isEmpty(shopData.specialInfo)){
            holder.specialIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.specialIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    
    @Override
    public long getItemId(int itemPosition) {
        return itemPosition;
    }

    @Override
    public Object getItem(int itemPosition) {
        return items.get(itemPosition);
    }

    @Override
    public int getCount() {
        return items.size();
    }



    private DisplayImageOptions displayOptions;


}
