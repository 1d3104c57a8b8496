/*
 * List adapter for TransportActivity that reads straight from the activity's transportItems and
 * keeps no list of its own. Each row shows one item's planeAddress and carries a
 * TransportItemClickListener for its position.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevik.main.data.TransportData;

// Referenced classes of package com.evmevik.main.activity:
//            TransportActivity, TransportItemClickListener

class TransportListAdapter extends BaseAdapter
{

    final TransportActivity activity;

    TransportListAdapter(TransportActivity transportactivity)
    {
        activity = transportactivity;
    }

    public int getCount()
    {
        return activity.transportItems.size();
    }

    public Object getItem(int i)
    {
        return activity.transportItems.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused. The text comes from the first child of the found layout.
        RelativeLayout relativelayout = (RelativeLayout)activity.getLayoutInflater().inflate(0x7f03008f, null).findViewById(0x7f0603a0);
        ((TextView)relativelayout.getChildAt(0)).setText(((TransportData)activity.transportItems.get(i)).planeAddress);
        relativelayout.setOnClickListener(new TransportItemClickListener(this, i));
        return relativelayout;
    }
}
