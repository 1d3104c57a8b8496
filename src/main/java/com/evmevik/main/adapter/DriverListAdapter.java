/*
 * Shows drivers for ChooseWorkerActivity, each row with avatar, name, number, level icon,
 * distance, hometown, wash count, rating, service time and a selection checkbox. Checked states
 * live in a caller-supplied map keyed by driver ID, which DriverCheckListener2 updates. A recycled
 * row therefore shows the state of the driver it now holds. An empty driver list switches the
 * adapter into an empty state that draws one placeholder row.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.ChooseWorkerActivity;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.EmptyViewFactory;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverListAdapter extends BaseAdapter {

	/**
	 * Package-visible so DriverCheckListener2 can look up the driver at its row.
	 */
	List drivers;
	
	private ListView listView;
		
	private LayoutInflater inflater;
	
	/**
	 * Maps driver ID to Boolean; a driver with no entry shows unchecked.
	 */
	HashMap checkedStates;
	
	ChooseWorkerActivity activity;
	
	private String baseUrl;
	
	/**
	 * Holder of the row bound last; reassigned on each getView.
	 */
	private WorkerViewHolder holder;
	
	private boolean emptyState;
	
	public DriverListAdapter(Context context, ListView listview, String baseUrl, HashMap checkedStates) {
		super();
		inflater = LayoutInflater.from(context);
		// The context must be a ChooseWorkerActivity; the checkbox listener calls its selectWorker
		// and deselectWorker.
		activity = (ChooseWorkerActivity) context;
		this.baseUrl = baseUrl;
		drivers = new ArrayList();
		this.checkedStates = checkedStates;
		this.listView = listview;
	}
	
	/**
	 * Takes the caller's list itself. When that list is empty, a blank DriverData is appended to
	 * it, so getCount returns 1 and getView draws the empty message once.
	 */
	public void setDrivers(List data){
		drivers = data;
		if(drivers.size() <= 0) {
			emptyState = true;
			drivers.add(new DriverData());
		} else {
			emptyState = false;
		}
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
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if(emptyState) {
			convertView = EmptyViewFactory.createEmptyView(inflater, activity.getString(R.string.order_driver_empty));
		} else {
			// A view with no holder tag is inflated afresh rather than cast to WorkerViewHolder.
			if(convertView == null || convertView.getTag() == null) {
				holder = new WorkerViewHolder(this);
				convertView = inflater.inflate(R.layout.driver_list_adapter, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
				holder.nameView = (TextView) convertView.findViewById(R.id.left_ratio);
				holder.numberView = (TextView) convertView.findViewById(R.id.driver_no);
				holder.levelView = (ImageView) convertView.findViewById(R.id.driver_level);
				holder.distanceView = (TextView) convertView.findViewById(R.id.driver_distance);
				holder.hometownView = (TextView) convertView.findViewById(R.id.driver_hometown);
				holder.washingTimesView = (TextView) convertView.findViewById(R.id.order_no);
				holder.goodRateView = (TextView) convertView.findViewById(R.id.driver_rating);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.delivery_description);
				holder.serviceTimeView = (TextView) convertView.findViewById(R.id.starttime_right);
				
				holder.checkBox.setTag(Integer.valueOf(pos));
				convertView.setTag(holder);
			} else {
				holder = (WorkerViewHolder) convertView.getTag();
			}
			
			DriverData driver = (DriverData) drivers.get(pos);
			// A new listener is bound on every call, so its position matches the driver now shown,
			// not the one the row was built for.
			holder.checkBox.setOnClickListener(new DriverCheckListener2(this, pos));
			
			// 为这个checkbox绑定当前的checkedstates
			if(checkedStates.containsKey(driver.driverID)) {
				holder.checkBox.setChecked((Boolean)(checkedStates.get(driver.driverID)));
			} else {
				// An explicit false is needed because a recycled checkbox may still be checked
				// from its previous driver.
				holder.checkBox.setChecked(false);
			}
			
			// 执行绑定数据操作
			bindDriver(holder, driver);
		}
		return convertView;
	}
	
	private void bindDriver(WorkerViewHolder holder, DriverData driver) {

		String avatarUrl = TextUtil.getDriverThumbUrl(baseUrl, driver.driverID);
		holder.avatarView.setTag(avatarUrl);
		ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView);

		holder.nameView.setText(driver.driverName);

		// Cleared when empty, so a recycled row does not keep the previous driver's number.
		if(!TextUtil.isEmpty(driver.driverNo)) {
			holder.numberView.setText("-" + driver.driverNo);
		} else {
			holder.numberView.setText("");
		}

		// Only levels 3 to 5 have icons; any other level clears the image.
		switch (driver.driverLevel) {
		case 3:
			holder.levelView.setImageResource(R.drawable.driver_level3);
			break;
		case 4:
			holder.levelView.setImageResource(R.drawable.driver_level4);
			break;
		case 5:
			holder.levelView.setImageResource(R.drawable.driver_level5);
			break;
		default:
			holder.levelView.setImageDrawable(null);
			break;
		}

		// Treats distance as metres. Above 10000 it shows whole kilometres by integer division
		// (12345 gives 12). Above 1000 it shows one decimal (2500 gives 2.5, and 10000 gives
		// 10.0). Otherwise it shows raw metres (800).
		if(driver.distance > 10000) {
			holder.distanceView.setText(activity.getString(R.string.driver_distance) + ": "
						+ String.format("%d", driver.distance/1000) + activity.getString(R.string.driver_distance_kilometre));
		} else if(driver.distance > 1000) {
			holder.distanceView.setText(activity.getString(R.string.driver_distance) + ": "
						+ String.format("%.1f", driver.distance/1000f) + activity.getString(R.string.driver_distance_kilometre));
		} else {
			holder.distanceView.setText(activity.getString(R.string.driver_distance) + ": " +
						driver.distance + activity.getString(R.string.driver_distance_metre));
		}

		holder.hometownView.setText(activity.getString(R.string.driver_hometown) + ": " + driver.hometown);

		holder.washingTimesView.setText(activity.getString(R.string.driver_washing_times) + ": " + driver.washingTimes
						+ activity.getString(R.string.driver_washing_times_suffix));

		holder.goodRateView.setText("好评: " + driver.goodRate);

		holder.serviceTimeView.setText(driver.serviceTime2);

	}

}
