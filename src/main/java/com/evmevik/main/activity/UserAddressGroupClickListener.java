/*
 * Group click handler for UserAddressActivity's city list. It returns true for every group, which
 * marks the click as handled, so the list does not expand or collapse groups by itself.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.ExpandableListView;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity

class UserAddressGroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{

    final UserAddressActivity activity;

    UserAddressGroupClickListener(UserAddressActivity useraddressactivity)
    {
        activity = useraddressactivity;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        return true;
    }
}
