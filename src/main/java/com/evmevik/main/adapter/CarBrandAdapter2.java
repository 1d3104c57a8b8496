/*
 * Lists car brands, one row per brand with its name and a logo. The logo loads asynchronously from
 * a URL built from the base URL and the brand's ID. Rows are recycled through a CarBrandHolder
 * kept in the view tag, and every row uses the display options built in the constructor.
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
import com.evmevik.main.data.CarBrandData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CarBrandAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Kept as passed; getView casts each element to CarBrandData.
     */
    private List brands;

    private String baseUrl;

    public CarBrandAdapter2(List _brands, String _baseUrl, Context _context) {
        context = _context;
        brands = _brands;
        baseUrl = _baseUrl;
        
        // The default icon shows while loading, for an empty URI and on failure. Images are cached
        // in memory only and downsampled by powers of two.
        displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        CarBrandHolder holder;
        View view;
        // A row's first use inflates the layout and caches its views. A recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            view =
                LayoutInflater
                    .from(context).inflate(R.layout.carbrand_item, null);
            holder = new CarBrandHolder(this);
            holder.logo = (ImageView) view.findViewById(R.id.shop_logo);
            holder.name =
                (TextView) view.findViewById(R.id.brand_name);
            view.setTag(holder);
        } 
        else {
            view = convertView;
            holder = (CarBrandHolder) view.getTag();
        }
        // The name and the logo are both set on every bind, so a recycled row drops the previous
        // brand's name and logo.
        holder.name
            .setText(((CarBrandData) brands.get(postion)).brandName);
        String imageUrl =TextUtil.getBrandLogoUrl(baseUrl, ((CarBrandData) brands.get(postion)).brandID);
        ImageLoader.getInstance().displayImage(imageUrl, holder.logo, displayOptions);
        return view;
    }

    private DisplayImageOptions displayOptions;
}
