/*
 * Content provider whose only working operation is insert, which turns the values passed in into
 * an automatic bank transaction. insert looks up the bank account whose account code equals the
 * "accountnumber" value. If a row is found, it records a transaction using the "set" and "amount"
 * values, today's date string, the auto-transaction text and that account's bank id, and then
 * shows a toast. query, getType, delete and update do nothing and return null or 0.
 */
package com.milazo.parmismobile.Services;

import app.listeners.DateHelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;

public class SMSProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        DBContext dbHelper = new DBContext(getContext());
        String selection = "SELECT bac_ac_id,bac_bank_id FROM bankaccounts WHERE bac_account_cod=?";
        Cursor cursor = dbHelper.rawQuery(selection, new String[]{(String) values.get("accountnumber")});
        // Only the first matching account is used, and when no row matches nothing is recorded,
        // though the cursor is still closed below.
        if (cursor.moveToFirst()) {
            int accountId = cursor.getInt(0);
            String bankId = cursor.getString(1);
            dbHelper.addTransaction(dbHelper.setTransactionSerial(), 1, (Integer) values.get("set"), -1, 153, 3, -1, accountId, 4, -1, (Double) values.get("amount"), new DateHelper().getDateString(), getContext().getString(R.string.auto_transaction), "", bankId, "3,153,-1",
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.enclose(accountId,"4,",",-1"), "00:00");
            Toast.makeText(getContext(), "added", Toast.LENGTH_LONG).show();
        }
        cursor.close();
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
