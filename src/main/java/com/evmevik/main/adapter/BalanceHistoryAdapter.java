/*
 * Feeds a list of balance-history rows, wrapping the caller's records between a fixed header row
 * and a fixed legend row. getCount adds two to the record count, and getView maps each position to
 * one of three uses of the same inflated row: position 0 shows column titles, the last position
 * shows the three change icons with their labels, and every position between reads records at
 * position minus one. Row views are recycled through a BalanceHistoryViewHolder stored as the view
 * tag, so every branch must reset the visibility of all three icons.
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
import com.evmevik.main.data.UserBalanceHistoryData;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistoryAdapter extends BaseAdapter {
    private BalanceHistoryViewHolder holder;
    private LayoutInflater inflater;
    private List records;

    public BalanceHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.records = new ArrayList();
    }

    /**
     * Keeps the caller's list by reference rather than copying it; the list view refreshes only
     * after the caller notifies a data change.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(2130903239, null);
            this.holder = new BalanceHistoryViewHolder(this);
            this.holder.dateText = (TextView) convertView.findViewById(R.id.history_date);
            this.holder.itemText = (TextView) convertView.findViewById(R.id.history_item);
            this.holder.balanceText = (TextView) convertView.findViewById(R.id.history_balance);
            this.holder.topIcon = (ImageView) convertView.findViewById(R.id.top_line);
            this.holder.changeIcon = (ImageView) convertView.findViewById(2131100721);
            this.holder.bottomIcon = (ImageView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(this.holder);
        } else {
            this.holder = (BalanceHistoryViewHolder) convertView.getTag();
        }
        // First row is the column header, last row is the icon legend
        if (position == 0) {
            this.holder.dateText.setText("日期");
            this.holder.itemText.setText("项目");
            this.holder.balanceText.setText("余额");
            this.holder.topIcon.setVisibility(View.GONE);
            this.holder.changeIcon.setVisibility(View.GONE);
            this.holder.bottomIcon.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            this.holder.dateText.setText("充值");
            this.holder.itemText.setText("消费");
            this.holder.balanceText.setText("其他");
            this.holder.topIcon.setVisibility(View.VISIBLE);
            this.holder.changeIcon.setVisibility(View.VISIBLE);
            this.holder.bottomIcon.setVisibility(View.VISIBLE);
            this.holder.topIcon.setImageResource(2130837980);
            this.holder.changeIcon.setImageResource(2130837642);
            this.holder.bottomIcon.setImageResource(2130837936);
        } else {
            // Position is shifted by one to skip the header row; with three records, positions 1
            // to 3 read records 0 to 2 and position 4 is the legend.
            UserBalanceHistoryData data = (UserBalanceHistoryData) this.records.get(position - 1);
            // Keeps only the first eleven characters of the date; a date string shorter than that
            // makes substring throw.
            this.holder.dateText.setText(data.date.substring(0, 11));
            this.holder.itemText.setText("" + data.change);
            this.holder.topIcon.setVisibility(View.GONE);
            this.holder.changeIcon.setVisibility(View.VISIBLE);
            this.holder.bottomIcon.setVisibility(View.GONE);
            // The change icon picks one of the three drawables the legend row explains: a positive
            // change, a negative change, or exactly zero.
            if (data.change > 0.0d) {
                this.holder.changeIcon.setImageResource(2130837980);
            } else if (data.change < 0.0d) {
                this.holder.changeIcon.setImageResource(2130837642);
            } else {
                this.holder.changeIcon.setImageResource(2130837936);
            }
            this.holder.balanceText.setText(data.balance);
        }
        return convertView;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return this.records.get(position);
    }

    /**
     * Two extra rows for the header and legend, so an empty record list still shows both.
     */
    public int getCount() {
        return this.records.size() + 2;
    }
}
