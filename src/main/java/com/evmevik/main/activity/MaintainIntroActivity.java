/*
 * Builds a paged intro from four drawable images inside a DefinedScrollView. For each image it
 * inflates a page item, loads the bitmap through BitmapUtil, and wraps the page in its own
 * LinearLayout before adding it, so pages appear in array order. Only the last page shows its
 * button, though every button gets a MaintainIntroBackListener. A MaintainIntroPageListener is
 * attached once, after all pages are added.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmevik.main.R;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.view.DefinedScrollView;

public class MaintainIntroActivity extends BaseActivity{

    private LinearLayout pageLayout;
    private LinearLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private DefinedScrollView scrollView;
    private int[] imageResIds = { 
            R.drawable.fuwudeng_1,
            R.drawable.fuwudeng_2,
            R.drawable.fuwudeng_3,
            R.drawable.fuwudeng_4
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_advert_intro_activity);
        loadUserInfo();
    }
    private void loadUserInfo() {
        scrollView = (DefinedScrollView) findViewById(R.id.s_intro);
        ImageView image=null;
        Button btn =null;
        for (int i = 0; i < imageResIds.length; i++) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.maintain_intro_pager_item, null);
            image=(ImageView)view.findViewById(R.id.maintain_intro);
            btn=(Button)view.findViewById(R.id.no_show_btn);
            
            image.setImageBitmap(BitmapUtil.readBitmap(MaintainIntroActivity.this, imageResIds[i]));
            // With four images, i == 3 is the only page whose button is visible.
            if(i==imageResIds.length-1){
                btn.setVisibility(View.VISIBLE);
            }
            else{
                btn.setVisibility(View.GONE);
            }
            btn.setOnClickListener(new MaintainIntroBackListener(this));
            // Each page gets its own wrapper; pageLayout and layoutParams are replaced on every
            // pass, so after the loop they refer to the last page.
            pageLayout = new LinearLayout(this);
            pageLayout.addView(view, layoutParams);
            scrollView.addView(pageLayout);
        }
        scrollView.setPageListener(new MaintainIntroPageListener(this));
    }
}
