/*
 * Editor action handler that hides the soft keyboard when the Done action fires and reports the
 * action as consumed. Any other action returns false, so the default handling still runs.
 */
package com.evmevik.main.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class EditorDoneListener implements OnEditorActionListener {

    final UserRegisterActivity activity;

    EditorDoneListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returning true tells the TextView the Done action was handled.
			ret = true;
		}
		return ret;
	}
}
