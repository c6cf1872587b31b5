package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.customui.CampaignInfoTask;
import com.ixvora.ixvora.customui.callbacks.OnCampaignInfoListener;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.listeners.OnUserDetails;
import com.ixvora.ixvora.tracking.UserDetailsFetcher;
import com.ixvora.ixvora.utils.PreferenceStore;

import org.json.JSONObject;

/**
 * Classic campaign login screen that inline_btn/showCampaign open when no user is logged in or the
 * campaign doesn't log in automatically: action bar, the campaign's login box (boxDesc), name and
 * e-mail (mobile when login_type is 2) and a submit button. Submitting registers the user with the
 * userDetails request and opens the campaign's ShareScreen. Extra
 * "com.ixvora.sdk.campaignlogin.params": campaignID.
 */
public class CampaignLogin extends Activity {
    private LinearLayout content;
    private ProgressBar spinner;
    private int campaignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IxvoRaImpl.getInstance(this);
        campaignId = getIntent().getBundleExtra("com.ixvora.sdk.campaignlogin.params").getInt("campaignID");
        content = ShareScreen.createScreen(this);
        spinner = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        content.addView(spinner);
        CampaignInfoTask.create(this, campaignId, new OnCampaignInfoListener() {
            @Override
            public void onResponse(JSONObject campaign) {
                if (campaign == null) {
                    new ResourceHelper(CampaignLogin.this).showErrorToast(false);
                    finish();
                } else {
                    showForm(campaign);
                }
            }
        }).execute();
    }

    private void showForm(final JSONObject campaign) {
        campaignId = campaign.optInt("campaignID", campaignId);
        // login_type 2 identifies the user by mobile number, otherwise by e-mail.
        final boolean byMobile = campaign.optInt("login_type", 1) == 2;
        content.removeView(spinner);
        ShareScreen.addHtml(content, ShareScreen.descriptionHtml(campaign, "boxDesc", campaign.optInt("login_form_type"), ""));
        final EditText name = addField("Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText login = byMobile ? addField("Mobile", InputType.TYPE_CLASS_PHONE)
                : addField("Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final Button submit = new Button(this);
        submit.setText("Submit");
        content.addView(submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = login.getText().toString().trim();
                if (value.isEmpty()) {
                    Toast.makeText(CampaignLogin.this, byMobile ? "Please enter your mobile number" : "Please enter your email", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit.setEnabled(false);
                final PreferenceStore store = new PreferenceStore(CampaignLogin.this);
                Bundle bundle = new Bundle();
                bundle.putString("email", byMobile ? "" : value);
                bundle.putString("mobile", byMobile ? value : "");
                bundle.putString("fname", name.getText().toString().trim());
                bundle.putString("subscriptionID", store.getPreferences().getString("subscriptionID", ""));
                bundle.putString("customValue", store.getPreferences().getString("customValues", ""));
                bundle.putInt("campaignID", campaignId);
                // A new login replaces the cached user data, as userDetails does for another user.
                store.putBoolean("UserFileWritten", false);
                IxvoRaImpl.userDetailsPending = false;
                IxvoRaApi.getInstance(CampaignLogin.this).userDetailListener(new OnUserDetails() {
                    @Override
                    public void getResponse(JSONObject userInfo) {
                        if ("success".equals(userInfo.optString("Authentication"))) {
                            store.putBoolean("autoLogin", true);
                            IxvoRaImpl.getInstance(CampaignLogin.this).openShareScreen(campaignId, campaign);
                            finish();
                        } else {
                            submit.setEnabled(true);
                            Toast.makeText(CampaignLogin.this, userInfo.optString("Error", "Something went wrong"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                new UserDetailsFetcher(CampaignLogin.this, bundle, store.getPreferences(), null).fetchUserDetails();
            }
        });
    }

    private EditText addField(String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        content.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }
}
