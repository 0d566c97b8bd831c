/*
 * Maps rows of the accounts table to Account objects and back, running SQL through a
 * MyDatabaseHelper created from the given Context. Each query returns a Cursor; the method copies
 * its Ac_* columns into Account fields and closes the cursor before returning. When
 * DatabaseBussines.TRANSLATE_ACCOUNTS is set, the title is read from the column named by the
 * R.string.Ac_title resource, falling back to Ac_title when that value is null or empty. Accounts
 * form a tree through Ac_parent_id, where 0 marks a top-level account, and several lookups walk
 * it. Balances are written either as a whole row or as Ac_balance alone.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BalanceResult;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

/**
 * Gateway for the accounts table; a subclass reuses its connection and column mapping to add its
 * own queries.
 */
public class AccountsGateway implements IAccountsBaseGateway {
    /**
     * Protected so that subclasses can run their own queries on the same helper.
     */
    protected MyDatabaseHelper _connection;
    /**
     * Used only to resolve the R.string.Ac_title resource into a column name; it is private, so
     * subclasses keep their own copy.
     */
    private Context _context;

    /**
     * Each gateway instance opens its own helper rather than sharing one.
     */
    public AccountsGateway(Context context) {
        _connection = new MyDatabaseHelper(context);
        _context = context;
    }

