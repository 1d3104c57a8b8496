/*
 * Displays the sharing rules from a fixed layout; no behaviour is added here.
 */
package com.evmevik.main.activity;

import android.os.Bundle;

import com.evmevik.main.R;

public class UserShareRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_share_rule);
    }
}
