/*
 * Handles a tap on one paint-face checkbox: the checkbox has already toggled, so its new state
 * decides whether the face at the stored position is added to or removed from CarPaintActivity.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.PaintFaceData;

class PaintFaceClickListener implements View.OnClickListener {
    final PaintFaceAdapter adapter;
    private final int position;

    PaintFaceClickListener(PaintFaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        PaintFaceData temp = (PaintFaceData) this.adapter.data.get(this.position);
        if (checkBox.isChecked()) {
            this.adapter.activity.addFace(temp);
            // Stores the checked state under the face's imgId so the rebind that follows keeps
            // this box ticked.
            this.adapter.checkedMap.put(temp.imgId, Boolean.valueOf(checkBox.isChecked()));
        } else {
            this.adapter.activity.removeFace(temp);
        }
        this.adapter.notifyDataSetChanged();
    }
}
