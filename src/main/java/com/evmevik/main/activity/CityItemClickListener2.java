/*
 * Click handler for a city row in the picker. It stores that city's name and id on
 * UserAddressActivity, shows the name on the back button, hides the city and result containers,
 * and shows the empty view.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.data.CityData;

// Referenced classes of package com.evmevik.main.activity:
//            UserAddressCityAdapter

class CityItemClickListener2
    implements android.view.View.OnClickListener
{

    final UserAddressCityAdapter adapter;
    private final CityData city;

    CityItemClickListener2(UserAddressCityAdapter useraddresscityadapter, CityData citydata)
    {
        adapter = useraddresscityadapter;
        city = citydata;
    }

    public void onClick(View view)
    {
        adapter.activity.cityName = city.cityName;
        adapter.activity.cityId = city.cityID;
        // cityName is assigned first, so the button shows the newly chosen name.
        adapter.activity.backButton.setText(adapter.activity.cityName);
        adapter.activity.cityContainer.setVisibility(View.GONE);
        adapter.activity.resultContainer.setVisibility(View.GONE);
        adapter.activity.emptyView.setVisibility(View.VISIBLE);
    }
}
