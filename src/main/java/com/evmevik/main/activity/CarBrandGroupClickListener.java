/*
 * Group click handler for the car brand list. It returns true for every group, so the list's
 * default expand and collapse handling never runs.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.ExpandableListView;

class CarBrandGroupClickListener
  implements ExpandableListView.OnGroupClickListener
{
  /**
   * Kept from the constructor, but onGroupClick does not read it.
   */
  final CarBrandActivity activity;

  CarBrandGroupClickListener(CarBrandActivity activity)
  {
    this.activity = activity;
  }

  // Consumes group clicks so groups cannot be collapsed.
  @Override
  public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id)
  {
    return true;
  }
}
