/*
 * Shows the job selection layout and nothing more, with no views bound or listeners set.
 */
package com.evmevik.main.activity;

import android.os.Bundle;

import com.evmevik.main.R;

public class JobSelectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_selection_activity);
    }
}
