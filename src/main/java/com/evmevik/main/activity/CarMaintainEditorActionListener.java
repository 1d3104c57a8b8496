package com.evmevik.main.activity;

import android.view.KeyEvent;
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
    // 6 is EditorInfo.IME_ACTION_DONE, 0 is KeyEvent.ACTION_DOWN
    if ((actionId == 6) || ((event != null) && (event.getAction() == 0))) {
      InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");

      // The keyboard is hidden only while it is active.
      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }

      this.activity.updateCar(1);

      // Returning true stops the default handling of this editor action.
      handled = true;
    }
    return handled;
  }
}
