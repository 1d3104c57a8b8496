/*
 * Shows a help page whose title, subtitle and detail come from string resources chosen by an
 * integer type extra. Type 99, used when no extras arrive, shows the detail text and the action
 * layout. Any other type hides both and fills only the title and subtitle from the switch.
 */
package com.evmevik.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpAboutActivity extends BaseActivity
{
  private TextView titleText;
  private LinearLayout actionLayout;
  private TextView subtitleText;
  private TextView detailText;
  private int pageType = 99;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130903078);
    if (getIntent().getExtras() != null) {
      // If extras exist but lack type, getInt returns 0, which matches no case, so all three texts
      // end up empty.
      this.pageType = getIntent().getExtras().getInt("type");
    }
    this.titleText = ((TextView)findViewById(2131099948));
    this.actionLayout = ((LinearLayout)findViewById(2131099949));

    this.subtitleText = ((TextView)findViewById(2131099946));
    this.detailText = ((TextView)findViewById(2131099947));

    if (this.pageType == 99) {
      this.titleText.setText(2131296782);

      this.actionLayout.setVisibility(View.VISIBLE);

      this.subtitleText.setText(2131296262);

      this.detailText.setText(2131296329);
    }
    else {
      String subtitle = "";
      String detail = "";
      String title = "";
      switch (this.pageType) {
      case 12:
        subtitle = getString(2131296263);
        detail = getString(2131296334);
        title = getString(2131296783);
        break;
      case 2:
        subtitle = getString(2131296264);
        detail = getString(2131296335);
        title = getString(2131296784);
        break;
      case 4:
        subtitle = getString(2131296265);
        detail = getString(2131296336);
        title = getString(2131296785);
        break;
      case 5:
        subtitle = getString(2131296266);
        detail = getString(2131296337);
        title = getString(2131296786);
        break;
      case 3:
        subtitle = getString(2131296267);
        detail = getString(2131296338);
        title = getString(2131296787);
        break;
      case 7:
        subtitle = getString(2131296268);
        detail = getString(2131296339);
        title = getString(2131296789);
        break;
      case 6:
        subtitle = getString(2131296269);
        detail = getString(2131296340);
        title = getString(2131296788);
        break;
      // Types 88 and 89 share subtitle and detail and differ only in title.
      case 88:
        subtitle = getString(2131296270);
        detail = getString(2131296341);
        title = getString(2131296790);
        break;
      case 89:
        subtitle = getString(2131296270);
        detail = getString(2131296341);
        title = getString(2131296791);
      }

      this.actionLayout.setVisibility(View.GONE);

      this.subtitleText.setText(subtitle);
      // The detail text is still set but stays hidden for these types.
      this.detailText.setVisibility(View.GONE);
      this.detailText.setText(detail);

      this.titleText.setText(title);
    }

    // The listener is attached for every type, but the layout is visible, and so tappable, only
    // for type 99.
    this.actionLayout.setOnClickListener(new HelpAboutClickListener(this));
  }
}
