/*
 * Expandable list adapter for UserAddressActivity's city picker. Group headers come from the
 * activity's groupNames, and the cities under each group come from the inner list at the same
 * index of groupedCities, so the two must line up. getGroupView records a LayoutInflater for each
 * header it builds, and getChildView inflates child rows with the entry at the group index, wiring
 * each row to a CityItemClickListener2.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.data.CityData;

import java.util.ArrayList;
import java.util.List;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity, CityItemClickListener2

class UserAddressCityAdapter extends BaseExpandableListAdapter
{

    final UserAddressActivity activity;
    private LayoutInflater inflater;
    /**
     * Entries are appended by getGroupView, one per call. getChildView reads entry i, which exists
     * only once getGroupView has run at least i+1 times.
     */
    private List inflaters;

    UserAddressCityAdapter(UserAddressActivity useraddressactivity)
    {
        activity = useraddressactivity;
        inflater = LayoutInflater.from(useraddressactivity);
        inflaters = new ArrayList();
    }

    public Object getChild(int i, int j)
    {
        return ((List)activity.groupedCities.get(i)).get(j);
    }

    public long getChildId(int i, int j)
    {
        return j;
    }

    public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
        // Child rows are inflated anew each time and convertView is unused. The row's first child
        // is the text view for the city name.
        LinearLayout linearlayout = (LinearLayout)((LayoutInflater)inflaters.get(i)).inflate(0x7f0300a3, null).findViewById(0x7f060377);
        TextView textview = (TextView)linearlayout.getChildAt(0);
        CityData citydata = (CityData)((List)activity.groupedCities.get(i)).get(j);
        textview.setText(citydata.cityName);
        textview.setTextColor(activity.getResources().getColor(0x7f070024));
        linearlayout.setOnClickListener(new CityItemClickListener2(this, citydata));
        linearlayout.setTag(Integer.valueOf(j));
        return linearlayout;
    }

    public int getChildrenCount(int i)
    {
        return ((List)activity.groupedCities.get(i)).size();
    }

    public Object getGroup(int i)
    {
        return activity.groupNames.get(i);
    }

    public int getGroupCount()
    {
        return activity.groupNames.size();
    }

    public long getGroupId(int i)
    {
        return i;
    }

    public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
    {
        View view1 = inflater.inflate(0x7f030084, null);
        ((TextView)view1.findViewById(0x7f06037b)).setText((String)activity.groupNames.get(i));
        // An entry is appended on every call, including redraws of the same header, so this list
        // only grows.
        inflaters.add(LayoutInflater.from(view1.getContext()));
        view1.setTag(Integer.valueOf(i));
        return view1;
    }

    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not reported as stable across data changes.
        return false;
    }

    public boolean isChildSelectable(int i, int j)
    {
        return true;
    }
}
