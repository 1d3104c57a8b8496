package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Row tap handler for the engine list. It passes the tapped entry to CarMaintainNumInfoActivity
 * and starts it for a result.
 */
class CarEnginesItemClickListener
  implements View.OnClickListener
{
  final CarEnginesAdapter adapter;
  private final int position;

  CarEnginesItemClickListener(CarEnginesAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    // The element is cast to Serializable to go in the intent. An element that does not implement
    // it would throw ClassCastException here.
    intent.putExtra("carEnginesData", (Serializable)this.adapter.activity.enginesList.get(this.position));
    intent.setClass(this.adapter.activity, CarMaintainNumInfoActivity.class);
    // Request code 103 is how the result from this screen is recognised in the activity's
    // onActivityResult.
    this.adapter.activity.startActivityForResult(intent, 103);
  }
}
