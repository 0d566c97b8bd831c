/*
 * Runs a query against the Android contacts provider with the context passed to name, not the one
 * stored by the constructor, and closes the cursor afterwards.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactHelper {
    Context context;

    public ContactHelper(Context con) {
        context = con;
    }

    public void name(Context con) {
        // A null projection, selection and sort order ask for all columns of all contacts in the
        // provider's default order, and reading them needs the READ_CONTACTS permission.
        Cursor cursor = con.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null,null);
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {

            }
        }
        cursor.close();
    }

    public void getNumber() {
    }
}
