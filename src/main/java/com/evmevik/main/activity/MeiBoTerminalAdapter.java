/*
 * List adapter that shows one row per MeiBoTerminalData entry, labelled with its AirPortVal,
 * reusing the area row layout with its area_main and area_text views. Tapping a row hands that
 * terminal back through MeiBoTerminalClickListener.
 */
package com.evmevik.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MeiBoTerminalData;

import java.util.List;

class MeiBoTerminalAdapter extends BaseAdapter {
	
	final MeiBoTerminalActivity activity;
	private final List items;
	
	MeiBoTerminalAdapter(MeiBoTerminalActivity activity, List items) {
		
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
		// Ids are just positions, so they shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

    	// Inflated anew on every call, with convertView ignored, so each visible row gets a new
    	// view and listener.
    	View listItem = LayoutInflater.from(activity).inflate(R.layout.area_entry, null);
    	
    	LinearLayout terminalLayout = (LinearLayout) listItem.findViewById(R.id.area_main);
    	TextView     terminalText   = (TextView)     listItem.findViewById(R.id.area_text);
    	
    	MeiBoTerminalData terminal = (MeiBoTerminalData) items.get(position);
    	terminalText.setText(terminal.AirPortVal);
    	
    	terminalLayout.setOnClickListener(new MeiBoTerminalClickListener(this, terminal));
    
		
		return listItem;
	}
}
