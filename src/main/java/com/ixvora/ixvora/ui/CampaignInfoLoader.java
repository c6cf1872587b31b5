/*
 * Shows a campaign's terms-and-conditions or how-it-works HTML in a dialog. showInfoPage first
 * checks the network. Then, on a background thread, it waits for a flag in the IxvoRa shared
 * preferences before reading the widget JSON file named after the stored bid, finds the requested
 * or default campaign, and hands the chosen text to showHtmlDialog, which builds the WebView
 * dialog on the main looper. A missing campaign or a parse error shows an error toast through
 * ResourceHelper.
 */
package com.ixvora.ixvora.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.helper.ResourceHelper;

public class CampaignInfoLoader {

    private Context context;
    public CampaignInfoLoader(Context ctx){
        this.context = ctx;
    }

    /**
     * infoType is matched case-insensitively, and a requestedCampaignId of 0 means the file's
     * default_campaign is used.
     */
    public void showInfoPage(final String infoType, final int requestedCampaignId){
        if( !IxvoRaImpl.getInstance(context).isNetworkAvailable()){
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The bid selects the file name: bid 42 reads ir_widget_42.txt, and with no stored
                // bid it reads ir_widget_0.txt.
                int bid = (getPreferences(context).getInt("bid", 0));
                JSONObject jsonData = null;
                JSONObject campaign = null;
                int campaignId = requestedCampaignId;
                String tncText = "";
                String howItWorksText = "";
                // Checks the flag up to ten times, one second apart, so it gives up after about
                // ten seconds. jsonData then stays null and nothing is shown, not even a toast. An
                // interrupt only cuts one wait short.
                for (int i = 0; i < 10; i++) {
                    //Waiting for the file to be written
                    SharedPreferences sharedPreferences = getPreferences(context);
                    boolean fileWritten = sharedPreferences.getBoolean("WidgetFileWritten", false);
                    if (fileWritten) {
                        JsonFileReader jsonFileReader = new JsonFileReader(context);
                        jsonData = jsonFileReader.readJsonFile("ir_widget_" + bid + ".txt");
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e){

                        }
                    }
                }
                if (jsonData != null) {
                    try {
                        JSONArray campaignList = jsonData.getJSONArray("campaigns");
                        // An empty campaign list ends silently, with no dialog or toast.
                        if (campaignList.length() > 0) {
                            if (campaignId == 0)
                                campaignId = jsonData.getInt("default_campaign");
                            if (campaignId != 0) {
                                // Linear search in which the first entry with a matching
                                // campaignID wins.
                                for (int i = 0; i < campaignList.length(); i++) {
                                    JSONObject sessionObject = campaignList.getJSONObject(i);
                                    if (campaignId == sessionObject.getInt("campaignID")) {
                                        campaign = sessionObject;
                                        break;
                                    }
                                }
                            }
                            if (campaign != null && campaign.length() > 0) {
                                // A missing key leaves the text as "".
                                if(campaign.has("tnc"))
                                    tncText = campaign.getString("tnc");
                                if(campaign.has("howItWorks"))
                                    howItWorksText = campaign.getString("howItWorks");
                                // Aliases are matched after lower-casing, so TermsAndConditions or
                                // HIW both work. An unrecognised type shows nothing.
                                final String arg = infoType.toLowerCase();
                                if (arg.equals("tnc") || arg.equals("termsandconditions") || arg.equals("terms&conditions") || arg.equals("terms&condition") || arg.equals("termsandcondition")) {
                                    showHtmlDialog(tncText);
                                } else if ( arg.equals("hiw") ||  arg.equals("howitworks") ||  arg.equals("howitwork")) {
                                    showHtmlDialog(howItWorksText);
                                }
                            }else {
                                (new ResourceHelper(context)).showErrorToast(true);
                            }
                        }
                    } catch (Exception e) {
                        (new ResourceHelper(context)).showErrorToast(true);
                    }
                }

            }
        });
        thread.start();
    }

    private void showHtmlDialog(final String message){
        // Views and dialogs must be built on the UI thread, and the caller here is the background
        // thread, so the work is posted to the context's main looper.
        Handler mainThread = new Handler(context.getMainLooper());
        Runnable runBackgroundThread = new Runnable(){
            public void run(){
                RelativeLayout webViewContainer = new RelativeLayout(context);
                RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                WebView webview = new WebView(context);
                String mimeType = "text/html";
                String encoding = "UTF-8";
                String content = message;
                // With a null base URL, the campaign HTML is loaded as given; JavaScript is
                // enabled for it on the next line.
                webview.loadDataWithBaseURL(null, content, mimeType, encoding, null);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setVerticalScrollBarEnabled(false);
                webview.setHorizontalScrollBarEnabled(false);

                webViewContainer.addView(webview, webViewParams);

                // The context must be able to host a dialog. The OK button has no action of its
                // own and simply dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(webViewContainer)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        };
        mainThread.post(runBackgroundThread);
    }

    private SharedPreferences getPreferences(Context ctx) {
        // Same preferences file from which the bid and the WidgetFileWritten flag are read.
        return ctx.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
    }
}
