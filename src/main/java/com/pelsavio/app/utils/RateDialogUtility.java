/*
 * Decides when to show a "rate us" dialog, using counters and flags kept in shared preferences
 * through one shared instance. initialize must run before showRateUsDialogIfRequired, because it
 * is the only place that sets the preference manager. It also counts app launches.
 * showRateUsDialogIfRequired bumps the counter for its source and reloads every stored value. If a
 * threshold is met, it builds the dialog from stored app strings. "Yes" stores a never-show flag
 * and opens rating, while "not now" and a back or outside dismissal reset the counters.
 */
package com.pelsavio.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.app.R;
import com.pelsavio.app.model.applanguage.AppStringsAssets;

import sdk.utils.wd.system.AppUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class RateDialogUtility {

    /**
     * Created lazily on the first getInstance call and shared by every caller, so the preference
     * manager set by initialize stays available later.
     */
    private static RateDialogUtility rateDialogUtility;
    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * Cached copies of stored values, overwritten by getCurrentDialogStatus before each decision,
     * so they are never the source of truth.
     */
    private int appLaunchCounter, userActionCounter, contentUploadedCounter;
    private boolean isInstallationCriteriaCompleted, showNever;
    /**
     * True means the dismissal came from back or an outside touch; the button handlers set it
     * false before dismissing, so the dismiss listener does not run resetAll a second time.
     */
    private boolean isCancelableClicked = true;

    public static RateDialogUtility getInstance() {

        if (rateDialogUtility == null) {
            rateDialogUtility = new RateDialogUtility();
        }
        return rateDialogUtility;

    }

    /**
     * Counts one launch per call: a stored 30 becomes 31, which is the first value passing the
     * over-30 launch test.
     */
    public void initialize(Context context){

        sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        // increment app launch counter
        int counter = sharedPreferenceManager.getInt("app_launch_counter",0);
        sharedPreferenceManager.saveInt("app_launch_counter",++counter);

    }

    /**
     * Reads all five values fresh from storage, so the check sees the increment just saved and any
     * earlier reset.
     */
    private void getCurrentDialogStatus(){

        showNever = sharedPreferenceManager.getBoolean("never_show_rate_us_dialog",false);
        appLaunchCounter = sharedPreferenceManager.getInt("app_launch_counter",0);
        userActionCounter = sharedPreferenceManager.getInt("user_action_counter",0);
        contentUploadedCounter = sharedPreferenceManager.getInt("content_upload_counter",0);
        isInstallationCriteriaCompleted = sharedPreferenceManager.getBoolean("installation_criteria",false);

    }

    /**
     * source must be non-null, since equalsIgnoreCase is called on it; a source matching no type
     * changes no counter but still runs the threshold check.
     */
    public void showRateUsDialogIfRequired(Context context, String source){

        // increment user triggered counter according to source type
        if(source.equalsIgnoreCase(RateAppDialogType.USER_ACTIONS.getType())){

            int counter = sharedPreferenceManager.getInt("user_action_counter",0);
            sharedPreferenceManager.saveInt("user_action_counter",++counter);

        }else if(source.equalsIgnoreCase(RateAppDialogType.CONTENT_UPLOAD.getType())){

            int counter = sharedPreferenceManager.getInt("content_upload_counter",0);
            sharedPreferenceManager.saveInt("content_upload_counter",++counter);

        }else if(source.equalsIgnoreCase(RateAppDialogType.INSTALLATION_DAYS.getType())){

            // Sets the flag rather than counting, and the flag alone is enough to show the dialog.
            sharedPreferenceManager.saveBoolean("installation_criteria",true);

        }

        // Must come after the increments above, or the check would miss the count just added.
        getCurrentDialogStatus();

        //Check if rate us dialog needs to be shown or not
        if(!showNever && ((appLaunchCounter > 30) ||
                contentUploadedCounter >= 10 || userActionCounter > 50 || isInstallationCriteriaCompleted)){

            // Triggers: over 30 launches, at least 10 uploads, over 50 user actions, or the
            // installation flag. For example, the 31st launch qualifies, while the 10th upload
            // already does.
            // Each new dialog resets the counters again when dismissed with back or outside.
            isCancelableClicked = true;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            // Cancelable so back and outside touches close the dialog, and each such close goes
            // through the dismiss listener below.
            alertDialog.setCancelable(true);
            // Fires on every dismissal, button ones included, so isCancelableClicked decides
            // whether resetAll runs here.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(isCancelableClicked){
                        resetAll();
                    }

                }
            });
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // With no inflater, nothing is shown and the counters stay as they are, so the next
            // call checks again.
            if (inflater != null) {
                final View yourCustomView = inflater.inflate(R.layout.rate_us_dialog, null);
                alertDialog.setView(yourCustomView);
                // Every label below is read from this stored object without a null check, so it
                // must already be saved under "app_strings_response".
                AppStringsAssets string = sharedPreferenceManager.getObject("app_strings_response",AppStringsAssets.class);

                TextView dialogTitle = yourCustomView.findViewById(R.id.rateDialogTitle);
                // The emoji code is stored as a decimal string and parsed with Integer.parseInt;
                // an empty value gives an empty emoji, and a non-numeric one throws
                // NumberFormatException.
                String dialogTitleEmoji = TextUtils.isEmpty(string.getRateAppDialogTextEmojiUnicode()) ? "" :
                        Utils.getEmojiByUnicode(Integer.parseInt(string.getRateAppDialogTextEmojiUnicode()));
                // The title from the layout is replaced only when the emoji and both text parts
                // are non-empty, composed as before, emoji, after.
                if(!TextUtils.isEmpty(dialogTitleEmoji) &&
                        !TextUtils.isEmpty(string.getRateAppDialogTextBeforeEmoji())&&
                        !TextUtils.isEmpty(string.getRateAppDialogTextAfterEmoji())) {
                    dialogTitle.setText(string.getRateAppDialogTextBeforeEmoji()+dialogTitleEmoji+string.getRateAppDialogTextAfterEmoji());
                }

                TextView yesText = yourCustomView.findViewById(R.id.yes_text);
                String yesTextEmoji = TextUtils.isEmpty(string.getRateAppDialogActionYesEmojiUnicode()) ? "" :
                        Utils.getEmojiByUnicode(Integer.parseInt(string.getRateAppDialogActionYesEmojiUnicode()));
                // As with the title, the label changes only when both text and emoji exist, with
                // the emoji appended after the text.
                if(!TextUtils.isEmpty(yesTextEmoji) &&
                        !TextUtils.isEmpty(string.getRateAppDialogActionYesText())) {
                    yesText.setText(string.getRateAppDialogActionYesText()+yesTextEmoji);
                }
                TextView notNow = yourCustomView.findViewById(R.id.not_now_text);
                String notNowTextEmoji = TextUtils.isEmpty(string.getRateAppDialogActionNotNowEmojiUnicode()) ? "" :
                        Utils.getEmojiByUnicode(Integer.parseInt(string.getRateAppDialogActionNotNowEmojiUnicode()));
                // Same rule for the "not now" label: text first, then emoji, or the layout's
                // default.
                if(!TextUtils.isEmpty(notNowTextEmoji) &&
                        !TextUtils.isEmpty(string.getRateAppDialogActionNotNowText())) {
                    notNow.setText(string.getRateAppDialogActionNotNowText()+notNowTextEmoji);
                }
                final AlertDialog dialog = alertDialog.create();
                // A transparent window background leaves only the inflated layout visible.
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                yesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the never-show flag makes the !showNever test fail on every
                        // later call, so the dialog stops appearing after this choice.
                        showNever = true;
                        resetAll();
                        sharedPreferenceManager.saveBoolean("never_show_rate_us_dialog",true);
                        isCancelableClicked = false;
                        // Casts the context to Activity, so callers must pass an Activity.
                        AppUtility.rateMyApplication((Activity) context,context.getPackageName());
                        dialog.dismiss();

                    }
                });

                notNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counters restart from zero, so the dialog returns only once a threshold
                        // is reached again.
                        resetAll();
                        isCancelableClicked = false;
                        dialog.dismiss();
                    }
                });

                // The width comes from a dimension resource and is applied once the dialog is
                // shown; the height wraps the content.
                dialog.show();
                int width = context.getResources().getDimensionPixelSize(R.dimen.rate_us_dialog_dimen);
                dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

            }

        }

    }

    /**
     * Zeroes the three counters, clears the installation flag and saves the current time under
     * "applogindate"; the never-show flag is left as it is.
     */
    private void resetAll(){

        sharedPreferenceManager.saveInt("app_launch_counter",0);
        sharedPreferenceManager.saveInt("content_upload_counter",0);
        sharedPreferenceManager.saveInt("user_action_counter",0);
        sharedPreferenceManager.saveBoolean("installation_criteria",false);
        sharedPreferenceManager.saveLong("applogindate",System.currentTimeMillis());

    }

}
