/*
 * Lists ProxyData entries as single text rows showing proxyName. A textMode fixed at construction
 * chooses the text size: zero keeps the layout's size and any other value sets 11 for every row.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.ProxyData;

import java.util.ArrayList;
import java.util.List;

public class ProxyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List proxies;
    private int textMode;

    public ProxyAdapter(Context context, int textMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.textMode = textMode;
        this.proxies = new ArrayList();
    }

    /**
     * Keeps the caller's list by reference; the list view refreshes only after the caller notifies
     * a data change.
     */
    public void setProxies(List proxies) {
        this.proxies = proxies;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ProxyViewHolder holder = new ProxyViewHolder(this);
        if (view == null) {
            view = this.inflater.inflate(2130903195, null);
            holder.nameText = (TextView) view.findViewById(R.id.area_text);
            view.setTag(holder);
        } else {
            holder = (ProxyViewHolder) view.getTag();
        }
        ProxyData data = (ProxyData) this.proxies.get(position);
        holder.nameText.setText(data.proxyName);
        // The one-argument setTextSize takes scaled pixels, so the size is 11sp.
        if (this.textMode != 0) {
            holder.nameText.setTextSize(11.0f);
        }
        return view;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return this.proxies.get(position);
    }

    public int getCount() {
        return this.proxies.size();
    }
}
