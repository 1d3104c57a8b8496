/*
 * Opens ImageDetailsActivity for a loaded thumbnail, passing the task's imageIndex as the
 * "image_position" extra; loadImage sets that index before this listener is created.
 */
package com.evmevik.main.view;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.ImageDetailsActivity;

class ImageClickListener implements View.OnClickListener {
	final ImageLoadTask task;

	ImageClickListener(ImageLoadTask self) {
		task = self;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(task.scrollView.getContext(), ImageDetailsActivity.class);
		i.putExtra("image_position", task.imageIndex);
		task.scrollView.getContext().startActivity(i);
	}
}
