/*
 * Switches the proxy option on the car examine screen. It shows or hides the proxy section,
 * rewrites the total price and stores needProxy as 1 or 0.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class CarExamineCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CarExamineActivity activity;

  CarExamineCheckedListener(CarExamineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked) {
      this.activity.examineSectionLayout.setVisibility(View.VISIBLE);
      // The parentheses make the fees add before string concatenation. For example, with
      // examineFee 100, driverFee 50 and proxyFee 30, the label reads ￥180 when checked and ￥150
      // when not.
      this.activity.totalPriceView.setText("￥" + (this.activity.examineData.examineFee + this.activity.examineData.driverFee + this.activity.examineData.proxyFee));
      this.activity.needProxy = 1;
    } else {
      this.activity.examineSectionLayout.setVisibility(View.GONE);
      this.activity.totalPriceView.setText("￥" + (this.activity.examineData.examineFee + this.activity.examineData.driverFee));
      this.activity.needProxy = 0;
    }
  }
}
