/*
 * Click handler that copies the first selected info's name, id and price onto the item whose
 * itemId matches. It then refreshes the list, recomputes the total and closes the popup.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MaintainItemClickListener implements OnClickListener {

    final AddMaintainActivity activity;

    private final int itemId;

    MaintainItemClickListener(AddMaintainActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

	@Override
    public void onClick(View v) {
		// The loop stops at the first match. If no item matches, the items stay as they are, but
		// the total is still recomputed and the popup is still closed.
		for (int j = 0; j < activity.items.size(); j++) { 
    		if (activity.items.get(j).itemId == this.itemId) {
    			// selectedInfos must hold at least one entry, or get(0) throws.
    			activity.items.get(j).comment = activity.selectedInfos.get(0).infoName;
    			activity.items.get(j).infoId = activity.selectedInfos.get(0).infoId;
    			activity.items.get(j).infoPrice = activity.selectedInfos.get(0).infoPrice;
    			activity.itemAdapter.setItems(activity.items);
                activity.itemAdapter.notifyDataSetChanged();
                break;
            }    		
		}
		activity.updateTotalPrice();
		activity.popup.dismiss();
	}
}
