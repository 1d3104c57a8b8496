/*
 * Dialog button handler for the recharge result. It always dismisses the dialog. Only for the
 * event "success", in any letter case, does it go on: it requests an invoice when the invoice box
 * is checked and returns to the main screen otherwise.
 */
package com.evmevik.main.activity;

import android.content.DialogInterface;

class RechargeDialogClickListener implements DialogInterface.OnClickListener {

    final UserBalanceRechargeActivity activity;
    private final String event;

    RechargeDialogClickListener(UserBalanceRechargeActivity activity, String event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other event just closes the dialog.
        if (this.event.equalsIgnoreCase("success")) {
            if (activity.invoiceCheckBox.isChecked()) {
                activity.requestInvoice();
            } else {
                activity.goToMainActivity();
            }
        }
    }
}
