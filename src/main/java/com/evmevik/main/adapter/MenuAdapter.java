/*
 * Lists menu entries, each row showing an icon, a title and exactly one of a number, an arrow or a
 * value badge, with a divider under every row except the last. Clicks on a row go to a
 * MenuClickListener built from that row's entry.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MenuData;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	Context context;
	
	private ArrayList menus;
	
	private LayoutInflater inflater;
	
	public MenuAdapter(Context context) {
		
		super();
		
		inflater = LayoutInflater.from(context);
		
		this.context = context;
		
		menus = new ArrayList();
	}
	
	/**
	 * Replaces the list by reference and does not notify the view itself.
	 */
	public void setMenus(ArrayList menus) {
		
		this.menus = menus;
	}
	
	@Override
	public int getCount() {

		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		
		return menus.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// This holder is used only when a view is inflated below; for a recycled view the tag's
		// holder replaces it.
		MenuHolder holder = new MenuHolder(MenuAdapter.this);

		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.listview_item_menu, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_name);
			
			holder.badgeView = (TextView) convertView.findViewById(R.id.badge);
			
			holder.hintView = (TextView) convertView.findViewById(R.id.menu_hint);
			
			holder.arrowView = (ImageView) convertView.findViewById(R.id.menu_arrow);
			
			holder.divider = (View) convertView.findViewById(R.id.bottom_line);


			convertView.setTag(holder);
			
		} else{
			
			holder = (MenuHolder) convertView.getTag();
		}
		
		MenuData md = (MenuData) menus.get(position);
		
		holder.icon.setImageResource(md.imgRes);
		
		holder.titleView.setText(md.name);

		// A hint of 3 shows "3" with the arrow hidden, a negative hint shows the arrow alone, and
		// 0 hides both and shows the value badge instead.
		if (md.hint != 0) {
			
			holder.badgeView.setVisibility(View.INVISIBLE);
			
			if (md.hint > 0) {
				
				holder.hintView.setVisibility(View.VISIBLE);
				
				holder.arrowView.setVisibility(View.INVISIBLE);
				
				// Concatenation passes text rather than a number to setText.
				holder.hintView.setText(md.hint + "");
				
			} else {
				
				holder.arrowView.setVisibility(View.VISIBLE);
				
				holder.hintView.setVisibility(View.INVISIBLE);
						
			}
			
		} else {
			
			holder.hintView.setVisibility(View.INVISIBLE);
			
			holder.arrowView.setVisibility(View.INVISIBLE);
			
			holder.badgeView.setVisibility(View.VISIBLE);
			
			holder.badgeView.setText(md.value);
		}
		
		// Only the last row hides its divider; the else branch restores it on recycled rows.
		if (position == menus.size() - 1) {
			
			holder.divider.setVisibility(View.INVISIBLE);
			
		} else {
			
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		convertView.setOnClickListener(new MenuClickListener(MenuAdapter.this,md));
		
		return convertView;
	}
	
}
