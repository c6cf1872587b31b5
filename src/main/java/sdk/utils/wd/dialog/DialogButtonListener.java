package sdk.utils.wd.dialog;

/**
 * Receives the button clicks of a dialog shown by AlertDialogUtility.
 */
public interface DialogButtonListener {

    void onPositiveButtonClick();

    void onNegativeButtonClick();

    void onNeutralButtonClick();
}
