/*
 * Adapter that shows the activity's engine list, one text row per entry. It reads enginesList live
 * on every call, so its size and contents always match the activity's current list. Each row gets
 * its own click listener that carries the row's position.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarEnginesListData;

class CarEnginesAdapter extends BaseAdapter
{
  final CarEnginesActivity activity;

  CarEnginesAdapter(CarEnginesActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public Object getItem(int position)
  {
    return this.activity.enginesList.get(position);
  }

  @Override
  public int getCount()
  {
    return this.activity.enginesList.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated on every call and convertView is not reused. The inflated view's
    // car_engines_list_item_layout is returned as the row.
    LinearLayout itemLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.car_engines_list_item, null).findViewById(R.id.car_engines_list_item_layout);

    ((TextView)itemLayout.getChildAt(0)).setText(((CarEnginesListData)this.activity.enginesList.get(position)).engines);

    // The listener keeps this adapter and the position, so a tap resolves the entry from
    // enginesList at tap time.
    itemLayout.setOnClickListener(new CarEnginesItemClickListener(this, position));
    return itemLayout;
  }
}
