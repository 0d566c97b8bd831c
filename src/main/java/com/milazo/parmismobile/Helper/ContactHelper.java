/*
 * Keeps a context, and name() runs a query over the contacts provider using the context passed to
 * it, steps through the returned cursor and then closes it.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactHelper {
    Context context;

    public ContactHelper(Context context)
    {
        this.context = context;
    }

    public void getNumber()
    {
    }

    public void name(Context context)
    {
        // A null projection, selection, arguments and sort order ask for all columns of all
        // contacts in the provider's default order.
        Cursor Persons = context.getContentResolver().query
                (
                        ContactsContract.Contacts.CONTENT_URI,
                        null,
                        null,
                        null,
                        null,
                        null
                );

        if (Persons.moveToFirst())
        {
            while (Persons.moveToNext())
            {

            }

        }
        Persons.close();
    }

}
