/*
 * Adds a title search on top of AccountsGateway, reusing its inherited helper and table name. The
 * constructor reads the TranslateAccount flag from the dbpref preferences, defaulting to true.
 * searchAccounts uses that flag, not DatabaseBussines.TRANSLATE_ACCOUNTS, to choose the title
 * column for both matching and display.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

public class AccountsSearchGateway extends AccountsGateway {
    /**
     * Static, so each constructor call overwrites it for every instance, and the last gateway
     * built decides the flag.
     */
    private static boolean TRANSLATE_ACCOUNTS;
    /**
     * Separate from the parent's private field of the same name.
     */
    private Context _context;

    public AccountsSearchGateway(Context context) {
        super(context);
        SharedPreferences mySharePreferences;
        mySharePreferences = context.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
        TRANSLATE_ACCOUNTS = mySharePreferences.getBoolean("TranslateAccount", true);
        _context = context;
    }

    /**
     * Search accounts by title
     */
    public List<Account> searchAccounts(String filter) {
        List<Account> accounts = new ArrayList<>();
        // The search matches the title that is shown: with the flag, the resource-named column, or
        // Ac_title where that is empty (an account the user made); without it, Ac_title.
        String AcTitleField = TRANSLATE_ACCOUNTS ? "COALESCE(NULLIF(" + _context.getString(R.string.Ac_title) + ", ''), Ac_title)" : "Ac_title";

        // The filter is wrapped in %, so it matches anywhere in the title, and an empty filter
        // matches every non-null title. Rows under account 4 are kept only when Ac_enable is 1 or
        // NULL.
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE " + AcTitleField + " LIKE ? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{"%" + filter + "%"});
        if (cursor.moveToFirst()) {
            do {
                Account account = new Account();
                account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                account.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
                account.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
                account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));

                // اگر فلگ فارسی باشد عنوان اکانت منطبق با زبان گوشی نمایش داده شود
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                account.setTitle(title);

                account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getColumnIndex("ac_icon") : cursor.getColumnIndex("Ac_icon")));
                accounts.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return accounts;
    }


}
