/*
 * Opens a database named parmis_temp at version 1 and copies account title translations from it
 * into another database. For each row of the accounts table, it passes Ac_title, Ac_title_en,
 * Ac_title_ar and Ac_id to addTitleTranslateToAccounts on a DatabaseBussines opened with that
 * class's database_name and databaseVersion.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.database.Cursor;

public class DatabaseLocalize extends DatabaseBussines {
    public DatabaseLocalize(Context context) {
        super(context, "parmis_temp", null, 1);
        _context = context;
    }

    public void readTitleEnglishAccountsFromTempDatabase() {
        int ac_id;
        String title;
        String title_en;
        String title_ar;
        Cursor cursor = getReadableDatabase().rawQuery("select Ac_id,Ac_title,Ac_title_en,Ac_title_ar from accounts", null);
        try {
        DatabaseBussines db = new DatabaseBussines(_context, DatabaseBussines.database_name, null, DatabaseBussines.databaseVersion);
        if (cursor.moveToFirst()) {
            do {
                ac_id = cursor.getInt(cursor.getColumnIndex("Ac_id"));
                title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                title_en = cursor.getString(cursor.getColumnIndex("Ac_title_en"));
                title_ar = cursor.getString(cursor.getColumnIndex("Ac_title_ar"));

                db.addTitleTranslateToAccounts(title, title_en, title_ar, ac_id);
            } while (cursor.moveToNext());

        }
        } finally {
            // The finally block closes the cursor even when opening the other database or one of
            // the copies throws.
            cursor.close();
        }

    }

}
