/*
 * List adapter for UserAddressActivity's history rows. addressType picks the source list: 1 means
 * shopHistoryList of CarShopData, and any other value means historyList of AddressData. getCount,
 * getItem, getView and AddressOrShopClickListener all use the same test, so the counts and rows
 * follow whichever list is current. Each row is inflated anew and passes its position to the click
 * listener.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.CarShopData;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity, AddressOrShopClickListener

class UserAddressListAdapter extends BaseAdapter
{

    final UserAddressActivity activity;

    UserAddressListAdapter(UserAddressActivity useraddressactivity)
    {
        activity = useraddressactivity;
    }

    public int getCount()
    {
        int i;
        if(activity.addressType == 1)
            i = activity.shopHistoryList.size();
        else
            i = activity.historyList.size();
        return i;
    }

    public Object getItem(int i)
    {
        Object obj;
        if(activity.addressType == 1)
            obj = activity.shopHistoryList.get(i);
        else
            obj = activity.historyList.get(i);
        return obj;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // convertView is ignored, so a fresh row is built on every call.
        LinearLayout linearlayout = (LinearLayout)activity.getLayoutInflater().inflate(0x7f0300a3, null).findViewById(0x7f060377);
        TextView textview = (TextView)linearlayout.findViewById(0x7f060378);
        textview.setTextColor(activity.getResources().getColor(0x7f070024));
        if(activity.addressType == 1)
        {
            textview.setText(((CarShopData)activity.shopHistoryList.get(i)).shopAddress);
        } else
        {
            AddressData addressdata = (AddressData)activity.historyList.get(i);
            // Strip the trailing "city" suffix when present
            int cityEnd = addressdata.city.indexOf("\u5E02");
            // indexOf finds the first match, so the city is cut just before that character and
            // anything after it is dropped. Without the character, the full city is kept.
            String city = cityEnd >= 0 ? addressdata.city.substring(0, cityEnd) : addressdata.city;
            // The row reads as city, comma, name, then the address in parentheses. For example,
            // city A, name B and address C give A,B(C).
            textview.setText((new StringBuilder(String.valueOf(city))).append(",").append(addressdata.name).append("(").append(addressdata.address).append(")").toString());
        }
        linearlayout.setOnClickListener(new AddressOrShopClickListener(this, i));
        return linearlayout;
    }
}
