package com.ixvora.ixvora;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import com.ixvora.ixvora.utils.Connections;

/**
 * The constructor starts the fetch. If the campaign id or referrer id is null or empty, it only
 * logs.
 */
public class OneLinkRequest {

    private static String TAG = "OneLinkAsync";
    public OneLinkRequest(Context context, String m_campaign_id, String referer_id, boolean match_refinement, String query_params) {
        if (m_campaign_id != null && !m_campaign_id.isEmpty() && referer_id != null && !referer_id.isEmpty()) {
            new OneLinkFetchTask(m_campaign_id, referer_id, match_refinement, query_params, context).execute();
        }
        else Log.i(TAG, "incorrect parameters");
    }

    private static class OneLinkFetchTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * clickunique is sent as isClickUnique: "1" when match_refinement is set, otherwise "0".
         */
        String m_campaign_id, referer_id, clickunique = "0", query_params, path;
        Context context;
        HttpURLConnection urlConnection = null;
        Uri.Builder uri = null;
        JSONObject jsonResponse = null;
        /**
         * The strong context field keeps the context reachable while the task exists, so
         * contextRef.get() cannot return null here.
         */
        private WeakReference<Context> contextRef;

        private OneLinkFetchTask(String m_campaign_id, String referer_id, boolean match_refinement, String query_params, Context context) {
            this.m_campaign_id = m_campaign_id;
            this.referer_id = referer_id;
            if (match_refinement) {
                clickunique = "1";
            }
            this.query_params = query_params;
            this.contextRef = new WeakReference<>(context);
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work. For example, campaign "12" and
            // referrer "ab" give "/c/o/12/ab".
            path = "/c/o/" + m_campaign_id + "/" + referer_id;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            Reader reader = null;
            try {
                uri = new Uri.Builder();
                uri.scheme("https").authority("www.ref-r.com").path(path).appendQueryParameter("isClickUnique", clickunique)
                        .appendQueryParameter("query_params", query_params);
                URL url = new URL(uri.build().toString());
                urlConnection = (HttpURLConnection) url.openConnection();
                // Allows 15 s to connect and 10 s per read.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                InputStream in = urlConnection.getInputStream();

                reader = new InputStreamReader(in, "UTF-8");
                StringBuilder buffer = new StringBuilder();

                char[] rawBuffer = new char[256];
                int readSize;
                while ((readSize = reader.read(rawBuffer)) != -1) {
                    buffer.append(rawBuffer, 0, readSize);
                }
                jsonResponse = new JSONObject(buffer.toString());

            } catch (Exception e) {

            } finally {
                Connections.close(reader, urlConnection);
            }
            // Any network failure, HTTP error status or malformed JSON leaves jsonResponse null.
            // onPostExecute treats that as a failed lookup.
            return jsonResponse;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Reads the field, which is the same object as the jsonObject parameter.
                if (jsonResponse != null && jsonResponse.getString("status").equals("1")) {
                    JSONObject jData = jsonResponse.getJSONObject("data");
                    // getString throws if ir_ref or ir_code is missing. The exception is
                    // swallowed, so both keys are required before anything is stored.
                    String referrer = jData.getString("ir_ref");

                    String referrerCode = jData.getString("ir_code");

                    Context context = contextRef.get();
                    Context context1 = contextRef.get();
                    // Writes the same keys InstallReferrerHandler stores (referrer, referrer_code,
                    // referrer_time), with ir_ref_source set to "one-link".
                    SharedPreferences sharedPref = context.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    long time = System.currentTimeMillis();

                    if (referrer != null && referrerCode != null) {
                        editor.putString("referrer", referrer);
                        editor.putString("referrer_code", referrerCode);
                        editor.putString("referer_id", referer_id);
                        editor.putString("m_campaign_id", m_campaign_id);
                        editor.putLong("referrer_time", time);
                        editor.putString("ir_ref_source", "one-link");
                        // apply() updates the in-memory values at once and writes to disk in the
                        // background.
                        editor.apply();
                        IxvoRaImpl.getInstance(this.context).sendPendingInstallTracking();
                    }
                } else {
                    Log.i(TAG, "Response = " + jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }
}
