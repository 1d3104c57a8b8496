/*
 * Shop list tap handler. It opens ConfirmMaintainActivity with the tapped shop, the activity's box
 * id and current car.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CarMaintainShopClickListener
  implements AdapterView.OnItemClickListener
{
  final CarMaintainActivity activity;

  CarMaintainShopClickListener(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent();
    // The position indexes shopData, and the element must implement Serializable for this cast.
    intent.putExtra("shopData", (Serializable)this.activity.shopData.get(position));
    intent.putExtra("box_id", this.activity.boxId);
    intent.putExtra("car_data", this.activity.currCar);
    intent.setClass(this.activity, ConfirmMaintainActivity.class);
    // The screen is started without asking for a result.
    this.activity.startActivity(intent);
  }
}
