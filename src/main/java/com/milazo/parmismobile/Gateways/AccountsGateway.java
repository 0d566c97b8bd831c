/*
 * Reads and updates rows of the accounts table through MyDatabaseHelper and maps each cursor row
 * to an Account. The title is read from a localized column named by the R.string.Ac_title resource
 * when the connection's TRANSLATE_ACCOUNTS flag is set, and it falls back to Ac_title when that
 * value is null or empty. The icon is read from Ac_icon, or from ac_icon when that name is not
 * found. Accounts form a tree through Ac_parent_id, where 0 means no parent. The level, child and
 * sub-account-balance queries walk that tree. Every cursor is closed before the method returns.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.BalanceResult;
import com.milazo.parmismobile.utility.utility;

import java.util.ArrayList;
import java.util.List;

public class AccountsGateway implements IAccountsBaseGateway {

    /**
     * Protected so that AccountsSearchGateway can run its own queries on the same helper. Each
     * gateway instance creates its own MyDatabaseHelper.
     */
    protected MyDatabaseHelper _connection;
    private Context _context;

    public AccountsGateway(Context context) {
        _connection = new MyDatabaseHelper(context);
        _context = context;
    }

    @Override
    public void create() {
    }

    @Override
    public Account insert(Account object) throws IllegalArgumentException, IllegalAccessException {
        return null;
    }

    @Override
    public boolean update(Account object) throws IllegalArgumentException, IllegalAccessException {
        _connection.Update(getTableName(),toContentValues(object),"ac_id=?",new String[]{""+object.getId()});
        return false;
    }

    @Override
    public void delete(int ID) {

    }

    /**
     * Returns null when no row has the id; otherwise it maps the first matching row. SQL column
     * names are case-insensitive, so ac_id in the WHERE clause matches the Ac_id column read
     * below.
     */
    @Override
    public Account getByID(int ID) {
        Account account = null;
        String query = "SELECT * FROM " + getTableName() + " WHERE ac_id=?";
        Cursor cursor = _connection.rawQuery(query ,new String[]{""+ID});
        if(cursor.moveToFirst()){
            account = new Account();
            account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
            account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
            account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
            account.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
            account.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
            account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
            account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
            // With the flag set, the title comes from the column whose name is the
            // R.string.Ac_title resource, so it follows the app's language. A null or empty value
            // there falls back to the base Ac_title column.
            String title = cursor.getString(cursor.getColumnIndex(((_connection.TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
            if (title == null || title.equals("")) {
                title = cursor.getString(cursor.getColumnIndex("Ac_title"));
            }
            account.setTitle(title);
            // getColumnIndex returns -1 for an unknown name, so the icon is read from ac_icon
            // whenever Ac_icon is not found.
            account.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon")==-1? cursor.getColumnIndex("ac_icon"):
                    cursor.getColumnIndex("Ac_icon"))));
        }
        cursor.close();
        return account;
    }

    /**
     * Maps every row with the same rules as getByID and returns an empty list when the table has
     * no rows.
     */
    @Override
    public List<Account> getAll() {
        List<Account> accounts = new ArrayList<>();
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName(),new String[0]);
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
                String title = cursor.getString(cursor.getColumnIndex(((_connection.TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                temp.setTitle(title);
                temp.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon")==-1? cursor.getColumnIndex("ac_icon"):
                        cursor.getColumnIndex("Ac_icon"))));



                accounts.add(temp);
            } while (cursor.moveToNext());
        cursor.close();
        return accounts;
    }

    /**
     * The where clause is appended verbatim after WHERE with no bound arguments, so callers must
     * pass valid SQL and do their own quoting of values.
     */
    @Override
    public List<Account> getObjectsWithWhereClause(String whereClause) {
        List<Account> accounts = new ArrayList<>();
        String query = "SELECT * FROM " + getTableName() + " WHERE "+ whereClause;

        Cursor cursor = _connection.rawQuery(query, new String[0]);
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
                String title = cursor.getString(cursor.getColumnIndex(((_connection.TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                temp.setTitle(title);
                temp.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon")==-1? cursor.getColumnIndex("ac_icon"):
                        cursor.getColumnIndex("Ac_icon"))));
                accounts.add(temp);
            } while (cursor.moveToNext());
        cursor.close();
        return accounts;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "accounts";
    }

    /**
     * Returns the Ac_parent_id of the account, or 0 when the id is not found, which is the same
     * value that isInWhichLevel reads as no parent.
     */
    @Override
    public int getParentId(int id) {
        int level = 0;
        String query = "SELECT Ac_parent_id FROM " + getTableName() + " WHERE Ac_id=?";
        Cursor cursor = _connection.rawQuery(query,new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            level = cursor.getInt(cursor.getColumnIndex("Ac_parent_id"));
        }
        cursor.close();
        return level;
    }

    /**
     * Walks up at most two parent links. It returns 1 when the parent is 0, 2 when the grandparent
     * is 0, and 3 otherwise, so deeper accounts also report 3. It returns 0 when the id or its
     * parent row does not exist. Example: account 12 has parent 5, and 5 has parent 0, so the
     * result is 2.
     */
    @Override
    public int isInWhichLevel(int id) {
        String query = "SELECT * FROM "+ getTableName() +" WHERE Ac_id=?";
        Cursor cursor = _connection.rawQuery(query,new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            int firstLevel = cursor.getInt(cursor.getColumnIndex("Ac_parent_id"));
            // Each early return closes the cursor itself, because it skips the shared close at the
            // end of the method.
            if (firstLevel == 0) {
                cursor.close();
                return 1;
            }
            cursor.close();
            // The cursor variable is reused for the parent lookup, which is why the first cursor
            // is closed just before it is reassigned.
            query = "SELECT Ac_parent_id FROM "+ getTableName() +" WHERE Ac_id=?";
            cursor = _connection.rawQuery(query,new String[]{String.valueOf(firstLevel)});
            if (cursor.moveToFirst()) {
                int secondLevel = cursor.getInt(cursor.getColumnIndex("Ac_parent_id"));
                if (secondLevel == 0) {
                    cursor.close();
                    return 2;
                } else {
                    cursor.close();
                    return 3;
                }
            }
        }
        cursor.close();
        return 0;
    }

    /**
     * Finds rows whose title contains either cc_numb or the changeye form of cc_info. A row is
     * copied only if its title contains cc_numb, which is a case-sensitive check unlike LIKE, or
     * if it is the only row returned. Later qualifying rows overwrite earlier ones, so the last
     * one wins. With no qualifying row, the freshly created Account is returned with nothing set,
     * never null.
     */
    @Override
    public Account findBankAccount(String cc_info, String cc_numb) {
        utility r = new utility();
        String ef = r.changeye(cc_info);
        Account temp = new Account();
        String query ="SELECT * FROM "+ getTableName() +" WHERE Ac_title LIKE ? OR Ac_title LIKE ?";
        Cursor cursor = _connection.rawQuery(query,new String[]{"%" + cc_numb + "%", "%" + ef + "%"});
        if (cursor.moveToFirst())
            do {
                // Example: with two rows where only the second title contains cc_numb, only the
                // second is copied. With a single row that matched only through ef, getCount() is
                // 1, so it is copied anyway.
                if (cursor.getString(cursor.getColumnIndex("Ac_title")).contains(cc_numb) ||cursor.getCount()==1) {
                    temp.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    temp.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    temp.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                    temp.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
                    temp.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
                    temp.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                    temp.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                    String title = cursor.getString(cursor.getColumnIndex(((_connection.TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }
                    temp.setTitle(title);
                    temp.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon")==-1? cursor.getColumnIndex("ac_icon"):
                            cursor.getColumnIndex("Ac_icon"))));
                }
            } while (cursor.moveToNext());
        cursor.close();

        return temp;
    }

    /**
     * Maps an Account to column values for update. The icon is written under ac_icon, the spelling
     * the reads try second. Any exception from a getter is printed, and the values gathered so far
     * are still returned.
     */
    private ContentValues toContentValues(Account object) {

        ContentValues cv = new ContentValues();
        try {
            cv.put("Ac_id", object.getId());
            cv.put("Ac_parent_id", object.getParentId());
            cv.put("Ac_balance", object.getBalance());
            cv.put("Ac_bank_ac_id", object.getAc_bank_ac_id());
            cv.put("Ac_info", object.getInfo());
            cv.put("Ac_payable", object.getPayable());
            cv.put("Ac_recivable", object.getRecivable());
            cv.put("Ac_title", object.getTitle());
            cv.put("ac_icon", object.getIcon());
        }catch (Exception e){
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * Returns the icon of the first row whose Ac_title contains name, or an empty string when no
     * title matches.
     */
    @Override
    public String bankIcon(String name) {
        List<Integer> all_icons = new ArrayList<>();
        String icon = "";
        String query = "SELECT * FROM "+ getTableName() +" WHERE Ac_title LIKE ?";

        Cursor cursor = _connection.rawQuery(query,new String[]{"%" + name + "%"});
        if (cursor.moveToFirst()) {
            icon = cursor.getString((cursor.getColumnIndex("Ac_icon")==-1? cursor.getColumnIndex("ac_icon"):
                    cursor.getColumnIndex("Ac_icon")));

        }
        cursor.close();
        return icon;
    }

    /**
     * True when at least one row has Ac_parent_id equal to id, that is, when the account has a
     * direct child. Only the first row is fetched.
     */
    @Override
    public boolean hasChild(int id){
        String query = "SELECT * FROM "+ getTableName() +" WHERE Ac_parent_id = ?";
        Cursor cursor = _connection.rawQuery(query,new String[]{""+id});
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * Builds one BalanceResult per direct child of id, pairing the child's title with its stored
     * Ac_balance plus the helper's total for the date range.
     */
    @Override
    public ArrayList<BalanceResult> getSubAccountsBalance(int id, String mDateStart,String mDateEnd){

        String query = "SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar FROM "+ getTableName() +" WHERE Ac_parent_id = ? ";
        Cursor cursor = _connection.rawQuery(query,new String[]{Integer.toString(id)});
        ArrayList<BalanceResult> returnList = new ArrayList<>();
        if(cursor.moveToFirst()){

            do{
                // Columns are read by position in the SELECT list: 1 is Ac_id and 2 is Ac_balance.
                // So parent_id holds the child's own Ac_id, and reordering the SELECT changes what
                // is read here.
                int parent_id = cursor.getInt(1);
                // headerIds carries the parent id, the child id and -1, and it goes to
                // getTotalAmount with the two dates and 0. Example: for parent 4 and child 9 the
                // array is {4, 9, -1}, and a total of 150 plus a stored balance of 50 gives 200.
                int[] headerIds = { id, parent_id, -1};
                double tempAmount = _connection.getTotalAmount(headerIds, mDateStart, 0, mDateEnd) + cursor.getDouble(2);
                // The translated title column is looked up by name, so the name from
                // R.string.Ac_title has to be one of the selected columns for the lookup to find
                // it. A null or empty value falls back to Ac_title.
                String title = cursor.getString(cursor.getColumnIndex(((_connection.TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                returnList.add(new BalanceResult(title, tempAmount));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return  returnList;
    }
}
