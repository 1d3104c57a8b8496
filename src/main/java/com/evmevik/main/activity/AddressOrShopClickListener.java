/*
 * Click handler for a row of UserAddressListAdapter. It returns the chosen history entry to the
 * calling screen with RESULT_OK and finishes the activity.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressListAdapter

class AddressOrShopClickListener
    implements android.view.View.OnClickListener
{

    final UserAddressListAdapter adapter;
    private final int position;

    AddressOrShopClickListener(UserAddressListAdapter useraddresslistadapter, int i)
    {
        adapter = useraddresslistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // addressType 1 sends the shop history entry as shop_data, and any other value sends the
        // address history entry as address. The adapter uses the same test, so position indexes
        // the list that drew the row.
        if(adapter.activity.addressType == 1)
            intent.putExtra("shop_data", (Serializable)adapter.activity.shopHistoryList.get(position));
        else
            intent.putExtra("address", (Serializable)adapter.activity.historyList.get(position));
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
