/*
 * Pager adapter for the image details screen, where each page shows the big image and comment of
 * one entry in the shared ListRegistry.entries list, loaded through Universal Image Loader. The
 * page count follows the list's current size. Each page's root view is added to the container and
 * also returned as its key, which isViewFromObject compares by identity and destroyItem removes.
 * Tapping an image closes the screen.
 */
package com.evmevik.main.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevik.main.ListRegistry;
import com.evmevik.main.R;
import com.evmevik.main.data.JobSelectionData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class ImagePagerAdapter extends PagerAdapter {

	final ImageDetailsActivity activity;

	ImagePagerAdapter(ImageDetailsActivity activity) {		
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ListRegistry.entries.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View mainView = LayoutInflater.from(activity).inflate(R.layout.image_entry, null);

		ImageView imageView  = (ImageView) mainView.findViewById(R.id.image_content);
		TextView  commentView = (TextView) mainView.findViewById(R.id.image_comment);


		// Loading, empty-URI and failure cases all show the same placeholder; images are cached in
		// memory and on disc and downsampled by powers of two.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.image_loading)
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_loading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(new SimpleBitmapDisplayer())
		.build();


		// Entries are cast to JobSelectionData here and below, so every entry in the shared list
		// must be of that type.
		ImageLoader.getInstance().displayImage(((JobSelectionData) ListRegistry.entries.get(position)).big_img_url, imageView, options);	

		commentView.setText(((JobSelectionData) ListRegistry.entries.get(position)).comment);
		
		
		imageView.setOnClickListener(new ImageCloseListener(this));

		view.addView(mainView);
		return mainView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
