package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.customui.CampaignInfoTask;
import com.ixvora.ixvora.customui.ReferralViewBuilder;
import com.ixvora.ixvora.customui.UserInfoTask;
import com.ixvora.ixvora.customui.callbacks.OnCampaignInfoListener;
import com.ixvora.ixvora.customui.callbacks.OnUserInfoListener;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Classic sharing screen that inline_btn/showCampaign open for a logged-in user: action bar, the
 * campaign's share-screen description, the referral link with its copy button, the campaign's
 * share icons (ShareActivity's grid) and links to the terms and how-it-works pages. Extra
 * "com.ixvora.sdk.sharescreen.params": campaignID, campaignInfo (optional campaign JSON), email,
 * fname, mobile (the stored profile, which the user request reads from prefs).
 */
public class ShareScreen extends Activity {
    private static String logTag = "IR-SS";
    private ShareActivity shareView;
    private LinearLayout content;
    private ProgressBar spinner;
    private ResourceHelper resourceLookup;
    private int campaignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IxvoRaImpl.getInstance(this);
        resourceLookup = new ResourceHelper(this);
        Bundle params = getIntent().getBundleExtra("com.ixvora.sdk.sharescreen.params");
        campaignId = params.getInt("campaignID");
        content = createScreen(this);
        spinner = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        content.addView(spinner);

        String campaignInfo = params.getString("campaignInfo");
        if (campaignInfo != null) {
            try {
                loadUser(new JSONObject(campaignInfo));
                return;
            } catch (JSONException e) {
                Log.e(logTag, "Error1 = " + e);
            }
        }
        CampaignInfoTask.create(this, campaignId, new OnCampaignInfoListener() {
            @Override
            public void onResponse(JSONObject campaign) {
                loadUser(campaign);
            }
        }).execute();
    }

    private void loadUser(final JSONObject campaign) {
        if (campaign == null) {
            close();
            return;
        }
        campaignId = campaign.optInt("campaignID", campaignId);
        // The cached user file when it holds this campaign's stats, else the userDetails request.
        UserInfoTask.create(this, campaignId, new OnUserInfoListener() {
            @Override
            public void onResponse(JSONObject user) {
                if (user == null) {
                    close();
                } else {
                    showCampaign(campaign, user);
                }
            }
        }).execute();
    }

    private void showCampaign(JSONObject campaign, JSONObject user) {
        try {
            SharedPreferences prefs = new PreferenceStore(this).getPreferences();
            Bundle shareParams = new Bundle();
            shareParams.putInt("bid", prefs.getInt("bid", 0));
            shareParams.putString("bid_e", prefs.getString("bid_e", null));
            shareParams.putInt("campaignID", campaignId);
            shareParams.putString("popup_shareText", campaign.optString("shareText"));
            shareParams.putString("inviteMail", String.valueOf(Html.fromHtml(campaign.optString("inviteMail"))));
            shareParams.putString("whatsp_txt", campaign.optString("whatsapp"));
            shareParams.putString("shareSubject", campaign.optString("inviteMailSubj"));
            ArrayList<String> enabledShareIds = new ArrayList<>();
            JSONArray shareButtons = campaign.optJSONArray("shareBtns");
            for (int i = 0; shareButtons != null && i < shareButtons.length(); i++) {
                enabledShareIds.add(shareButtons.getString(i));
            }
            shareView = new ShareActivity(this, enabledShareIds, shareParams);
            // Sets the user id and referral link and fills the placeholders of the share texts.
            shareView.applyUserDetails(user);
            JSONObject stats = user.getJSONObject("userStats2").getJSONObject(campaignId + "");

            content.removeView(spinner);
            addHtml(content, fillPlaceholders(descriptionHtml(campaign, "description",
                    campaign.optInt("home_form_type"), "home_"), user, stats));
            content.addView(ReferralViewBuilder.create(this).buildLinkRow(stats.getString("referral_link")));
            content.addView(shareView.createShareView());
            addInfoLink(campaign, "tnc", resourceLookup.getStringOrDefault("ir_tnc_click_text", "Read Terms & Conditions"));
            addInfoLink(campaign, "howItWorks", "How it works");
        } catch (JSONException e) {
            Log.e(logTag, "Error2 = " + e);
            close();
        }
    }

    //a tappable line opening the campaign's terms / how-it-works page, only when the campaign has one
    private void addInfoLink(JSONObject campaign, String key, String text) {
        if (campaign.optString(key).isEmpty()) {
            return;
        }
        final String infoType = key.equals("tnc") ? "tnc" : "hiw";
        TextView link = new TextView(this);
        link.setText(text);
        link.setTextColor(Color.parseColor("#0651f2"));
        link.setPadding(0, resourceLookup.dpToPx(8), 0, resourceLookup.dpToPx(8));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CampaignInfoLoader(ShareScreen.this).showInfoPage(infoType, campaignId);
            }
        });
        content.addView(link);
    }

    private void close() {
        resourceLookup.showErrorToast(false);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The contacts permission is asked for by the share grid, which imports the contacts once
        // granted.
        if (shareView != null) {
            shareView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IxvoRaImpl.canShowShareScreen = true;
        if (ShareActivity.loadingDialog != null && ShareActivity.loadingDialog.isShowing()) {
            ShareActivity.loadingDialog.dismiss();
        }
    }

    /**
     * Sets the classic screens' layout on the activity: action bar above a scrolling column,
     * which is returned.
     */
    static LinearLayout createScreen(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new ActionBarBuilder(activity).createActionBar());
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = new ResourceHelper(activity).dpToPx(10);
        column.setPadding(padding, padding, padding, padding);
        scroll.addView(column);
        root.addView(scroll);
        activity.setContentView(root);
        return column;
    }

    static void addHtml(LinearLayout parent, String html) {
        WebView webView = new WebView(parent.getContext());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        parent.addView(webView);
    }

    /**
     * Form type 0: the campaign's key holds HTML. Otherwise it holds an object with
     * <prefix>head_text, <prefix>desc_text and <prefix>simple_banner (image URL), built into HTML.
     */
    public static String descriptionHtml(JSONObject campaign, String key, int formType, String prefix) {
        if (formType == 0) {
            return campaign.optString(key);
        }
        JSONObject box = campaign.optJSONObject(key);
        if (box == null) {
            return "";
        }
        String html = "<div style=\"text-align:center\">";
        if (!box.optString(prefix + "simple_banner").isEmpty()) {
            html += "<img src=\"" + box.optString(prefix + "simple_banner") + "\" style=\"width:100%\"/>";
        }
        return html + "<h3>" + box.optString(prefix + "head_text") + "</h3><p>"
                + box.optString(prefix + "desc_text") + "</p></div>";
    }

    //fills {referrer code}, {customer name}, {customer email}, {unique code} and {referral link}
    private static String fillPlaceholders(String text, JSONObject user, JSONObject stats) {
        String[][] values = {{"{referrer code}", user.optString("referral_code")},
                {"{customer name}", user.optString("fname")}, {"{customer email}", user.optString("email")},
                {"{unique code}", stats.optString("unique_code")}, {"{referral link}", stats.optString("referral_link")}};
        for (String[] value : values) {
            text = text.replace(value[0], value[1].equals("null") ? "" : value[1]);
        }
        return text;
    }
}
