/*
 * Each call reopens the same SharedPreferences file by name, so every instance in the app sees the
 * same data, and each put or remove commits its own one-key edit.
 */
package com.ixvora.ixvora.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvora.ixvora.IxvoRaImpl;

/**
 * This wraps the single private "IxvoRa" preferences file. Writes are asynchronous, and
 * failures are logged rather than thrown.
 */
public class PreferenceStore {
    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences openPreferences() {
        return this.context.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
    }

    /**
     * Readers use this returned object directly; the class offers no typed getters of its own.
     */
    public SharedPreferences getPreferences() {
        return openPreferences();
    }

    /**
     * apply() updates the in-memory map at once and writes to disk later, so a read right after
     * sees the value, but two puts are separate edits, not one atomic change.
     */
    public void putString(String key, String value) {
        try {
            getPreferences().edit().putString(key, value).apply();
        } catch (Exception e) {
            IxvoRaImpl.log("IR-PM", "Error1 = " + e);
        }
    }

    public void putInt(String key, int value) {
        try {
            getPreferences().edit().putInt(key, value).apply();
        } catch (Exception e) {
            IxvoRaImpl.log("IR-PM", "Error2 = " + e);
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            getPreferences().edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            IxvoRaImpl.log("IR-PM", "Error3 = " + e);
        }
    }
    /**
     * Removing a key that is absent is a no-op edit.
     */
    public void removeValue(String key) {
        try {
            getPreferences().edit().remove(key).apply();
        } catch (Exception e) {
            IxvoRaImpl.log("IR-PM", "Error4 = " + e);
        }
    }

    public void putLong(String key, long value) {
        try {
            getPreferences().edit().putLong(key, value).apply();
        } catch (Exception e) {
            IxvoRaImpl.log("IR-PM", "Error5 = " + e);
        }
    }

}
