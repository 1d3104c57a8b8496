/*
 * Adapter for the activity's serviceItems list. Each row is a fresh inflated view showing the
 * item's name and comment, and it reads the list live on every call.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MaintainItemlistData;

class CarMaintainItemAdapter extends BaseAdapter
{
  final CarMaintainActivity activity;

  CarMaintainItemAdapter(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // The count follows serviceItems directly, so the activity must notify the adapter after
    // changing the list.
    return this.activity.serviceItems.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.activity.serviceItems.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position is used as the id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated each time, and convertView is ignored.
    View itemView = this.activity.getLayoutInflater().inflate(R.layout.car_maintain_item_layout, null);

    TextView nameView = (TextView)itemView.findViewById(R.id.car_maintain_item_layout_name);
    TextView commentView = (TextView)itemView.findViewById(R.id.car_maintain_item_layout_comment);
    // Name and comment come from the element at this position, cast to MaintainItemlistData.
    nameView.setText(((MaintainItemlistData)this.activity.serviceItems.get(position)).itemName);
    commentView.setText(((MaintainItemlistData)this.activity.serviceItems.get(position)).comment);
    return itemView;
  }
}
