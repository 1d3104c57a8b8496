/*
 * Opens ParkInfoActivity for one order when its row is tapped, passing the order's OrderNo under
 * the "orderNo" extra and starting it from the adapter's context.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.ParkInfoActivity;
import com.evmevik.main.data.MeiBoOrderData;

class MeiBoOrderClickListener implements View.OnClickListener {
    final MeiBoOrderAdapter adapter;
    private final MeiBoOrderData data;

    MeiBoOrderClickListener(MeiBoOrderAdapter adapter, MeiBoOrderData data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, ParkInfoActivity.class);
        intent.putExtra("orderNo", this.data.OrderNo);
        this.adapter.context.startActivity(intent);
    }
}
