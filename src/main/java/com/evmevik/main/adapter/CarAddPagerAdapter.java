/*
 * Pages through prebuilt views, one per car, and writes the matching car's plate and brand into
 * each page as it is attached. views and cars are read by the same index, so cars needs at least
 * as many entries as views.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarAddData;

import java.util.ArrayList;
import java.util.List;

public class CarAddPagerAdapter extends PagerAdapter{

    private ArrayList views;
    private List cars;
    private Context context;
    
    public CarAddPagerAdapter(ArrayList aList, List carList, Context _context){
        views = aList;
        cars = carList;
        context = _context;
    }
    
    @Override
    public int getCount() {
        // A null view list yields zero pages.
        return views != null? views.size():0;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return v == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) views.get(position), 0);
        // The lookup searches the whole pager. The page was inserted at index 0 and children are
        // searched in order, so this page's views are found first.
        TextView plate = (TextView)container.findViewById(R.id.plate);
        // "AB1234" becomes "AB · 1234". A carNumber shorter than two characters makes substring
        // throw.
        String top = ((CarAddData) cars.get(position)).carNumber.substring(0,2);
        String bottom = ((CarAddData) cars.get(position)).carNumber.substring(2);
        plate.setText(top + " · " +bottom);
        TextView brand = (TextView)container.findViewById(R.id.carlist_carbrand);
        brand.setText(((CarAddData) cars.get(position)).brandName);
        return views.get(position);
    }
}
