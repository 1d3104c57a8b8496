/*
 * Lists shops with a name, address, distance and a price pair. The original price is struck
 * through and made invisible when it compares equal to the discount price. Rows are recycled
 * through a ShopListHolder kept in the view tag, so each bind resets the price visibility.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.ShopListData;
import com.evmevik.main.util.TextDecorator;

import java.util.List;

public class ShopListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Kept as passed; each element is cast to ShopListData on bind.
     */
    private List shops;
    
    public ShopListAdapter(Context _context, List _shops){
        context = _context;
        shops = _shops;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return shops.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ShopListHolder holder;
        View view;
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.shoplist_item, null);
            holder=new ShopListHolder(this);
            holder.shopName = (TextView)view.findViewById(R.id.shop_name);
            holder.shopAddress = (TextView)view.findViewById(R.id.shop_address);
            holder.distance= (TextView)view.findViewById(R.id.shop_distance);
            holder.price= (TextView)view.findViewById(R.id.shop_original_price);
            holder.discount= (TextView)view.findViewById(R.id.shop_discount_price);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShopListHolder)view.getTag();
        }
        
        holder.shopName.setText(((ShopListData)shops.get(postion)).shopName);
        holder.shopAddress.setText(((ShopListData)shops.get(postion)).shopAddress);
        // The distance is joined as is, so 2.5 shows as 距离2.5km.
        holder.distance.setText("距离"+((ShopListData)shops.get(postion)).distance+"km");
        // INVISIBLE rather than GONE keeps the price's space in the row. Price 100 with discount
        // 80 shows ￥100 struck through beside ￥80; equal prices show only the discount.
        if(((ShopListData)shops.get(postion)).price==((ShopListData)shops.get(postion)).discount){
            holder.price.setVisibility(View.INVISIBLE);
        } else{
            holder.price.setVisibility(View.VISIBLE);
        }
        holder.price.setText("￥"+((ShopListData)shops.get(postion)).price);
        holder.discount.setText("￥"+((ShopListData)shops.get(postion)).discount);
        // Applied on every bind, including when the price is invisible.
        TextDecorator.strikeThrough(holder.price);
        return view;
    }

}
