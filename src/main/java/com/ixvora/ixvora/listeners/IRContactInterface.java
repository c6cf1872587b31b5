package com.ixvora.ixvora.listeners;

import org.json.JSONObject;

/**
 * Receives the device contacts read by ContactImporter, on the main thread; null when they
 * could not be read.
 */
public interface IRContactInterface {
    void onContactsRead(JSONObject contacts);
}
