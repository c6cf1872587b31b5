// Stand-in for Play services' sign-in screen (SignInHubActivity). Google's account service is not
// reachable here, so the account is the one configured on this device through the settings
// google.signin.id, google.signin.email, google.signin.name, google.signin.photo (system
// properties); with none configured the sign-in is cancelled. Needs a manifest <activity> entry.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_REQUEST_EMAIL = "signin_request_email";
    public static final String EXTRA_ID = "signin_id";
    public static final String EXTRA_EMAIL = "signin_email";
    public static final String EXTRA_NAME = "signin_name";
    public static final String EXTRA_PHOTO = "signin_photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = System.getProperty("google.signin.id");
        if (id == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent().putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_NAME, System.getProperty("google.signin.name"))
                    .putExtra(EXTRA_PHOTO, System.getProperty("google.signin.photo"));
            if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                result.putExtra(EXTRA_EMAIL, System.getProperty("google.signin.email"));
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
