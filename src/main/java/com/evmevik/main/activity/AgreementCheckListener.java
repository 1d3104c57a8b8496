/*
 * Checkbox handler that ties the registration activity's next button to the box: the button is
 * enabled while the box is checked and disabled while it is unchecked.
 */
package com.evmevik.main.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AgreementCheckListener implements OnCheckedChangeListener {

    final UserRegisterActivity activity;

    AgreementCheckListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.nextView.setEnabled(isChecked);
	}
}
