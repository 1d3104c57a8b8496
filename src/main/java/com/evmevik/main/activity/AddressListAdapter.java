/*
 * Backs a list of AddressData rows for UserAddressActivity. setAddresses refills the adapter's own
 * list, getCount and getItem read from it, and getView binds a new or recycled row through an
 * AddressViewHolder. Each bound row gets an AddressItemClickListener that reports its address back
 * to the activity. setAddresses does not notify the view, so callers follow it with
 * notifyDataSetChanged.
 */
package com.evmevik.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.data.AddressData;

import java.util.ArrayList;
import java.util.List;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity, AddressItemClickListener, AddressViewHolder

class AddressListAdapter extends BaseAdapter
{

    final UserAddressActivity activity;
    private Context context;
    private List addresses;

    public AddressListAdapter(UserAddressActivity useraddressactivity, Context context1)
    {
        activity = useraddressactivity;
        context = context1;
        // The adapter owns this list, and setAddresses copies entries into it rather than keeping
        // the caller's list.
        addresses = new ArrayList();
    }

    public int getCount()
    {
        return addresses.size();
    }

    public Object getItem(int i)
    {
        return addresses.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        AddressViewHolder addressviewholder;
        // With no convertView to reuse, a row is inflated and its three views are cached in a
        // holder stored as the tag. Otherwise the tag gives the holder back.
        if(view == null)
        {
            view1 = LayoutInflater.from(context).inflate(0x7f030082, null);
            addressviewholder = new AddressViewHolder(this);
            addressviewholder.layout = (LinearLayout)view1.findViewById(0x7f060377);
            addressviewholder.nameView = (TextView)view1.findViewById(0x7f060378);
            addressviewholder.addressView = (TextView)view1.findViewById(0x7f060379);
            view1.setTag(addressviewholder);
        } else
        {
            addressviewholder = (AddressViewHolder)view.getTag();
            view1 = view;
        }
        AddressData addressdata = (AddressData)addresses.get(i);
        addressviewholder.nameView.setText(addressdata.name);
        addressviewholder.nameView.setTextColor(activity.getResources().getColor(0x7f070024));
        addressviewholder.addressView.setText(addressdata.address);
        addressviewholder.addressView.setTextColor(activity.getResources().getColor(0x7f070024));
        // A new listener is attached on every bind, so a recycled row reports the address it shows
        // now, not the one it was first built for.
        addressviewholder.layout.setOnClickListener(new AddressItemClickListener(this, addressdata));
        return view1;
    }

    public void setAddresses(List list)
    {
        // Clearing first means a null list leaves the adapter empty rather than unchanged.
        addresses.clear();
        if(list != null)
            addresses.addAll(list);
    }
}
