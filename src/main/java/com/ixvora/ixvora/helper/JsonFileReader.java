/*
 * Loads a whole JSON object from a file in the app's private storage. Lines from readLine lose
 * their line breaks and are joined with no separator before parsing. A missing file, a read error
 * or invalid JSON is logged and gives null. The method is synchronized, so concurrent calls on one
 * reader run one at a time.
 */
package com.ixvora.ixvora.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.ixvora.ixvora.IxvoRaImpl;

import org.json.JSONObject;

public class JsonFileReader {
    private Context context;

    public JsonFileReader(Context context) {
        this.context = context;
    }

    //reads a JSON object from a file in the app's internal storage, returns null if it can't be read
    public synchronized JSONObject readJsonFile(String fileName) {
        JSONObject object = null;
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                String ret = stringBuilder.toString();
                object = new JSONObject(ret);
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FU", "Error1 = " + e);
        }
        return object;
    }
}
