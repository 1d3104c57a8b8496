/*
 * Row click handler for UserAddressActivity. It takes the clicked AddressData from the adapter
 * view and may return it to the caller.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.data.AddressData;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity

class UserAddressItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final UserAddressActivity activity;

    UserAddressItemClickListener(UserAddressActivity useraddressactivity)
    {
        activity = useraddressactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        AddressData addressdata = (AddressData)adapterview.getItemAtPosition(i);
        // Only startOrFinish 2 returns the address under the key address with RESULT_OK and
        // finishes. Any other value ignores the click.
        if(activity.startOrFinish == 2)
        {
            Intent intent = new Intent();
            intent.putExtra("address", addressdata);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
