/*
 * Builds menu rows from MenuData entries: each row shows an icon, a title, an optional count badge
 * and an optional dot, and taps go to a MenuClickListener2 for that entry. Entries named "empty"
 * become blank spacers with every part hidden and no click handler. Recycled views reuse the
 * MenuViewHolder in their tag, so each branch resets the visibility of every part the other branch
 * may have changed.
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

public class MenuAdapter2 extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private ArrayList menus;

    public MenuAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.menus = new ArrayList();
    }

    /**
     * Stores the caller's list itself, and getMenus returns that same list, so edits through
     * either side change what the adapter shows once a data change is notified.
     */
    public void setMenus(ArrayList menus) {
        this.menus = menus;
    }

    public ArrayList getMenus() {
        return this.menus;
    }

    public View getView(int position, View view, ViewGroup parent) {
        MenuViewHolder holder = new MenuViewHolder(this);
        if (view == null) {
            view = this.inflater.inflate(2130903156, null);
            holder.icon = (ImageView) view.findViewById(R.id.menu_icon);
            holder.titleText = (TextView) view.findViewById(R.id.menu_text);
            holder.hintText = (TextView) view.findViewById(R.id.hint);
            holder.dotView = (TextView) view.findViewById(R.id.coupon_hint);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        MenuData menu = (MenuData) this.menus.get(position);
        holder.icon.setImageResource(menu.imgRes);
        holder.titleText.setText(menu.name);
        // "empty" entries are blank spacers without a click action
        if ("empty".equals(menu.name)) {
            holder.icon.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            // The badge shows only for a positive hint, e.g. 3 displays "3"; zero and negative
            // values hide it, and a negative value also clears its text.
            if (menu.hint != 0) {
                if (menu.hint > 0) {
                    holder.hintText.setVisibility(View.VISIBLE);
                    holder.hintText.setText(new StringBuilder(String.valueOf(menu.hint)).toString());
                } else {
                    holder.hintText.setVisibility(View.GONE);
                    holder.hintText.setText("");
                }
            } else {
                holder.hintText.setVisibility(View.GONE);
            }
            // Any non-zero isShow shows the dot; otherwise it is INVISIBLE, keeping its space in
            // the row.
            if (menu.isShow != 0) {
                holder.dotView.setVisibility(View.VISIBLE);
            } else {
                holder.dotView.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(new MenuClickListener2(this, menu));
        }
        return view;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return this.menus.get(position);
    }

    public int getCount() {
        return this.menus.size();
    }
}
