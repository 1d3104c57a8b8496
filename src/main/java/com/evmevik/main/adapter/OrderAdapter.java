/*
 * Shows a user's orders as shopping_activity_item rows in one of two layouts: service type 18
 * shows parking details, and any other type shows an icon, a state and two labelled tap areas.
 * setOrders fills the list and pads an empty one with a placeholder, so getView can draw an
 * empty-list view instead. Row views are cached in a ShopItemClickListener stored in each row's
 * tag. Taps go to OrderDetailListener, OrderActionListener or ParkInfoListener, which call back
 * into the activity field.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.UserOrderActivity;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.util.EmptyViewFactory;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	/**
	 * Set only when the constructor's context is a UserOrderActivity; getView, getStringById and
	 * the click listeners all read it.
	 */
	UserOrderActivity activity;
	private List orders;
	private LayoutInflater inflater;
	/**
	 * True when setOrders received no items and added the placeholder.
	 */
	private boolean empty;
	/**
	 * Used as the row view cache; getView reassigns it on each bind.
	 */
	private ShopItemClickListener holder;

	public OrderAdapter(Context context, ListView lv) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.orders = new ArrayList();

		if (context instanceof UserOrderActivity) {
			this.activity = (UserOrderActivity) context;
		}
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MyOrderData order;
		// With the placeholder in place, getCount is 1, so this branch draws the single empty-list
		// row from the order_empty text.
		if (empty && orders.size() <= 1) { // 列表为空
			convertView = EmptyViewFactory.createEmptyView(inflater,
					getStringById(R.string.order_empty));
		} else {
			// A recycled view with no tag carries no cached views, so it is inflated afresh
			// instead of reused.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ShopItemClickListener(this);
				convertView = inflater.inflate(R.layout.shopping_activity_item,
						null);
				holder.reservationTimeView = (TextView) convertView.findViewById(R.id.TextView01);
				holder.stateView = (TextView) convertView.findViewById(R.id.TextView02);
				holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView1);
				holder.leftLayout = (LinearLayout) convertView
						.findViewById(R.id.shopping_item_left);
				holder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.shopping_item_right);
				holder.detailView = (TextView) convertView.findViewById(R.id.etLeft);
				holder.timeLabelView = (TextView) convertView
						.findViewById(R.id.order_bottom_right);
				holder.actionView = (TextView) convertView.findViewById(R.id.textView4);
				holder.orderLayout = (LinearLayout) convertView
						.findViewById(R.id.order_item);
				holder.parkLayout = convertView.findViewById(R.id.order_title);
				holder.carNoView = (TextView) convertView.findViewById(R.id.CarNo);
				holder.preDateView = (TextView) convertView
						.findViewById(R.id.PreDateTime);
				holder.portDateView = (TextView) convertView.findViewById(R.id.PortDate);
				holder.portNoView = (TextView) convertView.findViewById(R.id.PortNo);
				holder.carColorView = (TextView) convertView.findViewById(R.id.CarColor);
				holder.authView = (TextView) convertView
						.findViewById(R.id.textViewAuth);
				holder.portLayout = (LinearLayout) convertView
						.findViewById(R.id.PreDateTimeLayout);
				holder.parkInfoLayout = (LinearLayout) convertView
						.findViewById(R.id.ParkInfoLayout);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.imageViewArrow3);

				convertView.setTag(holder);
			} else {
				holder = (ShopItemClickListener) convertView.getTag();
			}

			order = ((MyOrderData) orders.get(position));
			// Type 18 gets the parking layout. Each bind sets the visibility of both layouts,
			// because a recycled row may come from the other kind.
			if (order.service_type != 18) {
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.parkLayout.setVisibility(View.GONE);
				holder.reservationTimeView.setText(order.reservation_time);
				// Unlisted types keep 0, which clears the icon of a recycled row; types 1 and 12
				// share an icon, as do 3 and 16.
				int icon = 0;
				switch (order.service_type) {
				case 0:
					icon = 2130837923;
					break;
				case 1:
					icon = 2130837928;
					break;
				case 2:
					icon = 2130837933;
					break;
				case 3:
					icon = 2130837924;
					break;
				case 4:
					icon = 2130837926;
					break;
				case 5:
					icon = 2130837927;
					break;
				case 6:
					icon = 2130837931;
					break;
				case 7:
					icon = 2130837925;
					break;
				case 8:
					icon = 2130837922;
					break;
				case 11:
					icon = 2130837932;
					break;
				case 12:
					icon = 2130837928;
					break;
				case 14:
					icon = 2130837930;
					break;
				case 15:
					icon = 2130837921;
					break;
				case 16:
					icon = 2130837924;
					break;
				case 17:
					icon = 2130837929;
					break;
				}
				holder.iconView.setImageResource(icon);

				String driver_state = order.driver_state;
				String action = "司机状态";
				String detail = "下单信息";
				String left = "接车时间";
				// The default colour is set on every bind so that a row recycled from a state-95
				// order drops the other colour.
				holder.stateView.setTextColor(activity.getResources().getColor(
						R.color.order_status_color2));
				// The first match wins: maintain-only types 12, 14 and 15 get their own labels,
				// and otherwise order_state 5 is split by pay and driver_score. Example: type 3,
				// state 5, pay 1 and driver_score 4 skips the pay 0 branch and takes the score
				// branch.
				if (order.service_type == 12
						&& order.maintain_only == 1) {
					left = "保养时间";
					detail = "保养明细";
					action = "购买凭证";
				} else if (order.service_type == 14
						&& order.maintain_only == 1) {
					left = "预约时间";
					action = "购买凭证";
				} else if (order.service_type == 15
						&& order.maintain_only == 1) {
					left = "预约时间";
					action = "购买凭证";
				} else if (order.order_state == 5 && order.pay == 0) {
					driver_state = "等待支付";
					action = "在线支付";
				} else if (order.order_state == 5 && order.driver_score > 0) {
					driver_state = "已评价";
					action = "查看评价";
				} else if (order.order_state == 5 && order.driver_score <= 0) {
					action = "服务评价";
				}
				// This block runs after the one above and can overwrite its driver_state and
				// action. Example: type 12 with maintain_only 1 and state 95 keeps the maintain
				// labels for left and detail but gets the payment state, colour and action,
				// matching where OrderActionListener sends that tap.
				if (order.service_type == 12
						|| order.service_type == 14
						|| order.service_type == 15) {
					if (order.order_state == 95) {
						driver_state = "待支付...";
						holder.stateView.setTextColor(activity.getResources().getColor(
								R.color.org_btn_bg));
						action = "在线支付";
					} else if (order.maintain_only == 1
							&& order.order_state == 5) {
						driver_state = "已使用";
					}
				}

				holder.timeLabelView.setText(left);
				holder.stateView.setText(driver_state);
				holder.detailView.setText(detail);
				holder.actionView.setText(action);
				// New listeners on each bind tie the taps to this row's current order, not the
				// order the recycled view last showed.
				holder.leftLayout.setOnClickListener(new OrderDetailListener(this, order));
				holder.rightLayout.setOnClickListener(new OrderActionListener(this, order));
			} else {
				holder.orderLayout.setVisibility(View.GONE);
				holder.parkLayout.setVisibility(View.VISIBLE);
				holder.carNoView.setText(order.CarNo);
				// Reformats the reservation time from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm, dropping
				// the year and seconds.
				holder.preDateView.setText(TextUtil.reformatDate(order.reservation_time,
						"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));

				// With no PortDate, the port details are hidden and the auth text and arrow are
				// shown. With a PortDate, the arrow goes INVISIBLE so its space is kept.
				if (TextUtil.isEmpty(order.PortDate)) {
					holder.portLayout.setVisibility(View.GONE);
					holder.authView.setVisibility(View.VISIBLE);
					holder.arrowView.setVisibility(View.VISIBLE);
				} else {
					holder.portLayout.setVisibility(View.VISIBLE);
					holder.arrowView.setVisibility(View.INVISIBLE);
					holder.authView.setVisibility(View.GONE);
					holder.portDateView.setText(TextUtil.reformatDate(order.PortDate,
							"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
					holder.portNoView.setText(order.PortNo);
				}
				holder.carColorView.setText(String.valueOf(order.ParkTerminal) + "-"
						+ order.CarColor + "车");
				holder.parkInfoLayout.setOnClickListener(new ParkInfoListener(this, order));
			}
		}
		return convertView;
	}

	/**
	 * Copies the items, then adds one blank MyOrderData if none came, so getCount is at least 1
	 * and the empty-list view has a row to draw.
	 */
	public void setOrders(List list) {
		orders.clear();
		orders.addAll(list);
		if (orders.size() <= 0) {
			empty = true;
			orders.add(new MyOrderData());
		} else {
			empty = false;
		}
	}

	public String getStringById(int id) {
		return activity.getString(id);
	}

}
