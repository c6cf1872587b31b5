/*
 * Downloads one image on an AsyncTask background thread and hands the decoded bitmap, or null, to
 * the listener on the main thread through onPostExecute.
 */
package com.ixvora.ixvora.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvora.ixvora.listeners.OnBitmapReady;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// utility for loading images
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    private OnBitmapReady listener;

    public BitmapLoadTask(OnBitmapReady listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bm = null;
        // Only the first argument is used, so execute must be given at least one URL string.
        String imageUrl = params[0];
        try {
            URL aUrl = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) aUrl.openConnection();
            try {
                conn.connect();
                InputStream is = conn.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode; the inner finally
                    // closes the stream before the outer one disconnects.
                    bm = BitmapFactory.decodeStream(new BufferedInputStream(is));
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("IR-BIT", "Error1 = " + e);
            // Any failure, from a malformed URL to a network error, is logged and reported as a
            // null bitmap, so the listener must handle null.
            bm = null;
        }
        return bm;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        listener.onBitmapReady(result);
    }
}
