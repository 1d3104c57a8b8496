package com.evmevik.main.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmevik.main.R;

/**
 * Builds the row a list shows when it has nothing to show: the empty item layout with the message.
 */
public class EmptyViewFactory {
    public static View createEmptyView(LayoutInflater inflater, String message) {
        View view = inflater.inflate(R.layout.view_empty_item, null);
        TextView text = (TextView) view.findViewById(R.id.empty_text);
        text.setText(message);
        return view;
    }
}
