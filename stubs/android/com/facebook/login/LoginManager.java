// Stand-in for Facebook SDK's com.facebook.login.LoginManager: logInWithReadPermissions opens
// FacebookActivity for request code 64206, and the CallbackManager the callback was registered with
// turns its result into onSuccess (with the access token), onCancel or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Handler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return;
                }
                String token = data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
                if (token == null) {
                    callback.onError(new FacebookException("Login returned no access token"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID))));
                }
            }
        });
    }

    /**
     * This stub ignores the permissions and asks for none, unlike the Facebook SDK, which requests
     * the listed read permissions at login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LOGIN_REQUEST_CODE);
    }
}
