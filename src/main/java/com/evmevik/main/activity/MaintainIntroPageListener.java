/*
 * Value-select listener whose selection callback has an empty body, so selecting any index changes
 * nothing.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ValueSelectListener;

class MaintainIntroPageListener implements ValueSelectListener {
    
    final MaintainIntroActivity activity;

    MaintainIntroPageListener(MaintainIntroActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(int index) {
    }
}
