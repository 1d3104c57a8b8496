/*
 * Brand list tap handler. It opens CarTypeActivity for the tapped brand, passing the service tag,
 * the city and the brand's id and name, and waits for a result.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.data.CarBrandData;

class CarMaintainBrandClickListener
  implements AdapterView.OnItemClickListener
{
  final CarMaintainBrandActivity activity;

  CarMaintainBrandClickListener(CarMaintainBrandActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, CarTypeActivity.class);
    intent.putExtra("tag", this.activity.serviceTag);
    // The position indexes openBrands, so the list must show brands in exactly that order.
    intent.putExtra("brand_id", ((CarBrandData)this.activity.openBrands.get(position)).brandID);

    intent.putExtra("city_id", this.activity.cityId);
    intent.putExtra("brand_name", ((CarBrandData)this.activity.openBrands.get(position)).brandName);
    // Request code 80 is the key for matching this screen's result.
    this.activity.startActivityForResult(intent, 80);
  }
}
