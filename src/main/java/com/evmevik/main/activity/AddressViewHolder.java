/*
 * Holds the three views of one address row. They are found once at inflation and kept as the row's
 * tag, so AddressListAdapter can rebind without searching again.
 */
package com.evmevik.main.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

// Referenced classes of package com.evmevik.main.activity:
//            AddressListAdapter

class AddressViewHolder
{

    final AddressListAdapter adapter;
    public TextView addressView;
    public LinearLayout layout;
    public TextView nameView;

    AddressViewHolder(AddressListAdapter addresslistadapter)
    {
        adapter = addresslistadapter;
    }
}
