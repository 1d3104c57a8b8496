/*
 * Holds the checkbox, image and name views of one paint-face row so PaintFaceAdapter reuses them
 * through the view tag.
 */
package com.evmevik.main.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PaintFaceViewHolder {
    final PaintFaceAdapter adapter;
    public CheckBox checkBox;
    public ImageView image;
    public TextView nameText;

    public PaintFaceViewHolder(PaintFaceAdapter adapter) {
        this.adapter = adapter;
    }
}
