/*
 * Backs the help menu list from the activity's menuTitles array, one row per title, and sends each
 * tap back to the activity's openPage with the row's position.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;

/**
 * One row per entry of HelpMenuActivity.menuTitles; a tap on a row opens that entry's page.
 */
class HelpMenuAdapter extends BaseAdapter {
	final HelpMenuActivity activity;

	HelpMenuAdapter(HelpMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.menuTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its title and its click listener are set again
		// for the new position.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.help_menu_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.help_menu_title);
		title.setText(activity.menuTitles[position]);
		// The listener is replaced on every bind, so a recycled row opens the page for its current
		// position and not for the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openPage(position);
			}
		});
		return convertView;
	}
}
