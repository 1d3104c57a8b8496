/*
 * Shows a fixed layout and nothing more; no extras or clicks are handled.
 */
package com.evmevik.main.activity;

import android.os.Bundle;

public class HelpAgreementActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903079);
  }
}
