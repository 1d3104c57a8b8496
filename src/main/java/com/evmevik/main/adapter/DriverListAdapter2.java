/*
 * Feeds a ListView with driver rows, or with one empty-message row when the list given to
 * setDrivers is empty. getView inflates or reuses a row, attaches row and checkbox listeners bound
 * to the current position, and restores the checkbox from the checked-state map keyed by driver
 * ID. bindDriver then fills in the photo, name, state, level icon, distance and stats. The click
 * listeners read drivers and activity back from this adapter, so those fields are package-visible
 * shared state. isEmpty changes only in setDrivers; until then the list is empty and getCount
 * returns 0.
 */
package com.evmevik.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.EmptyViewFactory;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverListAdapter2 extends BaseAdapter{
	/**
	 * Raw list of DriverData, read by position here and by the click listeners.
	 */
	List drivers;
	private ListView listView;
	/**
	 * Shared across calls; each getView overwrites it with the current row's holder before
	 * binding.
	 */
	private DriverViewHolder holder;
	private LayoutInflater inflater;
	Activity activity;
	/**
	 * True after setDrivers received an empty list and appended a placeholder, so the single row
	 * renders as the empty view.
	 */
	private boolean isEmpty;
	private String baseUrl;
	/**
	 * Driver ID to Boolean checked state; the caller's map object is kept, not copied.
	 */
	HashMap checkedStates;
	
	public DriverListAdapter2(Context context, ListView listView,String baseUrl,HashMap states) {
		super();
		inflater = LayoutInflater.from(context);
		// The context must be a DriverActivity or an OrderMoreActivity (see DriverCheckListener).
		activity = (Activity)context;
		this.baseUrl = baseUrl;
		drivers = new ArrayList();
		checkedStates = states;
		this.listView = listView;
	}
	
	/**
	 * The list is stored by reference, so the placeholder is appended to the caller's own list.
	 * getCount then returns 1, giving exactly one empty-view row.
	 */
	public void setDrivers(List drivers) {
		this.drivers = drivers;
		if(drivers.size() <= 0){
			drivers.add(new DriverData());
			this.isEmpty = true;
		}else{
			this.isEmpty = false;
		}
		
	}
	
	public void setCheckedStates(HashMap states){
		checkedStates = states;
	}
	
	@Override
	public int getCount() {
		return drivers.size();
	}

	@Override
	public Object getItem(int position) {
		return drivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		//if there is no driver nearby, return empty view
		if(isEmpty){
			view = EmptyViewFactory.createEmptyView(inflater, activity.getString(R.string.noDriverNearby));
			return view;
		}else{
           // A view without a holder tag cannot be cast to DriverViewHolder, so a fresh row is
           // inflated instead.
           if (convertView == null || convertView.getTag() == null) {
        	    holder = new DriverViewHolder(this);
        	    
				convertView = inflater.inflate(R.layout.driver_list_item, null);
				holder.photo = (ImageView) convertView.findViewById(R.id.photoImg);
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.stateText = (TextView) convertView.findViewById(R.id.stateText);
				holder.levelIcon = (ImageView) convertView.findViewById(R.id.levelIcon);
				holder.distanceText = (TextView) convertView.findViewById(R.id.distanceText);
				holder.hometownText = (TextView) convertView.findViewById(R.id.hometownText);
				holder.drivingTimesText = (TextView) convertView.findViewById(R.id.drivingTimesText);
				holder.drivingYearsText = (TextView) convertView.findViewById(R.id.drivingYearsText);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.driverCheck);
				holder.arrowIcon = (ImageView)convertView.findViewById(R.id.arrowIcon);
				holder.checkBox.setTag(position);
				convertView.setTag(holder);
				
           } else {
               holder = (DriverViewHolder) convertView.getTag();
           }
           
           // Listeners are recreated on every bind, not only on inflation, so a recycled row
           // reports its current position rather than the one it was first built for.
           View layout = convertView.findViewById(R.id.driverInfoLayout);
           layout.setOnClickListener(new DriverItemClickListener(this, position));
			
			final DriverData driver = (DriverData)drivers.get(position);
			
			holder.checkBox.setOnClickListener(new DriverCheckListener(this, position));
			
			// A driver missing from the map is shown unchecked. The explicit false is needed
			// because a recycled checkbox may still show the previous driver's state.
			if(checkedStates.containsKey(driver.driverID))
			{
				holder.checkBox.setChecked((Boolean)checkedStates.get(driver.driverID));
			}else
			{
				holder.checkBox.setChecked(false);
			}

			bindDriver(holder,driver);
			view = convertView;
		}
		
		return view;
	}
	
	//将司机信息放入item中
	private void bindDriver(DriverViewHolder holder,DriverData driver){
		String imgUrl = TextUtil.getDriverThumbUrl(baseUrl, driver.driverID);
		holder.photo.setTag(imgUrl);
		ImageLoader.getInstance().displayImage(imgUrl, holder.photo);

		holder.nameText.setText(driver.driverName);

		//set driver state
		boolean clickable;
		// Only state 0 counts as idle, the same test DriverItemClickListener uses. Any other value
		// shows busy, makes the checkbox unclickable, and hides it and the arrow with INVISIBLE,
		// which keeps their layout space.
		if(driver.driverState == 0){
			holder.stateText.setText(R.string.idle);
			holder.stateText.setTextColor(activity.getResources().getColor(R.color.green));
			clickable = true;
		}else{
			holder.stateText.setText(R.string.busy);
			holder.stateText.setTextColor(Color.RED);
			clickable = false;
		}
		
		holder.checkBox.setClickable(clickable);
		holder.checkBox.setVisibility(clickable? View.VISIBLE : View.INVISIBLE);
		holder.arrowIcon.setVisibility(clickable? View.VISIBLE : View.INVISIBLE);
		
		//set driver's level
		switch(driver.driverLevel){
		case 3:
			holder.levelIcon.setImageResource(R.drawable.eetn_spade);
			break;
		case 4:
			holder.levelIcon.setImageResource(R.drawable.eetn_hearts);
			break;
		case 5:
			holder.levelIcon.setImageResource(R.drawable.eetn_diamonds);
			break;
		// Any level outside 3 to 5 clears the icon, so a recycled row never keeps the previous
		// driver's image.
		default:
			holder.levelIcon.setImageDrawable(null);
			break;
		}

		//set driver's distance from client's current location
		if(driver.distance > 10000){
			// Above 10000 m, integer division drops the fraction: 12999 shows as 12 km.
			holder.distanceText.setText(activity.getString(R.string.distance) + ": " + String.format(
					"%d", driver.distance / 1000) + activity.getString(R.string.kilometre));
		}else if(driver.distance > 1000){
			// From 1001 to 10000 m, one decimal is shown: 2500 becomes 2.5 km.
			holder.distanceText.setText(activity.getString(R.string.distance) + ": " + String.format(
					"%.1f", (float) driver.distance / 1000) + activity.getString(R.string.kilometre));
		}else{
			// 1000 m or less stays in whole metres, for example 850 m.
			holder.distanceText.setText(activity.getString(R.string.distance) + 
					": " + driver.distance + activity.getString(R.string.metre));
		}
		
		// Each stat line is a localized label, a colon, the raw value and, except for hometown, a
		// localized unit.
		holder.hometownText.setText(activity.getString(R.string.hometown) + ": " + driver.hometown);
		holder.drivingTimesText.setText(activity.getString(R.string.drivingTimes) + ": " + 
				driver.drivingTimes + activity.getString(R.string.timeUnit));
		holder.drivingYearsText.setText(activity.getString(R.string.drivingYears) + ": " + 
				driver.drivingYears + activity.getString(R.string.year));
	}
	
}
