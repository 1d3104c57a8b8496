/*
 * Grid adapter over the activity's provinces array, with one cell per entry showing the string as
 * a plate prefix. Tapping a cell fills in the prefix through PlateItemClickListener. Count, items
 * and ids come straight from the array, and the ids equal the positions.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;

class PlateAdapter extends BaseAdapter {
    final LicenseplateActivity licensePlateActivity;

    PlateAdapter(LicenseplateActivity plateActivity) {
        licensePlateActivity = plateActivity;
    }

    @Override
    public int getCount() {
        return licensePlateActivity.provinces.length;
    }

    @Override
    public Object getItem(int colIndex) {
        return licensePlateActivity.provinces[colIndex];
    }

    @Override
    public long getItemId(int colIndex) {
        return colIndex;
    }

    @Override
    public View getView(int colIndex, View view, ViewGroup parent) {
        // Each call inflates a new cell and ignores the recycled view.
        View gridItem = LayoutInflater.from(licensePlateActivity)
                .inflate(R.layout.plate_entry, null);
        ((TextView) gridItem.findViewById(R.id.plate_prefix))
                .setText(licensePlateActivity.provinces[colIndex]);
        gridItem.setOnClickListener(new PlateItemClickListener(this, colIndex));
        return gridItem;
    }
}
