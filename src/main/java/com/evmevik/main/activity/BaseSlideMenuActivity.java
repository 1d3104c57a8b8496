/*
 * Base screen for pages hosted inside a slide menu. onCreate sets the shared layout, caches the
 * application and preference store, configures Umeng analytics and restores the saved login.
 * onContentChanged then looks up the SlideMenu, and subclasses add their own layout into it
 * through inflateContent. Resume and pause report page time to analytics and flip the shared
 * BaseActivity.resumed flag, which BaseActivity screens also use.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evmevik.main.DaijiaApp;
import com.evmevik.main.R;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.view.SlideMenu;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.umeng.analytics.MobclickAgent;

public class BaseSlideMenuActivity extends FragmentActivity
{
  private static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);

  private SlideMenu slideMenu;
  /**
   * Application object that holds the login values shared across screens.
   */
  protected DaijiaApp app;
  protected PrefsStore prefs;
  private final String tag = "BaseSlideMenuActivity";
  private int loadCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Setting the content view triggers onContentChanged, which fills slideMenu; inflateContent
    // depends on this having run.
    setContentView(R.layout.base_slide_menu);
    this.app = ((DaijiaApp)getApplication());
    this.prefs = PrefsStore.getInstance(getApplicationContext());

    MobclickAgent.setDebugMode(true);
    // Turns off automatic per-activity timing, so the onPageStart and onPageEnd calls below do the
    // page tracking.
    MobclickAgent.openActivityDurationTrack(false);
    MobclickAgent.updateOnlineConfig(this);

    loadUserInfo();
  }

  /**
   * Copies user_id, user_token and user_mobile from preferences into the application only when
   * userId is not positive. For example, after a process restart userId is 0 and the stored values
   * are loaded. A logged-in session already held in memory is left alone.
   */
  private void loadUserInfo()
  {
    if (this.app.userId <= 0) {
      this.app.userId = this.prefs.getInt("user_id");
      this.app.userToken = this.prefs.getString("user_token");
      this.app.userMobile = this.prefs.getString("user_mobile");
    }
  }

  @Override
  public void onContentChanged()
  {
    super.onContentChanged();
    this.slideMenu = ((SlideMenu)findViewById(R.id.slide_menu_slide_content));
  }

  /**
   * Inflates the given layout and attaches it as a child of the slide menu. If the menu was not
   * found, the call does nothing and nothing is shown.
   */
  public void inflateContent(int layoutResId) {
    if (this.slideMenu != null) {
      getLayoutInflater().inflate(layoutResId, this.slideMenu, true);
    }
  }

  public SlideMenu getSlideMenu() {
    return this.slideMenu;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("BaseSlideMenuActivity");
    MobclickAgent.onResume(this);

    // This static flag is shared with BaseActivity, so it reflects whichever screen of either kind
    // is in the foreground.
    BaseActivity.resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("BaseSlideMenuActivity");
    MobclickAgent.onPause(this);

    BaseActivity.resumed = false;
  }
}
