package com.ixvora.ixvora.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.listeners.IRContactInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device contacts (READ_CONTACTS must be granted) on a new thread as soon as it is
 * created and hands them to the listener on the main thread as
 * {"contacts":[{"name":..,"phone":[..],"email":[..]}]}.
 */
public class ContactImporter {

    public ContactImporter(final Context context, final IRContactInterface listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                                    ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                            ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?",
                            new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                            ContactsContract.Data.DISPLAY_NAME);
                    // One entry per contact; its phone numbers and e-mail addresses are collected
                    // from the data rows in the order they come.
                    Map<Long, JSONObject> byContact = new LinkedHashMap<>();
                    while (cursor != null && cursor.moveToNext()) {
                        long contactId = cursor.getLong(0);
                        JSONObject contact = byContact.get(contactId);
                        if (contact == null) {
                            contact = new JSONObject();
                            contact.put("name", cursor.getString(1) != null ? cursor.getString(1) : "");
                            contact.put("phone", new JSONArray());
                            contact.put("email", new JSONArray());
                            byContact.put(contactId, contact);
                        }
                        boolean isPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(2));
                        if (cursor.getString(3) != null) {
                            contact.getJSONArray(isPhone ? "phone" : "email").put(cursor.getString(3));
                        }
                    }
                    result = new JSONObject();
                    result.put("contacts", new JSONArray(byContact.values()));
                } catch (Exception e) {
                    IxvoRaImpl.log("IR-CI", "Error1 = " + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                final JSONObject contacts = result;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onContactsRead(contacts);
                    }
                });
            }
        }).start();
    }
}
