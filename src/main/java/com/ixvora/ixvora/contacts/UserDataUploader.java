package com.ixvora.ixvora.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.ResourceHelper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the imported contacts of a user to the server: POST
 * https://www.sharing-api.example/campaign/mobile_app/importContacts?bid&bid_e&userID&campaignID
 * with the contacts JSON as body. Reads Authentication and message; afterwards the loading
 * dialog is dismissed and the outcome shown as a toast.
 */
public class UserDataUploader {
    private String userDetails;
    private int businessId;
    private String businessIdEncoded;
    private Context context;
    private int userId;
    private int campaignId;
    private AlertDialog loadingDialog;

    public UserDataUploader(String userDetails, int businessId, String businessIdEncoded, Context context,
                            int userId, int campaignId, AlertDialog loadingDialog) {
        this.userDetails = userDetails;
        this.businessId = businessId;
        this.businessIdEncoded = businessIdEncoded;
        this.context = context;
        this.userId = userId;
        this.campaignId = campaignId;
        this.loadingDialog = loadingDialog;
    }

    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = null;
                try {
                    Uri.Builder builder = new Uri.Builder()
                            .scheme("https").authority("www.sharing-api.example")
                            .path("campaign/mobile_app/importContacts")
                            .appendQueryParameter("bid", businessId + "")
                            .appendQueryParameter("bid_e", businessIdEncoded)
                            .appendQueryParameter("userID", userId + "")
                            .appendQueryParameter("campaignID", campaignId + "");
                    HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; utf-8");
                    conn.setDoOutput(true);
                    StringBuilder response = new StringBuilder();
                    try {
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(userDetails.getBytes(StandardCharsets.UTF_8));
                        }
                        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                            String line;
                            while ((line = in.readLine()) != null) {
                                response.append(line);
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    JSONObject json = new JSONObject(response.toString());
                    if (json.getString("Authentication").equals("success")) {
                        message = json.optString("message", "Contacts imported");
                    }
                } catch (Exception e) {
                    IxvoRaImpl.log("IR-UDU", "Error1 = " + e);
                }
                final String finalMessage = message;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (finalMessage != null) {
                            Toast.makeText(context, finalMessage, Toast.LENGTH_LONG).show();
                        } else {
                            new ResourceHelper(context).showErrorToast(false);
                        }
                    }
                });
            }
        }).start();
    }
}
