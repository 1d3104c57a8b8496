/*
 * Four-page welcome pager in which each page plays its own entrance animation when selected.
 * onCreate inflates the four pages, records the screen size, requests a launcher shortcut and
 * starts page 0's animation. It then builds one dot indicator per page and attaches the adapter.
 * onPageSelected replays the chosen page's animation and marks its dot. The start button leads to
 * finishWelcome, which stores the is_read flag and moves on to MainActivity.
 */
package com.evmevik.main.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.BannerPagerAdapter;
import com.evmevik.main.util.AnimationUtil;
import com.evmevik.main.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends BaseActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Set from the display metrics in initViews, in pixels, and public static so other classes can
   * read it. Its value is 0 until this activity has been created.
   */
  public static int screenWidth;

  /**
   * This field and the other package-private view fields can be read and changed by other classes
   * in this package.
   */
  ImageView page1Image3;
  private ImageView page1Logo;
  private ImageView page2Image1;
  private ImageView page2Image2;
  private ImageView page2Image3;
  private ImageView page2Image4;
  private ImageView page2Image5;
  private ImageView page3Image1;
  private ImageView page3Image10;
  private ImageView page3Image2;
  private ImageView page3Image3;
  private ImageView page3Image4;
  private ImageView page3Image5;
  private ImageView page3Image6;
  private ImageView page3Image7;
  private ImageView page3Image8;
  private ImageView page3Image9;
  private ImageView page4Background;
  private ImageView page4Image;
  /**
   * Set to pages.size() in setupIndicators and used as the loop bound in onPageSelected.
   */
  private int pageCount;
  private int currentPage;
  /**
   * Page views in display order. Index 0 to 3 matches the cases in playPageAnimation and the
   * indicator array.
   */
  private List pages;
  private ViewGroup indicatorContainer;
  /**
   * One dot per page. The disabled dot marks the current page.
   */
  private Button indicators[];
  private BannerPagerAdapter pagerAdapter;
  private CustomViewPager viewPager;
  public static int screenHeight;
  LinearLayout page3Layout;
  LinearLayout page4Buttons;
  public Context context;
  TextView page2Text1;
  TextView page2Text2;
  private TextView page4StartButton;
  /**
   * Holds only page 1's logo animation. It is replaced on each replay of page 0.
   */
  private AnimatorSet animatorSet;
  TextView page1Text2;
  TextView page1Text1;
  private ImageView page1Image2;

  /**
   * Built during field initialisation, so it exists before initViews attaches it to the start
   * button.
   */
  private View.OnClickListener startClickListener = new WelcomePageClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_page);
    // initViews must run first, because setupIndicators sizes its dots and adapter from the pages
    // it fills.
    initViews();
    setupIndicators();
  }

  private void initViews() {
    this.indicatorContainer = ((ViewGroup)findViewById(R.id.indicator_container));
    this.viewPager = ((CustomViewPager)findViewById(R.id.welcome_view_pager));
    this.pages = new ArrayList();
    this.context = this;
    // getMetrics fills the metrics object in place with the default display's size.
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    LayoutInflater inflater = LayoutInflater.from(this);
    this.animatorSet = new AnimatorSet();

    // Pages are inflated without a parent. The pager adapter places them later.
    View page1View = inflater.inflate(R.layout.welcome_pages_1, null, false);
    this.page1Logo = ((ImageView)page1View.findViewById(R.id.page1_logo));
    this.page1Image2 = ((ImageView)page1View.findViewById(R.id.page1_image2));
    this.page1Image3 = ((ImageView)page1View.findViewById(R.id.page1_image3));
    this.page1Text1 = ((TextView)page1View.findViewById(R.id.page1_text1));
    this.page1Text2 = ((TextView)page1View.findViewById(R.id.page1_text2));
    // Hidden items still take their layout space, so nothing shifts when an animation reveals them.
    this.page1Image2.setVisibility(View.INVISIBLE);
    this.page1Image3.setVisibility(View.INVISIBLE);
    this.page1Text1.setVisibility(View.INVISIBLE);
    this.page1Text2.setVisibility(View.INVISIBLE);

    // Page 2 hides only its two texts here. Its images are moved or faded in by playPage2Items.
    View page2View = inflater.inflate(R.layout.welcom_page_2, null, false);
    this.page2Image1 = ((ImageView)page2View.findViewById(R.id.page2_image1));
    this.page2Image2 = ((ImageView)page2View.findViewById(R.id.page2_image2));
    this.page2Image3 = ((ImageView)page2View.findViewById(R.id.page2_image3));
    this.page2Image4 = ((ImageView)page2View.findViewById(R.id.page2_image4));
    this.page2Image5 = ((ImageView)page2View.findViewById(R.id.page2_image5));
    this.page2Text1 = ((TextView)page2View.findViewById(R.id.page2_text2));
    this.page2Text2 = ((TextView)page2View.findViewById(R.id.page2_text1));
    this.page2Text1.setVisibility(View.INVISIBLE);
    this.page2Text2.setVisibility(View.INVISIBLE);

    View page3View = inflater.inflate(R.layout.welcome_pages_3, null, false);
    this.page3Image1 = ((ImageView)page3View.findViewById(R.id.page3_image1));
    this.page3Image2 = ((ImageView)page3View.findViewById(R.id.page3_image2));
    this.page3Image3 = ((ImageView)page3View.findViewById(R.id.page3_image3));
    this.page3Image4 = ((ImageView)page3View.findViewById(R.id.page3_image4));
    this.page3Image5 = ((ImageView)page3View.findViewById(R.id.page3_image5));
    this.page3Image6 = ((ImageView)page3View.findViewById(R.id.page3_image6));
    this.page3Image7 = ((ImageView)page3View.findViewById(R.id.page3_image7));
    this.page3Image8 = ((ImageView)page3View.findViewById(R.id.page3_image8));
    this.page3Image9 = ((ImageView)page3View.findViewById(R.id.page3_image9));
    this.page3Image10 = ((ImageView)page3View.findViewById(R.id.page3_image10));
    this.page3Layout = ((LinearLayout)page3View.findViewById(R.id.page3_layout));
    // Page 3 hides its whole layout group rather than each image.
    this.page3Layout.setVisibility(View.INVISIBLE);

    View page4View = inflater.inflate(R.layout.welcome_pages_4, null, false);
    this.page4Image = ((ImageView)page4View.findViewById(R.id.page4_image));
    this.page4Background = ((ImageView)page4View.findViewById(R.id.page4_background));
    this.page4Buttons = ((LinearLayout)page4View.findViewById(R.id.page4_buttons));
    // Page 4's button row stays hidden until its animation sequence reveals it.
    this.page4Buttons.setVisibility(View.INVISIBLE);
    this.page4StartButton = ((TextView)page4View.findViewById(R.id.page4_start_button));

    this.page4StartButton.setOnClickListener(this.startClickListener);

    this.pages.add(page1View);
    this.pages.add(page2View);
    this.pages.add(page3View);
    this.pages.add(page4View);

    // A shortcut request is sent each time this screen is created. The duplicate extra asks the
    // launcher not to add a second copy.
    createShortcut();
    // Page 0's animation is started directly, because the pager does not call onPageSelected for
    // the page it first shows.
    playPageAnimation(0); }

  // Asks the launcher to add a home screen shortcut that opens WelcomeActivity.
  public void createShortcut() {
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

    // A false duplicate flag asks the launcher to skip the shortcut if one with the same name
    // already exists.
    shortcutIntent.putExtra("duplicate", false);
    shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
    shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.splash_01));

    Intent launchIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
    shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
    // The shortcut is requested with a broadcast, and the launcher decides whether to add it.
    sendBroadcast(shortcutIntent);
  }

  /**
   * Replays the entrance animation for a page index from 0 to 3. Each case first re-hides the
   * items that the sequence reveals, so swiping back to a page shows the same animation again. Any
   * other index does nothing.
   */
  private void playPageAnimation(int page)
  {
    switch (page)
    {
    case 0:
      try
      {
        this.page1Logo.setVisibility(View.VISIBLE);
        this.page1Image2.setVisibility(View.INVISIBLE);
        this.page1Image3.setVisibility(View.INVISIBLE);
        this.page1Text1.setVisibility(View.INVISIBLE);
        this.page1Text2.setVisibility(View.INVISIBLE);

        // Grows the logo from zero size to full size on both axes at once.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.page1Logo, "scaleY", new float[] { 0.0F, 1.0F });
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.page1Logo, "scaleX", new float[] { 0.0F, 1.0F });
        // Listeners are removed before cancel, because cancelling an AnimatorSet notifies its
        // listeners of an end. The old set's end listener must not fire for the replaced
        // animation.
        this.animatorSet.removeAllListeners();
        this.animatorSet.cancel();
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
        // Both scale animations last 800 ms.
        this.animatorSet.setDuration(800L);
        this.animatorSet.start();
        // The listener is added after start. It is still in place when the 800 ms set ends.
        this.animatorSet.addListener(new WelcomeEndAnimListener(this));
        return;
      } catch (Exception e) {
        return;
      }
    case 1:
      try
      {
        this.page2Text1.setVisibility(View.INVISIBLE);
        this.page2Text2.setVisibility(View.INVISIBLE);

        playPage2Items();
        return;
      }
      catch (Exception e) {
        return;
      }
    case 2:
      try
      {
        this.page3Layout.setVisibility(View.INVISIBLE);

        playPage3Items();
        return;
      }
      catch (Exception e) {
        return;
      }
    case 3:
      try
      {
        this.page4Buttons.setVisibility(View.INVISIBLE);

        playPage4Items();
        return;
      }
      catch (Exception e) {
        return;
      }
    }
    return;
  }

  /**
   * Shows page 1's second image, keeps the other page 1 items hidden, and runs an 800 ms
   * horizontal scale of that image through keyframes 0, 1, 1. WelcomeAnimStep1 is attached to that
   * animator.
   */
  final void showPage1Details()
  {
    this.page1Image2.setVisibility(View.VISIBLE);
    this.page1Image3.setVisibility(View.INVISIBLE);
    this.page1Text1.setVisibility(View.INVISIBLE);
    this.page1Text2.setVisibility(View.INVISIBLE);

    AnimationUtil.animateFloatThree(this.page1Image2, "scaleX", Float.valueOf(0.0F), Float.valueOf(1.0F), Float.valueOf(1.0F), 800L).addListener(new WelcomeAnimStep1(this));
  }

  /**
   * Starts all page 2 movements at once. Two images fade in over 2000 ms, one drops from 500 px
   * above, and two slide in from 500 px at either side over 1500 ms.
   */
  private void playPage2Items()
  {
    AnimationUtil.animateFloatTwoAlt(this.page2Image1, "alpha", 0.0F, 1.0F, 2000L);

    // Only the 1000 ms drop of the second image gets the follow-up listener. It is the shortest of
    // these animations, so the listener is tied to the earliest one to end.
    ObjectAnimator dropAnimator = AnimationUtil.animateFloatTwo(this.page2Image2, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1000L);
    AnimationUtil.animateFloatTwo(this.page2Image3, "translationX", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1500L);
    AnimationUtil.animateFloatTwoAlt(this.page2Image5, "alpha", 0.0F, 1.0F, 2000L);
    AnimationUtil.animateFloatTwo(this.page2Image4, "translationX", Float.valueOf(500.0F), Float.valueOf(0.0F), 1500L);
    dropAnimator.addListener(new WelcomeAnimStep3(this));
  }

  /**
   * Starts page 3's animations together. The tenth image fades in and turns 0 to 720 degrees,
   * which is two full turns, over 1500 ms. The ninth image fades in while scaling from 0.3 to full
   * size. The other images drop from 500 px above, over 500, 1000 or 1500 ms.
   */
  private void playPage3Items()
  {
    AnimationUtil.animateFloatTwoAlt(this.page3Image10, "alpha", 0.0F, 1.0F, 1000L);
    AnimationUtil.animateFloatTwoAlt2(this.page3Image10, "rotation", 0.0F, 720.0F, 1500L);
    AnimationUtil.animateFloatTwoAlt(this.page3Image9, "alpha", 0.0F, 1.0F, 1000L);

    AnimationUtil.animateFloatThree(this.page3Image9, "scaleY", Float.valueOf(0.3F), Float.valueOf(1.0F), Float.valueOf(1.0F), 1000L);
    AnimationUtil.animateFloatThree(this.page3Image9, "scaleX", Float.valueOf(0.3F), Float.valueOf(1.0F), Float.valueOf(1.0F), 1000L);

    // The 500 ms drop of the fourth image is the shortest here, and it carries WelcomeAnimStep4.
    ObjectAnimator dropAnimator = AnimationUtil.animateFloatTwo(this.page3Image4, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 500L);
    AnimationUtil.animateFloatTwo(this.page3Image6, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 500L);
    dropAnimator.addListener(new WelcomeAnimStep4(this));

    AnimationUtil.animateFloatTwo(this.page3Image1, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1500L);
    AnimationUtil.animateFloatTwo(this.page3Image2, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1500L);
    AnimationUtil.animateFloatTwo(this.page3Image7, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1500L);
    AnimationUtil.animateFloatTwo(this.page3Image8, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1000L);
    AnimationUtil.animateFloatTwo(this.page3Image3, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1000L);
    AnimationUtil.animateFloatTwo(this.page3Image5, "translationY", Float.valueOf(-500.0F), Float.valueOf(0.0F), 1000L);
  }

  /**
   * Scales page 4's image from 0.2 to full size on both axes over 1500 ms while it turns from 90
   * to 360 degrees, which is 270 degrees.
   */
  private void playPage4Items() {
    AnimationUtil.animateFloatThree(this.page4Image, "scaleX", Float.valueOf(0.2F), Float.valueOf(1.0F), Float.valueOf(1.0F), 1500L);
    AnimationUtil.animateFloatThree(this.page4Image, "scaleY", Float.valueOf(0.2F), Float.valueOf(1.0F), Float.valueOf(1.0F), 1500L);

    ObjectAnimator rotationAnimator = AnimationUtil.animateFloatTwoAlt2(this.page4Image, "rotation", 90.0F, 360.0F, 1500L);

    // A Handler created here posts to this thread's looper, so WelcomeDelayRunnable runs there
    // about 500 ms later, partway through the 1500 ms animation.
    new Handler().postDelayed(new WelcomeDelayRunnable(this), 500L);

    rotationAnimator.addListener(new WelcomeNoopAnimListener(this));
  }

  /**
   * Builds the pager adapter and one 12 by 12 px dot per page, each 10 px from the one before,
   * then attaches the adapter and this activity as page listener. With no pages it returns before
   * any of this happens.
   */
  private void setupIndicators() {
    this.pageCount = this.pages.size();

    if (this.pageCount == 0) {
      return;
    }

    this.pagerAdapter = new BannerPagerAdapter(this.pages);
    // Existing children are removed first, so a second call does not leave extra dots.
    this.indicatorContainer.removeAllViews();
    this.indicators = new Button[this.pages.size()];

    for (int i = 0; i < this.pages.size(); i++) {
      Button indicator = new Button(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
      params.leftMargin = 10;
      indicator.setLayoutParams(params);
      indicator.setBackgroundResource(R.drawable.icon_dot_high);
      this.indicators[i] = indicator;
      this.indicatorContainer.addView(this.indicators[i]);
    }

    // Dot 0 is disabled from the start, because the pager does not report the first page as
    // selected.
    this.indicators[0].setEnabled(false);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    this.pagerAdapter.notifyDataSetChanged();
  }

  /**
   * Stores is_read as true before opening MainActivity. finish then takes this screen off the back
   * stack, so Back does not return to it.
   */
  final void finishWelcome()
  {
    prefs.putBoolean("is_read", true);
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  /**
   * Tells the custom pager the new position, replays that page's animation and refreshes the dots.
   * For example, selecting position 2 disables dot 2 and enables dots 0, 1 and 3.
   */
  @Override
  public void onPageSelected(int position)
  {
    this.viewPager.setCurrent(position);
    playPageAnimation(position);

    this.currentPage = position;
    // The current dot is disabled here, and the loop enables every other dot, so exactly one dot
    // is disabled at a time.
    this.indicators[this.currentPage].setEnabled(false);

    for (int i = 0; i < this.pageCount; ++i)
      if (this.currentPage != i)
        this.indicators[i].setEnabled(true);
  }
}
