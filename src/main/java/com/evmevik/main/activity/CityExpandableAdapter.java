/*
 * Adapts cities grouped by initial to an expandable list. Group headers come from cityInitials and
 * children come from the matching list in cityGroups, so both lists must share order and size.
 * Each child row is freshly inflated and gets a CityClickListener that holds its CityData.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CityData;

import java.util.ArrayList;
import java.util.List;

class CityExpandableAdapter extends BaseExpandableListAdapter {
	CityExpandableAdapter(ChooseCityActivity activity) {
		owner = activity;
		inflater = LayoutInflater.from(activity);
		// Holds one LayoutInflater per bound group. getGroupView fills it and getChildView reads
		// it.
		childViews = new ArrayList();
	}

	public boolean hasStableIds() {
		// Positions, not data keys, serve as ids, so they are not stable.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled header is reused; otherwise a new one is inflated.
		View inflate = convertView != null ? convertView : inflater.inflate(R.layout.elistview_city, null);
		final String group = (String) owner.cityInitials.get(groupPosition);
		final TextView textView = (TextView) inflate
				.findViewById(R.id.elistview_city_init2);
		textView.setText(group);
		// Inflaters are appended until entry n exists for group n; getChildView reads entry n,
		// so group n's header must have been bound before its children are drawn.
		while (childViews.size() <= groupPosition) {
			childViews.add(LayoutInflater.from(inflate.getContext()));
		}
		inflate.setTag(groupPosition);

		return inflate;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getGroupCount() {
		return owner.cityInitials.size();
	}

	public Object getGroup(int groupPosition) {
		return owner.cityInitials.get(groupPosition);
	}

	public int getChildrenCount(int groupPosition) {
		// Group n's child count is the size of the nth list in cityGroups.
		return ((List) owner.cityGroups.get(groupPosition)).size();
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater factory = (LayoutInflater) childViews.get(groupPosition);
		View layout = factory.inflate(R.layout.city_item_layout, null);
		final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.city_name_text_layout);
		final TextView textView = (TextView) linearLayout.getChildAt(0);
		// The child is looked up by group position, then by child position. For example, group 1
		// and child 2 give the third city under the second initial.
		final CityData child = (CityData) ((List) owner.cityGroups.get(groupPosition)).get(childPosition);
		textView.setText(child.cityName);
		textView.setTextColor(owner.getResources().getColor(R.color.dark_gray));
		linearLayout.setOnClickListener(new CityClickListener(this, child));
		linearLayout.setTag(childPosition);
		return linearLayout;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is allowed because hasStableIds returns false.
		return childPosition;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) owner.cityGroups.get(groupPosition)).get(childPosition);
	}

	final ChooseCityActivity owner;
	private LayoutInflater inflater;
	private List childViews;
}
