/*
 * Tap handler for the saved car list. It returns the tapped car and its position to the calling
 * screen as a RESULT_OK result.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CarMaintainListClickListener
  implements AdapterView.OnItemClickListener
{
  final CarMaintainListActivity activity;

  CarMaintainListClickListener(CarMaintainListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent();
    // The position is sent along with the car, so the caller also knows which row was picked.
    intent.putExtra("position", position);
    // The element must implement Serializable, or the cast throws ClassCastException.
    intent.putExtra("carMaintainAdd", (Serializable)this.activity.carList.get(position));
    // The caller gets the chosen car and its position, then this list closes.
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
  }
}
