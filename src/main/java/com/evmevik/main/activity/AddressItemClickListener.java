/*
 * Click handler for one row of the address list: it keeps the adapter and that row's AddressData,
 * and on click passes the address to the adapter's activity through onAddressSelected.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.data.AddressData;

// Referenced classes of package com.evmevik.main.activity:
//            AddressListAdapter, UserAddressActivity

class AddressItemClickListener
    implements android.view.View.OnClickListener
{

    final AddressListAdapter adapter;
    private final AddressData address;

    AddressItemClickListener(AddressListAdapter addresslistadapter, AddressData addressdata)
    {
        adapter = addresslistadapter;
        address = addressdata;
    }

    public void onClick(View view)
    {
        adapter.activity.onAddressSelected(address);
    }
}
