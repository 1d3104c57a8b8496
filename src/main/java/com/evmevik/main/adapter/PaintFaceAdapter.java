/*
 * Lists paint-face images with a checkbox each for CarPaintActivity. Each row loads its image from
 * imgUrl through the shared ImageLoader, shows its name, and sets the checkbox from checkedMap,
 * keyed by imgId, with missing ids shown unchecked. Checkbox taps go to a PaintFaceClickListener
 * that updates the activity and the map, then asks the adapter to rebind every visible row.
 */
package com.evmevik.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.activity.CarPaintActivity;
import com.evmevik.main.data.PaintFaceData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaintFaceAdapter extends BaseAdapter {
    CarPaintActivity activity;
    HashMap checkedMap;
    List data;
    private PaintFaceViewHolder holder;
    private LayoutInflater inflater;

    /**
     * The context must be a CarPaintActivity, or this cast throws. checkedMap is kept by
     * reference, so the caller and the adapter see the same map.
     */
    public PaintFaceAdapter(Context activity, HashMap checkedMap) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = (CarPaintActivity) activity;
        this.data = new ArrayList();
        this.checkedMap = checkedMap;
    }

    /**
     * Copies the items into the adapter's own list; a null list throws at addAll.
     */
    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * Replaces the map used for checkbox state; call notifyDataSetChanged afterwards so visible
     * rows reread it.
     */
    public void setCheckedMap(HashMap checkedMap) {
        this.checkedMap = checkedMap;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null || view.getTag() == null) {
            this.holder = new PaintFaceViewHolder(this);
            view = this.inflater.inflate(2130903207, null);
            this.holder.checkBox = (CheckBox) view.findViewById(R.id.check_image);
            this.holder.image = (ImageView) view.findViewById(R.id.car_image);
            this.holder.nameText = (TextView) view.findViewById(R.id.image_name);
            this.holder.checkBox.setTag(Integer.valueOf(position));
            view.setTag(this.holder);
        } else {
            this.holder = (PaintFaceViewHolder) view.getTag();
        }
        PaintFaceData paintFace = (PaintFaceData) this.data.get(position);
        // One drawable stands in while loading, for an empty URL and on failure; images are cached
        // in memory only, not on disk, and downsampled by powers of two.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(2130837615).showImageForEmptyUri(2130837615).showImageOnFail(2130837615).cacheInMemory(true).cacheOnDisc(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(paintFace.imgUrl, this.holder.image, options);
        this.holder.nameText.setText(paintFace.imgName);
        // Bound on every call so the listener holds the position this row now shows, not the one
        // it was inflated for.
        this.holder.checkBox.setOnClickListener(new PaintFaceClickListener(this, position));
        // The map value is cast to Boolean, so each entry must hold one; a missing id resets a
        // recycled checkbox to unchecked.
        if (this.checkedMap.containsKey(paintFace.imgId)) {
            this.holder.checkBox.setChecked(((Boolean) this.checkedMap.get(paintFace.imgId)).booleanValue());
        } else {
            this.holder.checkBox.setChecked(false);
        }
        return view;
    }
}
