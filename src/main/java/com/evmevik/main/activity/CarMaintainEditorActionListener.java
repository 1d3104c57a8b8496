/*
 * Handles the keyboard action on a car maintain text field. It hides the soft keyboard if it is
 * active, then calls updateCar(1).
 */
package com.evmevik.main.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CarMaintainEditorActionListener
  implements TextView.OnEditorActionListener
{
  final CarMaintainActivity activity;

  CarMaintainEditorActionListener(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean handled = false;
    // Acts on the Done action or on any key-down event. Key-up events and other IME actions return
    // false, so the system handles them.
    if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
      InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }

      // The keyboard is hidden before the update runs.
      this.activity.updateCar(1);

      // Returning true stops the system from also handling the action.
      handled = true;
    }
    return handled;
  }
}
