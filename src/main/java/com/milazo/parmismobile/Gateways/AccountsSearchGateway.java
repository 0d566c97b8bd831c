/*
 * Adds a substring search over account titles to AccountsGateway, reusing its protected connection
 * and table name. Whether the localized title column is used comes from the dbpref preferences
 * read in the constructor, not from the connection's flag. Both the filter and the title read
 * follow that setting. Each matching row is mapped to an Account the same way the base class maps
 * it.
 */
package com.milazo.parmismobile.Gateways;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountsSearchGateway extends AccountsGateway {
    /**
     * A separate reference to the context, because the base class keeps its own in a private
     * field.
     */
    private Context _context;
    /**
     * Static, so all instances share it, and the most recently constructed instance decides its
     * value for every one of them.
     */
    private static boolean TRANSLATE_ACCOUNTS = false;

    public AccountsSearchGateway(Context context) {
        super(context);
        SharedPreferences myData = context.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
        // Defaults to true when the TranslateAccount key has never been stored.
        TRANSLATE_ACCOUNTS = myData.getBoolean("TranslateAccount", true);
        _context = context;
    }

    /**
     * Returns an empty list when nothing matches. An empty search string becomes %%, which matches
     * every row whose title column is not null.
     */
    public List<Account> searchAccounts(String search) {
        List<Account> accounts = new ArrayList<>();
        String ac_title = TRANSLATE_ACCOUNTS ? _context.getString(R.string.Ac_title) : "Ac_title";
        // Filters on the localized column from R.string.Ac_title when the flag is set, else on Ac_title.
        // The search text is wrapped in % to match substrings.
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE " + ac_title + " LIKE ?", new String[]{"%" + search + "%"});
        if (cursor.moveToFirst())
            do {
                Account temp = new Account();
                temp.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                temp.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                temp.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                temp.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
                temp.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
                temp.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                temp.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                // Uses this class's flag rather than _connection.TRANSLATE_ACCOUNTS, so the column
                // read is the same one filtered on. An empty translated value falls back to
                // Ac_title.
                String title = cursor.getString(cursor.getColumnIndex(((TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                temp.setTitle(title);
                // Falls back to ac_icon when getColumnIndex reports -1 for Ac_icon, as in the base
                // class.
                temp.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getColumnIndex("ac_icon") :
                        cursor.getColumnIndex("Ac_icon"))));

                accounts.add(temp);
            } while (cursor.moveToNext());
        cursor.close();
        return accounts;
    }
}
