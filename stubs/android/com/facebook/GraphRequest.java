// Stand-in for Facebook SDK's com.facebook.GraphRequest (a sign-in service, not rebuilt): newMeRequest
// hands back the signed-in account's /me profile, built from the settings (system properties)
// facebook.user_id, facebook.name, facebook.email and facebook.picture, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * This stub ignores the parameters, so a "fields" list changes nothing and the reply always
     * has id, name, email and picture.data.url; the Facebook SDK sends the parameters with the /me
     * request.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        JSONObject object = null;
        FacebookException error = null;
        try {
            object = new JSONObject()
                    .put("id", System.getProperty("facebook.user_id", accessToken.getUserId()))
                    .put("name", System.getProperty("facebook.name", ""))
                    .put("email", System.getProperty("facebook.email", ""))
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", System.getProperty("facebook.picture", ""))));
        } catch (JSONException e) {
            error = new FacebookException(e.toString());
        }
        final GraphResponse response = new GraphResponse(object, error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }
}
