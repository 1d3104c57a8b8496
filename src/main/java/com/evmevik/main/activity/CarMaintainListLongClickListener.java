/*
 * Long-press handler for the car list. It opens a confirm dialog asking whether to delete the car
 * entry.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evmevik.main.util.DialogUtils;

class CarMaintainListLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final CarMaintainListActivity activity;

  CarMaintainListLongClickListener(CarMaintainListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // RetryCallback gets this listener and the pressed position.
    DialogUtils.showConfirmDialog(this.activity, "是否要删除该车辆信息？", new RetryCallback(this, position));
    // Returning true marks the long press as consumed, so no item click follows it.
    return true;
  }
}
