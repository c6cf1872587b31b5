/*
 * Dismisses the notification that opened it, opens an email composer addressed to the feedback
 * address kept in the stored app strings, and then finishes at once, so it never shows a screen of
 * its own.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelsavio.app.model.applanguage.AppStringsAssets;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class EmailComposerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent carries no id, so cancel then targets notification 0.
        int intExtra = getIntent().getIntExtra("notificationId", 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(intExtra);
        }

        sendEmailTo(SharedPreferenceManager.getInstance(this).
                getObject("app_strings_response", AppStringsAssets.class).getFeedbackMailId(), "Open With");
        finish();
    }

    public void sendEmailTo(String recipient, String chooserTitle) {
        Intent intent = null;
        if (!TextUtils.isEmpty(recipient)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", recipient, null));
        }

        // A chooser titled with chooserTitle is used when a title is given. An empty recipient
        // leaves intent null, and nothing is started.
        if (intent != null && !TextUtils.isEmpty(chooserTitle))
            startActivity(Intent.createChooser(intent, chooserTitle));
        else if (intent != null)
            startActivity(intent);
    }
}
