/*
 * Renders each invoice record as a list row showing its amount, creation and sending date and
 * time, a status with matching icons, and delivery details. getView inflates a row once, caches
 * its views in a BrandClickListener stored as the view's tag, and rebinds them on each call. The
 * createTime, sendTime, estimateTime, estimateDate and invoiceState fields are scratch values
 * overwritten for each row as it is bound, so they hold whichever row was drawn last.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.InvoiceHistoryData;
import com.evmevik.main.util.TextUtil;

import java.util.List;

public class InvoiceHistoryAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private String createTime;
	private String sendTime;
	private String estimateTime;
	private String estimateDate;
	private int invoiceState = 2;

	/**
	 * Leaves context and items null, so getCount and getView work only on an adapter built with
	 * the two-argument constructor.
	 */
	public InvoiceHistoryAdapter() {
		super();
	}

	/**
	 * Stores the caller's list itself, so later changes to it appear once notifyDataSetChanged is
	 * called.
	 */
	public InvoiceHistoryAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BrandClickListener holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_invoice_history, null);
			holder = new BrandClickListener(InvoiceHistoryAdapter.this);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.invoice_amount);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.invoice_history_status);
			holder.createDateView = (TextView) convertView
					.findViewById(R.id.invoice_create_date);
			holder.sendDateView = (TextView) convertView
					.findViewById(R.id.invoice_send_date);
			holder.noticeView = (TextView) convertView
					.findViewById(R.id.invoice_post_notice);
			holder.createTimeView = (TextView) convertView
					.findViewById(R.id.invoice_create_time);
			holder.sendTimeView = (TextView) convertView
					.findViewById(R.id.invoice_send_time);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.invoice_state);
			holder.estimateView = (TextView) convertView
					.findViewById(R.id.invoice_post_method);
			holder.expressNoView = (TextView) convertView
					.findViewById(R.id.invoice_post_no);

			holder.leftIcon = (ImageView) convertView
					.findViewById(R.id.invoice_left_icon);
			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.invoice_right_icon);
			convertView.setTag(holder);
		} else {
			holder = (BrandClickListener) convertView.getTag();
		}
		// Concatenating with an empty string hands setText text rather than a number.
		holder.amountView.setText(((InvoiceHistoryData) items.get(position)).amount
				+ "");

		this.createTime = ((InvoiceHistoryData) items.get(position)).createTime;
		// The date is the first ten characters and the time runs from index 10 to three characters
		// before the end: a 19-character value gives characters 0–9 and 10–15, dropping the last
		// three. Non-empty values therefore need at least 13 characters or substring throws.
		if (!TextUtil.isEmpty(this.createTime)){
			String date = this.createTime.substring(0, 10);
			String time = this.createTime.substring(10, this.createTime.length() - 3);
			holder.createDateView.setText(date);
			holder.createTimeView.setText(time);
		} else {
			holder.createDateView.setText("");
			holder.createTimeView.setText("");
		}

		this.sendTime = ((InvoiceHistoryData) items.get(position)).sendTime;
		if (!TextUtil.isEmpty(this.sendTime)){
			String date = this.sendTime.substring(0, 10);
			String time = this.sendTime.substring(10, this.sendTime.length() - 3);
			holder.sendDateView.setText(date);
			holder.sendTimeView.setText(time);
		} else {
			holder.sendDateView.setText("");
			holder.sendTimeView.setText("");
		}

		this.estimateTime = ((InvoiceHistoryData) items.get(position)).estimateTime;
		// Keeps characters 5 to 9 of the estimate; a null estimateDate is what suppresses the
		// estimate text below.
		if (!TextUtil.isEmpty(this.estimateTime))
			this.estimateDate = this.estimateTime.substring(5, 10);
		else
			this.estimateDate = null;

		this.invoiceState = ((InvoiceHistoryData) items.get(position)).invoiceState;
		switch (this.invoiceState) {
		case 0: // 等待审核
			holder.statusView.setText("处理中...");
			holder.leftIcon.setImageResource(R.drawable.invoice_status_inprogress);
			holder.rightIcon.setImageResource(R.drawable.invoice_status_inprogress);
			// Hidden here and made visible in case 1, because a recycled row may come from either
			// state.
			holder.sendDateView.setVisibility(View.GONE);
			holder.stateView.setText("等待财务审核");

			// Without an estimate both estimate lines are blanked rather than left with another
			// invoice's text.
			if (!TextUtil.isEmpty(this.estimateDate)) {
				holder.estimateView.setText("预计" + this.estimateDate + "之前");
				holder.noticeView.setText("完成发票邮寄");
			} else {
				holder.estimateView.setText("");
				holder.noticeView.setText("");
			}
			holder.expressNoView.setText("");

			holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));

			break;

		case 1: // 已开完成
			holder.statusView.setText("完成");
			holder.sendDateView.setVisibility(View.VISIBLE);
			holder.statusView.setTextColor(Color.parseColor("#39d13c"));
			holder.leftIcon.setImageResource(R.drawable.invoice_status_finished);
			holder.rightIcon.setImageResource(R.drawable.invoice_status_finished);

			// A postType of 0 shows the plain-mail text with an optional arrival estimate; any
			// other value shows the courier name and tracking number from the item.
			if (((InvoiceHistoryData) items.get(position)).postType == 0) { // 平寄
				holder.estimateView.setText("平邮寄出");
				if (!TextUtil.isEmpty(this.estimateDate))
					holder.noticeView.setText("预计" + this.estimateDate + "送达");
				else
					holder.noticeView.setText("");
				holder.expressNoView.setText("");
			} else {
				holder.estimateView
						.setText(((InvoiceHistoryData) items.get(position)).expressName
								+ "寄出");
				holder.noticeView.setText("运单号");
				holder.expressNoView
						.setText(((InvoiceHistoryData) items.get(position)).expressNo);
			}
			break;

		// Any other state leaves the status, icons and delivery views as they were, so a recycled
		// row keeps what it showed for its previous invoice.
		default:
			break;
		}

		return convertView;

	}

}
