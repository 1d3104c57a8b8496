/*
 * List adapter that shows one row per MeiBoAreaData entry, labelled with its DDVal, and wires each
 * row to open the terminal picker for that area. Item ids are the row positions.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MeiBoAreaData;

import java.util.List;

class MeiBoAreaAdapter extends BaseAdapter {
	
	final MeiBoAreaActivity activity;
	private final List items;
	
	MeiBoAreaAdapter(MeiBoAreaActivity activity, List items) {
		
		this.activity = activity;
		this.items    = items;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// A fresh row is inflated on every call and convertView is ignored, so each row gets a new
    	// view and listener.
    	View listItem = LayoutInflater.from(activity).inflate(R.layout.area_entry, null);
    	
    	LinearLayout areaLayout = (LinearLayout) listItem.findViewById(R.id.area_main);
    	TextView     areaText   = (TextView)     listItem.findViewById(R.id.area_text);
    	
    	MeiBoAreaData area = (MeiBoAreaData) items.get(position);
    	areaText.setText(area.DDVal);
    	
    	// The listener holds this adapter and the row's area so it can reach the activity and the
    	// area code.
    	areaLayout.setOnClickListener(new MeiBoAreaClickListener(this, area));
    
    	return listItem;
    }
}
