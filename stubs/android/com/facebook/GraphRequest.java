// Stand-in for Facebook SDK's com.facebook.GraphRequest: newMeRequest asks the Graph API for
// /me with the given parameters and access token (HTTP GET on a worker thread) and hands the JSON
// reply to the callback on the main thread. The base URL is the setting facebook.graph.url
// (system property), by default https://graph.facebook.com.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Uri.Builder uri = Uri.parse(System.getProperty("facebook.graph.url", "https://graph.facebook.com"))
                .buildUpon().appendPath("me");
        for (String key : parameters.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
        }
        final String url = uri.appendQueryParameter("access_token", accessToken.getToken()).build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                FacebookException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    if (code < 400) {
                        object = new JSONObject(body.toString("UTF-8"));
                    } else {
                        error = new FacebookException("HTTP " + code + ": " + body.toString("UTF-8"));
                    }
                } catch (Exception e) {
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
        }).start();
    }
}
