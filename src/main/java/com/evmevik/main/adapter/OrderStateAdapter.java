/*
 * Shows the state history of one order as a vertical timeline inside MyOrderDetailActivity. Each
 * OrderStateData row gets its state and time text, an optional action button chosen by btnShow,
 * and connecting lines whose visibility depends on whether the row is first or last; the first row
 * is also drawn highlighted. Button taps go to an OrderStateClickListener, which calls back into
 * the same activity, so the adapter must be created with that activity as its context.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.MyOrderDetailActivity;
import com.evmevik.main.data.OrderStateData;

import java.util.ArrayList;
import java.util.List;

public class OrderStateAdapter extends BaseAdapter {
    MyOrderDetailActivity activity;
    private List orders;

    public OrderStateAdapter(Context activity) {
        // The context is cast to MyOrderDetailActivity; any other context throws
        // ClassCastException here.
        this.activity = (MyOrderDetailActivity) activity;
        this.orders = new ArrayList();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to orders are not shown. A
     * null list throws. This does not call notifyDataSetChanged, so the caller must.
     */
    public void setOrders(List orders) {
        clearOrders();
        this.orders.addAll(orders);
    }

    public void clearOrders() {
        this.orders.clear();
    }

    public int getCount() {
        return this.orders.size();
    }

    public Object getItem(int index) {
        return this.orders.get(index);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        OrderStateViewHolder holder;
        if (convertView == null) {
            currentView = LayoutInflater.from(this.activity).inflate(2130903219, null);
            holder = new OrderStateViewHolder(this);
            holder.statusIcon = (ImageView) currentView.findViewById(R.id.status_icon);
            holder.actionButton = (ImageView) currentView.findViewById(R.id.order_action);
            holder.stateText = (TextView) currentView.findViewById(R.id.order_state);
            holder.timeText = (TextView) currentView.findViewById(R.id.order_time);
            holder.topLine = currentView.findViewById(R.id.order_line_top);
            holder.bottomLine = currentView.findViewById(R.id.order_line_botttom);
            holder.endLine = currentView.findViewById(R.id.order_line_end);
            holder.dividerLine = currentView.findViewById(R.id.order_divider);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (OrderStateViewHolder) currentView.getTag();
        }
        OrderStateData temp = (OrderStateData) this.orders.get(position);
        // Null or empty text becomes an empty string so a recycled row never keeps the previous
        // row's state or time.
        if (!TextUtils.isEmpty(temp.state)) {
            holder.stateText.setText(temp.state);
        } else {
            holder.stateText.setText("");
        }
        if (!TextUtils.isEmpty(temp.time)) {
            holder.timeText.setText(temp.time);
        } else {
            holder.timeText.setText("");
        }
        // btnShow values 1 to 4 each pick a button drawable and match the actions in
        // OrderStateClickListener; any other value hides the button but keeps its space.
        if (temp.btnShow == 1) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(2130837896);
        } else if (temp.btnShow == 2) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(2130837898);
        } else if (temp.btnShow == 3) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(2130837897);
        } else if (temp.btnShow == 4) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(2130837904);
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }
        // The first (latest) state is highlighted and has no line above it
        if (position == 0) {
            holder.statusIcon.setBackgroundResource(2130837902);
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.stateText.setTextColor(Color.parseColor("#ED9424"));
            holder.timeText.setTextColor(Color.parseColor("#ED9424"));
        } else {
            // Later rows reset the icon, top line and colours because a recycled view may last
            // have been the highlighted first row.
            holder.statusIcon.setBackgroundResource(2130837901);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(this.activity.getResources().getColor(2131165189));
            holder.timeText.setTextColor(this.activity.getResources().getColor(2131165189));
        }
        // The last row ends the timeline with the end line instead of the lower connector and
        // divider; a one-row list takes both the first-row and last-row settings.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.endLine.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.endLine.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        // Rebound on each call so the listener carries the state now shown; for btnShow outside 1
        // to 4 it does nothing.
        holder.actionButton.setOnClickListener(new OrderStateClickListener(this, temp));
        return currentView;
    }
}
