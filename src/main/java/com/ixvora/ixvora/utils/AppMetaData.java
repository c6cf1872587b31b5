/*
 * Reads the app's manifest meta-data once, at construction, into four fields that callers then
 * read through getters. Logger builds one of these on each gated log call to check the log switch.
 * Missing data leaves the defaults: business id 0, both strings null, and the log switch "no".
 */
package com.ixvora.ixvora.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixvora.ixvora.IxvoRaImpl;

public class AppMetaData {
    private int businessId = 0;
    private String bidEncrypted = null;
    private String bidSecret = null;
    private String disableLog = "no";

    public AppMetaData(Context context) {
        try {
            // GET_META_DATA is needed or metaData comes back null; a NameNotFoundException lands
            // in the catch below and leaves every field at its default.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return;
            }

            // Bundle.getInt yields 0 for an absent key and getString yields null, so absent keys
            // end up with the same values as the defaults.
            setBusinessId(bundle.getInt("ixvora_bid"));
            setBidEncrypted(bundle.getString("ixvora_bid_e"));
            setBidSecret(bundle.getString("ixvora_bid_s"));
            // Only a present, non-null, non-empty value replaces "no"; Logger treats anything
            // other than "no" as logging switched off.
            if (bundle.containsKey("ixvora_disable_log")) {
                String log = bundle.getString("ixvora_disable_log");

                if (log != null) {
                    if (!log.isEmpty()) {
                        setDisableLog(log);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            IxvoRaImpl.log("IR-MW", "Error1 = " + e);
        }
    }

    public int getBusinessId() {
        return businessId;
    }

    private void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getBidEncrypted() {
        return bidEncrypted;
    }

    private void setBidEncrypted(String bidEncrypted) {
        this.bidEncrypted = bidEncrypted;
    }

    public String getDisableLog() {
        return disableLog;
    }

    private void setDisableLog(String disableLog) {
        this.disableLog = disableLog;
    }

    public String getBidSecret() {
        return bidSecret;
    }

    public void setBidSecret(String bidSecret) {
        this.bidSecret = bidSecret;
    }
}
