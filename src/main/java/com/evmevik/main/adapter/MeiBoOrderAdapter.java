/*
 * Binds parking orders to list rows and substitutes a single empty-state view when there are no
 * orders. setOrders copies the given orders into the adapter's own list and, for an empty input,
 * adds one blank MeiBoOrderData placeholder and sets emptyFlag, so getCount returns 1 and getView
 * builds the empty view for it. Real rows show the car number, park time, either port details or a
 * hint with an arrow, and terminal and car colour; tapping the order area opens that order's
 * details.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.MeiBoOrderData;
import com.evmevik.main.util.EmptyViewFactory;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class MeiBoOrderAdapter extends BaseAdapter {
    Context context;
    private boolean emptyFlag;
    private MeiBoOrderViewHolder holder;
    private LayoutInflater inflater;
    private List orders;

    public MeiBoOrderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orders = new ArrayList();
    }

    /**
     * A null list throws at addAll; the list view updates only after the caller notifies a change.
     */
    public void setOrders(List orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        // An empty list gets one placeholder item so the empty view is shown
        if (this.orders.size() <= 0) {
            this.emptyFlag = true;
            this.orders.add(new MeiBoOrderData());
            return;
        }
        this.emptyFlag = false;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // The empty view is shown only while the placeholder is the sole item, that is, when
        // emptyFlag is set and the list holds one entry.
        if (!this.emptyFlag || this.orders.size() > 1) {
            // Views without a tag, such as a recycled empty view, are inflated afresh rather than
            // cast to a holder.
            if (view == null || view.getTag() == null) {
                this.holder = new MeiBoOrderViewHolder(this);
                view = this.inflater.inflate(2130903216, null);
                this.holder.carNoText = (TextView) view.findViewById(R.id.car_no);
                this.holder.parkTimeText = (TextView) view.findViewById(2131100200);
                this.holder.portDateText = (TextView) view.findViewById(R.id.port_date);
                this.holder.portNoText = (TextView) view.findViewById(R.id.port_no);
                this.holder.carInfoText = (TextView) view.findViewById(R.id.car_info);
                this.holder.hintText = (TextView) view.findViewById(R.id.coupon_hint);
                this.holder.portLayout = (LinearLayout) view.findViewById(R.id.port_layout);
                this.holder.orderLayout = (LinearLayout) view.findViewById(R.id.park_layout);
                this.holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
                view.setTag(this.holder);
            } else {
                this.holder = (MeiBoOrderViewHolder) view.getTag();
            }
            MeiBoOrderData data = (MeiBoOrderData) this.orders.get(position);
            this.holder.carNoText.setText(data.CarNo);
            // Rewrites the time from the yyyy-MM-dd HH:mm:ss form to MM-dd HH:mm, dropping the
            // year and seconds.
            this.holder.parkTimeText.setText(TextUtil.reformatDate(data.ParkTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            // With no port date the port block is hidden and the hint and arrow shown; otherwise
            // the arrow is INVISIBLE, keeping its space, and the port details are filled in.
            if (TextUtil.isEmpty(data.PortDate)) {
                this.holder.portLayout.setVisibility(View.GONE);
                this.holder.hintText.setVisibility(View.VISIBLE);
                this.holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                this.holder.portLayout.setVisibility(View.VISIBLE);
                this.holder.arrowIcon.setVisibility(View.INVISIBLE);
                this.holder.hintText.setVisibility(View.GONE);
                this.holder.portDateText.setText(TextUtil.reformatDate(data.PortDate, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
                this.holder.portNoText.setText(data.PortNo);
            }
            // Joins terminal and car colour with a hyphen and appends the 车 suffix.
            this.holder.carInfoText.setText(new StringBuilder(String.valueOf(data.ParkTerminal)).append("-").append(data.CarColor).append("车").toString());
            // A new listener is bound on each call so a recycled row opens the order it now shows,
            // not the one it was built for.
            this.holder.orderLayout.setOnClickListener(new MeiBoOrderClickListener(this, data));
        } else {
            view = EmptyViewFactory.createEmptyView(this.inflater, this.context.getString(2131296568));
        }
        return view;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return this.orders.get(position);
    }

    public int getCount() {
        return this.orders.size();
    }
}
