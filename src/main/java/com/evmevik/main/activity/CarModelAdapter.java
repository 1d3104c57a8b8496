/*
 * Builds list rows for the activity's modelList, and each row gets its own click listener holding
 * its position. For tag 2 or 3 a row shows the series name and styles header entries. For any
 * other tag it shows the model name.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarModelData;

class CarModelAdapter extends BaseAdapter {
	CarModelAdapter(CarTypeActivity activity) {
		owner = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is never reused.
		LayoutInflater factory = owner.getLayoutInflater();
		factory.inflate(R.layout.car_model_item_layout,null);
		LinearLayout layout = (LinearLayout) factory.inflate(R.layout.car_model_item_layout,
				null).findViewById(2131100576);
		final TextView text = (TextView) layout.getChildAt(0);
		// An entry with parentId 0 is drawn bold on the normal background and disabled, so it acts
		// as a group header.
		if (owner.tag == 2 || owner.tag == 3) {
			if (((CarModelData) owner.modelList.get(position)).parentId == 0) {
				text.getPaint().setFakeBoldText(true);
				layout.setBackgroundColor(owner.getResources().getColor(
						R.color.normal_background));
				layout.setEnabled(false);
			}
			text.setText(((CarModelData) owner.modelList.get(position)).seriesName);
		} else {
			text.setText(((CarModelData) owner.modelList.get(position)).modelName);
		}
		layout.setOnClickListener(new CarModelClickListener(this, position));
		return layout;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return owner.modelList.get(position);
	}

	@Override
	public int getCount() {
		return owner.modelList.size();
	}

	final CarTypeActivity owner;

}
