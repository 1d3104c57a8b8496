/*
 * Search field watcher for UserAddressActivity that acts only in onTextChanged. Empty text
 * disables search, shows the empty view, and clears both the activity's searchResults and the
 * address adapter. Any other text enables search, shows the result container and starts a POI
 * search in the current cityName.
 */
package com.evmevik.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmevik.main.util.TextUtil;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressActivity

class UserAddressTextWatcher
    implements TextWatcher
{

    final UserAddressActivity activity;

    UserAddressTextWatcher(UserAddressActivity useraddressactivity)
    {
        activity = useraddressactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String s = charsequence.toString();
        // Both branches hide the city list and the city container, so typing always closes the
        // city picker.
        if(TextUtil.isEmpty(s))
        {
            activity.searchButton.setEnabled(false);
            activity.resultContainer.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.cityListView.setVisibility(View.GONE);
            activity.cityContainer.setVisibility(View.GONE);
            // searchResults is cleared before it is passed to setAddresses, so the adapter ends up
            // empty. notifyDataSetChanged is needed because setAddresses does not redraw.
            activity.searchResults.clear();
            activity.addressAdapter.setAddresses(activity.searchResults);
            activity.addressAdapter.notifyDataSetChanged();
        } else
        {
            activity.searchButton.setEnabled(true);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultContainer.setVisibility(View.VISIBLE);
            activity.cityListView.setVisibility(View.GONE);
            activity.cityContainer.setVisibility(View.GONE);
            // Each change that leaves text starts a new search with the whole current text. This
            // watcher does not show the results.
            activity.poiSearch.poiSearchInCity(activity.cityName, s);
        }
    }
}
