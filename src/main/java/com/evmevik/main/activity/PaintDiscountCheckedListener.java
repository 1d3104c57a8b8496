package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class PaintDiscountCheckedListener implements CompoundButton.OnCheckedChangeListener{

	PaintDiscountCheckedListener(CarPaintActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Partial paint is unchecked before confirm is enabled, so confirm stays enabled even if a
		// listener on that box disables it. With allPrice 800 and allDisc 700, this shows a total
		// of ￥700 and ￥100 saved.
		if (isChecked){
			owner.priceBarLayout.setVisibility(View.VISIBLE);
			owner.partialPaintCheckBox.setChecked(false);
			owner.confirmButton.setEnabled(true);
			owner.discountTotal = owner.paintData.allDisc;
			owner.priceTotal = owner.paintData.allPrice-owner.paintData.allDisc;
			owner.discountTotalView.setText("￥"+owner.discountTotal);
			owner.priceTotalView.setText("￥"+owner.priceTotal);
		}else{
			// Unchecking zeroes both totals, disables confirm and hides the price bar.
			owner.discountTotal = 0;
			owner.priceTotal = 0;
			owner.confirmButton.setEnabled(false);
			owner.priceBarLayout.setVisibility(View.INVISIBLE);
		}
		
	}

	final CarPaintActivity owner;

}
