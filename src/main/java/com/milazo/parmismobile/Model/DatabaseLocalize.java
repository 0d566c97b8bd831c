/*
 * Copies account titles from the temporary database into the main one: each accounts row's id and
 * three titles are read through a cursor and handed to a second helper opened on the main
 * database.
 */
package com.milazo.parmismobile.Model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseLocalize extends DatabaseBussines {

    public DatabaseLocalize(Context context) {
        // The context is kept because the copy method opens the main-database helper with it.
        super(context, "parmis_temp", null, 1);
        _context = context;
    }

    /**
     * Copies the translated account titles from the temp database into the main database.
     */
    public void readTitleEnglishAccountsFromTempDatabase() {
        String query = "select Ac_id,Ac_title,Ac_title_en,Ac_title_ar from accounts";

        SQLiteDatabase tempdb = getReadableDatabase();
        Cursor cursor = tempdb.rawQuery(query, null);
        DatabaseBussines _databaseBussines = new DatabaseBussines(_context, "parmis", null, DatabaseBussines.databaseVersion);

        int ac_id = 0;
        // An empty accounts table skips the loop; the closes still run.
        if (cursor.moveToFirst()) {
            do {
                ac_id = cursor.getInt(cursor.getColumnIndex("Ac_id"));
                _databaseBussines.addTitleTranslateToAccounts(cursor.getString(cursor.getColumnIndex("Ac_title")), cursor.getString(cursor.getColumnIndex("Ac_title_en")), cursor.getString(cursor.getColumnIndex("Ac_title_ar")), ac_id);

            } while (cursor.moveToNext());
        }
        cursor.close();
        tempdb.close();
        _databaseBussines.close();


    }

}
