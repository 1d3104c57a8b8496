/*
 * Consumes every group header click by returning true, so a tap never expands or collapses a
 * group.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.ExpandableListView;

class NoGroupClickListener implements ExpandableListView.OnGroupClickListener {
	NoGroupClickListener(ChooseCityActivity activity) {
		owner = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview,
			View view, int position, long id) {
		return true;
	}

	final ChooseCityActivity owner;
}
