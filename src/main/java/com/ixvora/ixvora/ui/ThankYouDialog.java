/*
 * Shows a one-time thank-you HTML message stored in shared preferences. showThankYouMessage polls
 * for the thankYouMessage key on a background thread and deletes it once found, so the message is
 * shown only once. It then posts to the main looper to display the message in a WebView dialog.
 */
package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class ThankYouDialog {

    /**
     * Written by the background thread and read by the posted runnable; it is left null when the
     * key never appears.
     */
    private String message = "";
    Context context;
    SharedPreferences preferences;
    /**
     * ctx must be an Activity, because the display step casts it to check isFinishing.
     */
    public  ThankYouDialog (SharedPreferences sp, Context ctx) {
        preferences = sp;
        context = ctx;
    }
    public void showThankYouMessage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Up to three reads, one second apart. When the last read also fails the loop
                // still sleeps, so a missing message costs about three seconds.
                for (int i = 0; i < 3; i++) {
                    message = preferences.getString("thankYouMessage", null);
                    if (message != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // Removing the key right after reading keeps the same message from showing
                        // again; apply writes the change asynchronously.
                        editor.remove("thankYouMessage");
                        editor.apply();
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Handler mainThread = new Handler(context.getMainLooper());
                Runnable runBackgroundThread = new Runnable(){
                    public void run(){
                        // Skipped when no message arrived or when the activity is finishing, so no
                        // dialog is opened for an activity that is going away.
                        if (message != null && !((Activity) context).isFinishing()) {
                            final String mimeType = "text/html";
                            final String encoding = "UTF-8";
                            RelativeLayout webViewContainer = new RelativeLayout(context);
                            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            WebView webview = new WebView(context);
                            webview.loadDataWithBaseURL(null, message, mimeType, encoding, null);
                            webViewContainer.addView(webview, webViewParams);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(webViewContainer)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {}
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                };
                mainThread.post(runBackgroundThread);
            }
        });
        thread.start();
    }

}
