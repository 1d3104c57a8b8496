package com.evmevik.main.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evmevik.main.R;
import com.evmevik.main.view.ClickCallback;
import com.evmevik.main.view.ConfirmDialog;

/**
 * Shows the app's progress, confirm and message dialogs.
 */
public class DialogUtils {

    /** A spinner with the message; a cancel listener makes it cancelable. */
    public static ProgressDialog showProgressDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelListener != null);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /** Confirm and cancel buttons; the confirm button runs callback. */
    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, ClickCallback callback) {
        return showConfirmDialog(context, title, message, callback, null,
                context.getString(R.string.dialog_confirm), context.getString(R.string.dialog_cancel));
    }

    public static ConfirmDialog showConfirmDialog(Context context, String message, ClickCallback callback) {
        return showConfirmDialog(context, null, message, callback);
    }

    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, ClickCallback confirm,
            ClickCallback cancel, String confirmText, String cancelText) {
        return showConfirmDialog(context, title, message, confirm, cancel, confirmText, cancelText, 0);
    }

    /** Confirm and cancel buttons under no title, with their own texts. */
    public static ConfirmDialog showConfirmDialog(Context context, String message, ClickCallback confirm,
            ClickCallback cancel, String confirmText, String cancelText) {
        return showConfirmDialog(context, null, message, confirm, cancel, confirmText, cancelText);
    }

    /** Confirm and cancel buttons; a null confirm text takes the usual button texts. */
    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, ClickCallback confirm,
            ClickCallback cancel, String confirmText) {
        if (confirmText == null) {
            confirmText = context.getString(R.string.dialog_confirm);
        }
        return showConfirmDialog(context, title, message, confirm, cancel, confirmText,
                context.getString(R.string.dialog_cancel));
    }

    /** As above, with the ConfirmDialog type that decides which buttons close it; a null text takes the usual one. */
    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, ClickCallback confirm,
            ClickCallback cancel, String confirmText, String cancelText, int dialogType) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.myDialog, dialogType);
        dialog.showTitle(title);
        dialog.showMessage(message);
        dialog.setLeftButton(confirmText != null ? confirmText : context.getString(R.string.dialog_confirm), confirm);
        dialog.setRightButton(cancelText != null ? cancelText : context.getString(R.string.dialog_cancel), cancel);
        dialog.show();
        return dialog;
    }

    /** One button that closes the dialog and runs callback. */
    public static ConfirmDialog showMessageDialog(Context context, String title, String message, ClickCallback callback, String buttonText) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.myDialog);
        dialog.showTitle(title);
        dialog.showMessage(message);
        dialog.setLeftButton(buttonText, callback);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showMessageDialog(Context context, String message, ClickCallback callback) {
        return showMessageDialog(context, null, message, callback, context.getString(R.string.dialog_confirm));
    }
}
