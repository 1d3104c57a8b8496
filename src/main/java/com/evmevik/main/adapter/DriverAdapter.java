/*
 * Lists drivers with a photo, name, staff number, level badge and three labelled statistics.
 * getView recycles rows through a DriverHolder kept in the view tag and hands the driver at that
 * position to bindDriver, which sets every view on each call. Label text comes from string
 * resources of the context passed in.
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
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DriverAdapter extends BaseAdapter{

    private Context context;
    private String baseUrl;
    private List drivers;
   
    /**
     * Leaves context, baseUrl and drivers null.
     */
    public DriverAdapter(){}
    
    public DriverAdapter(Context _context, List _drivers, String _baseUrl){
        context = _context;
        drivers = _drivers;
        baseUrl = _baseUrl;
    }
    
    @Override
    public int getCount() {
        return drivers.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return drivers.get(position);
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
        DriverHolder holder;
        View view;
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.driver_item, null);
            holder = new DriverHolder(this);
            holder.photo = (ImageView)view.findViewById(R.id.driver_photo);
            holder.nameText = (TextView)view.findViewById(R.id.driver_name);
            holder.infoText = (TextView)view.findViewById(R.id.driver_info);
            holder.levelIcon = (ImageView)view.findViewById(R.id.driver_level_icon);
            holder.numberText = (TextView)view.findViewById(R.id.driver_number);
            holder.hometownText = (TextView)view.findViewById(R.id.driver_hometown);
            holder.drivingTimesText = (TextView)view.findViewById(R.id.driver_order_times);
            holder.drivingYearsText = (TextView)view.findViewById(R.id.driver_driving_years);
            view.setTag(holder);
        } else{
            view = convertView;
            holder=(DriverHolder)view.getTag();
        }
        // The position must lie within drivers, or get throws.
        bindDriver(holder, (DriverData)drivers.get(postion));
        return view;
    }
    
    private void bindDriver(DriverHolder holder, DriverData driver){
        String imageUrl = TextUtil.getDriverThumbUrl(baseUrl, driver.driverID);
        // The URL is stored as the photo's tag before loading, and the image loader runs with its
        // default options.
        holder.photo.setTag(imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl, holder.photo);
        holder.nameText.setText(driver.driverName);
        // The prefix is joined directly to driverNo, so 12 gives 工号：12.
        holder.numberText.setText("工号：" +driver.driverNo);
        // Levels 3, 4 and 5 map to their badge drawables. Any other level, such as 2, clears the
        // icon, so a recycled row drops the previous badge.
        switch(driver.driverLevel){
        case 3:
            holder.levelIcon.setImageResource(R.drawable.driver_level_710_3);
            break;
        case 4:
            holder.levelIcon.setImageResource(R.drawable.driver_level_710_4);
            break;
        case 5:
            holder.levelIcon.setImageResource(R.drawable.driver_level_710_5);
            break;
        default:
            holder.levelIcon.setImageDrawable(null);
            break;
        }
        // Each line is a resource label, then ": ", then the value; the last two lines add a unit
        // resource. For example, drivingYears 5 gives the driver_driving_length label, ": 5", then
        // the year string.
        holder.hometownText.setText(context.getString(R.string.driver_hometown) + ": " + driver.hometown);
        holder.drivingTimesText.setText(context.getString(R.string.driver_driving_times) + ": " + driver.drivingTimes + context.getString(R.string.amount));
        holder.drivingYearsText.setText(context.getString(R.string.driver_driving_length) + ": " + driver.drivingYears + context.getString(R.string.year));
    }
}
