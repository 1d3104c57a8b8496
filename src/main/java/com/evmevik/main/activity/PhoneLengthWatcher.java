/*
 * Text watcher on the phone field. It enables the send-code button and colours it red only when
 * the text is exactly 11 characters; any other length disables the button and turns it gray.
 */
package com.evmevik.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevik.main.R;

class PhoneLengthWatcher implements TextWatcher {

    final UserRegisterActivity activity;

    PhoneLengthWatcher(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the length is checked, not the characters. For example, 10 or 12 characters leave
		// the button disabled.
		if (s.length() == 11) {
			this.activity.sendCodeButton.setEnabled(true);
			this.activity.sendCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.base_red));
		} else {
			this.activity.sendCodeButton.setEnabled(false);
			this.activity.sendCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.base_gray));
		}

	}
}