    @Override
    public String getTableName() {
        // Concatenated into every query here and in subclasses, so renaming the table only needs
        // this change.
        return "accounts";
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public void create() {

    }

    /**
     * True when at least one row names parentAccountId as its parent; moveToFirst returns false on
     * an empty result.
     */
    @Override
    public boolean hasChild(int parentAccountId) {
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE Ac_parent_id = ?", new String[]{TextSteps.withSuffix(parentAccountId, "")});
        boolean hasChild = cursor.moveToFirst();
        cursor.close();
        return hasChild;
    }

    /**
     * The argument is matched against Ac_id. The result is 1 when the account's parent is 0, 2
     * when its parent is a top-level account, 3 for any deeper account without walking further,
     * and 0 when the account or its parent row is missing. Example: account 10 with parent 4,
     * whose parent is 0, gives 2.
     */
    @Override
    public int isInWhichLevel(int level) {
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE Ac_id=?", new String[]{String.valueOf(level)});
        if (cursor.moveToFirst()) {
            int parentAcId = cursor.getInt(cursor.getColumnIndex("Ac_parent_id"));
            if(parentAcId == 0){
                // برای لایه اول اکانت ها است
                cursor.close();
                return 1;
            }else{
                // The first cursor is closed before the variable is reused for the parent query;
                // otherwise it would stay open.
                cursor.close();
                cursor = _connection.rawQuery("SELECT Ac_parent_id FROM " + getTableName() + " WHERE Ac_id=?", new String[]{String.valueOf(parentAcId)});
                if(cursor.moveToFirst()){
                    if (cursor.getInt(cursor.getColumnIndex("Ac_parent_id")) == 0){
                        //برای لایه دوم اکانت ها است
                        cursor.close();
                        return 2;
                    }else{
                        //برای بقیه لایه ها است
                        cursor.close();
                        return 3;
                    }
                }
            }
        }
        // Reached when the id is not found, or when the parent row is missing in the else branch,
        // so both cases give 0.
        cursor.close();
        return 0;
    }

    @Override
    public Account insert(Account newObj) throws IllegalArgumentException, IllegalAccessException {
        return null;
    }

    @Override
    public boolean update(Account existingObj) throws IllegalArgumentException, IllegalAccessException {
        // Writes every mapped column, Ac_id included, to the row matched by ac_id; SQLite column
        // names ignore case, so this matches Ac_id.
        ContentValues values = toContentValues(existingObj);
        _connection.Update(getTableName(), values, "ac_id=?", new String[]{existingObj.getId() + ""});
        return false;
    }

    /**
     * Returns null when no row has this id; otherwise it returns an Account filled from the first
     * row.
     */
    @Override
    public Account getByID(int id) {
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE ac_id=?", new String[]{TextSteps.withSuffix(id, "")});
        if (cursor.moveToFirst()) {
            Account account = new Account();
            account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
            account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
            account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
            account.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
            account.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
            account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
            account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
            // With the flag set, the column name comes from a string resource, so the title read
            // depends on which resource value is loaded.
            String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
            // A missing or empty translated title, as for an account with only Ac_title filled,
            // falls back to Ac_title.
            if (title == null || title.equals("")) {
                title = cursor.getString(cursor.getColumnIndex("Ac_title"));
            }
            account.setTitle(title);
            // fall back to the lower-case icon column when "Ac_icon" is not found
            account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getColumnIndex("ac_icon") : cursor.getColumnIndex("Ac_icon")));
            cursor.close();
            return account;
        }
        cursor.close();
        return null;
    }
    /**
     * whereClause is appended as raw SQL after WHERE with no bound arguments, so the caller must
     * pass a complete, valid condition. Returns an empty list when nothing matches.
     */
    @Override
    public List<Account> getObjectsWithWhereClause(String whereClause) {
        List<Account> accounts = new ArrayList<>();
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE " + whereClause, new String[]{});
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
                String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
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

    /**
     * Reads every row with no Ac_enable filter, unlike searchAccounts and getSubAccountsBalance.
     */
    @Override
    public List<Account> getAll() {
        List<Account> accounts = new ArrayList<>();
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName(), new String[]{});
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
                String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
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

    @Override
    public void delete(int id) {
    }

    @Override
    public void deleteAll() {

    }

    /**
     * Both arguments must be non-null because replace and trim are called on them at once. The
     * method returns a fresh Account that has no fields set here when no row qualifies, never
     * null.
     */
    @Override
    @SuppressLint("Range")
    public Account findBankAccount(String bankName, String bankAccountName) {

        bankAccountName = bankAccountName.trim();
        // unify Arabic yeh with Persian yeh
        bankName = bankName.replace("\u064a", "\u06cc");
        // A chain of exact-match replacements turns a few fixed bankName values into the text
        // searched for in Ac_title; any other name passes through unchanged into bankAcName.
        String bankAcName = bankName.equals("\u062e\u0627\u0648\u0631\u0645\u06cc\u0627\u0646\u0647") ? "\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647" : bankName;
        bankAcName = bankAcName.equals("\u0627\u06cc\u0631\u0627\u0646 \u0632\u0645\u06cc\u0646") ? "\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646" : bankAcName;
        bankAcName = bankAcName.equals("\u0633\u0631\u0645\u0627\u06cc\u0647") ? "\u0633\u0631\u0645\u0627\u064a\u0647" : bankAcName;
        bankAcName = (bankAcName.equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u064a\u0631\u0627\u0646") || bankAcName.equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u06cc\u0631\u0627\u0646")) ? "\u0645\u0647\u0631" : bankAcName;
        bankAcName = bankAcName.equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0631\u0633\u0627\u0644\u062a") ? "\u0631\u0633\u0627\u0644\u062a" : bankAcName;

        Account account = new Account();
        String query;
        String[] queryArgs;
        // With a non-blank account name, a title that contains either name is matched; otherwise
        // only the bank name is searched.
        if (bankAccountName != null && !bankAccountName.equals(" ") && bankAccountName.length() > 0) {
            query = "SELECT * FROM " + getTableName() + " WHERE Ac_title LIKE ?";
            query += " OR Ac_title LIKE ?";
            queryArgs = new String[]{"%" + bankAccountName + "%", "%" + bankAcName + "%"};
        }
        else {
            query = "SELECT * FROM " + getTableName() + " WHERE Ac_title LIKE ?";
            queryArgs = new String[]{"%" + bankAcName + "%"};
        }

        Log.e("asdafa", query);
        Cursor cursor = _connection.rawQuery(query, queryArgs);
        if (cursor.moveToFirst()) {
            do {
                // Only rows whose parent is account 4 are considered; all others are skipped.
                if (cursor.getInt(cursor.getColumnIndex("Ac_parent_id")) != 4 || bankAccountName == null) {
                    continue;
                }
                try{
                    // SQLite LIKE ignores ASCII case while contains does not, so this recheck can
                    // drop rows the query returned. A null Ac_title throws here and is caught
                    // below, which skips that row.
                    if (!cursor.getString(cursor.getColumnIndex("Ac_title")).contains(bankAcName) &&
                            !cursor.getString(cursor.getColumnIndex("Ac_title")).contains(bankAccountName)) {
                        continue;
                    }
                    boolean matchesBoth = cursor.getString(cursor.getColumnIndex("Ac_title")).contains(bankAcName) &&
                            cursor.getString(cursor.getColumnIndex("Ac_title")).contains(bankAccountName);
                    // A row is copied when it is the only row in the whole result, other parents
                    // included, or when its title contains both names. Example: three rows where
                    // one title holds both names gives that row; three rows with only partial
                    // matches leave the Account empty.
                    if (cursor.getCount() == 1 || matchesBoth) {
                        account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                        account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                        account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                        account.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
                        account.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
                        account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                        account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));

                        // اگر فلگ فارسی باشد عنوان اکانت منطبق با زبان گوشی نمایش داده شود
                        String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (title == null || title.equals(""))
                            title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                        account.setTitle(title);

                        account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getColumnIndex("ac_icon") : cursor.getColumnIndex("Ac_icon")));
                        // a title holding both names is the account sought
                        if (matchesBoth) {
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return account;
    }

    /**
     * Returns the icon of the first row whose Ac_title contains AcTitleField, or an empty string
     * when none does. Without ORDER BY, which matching row comes first is not fixed.
     */
    @Override
    public String bankIcon(String AcTitleField) {
        List<Account> accounts = new ArrayList<>();
        String icon = "";
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE Ac_title LIKE ?", new String[]{"%" + AcTitleField + "%"});
        if (cursor.moveToFirst()) {
            icon = cursor.getString(cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getColumnIndex("ac_icon") : cursor.getColumnIndex("Ac_icon"));
        }
        cursor.close();
        return icon;
    }

    @Override
    public int getParentId(int id) {
        // Stays 0 when the id is not found, the same value a top-level account returns.
        int parentId = 0;

        Cursor cursor = _connection.rawQuery("SELECT Ac_parent_id FROM " + getTableName() + " WHERE Ac_id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            parentId = cursor.getInt(cursor.getColumnIndex("Ac_parent_id"));
        }

        cursor.close();
        return parentId;
    }

    /**
     * Lists the direct children of idStyle. Children of account 4 are kept only when Ac_enable is
     * 1 or NULL. Each balance is the stored Ac_balance plus the helper's getTotalAmount for the
     * date range. The title resource must name one of the selected columns, because only these
     * columns are read.
     */
    @Override
    public ArrayList<BalanceResult> getSubAccountsBalance(int idStyle, String dateFrom, String dateTo){
        Cursor cursor = _connection.rawQuery(
                "SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar FROM "
                        + getTableName()
                        + " WHERE Ac_parent_id = ? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1) ",
                new String[]{Integer.toString(idStyle)});

        ArrayList<BalanceResult> accounts = new ArrayList<>();
        if (cursor.moveToFirst()){
            do{
                int[] type = new int[3];
                type[0] = idStyle;
                // Positional reads follow the SELECT order, 1 being Ac_id and 2 being Ac_balance,
                // so reordering the column list breaks them.
                type[1] = cursor.getInt(1);
                type[2] = -1;
                double balance = cursor.getDouble(2) + _connection.getTotalAmount(type, dateFrom, 0, dateTo, new int[]{-1, -1, -1});
                String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                BalanceResult result = new BalanceResult(title, balance);
                accounts.add(result);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return accounts;
    }

    @Override
    public boolean updateBalance(Account object)
            throws IllegalArgumentException, IllegalAccessException {
        // Only Ac_balance is written; the other columns of the row are left as they are.
        ContentValues values = toContentBalanceValues(object);
        _connection.Update(getTableName(), values, "ac_id=?",
                new String[]{object.getId() + ""});
        return false;
    }


    /**
     * Maps every Account field to a column, passing the title through DigitConverter first. If a
     * getter throws, the values filled so far are still returned.
     */
    private ContentValues toContentValues(Account object) {
        ContentValues values = new ContentValues();
        try {
            values.put("Ac_id", object.getId());
            values.put("Ac_parent_id", object.getParentId());
            values.put("Ac_balance", object.getBalance());
            values.put("Ac_bank_ac_id", object.getAc_bank_ac_id());
            values.put("Ac_info", object.getInfo());
            values.put("Ac_payable", object.getPayable());
            values.put("Ac_recivable", object.getRecivable());
            values.put("Ac_title", DigitConverter.convert(object.getTitle()));
            values.put("ac_icon", object.getIcon());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }

    /**
     * Holds only Ac_balance, so an update with these values leaves the rest of the row untouched.
     */
    private ContentValues toContentBalanceValues(Account object) {
        ContentValues values = new ContentValues();
        try {
            values.put("Ac_balance", object.getBalance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }
}
