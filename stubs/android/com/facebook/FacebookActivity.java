// Stand-in for Facebook SDK's login screen (com.facebook.FacebookActivity). Facebook's servers are
// not reachable here, so the login hands back the access token configured on this device through
// the settings facebook.access_token and facebook.user_id (system properties); with none
// configured the login is cancelled. Needs a manifest <activity> entry.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "facebook_access_token";
    public static final String EXTRA_USER_ID = "facebook_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = System.getProperty("facebook.access_token");
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_USER_ID, System.getProperty("facebook.user_id")));
        }
        finish();
    }
}
