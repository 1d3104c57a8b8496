/*
 * Shows one shop's details, read from the shop_data extra, and returns that same shop as RESULT_OK
 * when the button area is tapped. onCreate reads the extra, loadUserInfo looks up the views, and
 * bindShopData fills them in. bindShopData needs shopData to be non-null, so the extra must be
 * present. The discount, gift and special sections are each shown only when their text is
 * non-empty.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CarShopInfoActivity extends BaseActivity implements View.OnClickListener {

    ////////////////view elements///////////////////

    private TextView shopNameView;
    private TextView shopAddressView;
    private TextView distanceView;
    private TextView discountView;
    private TextView giftView;
    private TextView specialView;

    private ImageView shopBrandImage;
    private ImageView discountIcon;
    private ImageView giftIcon;
    private ImageView specialIcon;

    private LinearLayout discountLayout;
    private LinearLayout giftLayout;
    private LinearLayout specialLayout;
    private LinearLayout selectButtonLayout;

    ////////////////shop data///////////////////

    private CarShopData shopData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop_info);
        if (getIntent() != null) {
            shopData = (CarShopData)getIntent().getSerializableExtra("shop_data");
        }
        // The views have to be looked up before bindShopData writes to them.
        loadUserInfo();
        bindShopData();
    }

    private void loadUserInfo() {
        shopBrandImage = (ImageView)findViewById(R.id.brand_image);
        shopNameView = (TextView)findViewById(R.id.shop_name);
        shopAddressView = (TextView)findViewById(R.id.shop_address);
        distanceView = (TextView)findViewById(R.id.shop_distance);
        discountIcon = (ImageView)findViewById(R.id.discount_icon);
        giftIcon = (ImageView)findViewById(R.id.gift_icon);
        specialIcon = (ImageView)findViewById(R.id.special_icon);
        discountView = (TextView)findViewById(R.id.total_price_num);
        giftView = (TextView)findViewById(R.id.gift_status);
        specialView = (TextView)findViewById(R.id.special_desc);
        discountLayout = (LinearLayout)findViewById(R.id.discount_layout);
        giftLayout = (LinearLayout)findViewById(R.id.gift_layout);
        specialLayout = (LinearLayout)findViewById(R.id.special_layout);
        selectButtonLayout = (LinearLayout)findViewById(R.id.buttons_view);
        selectButtonLayout.setOnClickListener(this);
    }

    private void bindShopData() {
        // The placeholder is used while loading, for an empty URL and on failure. Images are kept
        // in memory and not on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.place_holder)
            .showImageForEmptyUri(R.drawable.place_holder)
            .showImageOnFail(R.drawable.place_holder)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new SimpleBitmapDisplayer())
            .build();
        // brandID is the value CarShopActivity sets on the shop before it opens this screen.
        String logoUrl = TextUtil.getBrandLogoUrl(prefs.getString("static_url"), shopData.brandID);
        ImageLoader.getInstance().displayImage(logoUrl, shopBrandImage, options);
        shopNameView.setText(shopData.shopName);
        shopAddressView.setText(shopData.shopAddress);
        // The distance gets two decimals under the default locale, so 3.456 shows as 3.46 before
        // "Km" where the locale uses a decimal point.
        String distDesc = String.format("距离%.2fKm", Double.valueOf(shopData.distance));
        distanceView.setText(distDesc);
        // The icon and its block are shown or hidden together, so a section never shows only half.
        // The same rule holds for the gift and special sections below.
        if (!TextUtil.isEmpty(shopData.discountInfo)) {
            discountIcon.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            discountView.setText(shopData.discountInfo);
        } else {
            discountIcon.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
        if (!TextUtil.isEmpty(shopData.giftInfo)) {
            giftIcon.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
            giftView.setText(shopData.giftInfo);
        } else {
            giftIcon.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        }
        if (!TextUtil.isEmpty(shopData.specialInfo)) {
            specialIcon.setVisibility(View.VISIBLE);
            specialLayout.setVisibility(View.VISIBLE);
            specialView.setText(shopData.specialInfo);
        } else {
            specialIcon.setVisibility(View.GONE);
            specialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shop is returned unchanged, and CarShopActivity passes it on to its own caller under
     * code 802.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttons_view:
                Intent data = new Intent();
                data.putExtra("shop_data", shopData);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
