/*
 * Posts a campaign id to the leaderboard endpoint and hands the parsed JSON reply to a listener.
 * onPreExecute builds the endpoint URL, reads the brand id and API secret from app metadata and
 * prepares the body. doInBackground sends them as a JSON POST with the brand id and key as
 * headers, and onPostExecute passes the result, or null on any failure, to the listener.
 */
package com.ixvora.ixvora.customui.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvora.ixvora.customui.callbacks.OnLeaderBoardApiResponse;
import com.ixvora.ixvora.utils.AppMetaData;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LeaderBoardTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Static, so each new task overwrites the context seen by all instances; the most recent
     * constructor call wins.
     */
    private static Context appContext;
    private OnLeaderBoardApiResponse listener;
    private URL url;
    private JSONObject jsonData;
    private int brandId;
    private String apiKey;
    private int campaignId;

    public LeaderBoardTask(Context context, int campaignId, OnLeaderBoardApiResponse onLeaderBoardApiResponse) {
        appContext = context;
        this.campaignId = campaignId;
        listener = onLeaderBoardApiResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            AppMetaData appMetaData = new AppMetaData(appContext);
            brandId = appMetaData.getBusinessId();
            apiKey = appMetaData.getBidSecret();

            Uri.Builder builder = new Uri.Builder()
                    .scheme("https")
                    .authority("www.campaign-service.example")
                    .path("api/v1/winnerTicker/most_conversions");

            // If building fails, url stays null and doInBackground throws at openConnection, so
            // the listener receives null.
            url = new URL(builder.toString());
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-LBApi", "Error = " + e, 0);
        }
        try {
            jsonData = new JSONObject();
            // The body holds just the campaign id, for example {"campaign_id":42} for campaign 42.
            jsonData.put("campaign_id", campaignId);
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-LBApi", "Error = " + e, 0);
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection con = null;
        try {
            String jsonResponse;
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("x-brand-id", String.valueOf(brandId));
            con.setRequestProperty("x-api-key", apiKey);
            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setDoOutput(true);

            byte[] input = jsonData.toString().getBytes(StandardCharsets.UTF_8);

            // The stream is closed right after writing, so the full body has been sent before the
            // response code is requested.
            try (DataOutputStream os = new DataOutputStream(con.getOutputStream())) {
                os.write(input);
            }

            // getResponseCode waits for the status line; for error statuses getInputStream below
            // throws, so the method ends up returning null.
            int responseCode = con.getResponseCode();
            Logger.log(LogLevel.INFO, "IR-LBApi", "POST Response Code :  " + responseCode, 2);
            Logger.log(LogLevel.INFO, "IR-LBApi", "POST Response Message : " + con.getResponseMessage(), 2);
            try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()))) {
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    // readLine strips line breaks and they are added back; JSON parsing ignores
                    // them either way.
                    response.append(inputLine).append("\n");
                }

                jsonResponse = response.toString();
                JSONObject jsonObject = new JSONObject(jsonResponse);
                return jsonObject;
            }

        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-LBApi", "Error = " + e, 0);
        } finally {
            // Disconnect also runs after a success, once try-with-resources has closed the reader.
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Runs on the main thread; the listener receives null when any step above failed.
        listener.onGetResponse(jsonObject);
    }
}
