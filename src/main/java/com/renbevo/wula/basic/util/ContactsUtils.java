package com.renbevo.wula.basic.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads a contact picked from the contacts app (ACTION_PICK on ContactsContract.Contacts).
 */
public class ContactsUtils {

    /**
     * Returns {name, number} of the contact at uri: its first phone number, with spaces and dashes
     * removed. Parts that cannot be read are "" (both, for a null uri).
     */
    public static String[] getContactForUri(Context context, Uri uri) {
        String[] contact = {"", ""};
        if (uri == null) {
            return contact;
        }
        ContentResolver resolver = context.getContentResolver();
        String contactId = null;
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // _ID is the key for the phone lookup below; DISPLAY_NAME may be null.
                contactId = cursor.getString(0);
                String name = cursor.getString(1);
                contact[0] = name == null ? "" : name;
            }
            cursor.close();
        }
        // No contact row: the name stays "" too, and no number is sought.
        if (contactId == null) {
            return contact;
        }
        // Bound as a selection argument; with several numbers only the first row the provider
        // returns is used.
        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phone != null) {
            if (phone.moveToFirst()) {
                String number = phone.getString(0);
                // E.g. "123-456 789" becomes "123456789"; other characters such as + or brackets
                // stay.
                contact[1] = number == null ? "" : number.replace(" ", "").replace("-", "");
            }
            phone.close();
        }
        return contact;
    }
}
