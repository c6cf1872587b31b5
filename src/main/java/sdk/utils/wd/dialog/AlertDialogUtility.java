/*
 * Builds and shows an AlertDialog with up to three buttons. One click listener is shared by all
 * three buttons and routes each click by button kind to the matching DialogButtonListener method.
 */
package sdk.utils.wd.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows alert dialogs. A button whose text is null or empty is not shown.
 */
public class AlertDialogUtility {

    private static AlertDialogUtility alertDialogUtility;

    public static synchronized AlertDialogUtility getInstance() {
        if (alertDialogUtility == null) {
            alertDialogUtility = new AlertDialogUtility();
        }
        return alertDialogUtility;
    }

    public void showAlertDialog(Context context, String title, String message, String positiveText,
                                String negativeText, DialogButtonListener listener, boolean isCancelable) {
        // Passes no neutral text, so only the positive and negative buttons can appear.
        showAlertDialog(context, title, message, positiveText, negativeText, null, listener, isCancelable);
    }

    public void showAlertDialog(Context context, String title, String message, String positiveText,
                                String negativeText, String neutralText, final DialogButtonListener listener,
                                boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, a click only closes the dialog.
                if (listener == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositiveButtonClick();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onNegativeButtonClick();
                } else {
                    // Only the neutral button can reach this branch, since it is the third button
                    // kind this listener is attached to.
                    listener.onNeutralButtonClick();
                }
            }
        };
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, clickListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, clickListener);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, clickListener);
        }
        // show creates the dialog and displays it in one call; the dialog object is not kept.
        builder.show();
    }
}
