/*
 * Click listener that closes the image details screen by finishing the activity held by its pager
 * adapter.
 */
package com.evmevik.main.activity;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {
    final ImagePagerAdapter pagerAdapter;

    ImageCloseListener(ImagePagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        pagerAdapter.activity.finish();
    }
}
