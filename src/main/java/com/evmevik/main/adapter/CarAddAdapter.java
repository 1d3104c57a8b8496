/*
 * Fills one list row per car entry. On first inflation a CarAddHolder caches the row's logo,
 * plate, brand and color views, and later binds read that holder back from the view tag. The logo
 * loads asynchronously through the image loader, using one option set built in the constructor.
 * The texts come straight from the car entry at the row's position.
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
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CarAddAdapter extends BaseAdapter {

    private Context context;

    /**
     * Raw list; getView casts each element to CarAddData. setCars replaces the reference.
     */
    private List cars;
        
    /**
     * Prefix passed to TextUtil.getBrandLogoUrl together with each car's brandId.
     */
    private String baseUrl;

    public CarAddAdapter(Context context, List cars, String baseUrl) {
        this.context = context;
        this.cars = cars;
        this.baseUrl = baseUrl;
        // The default icon shows while an image loads, for an empty URI and on failure. Images are
        // cached in memory only and downsampled by powers of two.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
                        .cacheOnDisc(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarAddHolder holder;
        // Only a row with no recycled view is inflated and searched. A recycled row already
        // carries a holder that points at its views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.caradd_item, null);
            holder = new CarAddHolder(this);
            holder.logo = (ImageView) convertView.findViewById(R.id.brand_logo);
            holder.plate = (TextView) convertView.findViewById(R.id.brand_number);            
            holder.brand = (TextView) convertView.findViewById(R.id.brand_name);
            holder.color = (TextView) convertView.findViewById(R.id.brand_color);
            convertView.setTag(holder);
        } else {
            holder = (CarAddHolder) convertView.getTag();
        }
        String imageUrl = TextUtil.getBrandLogoUrl(baseUrl, ((CarAddData) cars.get(position)).brandId);
        ImageLoader.getInstance().displayImage(imageUrl, holder.logo, displayOptions);
        // carNumber needs at least two characters, or substring throws. For example, "AB1234" is
        // shown as "AB  1234": the first two characters, two spaces, then the rest.
        String top = ((CarAddData) cars.get(position)).carNumber.substring(0,2);
        String bottom = ((CarAddData) cars.get(position)).carNumber.substring(2);
        holder.plate.setText(top+"  " +bottom);
        holder.brand.setText(((CarAddData) cars.get(position)).brandName + "  " + ((CarAddData) cars.get(position)).modelName);
        holder.color.setText(((CarAddData) cars.get(position)).color);
        return convertView;
    }

    private DisplayImageOptions displayOptions;

    /**
     * Only swaps the backing list reference. The list redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setCars(List cars) {
        this.cars = cars;
    }
}
