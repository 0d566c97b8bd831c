package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.milazo.parmismobile.BankAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.InstallmentDetail;
import com.milazo.parmismobile.dt.InstallmentMaster;
import com.milazo.parmismobile.dt.Person;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.InstallmentReminder;
import com.milazo.parmismobile.utility.logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * DBContext of project (all database work done here)
 */
public class DBContext extends MyDatabaseHelper {
    public static final int INCOME = 0;
    public static final int OUTCOME = 1;
    Handler mHandler;
    Runnable runnable;
    boolean END = true;
    int time = 0;

    /**
     * Constructor of DbContext
     *
     * @param context application context
     */
    public DBContext(Context context) {
        super(context);
    }

    /**
     * Counts elapsed seconds on the current thread's looper until endCounting sets END.
     */
    void startCounting() {
        time = 0;
        END = false;
        try {
            // Looper.prepare throws when the thread already has a looper. The exception is
            // swallowed, so such a thread keeps its existing looper.
            Looper.prepare();
        } catch (Exception e) {
            e.toString();
        }
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                time++;
                // The runnable reposts itself only while END is false. After endCounting it stops
                // at the next tick.
                if (!END) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * time is not reset here, only in startCounting, so the logged value is the number of ticks of
     * about one second each.
     */
    void endCounting() {
        END = true;
        Log.d("count time= ", time + "");
    }


    /**
     * updates a Bank account
     *
     * @param bank_name       bank name
     * @param BAc_info        info
     * @param BAc_sheba       sheba number
     * @param BAc_cart_number cart number
     * @param BAc_account_cod account code
     * @param BAc_branch_name branch name
     * @param BAc_bank_id     bank id
     * @param balance         balance
     * @param BAc_id          BAc_id of updated account
     * @param Ac_bank_ac_id   Ac_bank_ac_id_field
     * @param Acc_Id          account id
     * @param iconname        icon of the account
     */
    public void updateBankAccUsing_ac_id(String bank_name, String BAc_info,
                                         String BAc_sheba, String BAc_cart_number, String BAc_account_cod,
                                         String BAc_branch_name, int BAc_bank_id, double balance,
                                         int BAc_id, int Ac_bank_ac_id, int Acc_Id, String iconname) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("BAc_info", BAc_info);
        cv.put("BAc_sheba", BAc_sheba);
        cv.put("BAc_cart_number", BAc_cart_number);
        cv.put("BAc_account_cod", BAc_account_cod);
        cv.put("BAc_branch_name", BAc_branch_name);
        cv.put("BAc_bank_id", BAc_bank_id);

        // The bank row is matched by BAc_ac_id (the account id), not by BAc_id.
        db.update(accbank_table_name, cv, " BAc_ac_id = ? ", new String[]{Integer.toString(Acc_Id)});

        ContentValues cv2 = new ContentValues();
        // The bank name and account code are joined with no separator, for example "Bank" and
        // "1234" give "Bank1234". Both must be non-null, since String.concat throws
        // NullPointerException on null.
        String Ac_title = bank_name.concat(BAc_account_cod);
        cv2.put("Ac_title", Ac_title);
        cv2.put("Ac_balance", balance);
        cv2.put("ac_icon", iconname);

        db.update(acc_table_name, cv2, " Ac_id = ? ", new String[]{Integer.toString(Acc_Id)});
        db.close();
    }

    /**
     * get Bank ID by bank name
     *
     * @param name bank name
     * @return bank id
     */
    public int getBankId(String name) {
        // Returns -1 when no bank has exactly this name, and the first match when several do.
        int id = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor2 = db.rawQuery("SELECT id FROM Bank WHERE Bank_name=? ", new String[]{name});
        if (cursor2.moveToFirst())
            id = cursor2.getInt(0);
        cursor2.close();

        return id;
    }


    /**
     * method fill an object as BankAccount with Bank account details
     *
     * @param accID account id
     * @return BankAccount object
     */
    public BankAccount getBankAccountByAccID(int accID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        // Returns an empty BankAccount, not null, when no bank row links to accID.
        BankAccount bankAccount = new BankAccount();
        try {
            cursor = db.rawQuery("SELECT BAc_sheba , BAc_cart_number , BAc_account_cod , BAc_bank_id , BAc_id , BAc_ac_id , BAC_branch_name , BAc_isenable , BAc_info  FROM " + accbank_table_name + " WHERE BAc_ac_id = ? ", new String[]{Integer.toString(accID)});
            if (cursor.moveToFirst()) {
                // The bank title stays unset when the bank id has no row in the Bank table.
                Cursor cursor2 = db.rawQuery("SELECT Bank_name FROM " + bank_name_table + " WHERE id = ? ", new String[]{Integer.toString(cursor.getInt(3))});
                if (cursor2.moveToFirst())
                    bankAccount.setBank_title(cursor2.getString(0));

                bankAccount.setBAc_ac_id(cursor.getInt(5));
                bankAccount.setBank_sheba(cursor.getString(0));
                bankAccount.setBank_car_number(cursor.getString(1));
                bankAccount.setBank_account_code(cursor.getString(2));
                // Column 3 (BAc_bank_id, the Bank table key) goes to setBac_bank_id, while column
                // 4 (BAc_id, this row's own key) goes to setBank_id.
                bankAccount.setBac_bank_id(cursor.getInt(3));
                bankAccount.setBank_id(cursor.getInt(4));
                bankAccount.setBank_branch_name(cursor.getString(6));
                bankAccount.setBank_isEnable(cursor.getInt(7));
                bankAccount.setBank_info(cursor.getString(8));
                cursor2.close();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bankAccount;
    }

    /**
     * method delete bank Account
     *
     * @param accID account id
     * @return message of error or empty on success
     */
    public String deleteBankAccount(int accID) {
        SQLiteDatabase db = getReadableDatabase();

        String returnMsg = "";
        // Cheques are checked before transactions, so a bank with both reports the cheque message.
        // The empty string means both rows were deleted.
        if (!bankHasCheq(accID)) {
            if (!hasTransaction(accID)) {
                // The bank detail row is removed before its account row. Both are keyed by the
                // account id.
                db.delete(accbank_table_name, " BAc_ac_id = ? ", new String[]{Integer.toString(accID)});
                db.delete(acc_table_name, " Ac_id = ? ", new String[]{Integer.toString(accID)});
                returnMsg = "";
            } else
                returnMsg = "این بانک دارای تراکنش است و قابل حذف شدن نیست";
        } else
            returnMsg = "از این بانک چک صادر شده و قابل حذف نیست";
        return returnMsg;
    }

    /**
     * method delete an account
     *
     * @param Id account id
     */
    public void deleteAccount(int Id) {
        SQLiteDatabase db = getWritableDatabase();
        getWritableDatabase();

        // Only the accounts row is removed. Sub accounts, bank details and transactions that
        // reference it are left in place.
        db.delete(acc_table_name, " ac_id=? ", new String[]{"" + Id});
    }

    /**
     * check if the member to delete has transaction or not
     *
     * @param memId member id
     * @return true if the member has no transaction
     */
    public boolean checkMemberToDelete(int memId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        boolean Ok = false;
        try {
            cur = db.rawQuery("SELECT act_id FROM activity WHERE act_accmember_id=? ", new String[]{"" + memId});
            if (!cur.moveToFirst())
                Ok = true;
        } finally {
            if (cur != null)
                cur.close();
        }
        return Ok;
    }

    /**
     * method make a List of root accounts (parent id 0) except the capital account,
     * with the eleventh account moved to the fifth position
     *
     * @return List<Account>
     */
    public List<Account> getParentAccountsWithOutPick() {
        List<Account> accList = new ArrayList<Account>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " as DB1 " +
                "WHERE Ac_parent_id = 0 ", null);
        int count = cursor.getCount();
        if (cursor.moveToFirst()) {

            do {

                // any account that is not capital
                if (!cursor.getString(1).equals(_context.getResources().getString(R.string.capital))) {

                    Account account = new Account();

                    // R.string.Ac_title names the title column to read for the current language. A
                    // null or empty translated title falls back to Ac_title.
                    String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIcon(cursor.getString(2));
                    accList.add(account);
                }
            } while (cursor.moveToNext());
        }
        // This needs at least eleven non-capital roots; with fewer, subList or get throws
        // IndexOutOfBoundsException. The result always has exactly eleven entries: indexes 0 to 3,
        // then 10, then 4 to 9. For example, a0..a11 becomes a0, a1, a2, a3, a10, a4 ... a9, and
        // a11 is dropped.
        List<Account> accList2 = new ArrayList<>();
        accList2.addAll(accList.subList(0, 4));
        accList2.add(accList.get(10));
        accList2.addAll(accList.subList(4, 10));
        cursor.close();
        return accList2;
    }

    /**
     * Create a List<Account> of Parent account (Accounts with parent id == 0)
     *
     * @param recOrPay if this param is true return accounts that has child account that are paying, otherwise return those accounts with child account that are receiving;
     *                 root accounts without any child are appended too
     * @return List<Account> of parent Accounts
     */
    public List<Account> getParentAccounts(boolean recOrPay) {

        // Two passes build the list. First come roots with at least one payable child (recOrPay
        // true) or receivable child (false). Then come roots with no children at all. A root
        // cannot appear twice, since the first pass needs a child and the second needs none. Both
        // passes skip Ac_id 9 and the capital title.
        List<Account> accList = new ArrayList<>();
        String recPayQuery = "";
        if (recOrPay) {
            recPayQuery = " AND Ac_payable=1 ";
        } else {
            recPayQuery = " AND Ac_recivable=1 ";
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " as DB1 " +
                "WHERE Ac_parent_id = 0 " +
                "AND Ac_id in ( SELECT Ac_parent_id FROM " + acc_table_name + " as DB2 " +
                "WHERE DB2.Ac_parent_id = DB1.Ac_id " + recPayQuery + "  ) AND Ac_id != 9 ", null);
        if (cursor.moveToFirst()) {

            do {

                // any account that is not capital
                if (!cursor.getString(1).equals(_context.getResources().getString(R.string.capital))) {


                    Account account = new Account();
                    String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIcon(cursor.getString(2));
                    accList.add(account);

                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // root accounts that have no sub account
        Cursor cr1 = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " " +
                "WHERE Ac_parent_id = 0 AND Ac_id != 9 ", null);

        if (cr1.moveToFirst()) {
            do {
                // This tests for any child, whatever its flags. Roots whose children all lack the
                // chosen flag appear in neither pass.
                Cursor cr2 = db.rawQuery("SELECT Ac_id from accounts WHERE ac_parent_id = ?", new String[]{"" + cr1.getInt(cr1.getColumnIndex("Ac_id"))});
                if (!cr2.moveToFirst() && !cr1.getString(1).equals(_context.getResources().getString(R.string.capital))) {

                    Account account = new Account();

                    String title = cr1.getString(cr1.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cr1.getString(cr1.getColumnIndex("Ac_title"));
                    account.setTitle(title);
                    account.setId(cr1.getInt(0));
                    account.setIcon(cr1.getString(2));
                    accList.add(account);


                }
                cr2.close();
            } while (cr1.moveToNext());
        }

        cr1.close();
        return accList;
    }

    /**
     * method make a List of Account that are receivable or payable sub accounts of the given Account ID
     *
     * @param ID sub account of this Id
     * @return List<Account> of sub account of account with ID==ID
     */
    public List<Account> getSubAccountsOfID(int ID) {
        List<Account> accList = new ArrayList<Account>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only direct children with at least one of the receivable or payable flags are
            // returned.
            cursor = db.rawQuery("SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM "
                    + acc_table_name + " WHERE Ac_parent_id = ? AND (Ac_recivable=1 OR Ac_payable=1)", new String[]{Integer.toString(ID)});
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    accList.add(account);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return accList;
    }

    /**
     * method make a List of Account that are sub account of the give Account ID
     *
     * @param ID sub account of this Id
     * @return List<Account> of sub account of account with ID==ID
     */
    public List<Account> getSubAccountsOfIDWithoutPick(int ID) {
        List<Account> accList = new ArrayList<Account>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM "
                    + acc_table_name + " WHERE Ac_parent_id = ?", new String[]{Integer.toString(ID)});
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    accList.add(account);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return accList;
    }

    /**
     * method for measuring number of account that are sub account of given account ID
     *
     * @param ID parent Account ID
     * @return number of sub account
     */
    public int getSubAccountCount(int ID) {
        // Counts direct children only, not grandchildren.
        int i = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Count(*) FROM " + acc_table_name + " WHERE Ac_parent_id = ?  ", new String[]{Integer.toString(ID)});
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return i;
    }

    /**
     * method get parent ID of given account ID
     *
     * @param ID account ID
     * @return parent account ID of given account ID
     */
    public int getParentIDAccount(int ID) {
        // Returns 0 both for a root account and for an unknown id.
        int i = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Ac_parent_id FROM " + acc_table_name + " WHERE Ac_id = ?  ", new String[]{Integer.toString(ID)});
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return i;
    }

    /**
     * Get title of an account
     *
     * @param ID the ID of account
     * @return the title
     */
    public String getTitleAccount(int ID) {
        // Returns an empty string for an unknown id.
        String i = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_id = ?  ", new String[]{Integer.toString(ID)});
            if (cursor.moveToFirst()) {
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                i = title;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return i;
    }

    /**
     * method make a List of Account for main page for generating a amount of total balance
     * with limit the range of reading the accounts amount between start and enddate
     *
     * @param accList   a boolean list, true for the root accounts that are selected
     * @param startDate search start date
     * @param endDate   search end date
     * @return synchronized List<Account>
     */
    public synchronized List<Account> getFirstPageBalanceLimited(boolean[] accList, String startDate, String endDate) {
        // Synchronized on this instance, so concurrent calls through the same DBContext run one at
        // a time.
        SQLiteDatabase db = getReadableDatabase();
        int balanceControl = 0;
        List<Account> accountList = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT Ac_id , Ac_title, ac_icon,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            do {

                // safe check for references of ArrayIndexOutOfBoundsException
                try {

                // check if account is selected
                if (accList[balanceControl]) {
                    // opening balance of the sub accounts
                    double firstBlance = 0.0;
                    Cursor cursor2 = null;
                    SQLiteDatabase db2 = getReadableDatabase();
                    Account account = new Account();
                    try {
                        cursor2 = db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursor.getInt(0))});
                        if (cursor2.moveToFirst()) {
                            firstBlance = cursor2.getDouble(0);
                        }

                        String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (title == null || title.equals(""))
                            title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                        account.setTitle(title);
                        account.setId(cursor.getInt(0));
                        // The icon is read under whichever spelling of the column the cursor
                        // reports.
                        if (cursor.getColumnIndex("Ac_icon") == -1)
                            account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
                        else
                            account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));

                        int[] ids = {cursor.getInt(0), -1, -1};
                        //if no filter selected get all history
                        if (endDate.equals("9999/99/99") && startDate.equals("")) {
                            account.setTotalBalance(CalcBalance(ids[0], startDate, endDate) + firstBlance);
                        }
                        // get filter date value
                        else {
                            account.setTotalBalance(CalcBalance(ids[0], startDate, endDate));
                        }

                        accountList.add(account);
                    } catch (Exception e) {
                        // An exception for one root is printed and that root is left out of the
                        // result. The other roots are still processed.
                        e.printStackTrace();
                    } finally {
                        cursor2.close();
                        db2.close();
                    }

                }
                } catch (Exception e) {
                }
                // The index advances after the try, so every root row moves it, whether selected,
                // skipped or failed. The flags in accList line up with the roots in cursor order.
                // Roots past the end of accList throw inside the try and are silently skipped.
                balanceControl++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return accountList;
    }

    public String[] getAccounts() {
        SQLiteDatabase db = getReadableDatabase();
        // The array holds exactly eleven titles. A twelfth root throws
        // ArrayIndexOutOfBoundsException, and with fewer roots the trailing slots stay null.
        String accountList[] = new String[11];
        Cursor cursor = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                accountList[i++] = title;

            } while (cursor.moveToNext());
        }
        cursor.close();
        return accountList;
    }


    /**
     * Get the sub accounts of given parent account
     *
     * @param id Id of parent account
     * @return sub account of given account
     */
    public List<Account> getSubaccountsOfAccount(int id) {
        List<Account> accounts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=?", new String[]{"" + id});
        if (cursor.moveToFirst()) {
            do {
                Account temp = new Account();
                // The total here is the stored Ac_balance (opening balance), not a balance
                // computed from transactions.
                temp.setTotalBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                temp.setTitle(title);
                if (cursor.getColumnIndex("Ac_icon") != -1)
                    temp.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                else
                    temp.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
                temp.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                temp.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                accounts.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return accounts;
    }

    /**
     * Get the sub accounts of given parent account
     *
     * @param id        Id of parent account
     * @param startDate start search date
     * @param endDate   end search date
     * @return sub account of given account
     */
    public List<Account> getSubaccountsOfAccountWithValue(int id, String startDate, String endDate) {
        List<Account> accounts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=?", new String[]{"" + id});
        if (cursor.moveToFirst()) {
            do {
                Account temp = new Account();
                Double amount;
                // This follows the same rule as getFirstPageBalanceLimited. Without a date filter,
                // the child's stored Ac_balance is added to its transaction balance; with a
                // filter, only transactions in range count.
                if (endDate.equals("9999/99/99") && startDate.equals("")) {
                    amount = (CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), startDate, endDate) + cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                } else
                    amount = (CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), startDate, endDate));
                temp.setTotalBalance(amount);
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                temp.setTitle(title);
                if (cursor.getColumnIndex("Ac_icon") != -1)
                    temp.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                else
                    temp.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
                temp.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                temp.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                accounts.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return accounts;
    }

    /** Create a LinkedHashMap (with Account and a List of Account) for retrieve parent accounts and there sub account
     *
     * @param id the parent account id (0 for the root accounts)
     * @param date filter date start
     * @param secDate filter date end
     * @param option 1 to add the opening balance of the accounts, otherwise 0
     * @return a LinkedHashMap with key of parent account and a List<Account> value
     */
    @Override
    public LinkedHashMap<Account, List<Account>> getSubAcc_Balance(int id, String date, String secDate, int option) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        LinkedHashMap<Account, List<Account>> accHashMap = new LinkedHashMap<>();
        logger.g().prepare(getClass().getName()).w("start to get subacc balance");
        try {
            // get sub accounts of the given account
            logger.g().w("cursor created 4190");
            cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
            /*
             * For all accounts, child sums will be calculate and put in List<Account> and add to HashMap
             */
                do {
                    Account headerAccount = new Account(); // create empty account
                    List<Account> buffer = new ArrayList<>(); // create empty accounts list

                    // Despite its name, parent_id holds this row's own Ac_id (column 1). It
                    // becomes the parent filter for the children query below.
                    int parent_id = cursor.getInt(1);// the id of parent account
                    String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    headerAccount.setTitle(title); // title account
                    headerAccount.setId(parent_id); // id account
                    headerAccount.setParentId(cursor.getInt(3)); // parent_id of account
                    double firstBlanceHeader = 0.0;
                    // Only option 1 adds the stored Ac_balance; any other value adds nothing.
                    if (option == 1)
                        firstBlanceHeader = cursor.getDouble(2);

                    int[] headerIds = {id, parent_id, -1}; // id of headerAccount of subbaccounts
                    // CalcBalance matches by the header's level, so this total already includes
                    // transactions posted to the header's children. The opening balance added is
                    // only the header's own Ac_balance, and only when option is 1.
                    headerAccount.setTotalBalance(CalcBalance(headerIds[1], date, secDate) + firstBlanceHeader);
                    Log.d("in  line 1484", "ok ");

                    // child accounts of the header account

                    logger.g().w("cursor created 4218");
                    SQLiteDatabase db2 = getReadableDatabase();
                    Cursor cursor2 = null;
                    try {
                        cursor2 = db2.rawQuery("SELECT  Ac_title , Ac_id , ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(parent_id)});
                        if (cursor2.moveToFirst()) {
                            Log.d("in if statement cursor2 line 1487", "ok ");
                            do {
                                Log.d("in do-while statement cursor2 line 1489", "ok ");
                                double firstBlanceChild = 0.0;
                                Account childAcc = new Account(); // create empty child account
                                String titleAcc = cursor2.getString(cursor2.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                                if (titleAcc == null || titleAcc.equals(""))
                                    titleAcc = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
                                childAcc.setTitle(titleAcc); // title account
                                childAcc.setParentId(cursor2.getInt(3)); // parent_id of account
                                childAcc.setId(cursor2.getInt(1)); // id account
                                int[] childIds = {id, parent_id, cursor2.getInt(1)}; // path ids of the child account

                                if (option == 1)
                                    firstBlanceChild = cursor2.getDouble(2);
                                childAcc.setTotalBalance(CalcBalance(childIds[2], date, secDate) + firstBlanceChild);
                                buffer.add(childAcc);
                                Log.d("child is ", cursor2.getString(0) + "");
                            } while (cursor2.moveToNext());
                        } else {
                            // if parent account has not any subaccounts
                            Log.d("in empty cursor", "ok ");
                        }
                        // add subaccounts to HashMap
                        accHashMap.put(headerAccount, buffer);
                    } catch (Exception e) {
                        logger.g().w(e.getMessage() == null ? "emsg null" : e.getMessage());
                    } finally {
                        logger.g().w("cursor 4218 check null");
                        if (cursor2 != null) {
                            cursor2.close();
                            logger.g().w("cursor 4218 is closed");
                        }
                        db2.close();
                    }


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.g().w(e.getMessage() == null ? "emsg null" : e.getMessage());
        } finally {
            logger.g().w("cursor 4190 check null");
            if (cursor != null) {
                cursor.close();
                logger.g().w("cursor 4190 is closed");
            }
            db.close();
        }
        logger.g().close();
        return accHashMap;
    }

    /**
     * Get the root accounts with their balance between 2 dates
     *
     * @param firstDate filter date start
     * @param secDate   filter date end
     * @param option    1 to add the opening balance of the sub accounts
     * @return List<Account> of root accounts
     */
    @Override
    public List<Account> getParentAcc_Balance(String firstDate, String secDate, int option) {
        SQLiteDatabase db = getReadableDatabase();
        List<Account> accountList = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            do {
                // opening balance of the sub accounts
                double firstBlance = 0.0;
                Account account = new Account();
                SQLiteDatabase db2 = getReadableDatabase();
                Cursor cursor2 = db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursor.getInt(0))});
                Log.d("account ID", "" + cursor.getInt(0));
                cursor.getInt(0);
                // The SUM query runs for every root, but its value is used only when option is 1.
                // The root's own Ac_balance is never added, only the sum of its children's.
                if (cursor2.moveToFirst() && option == 1) {
                    firstBlance = cursor2.getDouble(0);
                }
                String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                account.setTitle(title);
                account.setId(cursor.getInt(0));
                int[] ids = {cursor.getInt(0), -1, -1};
                account.setTotalBalance(CalcBalance(ids[0], firstDate, secDate) + firstBlance);

                accountList.add(account);
                if (cursor2 != null)
                    cursor2.close();
                db2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return accountList;
    }

    /**
     * method Calculate balance of given Account id between 2 dates
     *
     * @param ID        account id
     * @param startDate start search date
     * @param endDate   end search date
     * @return the balance
     */
    public double CalcBalance(int ID, String startDate, String endDate) {
        // When start equals end, both bounds are inclusive, so a range D..D matches day D.
        // Otherwise the start is inclusive and the end exclusive, so a row dated exactly on
        // endDate is not counted.
        if (startDate.equals(endDate))
            return CalcBalance(ID, startDate, endDate, true, true);
        else
            return CalcBalance(ID, startDate, endDate, true, false);
    }

    /**
     * Calculate the balance of given account between 2 dates
     *
     * @param ID        account id
     * @param startDate start date
     * @param endDate   end date
     * @param eqFirst   include the start date
     * @param eqLast    include the end date
     * @return balance
     */
    public double CalcBalance(int ID, String startDate, String endDate, boolean eqFirst, boolean eqLast) {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", 0);
        int fiscalId = preferences.getInt("fiscalId", 0);
        // Start and end are swapped when DateCompare returns -1. Dates are then compared as
        // strings in SQL, so they must share the same zero-padded y/m/d layout for the ordering to
        // hold.
        int res = JavaDateFormatter.DateCompare(startDate, endDate);
        if (res == -1) {
            String strtmp = startDate;
            startDate = endDate;
            endDate = strtmp;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        String payFieldName = "", recFieldName = "";
        // The level picks which path column of activity is matched: 1 uses the root columns, 2 the
        // sub account columns, 3 the detail account columns. A level-2 account therefore also
        // collects rows posted to its level-3 children. Only levels 1 to 3 set the column names.
        switch (GetLevelOfAccount(ID)) {
            case 1:
                payFieldName = "act_pay_root_id";
                recFieldName = "act_rec_root_id";
                break;
            case 2:
                payFieldName = "act_pay_subacc_id";
                recFieldName = "act_rec_subacc_id";
                break;
            case 3:
                payFieldName = "act_accpay_id";
                recFieldName = "act_accRecive_id";
                break;
        }
        double PayBalance = 0, RecBalance = 0, TotalBalance = 0;
        String eqfs = "", s;
        if (eqFirst)
            eqfs = "=";
        if (eqLast)
            s = "=";
        else
            s = "";
        String dateQuery = "";
        String[] args = new String[]{"" + fiscalId, "" + fiscalId};
        // The date clause is added only when both bounds are non-empty. The args must match the
        // placeholders: 2 values (fiscal id per subquery) without dates, and 6 values (fiscal id,
        // start, end per subquery) with them.
        if (!startDate.equals("") && !endDate.equals("")) {
            dateQuery = " AND (act_date>" + eqfs + "? AND act_date<" + s + "?) ";
            args = new String[]{"" + fiscalId, startDate, endDate, "" + fiscalId, startDate, endDate};
        }
        // Both sums share the same filters. The fiscal id comes first, and rows with act_attribute
        // 2 are left out. The explicit "is null" test is needed because NULL != 2 is not true in
        // SQL, so without it rows with no attribute would be dropped too. ID is concatenated into
        // the text as an int.
        cur = db.rawQuery("SELECT (SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + recFieldName + " = " + ID + dateQuery + " ) as rec," +
                "(SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + payFieldName + " = " + ID + dateQuery + " ) as pay ", args);
        if (cur.moveToFirst()) {
            PayBalance = cur.getDouble(1);
            RecBalance = cur.getDouble(0);
        }
        // The balance is pay minus receive. For example, pay 500 and receive 200 give 300; an
        // account with only receipts comes out negative.
        TotalBalance = (TotalBalance - RecBalance) + PayBalance;
        if (cur != null)
            cur.close();
        db.close();
        return TotalBalance;
    }

    /**
     * Get cursor point to Transactions table and convert it to List
     *
     * @param cursor cursor
     * @return List<Transaction>
     */
    public List<Transaction> cursor2TransactionList(Cursor cursor) {

        // The cursor must have the sixteen columns in the fixed order mapped below. The method
        // closes the cursor, so the caller must not use it afterwards.
        List<Transaction> list = new ArrayList<Transaction>();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                Transaction transaction = new Transaction();

                int pay_ids[] = new int[3];    // payid[0] is accPayid, payId[1] is pay_SubAcc_Id and payId[2] is pay_Root_id
                int rec_ids[] = new int[3];    // receiveId[0] is accReciveID, receiveId[1] is rec_SubAcc_Id and receiveId[2] is rec_nRoot_id
                // column 0 is id
                transaction.setId(cursor.getInt(0));
                // column 1 is set
                transaction.setSet(cursor.getInt(1));
                // column 2 is account member id
                transaction.setAccMemberId(cursor.getInt(2));
                // column 3 is info
                transaction.setInfo(cursor.getString(3));
                // column 4 is amount
                transaction.setAmount(cursor.getDouble(4));

                // column 5 is account pay id
                transaction.setAccPayId(cursor.getInt(5));
                // column 6 is pay subacc id
                transaction.setPaySubaccId(cursor.getInt(6));
                // column 7 is pay root id
                transaction.setPayRootId(cursor.getInt(7));

                // payId[0] is accPayid, payId[1] is pay_SubAcc_Id and payId[2] is pay_Root_id
                pay_ids[0] = cursor.getInt(5);
                pay_ids[1] = cursor.getInt(6);
                pay_ids[2] = cursor.getInt(7);
                Log.d("payId[0] is ", pay_ids[0] + "");
                Log.d("payId[1] is ", pay_ids[1] + "");
                Log.d("payId[2] is ", pay_ids[2] + "");
                // getPathName takes and returns ids in the order account, sub account, root.
                String[] pay_names = getPathName(pay_ids);
                transaction.setPayName(pay_names[0]);
                transaction.setPaySubaccName(pay_names[1]);
                transaction.setPayRootName(pay_names[2]);

                // column 8 is account receive id
                transaction.setAccReciveId(cursor.getInt(8));
                // column 9 is receive subaccid
                transaction.setRecSubaccId(cursor.getInt(9));
                // column 10 is receive rootid
                transaction.setRecRootId(cursor.getInt(10));

                // receiveId[0] is accRecid, receiveId[1] is recsubaccid and receiveId[2] is rec_root_id
                rec_ids[0] = cursor.getInt(8);
                rec_ids[1] = cursor.getInt(9);
                rec_ids[2] = cursor.getInt(10);
                Log.d("recId[0] is ", rec_ids[0] + "");
                Log.d("recId[1] is ", rec_ids[1] + "");
                Log.d("recId[2] is ", rec_ids[2] + "");
                String[] rec_names = getPathName(rec_ids);
                transaction.setRecName(rec_names[0]);
                transaction.setRecSubaccName(rec_names[1]);
                transaction.setRecRootName(rec_names[2]);

                // column 11 is date
                transaction.setDate(cursor.getString(11));
                // column 12 is serial
                transaction.setSerial(cursor.getInt(12));
                // column 13 is is cash
                transaction.setIsChash(cursor.getInt(13));
                // column 14 is cheqId
                transaction.setCheqId(cursor.getInt(14));
                // column 15 is isCheqPassed
                transaction.setIsCheqPassed(cursor.getInt(15));


                // When is a cheq and search by ID
                if (transaction.getIsChash() == 0)
                {
                    // An isChash of 0 means a cheque looked up by Ch_id in the cheque table.
                    SQLiteDatabase db = getReadableDatabase();
                    Cursor cursor2 = db.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM " + cheq_table + " WHERE Ch_id = ? ", new String[]{Integer.toString(transaction.getCheqId())});
                    if (cursor2.moveToFirst()) {
                        transaction.setCheqSerial(cursor2.getString(0)); // cheq serial
                        transaction.setCheqFinalDate(cursor2.getString(1)); // cheq date
                        transaction.setCheqBankId(cursor2.getInt(2));    // bank_id
                        Log.d(" It's in first record", " Done");
                    }
                    cursor2.close();
                    db.close();

                }
                // When is an income cheq and search by serial
                else if (transaction.getIsChash() == 11 || transaction.getIsChash() == 12 || transaction.getIsChash() == 13 || transaction.getIsChash() == 14 || transaction.getIsChash() == 15) {
                    CheqIncome chq = getCheqIncomBySerail(transaction.getCheqId());
                    transaction.setCheqFinalDate(chq.getCheqDate());
                    transaction.setCheqBankName(chq.getBankName());    // bank name
                    transaction.setCheqSerial(chq.getSerial()); // cheq serial
                    transaction.setCheqId(chq.getId()); // cheq ID
                }
                // Adding transaction to list
                list.add(transaction);
            } while (cursor.moveToNext());
        }
        // close cursor
        cursor.close();
        // return Transaction list
        return list;
    }

    /**
     * identify and measure the level of account
     *
     * @param ID id of account to find it's level
     * @return 1=parent of root of account, 2 = sub account and 3 = detailed account
     */
    public int GetLevelOfAccount(int ID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + ID});
        int level = 1;
        if (cur.moveToFirst()) {
            // This walks up the parent links, counting one step per hop. A root is 1, its child is
            // 2, a grandchild is 3. An id with no row stays at level 1.
            while (cur.getInt(0) != 0) {
                level++;
                int parentId = cur.getInt(0);
                cur.close();
                cur = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + parentId});
                cur.moveToFirst();
            }
        }
        cur.close();
        return level;
    }

    /**
     * method for retrieve personID using by account ID
     *
     * @param accID id of account allocated to Person
     * @return personID
     */
    public long getPersonByAccID(long accID) {
        SQLiteDatabase db = getReadableDatabase();
        Log.d("Id here is:", accID + "");
        long ID = 0;
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT per_id FROM person WHERE per_acc_id=?", new String[]{"" + accID});
            if (cur.moveToFirst())
                ID = cur.getLong(0);
        } finally {
            if (cur != null)
                cur.close();
        }
        return ID;
    }

    /**
     * method getting the Person by accounID
     *
     * @param accID account ID
     * @return Person object
     */
    public Person getPersonByAccID2(long accID) {
        // The long id is narrowed to int. An account without a person gives id 0, and therefore an
        // empty Person.
        return getPersonByID((int) getPersonByAccID(accID));
    }

    /**
     * Move pay transactions of the given root account to the persons account
     *
     * @param ID previous pay root account id
     */
    public void UpdatePayTransactionsOfAshkhas(int ID, SQLiteDatabase dbc) {
        SQLiteDatabase db = dbc;
        ContentValues cv = new ContentValues();
        cv.put("acc_pay_root_id", GetPersonsAccount());
        db.update(transaction_table, cv, "acc_pay_root_id=?", new String[]{"" + ID});
        // The pay path is rebuilt as "root,sub,account", for example "5,12,40", for every row now
        // under the persons account. Rows already there before the move are rewritten as well.
        db.execSQL("UPDATE activity SET paypath=act_pay_root_id || ',' || act_pay_subacc_id || ',' || act_accpay_id WHERE acc_pay_root_id=? ", new String[]{"" + GetPersonsAccount()});

    }

    /**
     * Move receive transactions of the given root account to the persons account
     *
     * @param ID previous receive root account id
     */
    public void UpdateRecTransactionsOfAshkhas(int ID, SQLiteDatabase dbc) {
        SQLiteDatabase db = dbc;
        ContentValues cv = new ContentValues();
        cv.put("acc_rec_root_id", GetPersonsAccount());
        db.update(transaction_table, cv, "acc_rec_root_id=?", new String[]{"" + ID});
        // This closes the database passed in by the caller, while the pay variant leaves it open.
        // If both are needed on the same connection, the pay variant has to run first.
        db.execSQL("UPDATE activity SET recpath=act_rec_root_id || ',' || act_rec_subacc_id || ',' || act_accrec_id WHERE acc_rec_root_id=? ", new String[]{"" + GetPersonsAccount()});
        db.close();
    }



    /**
     * Search Person by ID and return it whit all details
     *
     * @param personID finding person id
     * @return Person object
     */
    public Person getPersonByID(int personID) {
        // Returns an empty Person when no row matches. The picture in column 4 is not loaded here,
        // unlike in getPersons.
        Person p = new Person();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM person WHERE per_id=?", new String[]{"" + personID});
            if (cur.moveToFirst()) {
                p.setID(cur.getInt(0));
                p.setName(cur.getString(1));
                p.setFamily(cur.getString(2));
                p.setAccountID(cur.getInt(3));
                p.setContactID(cur.getInt(6));
                p.setPhoneNo(cur.getString(7));
                p.setAccount(super.getAccount(p.getAccountID()));


            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return p;

    }

    /**
     * method getting the Account of person
     *
     * @param personID of the person
     * @return Account object
     */
    public Account getAccountOfPerson(int personID) {
        Person p = getPersonByID(personID);
        return p.getAccounts();
    }

    /**
     * method getting all person of the Table
     *
     * @return List<Person>
     */
    public List<Person> getPersons() {
        List<Person> persons = new ArrayList<Person>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM PERSON", null);
        if (cur.moveToFirst()) {
            do {
                Person p = new Person();
                p.setID(cur.getInt(0));
                p.setName(cur.getString(1));
                p.setFamily(cur.getString(2));
                p.setAccountID(cur.getInt(3));
                // A null blob leaves the person without a picture.
                byte[] byt = cur.getBlob(4);
                if (byt != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(byt, 0, byt.length);
                    p.setPic(bm);
                } else
                    p.setPic(null);
                p.setContactID(cur.getInt(6));
                p.setPhoneNo(cur.getString(7));
                p.setAccount(super.getAccount(p.getAccountID()));
                persons.add(p);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return persons;
    }

    /**
     * method getting all persons that are not a member
     *
     * @return List<Person>
     */
    public List<Person> getPersonsIsNotMember() {
        List<Person> persons = new ArrayList<Person>();
        SQLiteDatabase db = getReadableDatabase();
        // per_is_member is compared with the text "false", not with 0.
        Cursor cur = db.rawQuery("SELECT * FROM PERSON WHERE per_is_member=?", new String[]{"false"});
        if (cur.moveToFirst()) {
            do {
                Person p = new Person();
                p.setID(cur.getInt(0));
                p.setName(cur.getString(1));
                p.setFamily(cur.getString(2));
                p.setAccountID(cur.getInt(3));
                byte[] byt = cur.getBlob(4);
                if (byt != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(byt, 0, byt.length);
                    p.setPic(bm);
                } else
                    p.setPic(null);

                p.setAccount(super.getAccount(p.getAccountID()));
                persons.add(p);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return persons;
    }

    /**
     * method for retrieve list of Account the person is allocated to it , getting by person_account_rel_id
     *
     * @param AccountRelID person_account_rel_id
     * @return List<Account>
     */
    public List<Account> GetPersonAccounts(int AccountRelID) {
        List<Account> accounts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM PERSON_ACCOUNT_REL WHERE PERSON_ACCOUNT_REL_ID=?", new String[]{"" + AccountRelID});
        if (cur.moveToFirst()) {
            do {
                // Column 2 of PERSON_ACCOUNT_REL holds the account id.
                accounts.add(super.getAccount(cur.getInt(2)));
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return accounts;
    }

    /**
     * method for adding new Person and its account to database
     *
     * @param p       Person object
     * @param info    info of relative person
     * @param balance balance of Account
     * @param iconame icon of the account
     * @return id of the created account
     */
    public long AddPerson(Person p, String info, Double balance, String iconame) {
        getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("per_name", p.getName());
        cv.put("per_family", p.getFamily());
        cv.put("per_contact_id", p.getContactID());
        cv.put("per_phoneno", p.getPhoneNo());
        // The account is created first so that its id can be stored in per_acc_Id. Its title is
        // name and family joined by one space, filed under GetPersonsAccount(). The method returns
        // this account id, not the person row id.
        int AccID = (int) addAccount(p.getName() + " " + p.getFamily(), info, balance, 1, 1, GetPersonsAccount(), 1, iconame);
        cv.put("per_acc_Id", AccID);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("Person", null, cv);
        db.close();
        return AccID;
    }

    public boolean checkDuplicatePerson(String name) {
        SQLiteDatabase db = getReadableDatabase();
        // This looks in the accounts table, not the person table. Any account with exactly this
        // title counts as a duplicate. To match what AddPerson creates, the caller must pass "name
        // family" with one space.
        Cursor cur = db.rawQuery("SELECT * FROM " + acc_table_name + " WHERE ac_title=?", new String[]{name});
        if (cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }

    public void deletePerson(int id) {
        // The account row is deleted before the person row, because getAccountOfPerson has to read
        // the person row to find the account id.
        execSQL("DELETE FROM " + acc_table_name + " WHERE ac_id=?", new String[]{"" + getAccountOfPerson(id).getId()});
        execSQL("DELETE FROM person WHERE per_id=?", new String[]{"" + id});
    }

    /**
     * method for update given Person
     *
     * @param p person to update
     */
    public void updatePerson(Person p) {
        ContentValues cv = new ContentValues();
        cv.put("per_name", p.getName());
        cv.put("per_family", p.getFamily());
        cv.put("per_contact_id", p.getContactID());
        cv.put("per_phoneno", p.getPhoneNo());
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = p.getPic();
            // PNG is lossless and ignores the quality argument. When getPic() is null, the
            // exception is caught and logged, and per_pic is left out of the update, so the stored
            // picture stays as it was.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] byteArray = stream.toByteArray();
            cv.put("per_pic", byteArray);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            logger.g().w(e.getMessage(), "update person dbcontext");
        }
        // The person's account title is rewritten as "name family", so it stays in step with the
        // renamed person.
        updateAccount(p.getName() + " " + p.getFamily(), p.getAccounts().getBalance(), p.getAccounts().getInfo(), 1, 1, p.getAccounts().getId(), p.getAccounts().getIcon());
        SQLiteDatabase db = getWritableDatabase();
        db.update("person", cv, "per_id=?", new String[]{"" + p.getID()});
    }

    ///////// Installment Methods//////////////

    /**
     * method calculating profit amount of given installment main account  id
     *
     * @param masterID installment main account id
     * @return amount of Profit
     */
    public double getInstallmentProfitSum(int masterID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        try {
            // Profit is summed over every detail of the master, whatever its status.
            cur = db.rawQuery("SELECT SUM(details_amount_profit) FROM instdetails WHERE Details_instid=?", new String[]{"" + masterID});
            if (cur.moveToFirst()) {
                return cur.getDouble(0);
            } else
                return 0;
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Function return the Installment detail by reminderID
     *
     * @param reminderID reminders ID
     * @return InstallmentDetail
     */
    public InstallmentDetail getInstallmentDetailByReminder(long reminderID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM instdetails WHERE Details_reminderID=?", new String[]{"" + reminderID});
        InstallmentDetail i = new InstallmentDetail();
        if (cur.moveToFirst()) {
            i.setID(cur.getInt(0));
            i.setMasterID(cur.getInt(1));
            i.setTransactionIdPay(cur.getInt(2));
            i.setTransactionIdFine(cur.getInt(3));
            i.setDate(cur.getString(4));
            i.setStatus(cur.getInt(5));
            i.setAmount(cur.getDouble(6));
            i.setReminderID(cur.getInt(7));
            i.setAmountProfit(cur.getDouble(8));
            i.setTransactionIdProfit(cur.getInt(9));
            cur.close();
        } else {
            cur.close();
            // Returns null when no detail has this reminder id.
            i = null;
        }
        return i;
    }

    public void deleteInstallmentDetail(int ID) {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("DELETE FROM " + InstallmentDetail.tableName +
                " WHERE " +
                "details_id" + "=" + ID);

    }

    /**
     * When simlarSub returns true for the prefixed title under the fine account, a new account is
     * added; otherwise the id found by title_c_id is returned.
     */
    public long createFineAccountIfNotExists(String instName) {
        int acc = getFineAccount().getId();
        if (simlarSub(getFineAccount().getId(), "دیرکرد " + instName))
            return addAccount("دیرکرد " + instName, "ایجاد به صورت خودکار", 0.0, 0, 0, acc, 11);
        else
            return title_c_id("دیرکرد " + instName, acc);
    }

    public long createBahreAccountIfNotExist(String instName) {
        int acc = getIncomeInstTempProfitAcc().getId();
        // A new account is added when any of the three title checks returns true. Its title uses
        // the localized R.string.bahre prefix, not the fixed prefixes that were checked.
        if (simlarSub(acc, "بهره " + instName) || simlarSub(acc, "profit " + instName) || simlarSub(acc, "رسوم " + instName))
            return addAccount(_context.getString(R.string.bahre) + " " + instName, "ایجاد به صورت خودکار", 0.0, 0, 0, acc, 11);
        else
            return title_c_id(_context.getString(R.string.bahre) + " " + instName, acc);
    }

    public long getInstallmentBahreAccount(String Title) {
        int parentId = getIncomeInstTempProfitAcc().getId();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        int acId = -1;
        try {
            // Any of the three prefixed titles matches. Returns -1 when none is found.
            cur = db.rawQuery("SELECT ac_id FROM accounts WHERE (ac_title=? OR ac_title=? OR ac_title=?) AND ac_parent_id=? ",
                    new String[]{"بهره " + Title, "profit " + Title, "رسوم " + Title, "" + parentId});
            if (cur.moveToFirst()) {
                acId = cur.getInt(0);
                cur.close();

            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return acId;
    }

    public Account getFineAccount() {
        // the fine account is a sub account of root account 1
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id " +
                        "FROM accounts WHERE ac_title=? " +
                        "AND ac_parent_id=?",
                new String[]{"جریمه دیرکرد وام بانکی", "1"});
        Account acc = new Account();
        // When no account matches, this returns an Account with unset fields rather than null,
        // unlike getOutcomeInstAccount.
        if (cur.moveToFirst()) {
            acc.setId(cur.getInt(0));
            acc.setTitle(cur.getString(1));
            acc.setParentId(cur.getInt(2));

        }
        cur.close();
        return acc;
    }


    /**
     * method returning a List<InstallmentMaster> of records on database
     *
     * @return List<InstallmentMaster>
     */
    public List<InstallmentMaster> getInstallments() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM installment", null);
        List<InstallmentMaster> li = new ArrayList<InstallmentMaster>();
        if (cur.moveToFirst()) {
            do {
                InstallmentMaster i = new InstallmentMaster();
                i.setID(cur.getInt(cur.getColumnIndex("inst_id")));
                i.setTransactionIdLoan(cur.getInt(cur.getColumnIndex("inst_transactionId_loan")));
                i.setTransactionIdprofit(cur.getInt(cur.getColumnIndex("inst_transactionId_profit")));
                i.setTitle(cur.getString(cur.getColumnIndex("inst_title")));
                i.setRecAccParentId(cur.getInt(cur.getColumnIndex("inst_rec_accParentId")));
                i.setRecAccChildId(cur.getInt(cur.getColumnIndex("inst_rec_accChildId")));
                i.setRecAccSubChildId(cur.getInt(cur.getColumnIndex("inst_rec_accSubChildId")));
                i.setPayAccParentId(cur.getInt(cur.getColumnIndex("inst_pay_accParentId")));
                i.setPayAccChildId(cur.getInt(cur.getColumnIndex("inst_pay_accChildId")));
                i.setPayAccSubChildId(cur.getInt(cur.getColumnIndex("inst_pay_accSubChildId")));
                i.setAmount(cur.getDouble(cur.getColumnIndex("inst_amount")));
                i.setDateBegin(cur.getString(cur.getColumnIndex("inst_dateBegin")));
                i.setPeriodTimeType(cur.getInt(cur.getColumnIndex("inst_periodTime_type")));
                i.setProfitAccParentId(cur.getInt(cur.getColumnIndex("inst_profit_accParentId")));
                i.setProfitAccChildId(cur.getInt(cur.getColumnIndex("inst_profit_accChildId")));
                i.setProfitAccSubChildId(cur.getInt(cur.getColumnIndex("inst_profit_accSubChildId")));
                i.setFiscalId(cur.getInt(cur.getColumnIndex("inst_Fiscal_id")));
                i.setRepeat(cur.getInt(cur.getColumnIndex("inst_repeat")));
                i.setSet(cur.getInt(cur.getColumnIndex("inst_set")));
                i.setPic(cur.getString(cur.getColumnIndex("inst_pic")));
                i.setDescription(cur.getString(cur.getColumnIndex("inst_description")));
                i.setReminderCount(cur.getInt(cur.getColumnIndex("inst_count_reminder")));
                i.setProiftType(cur.getInt(cur.getColumnIndex("inst_profit_type")));
                i.setProfitCostAccSubChildID(cur.getInt(cur.getColumnIndex("inst_profit_cost_accsubchildId")));
                i.setIsSpent(cur.getInt(cur.getColumnIndex("inst_isSpent")));
                i.setDateRecive(cur.getString(cur.getColumnIndex("inst_DateRecive")));
                li.add(i);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return li;
    }

    /**
     * method for finding and register an installment Transaction ID for pay an Installment
     *
     * @param ID            ID of installment
     * @param transactionID installment transaction ID
     */
    public void UpdateInstallmentPayTransaction(long ID, long transactionID) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // ID is the details_id of one detail row, not the installment master id. The same applies
        // to the fine variant below.
        cv.put("details_transactionid_pay", transactionID);
        db.update("instdetails", cv, "details_id=?", new String[]{"" + ID});
    }

    /**
     * method for finding and register an installment Transaction ID for the fine amount
     *
     * @param ID            ID of installment
     * @param transactionID installment transaction ID
     */
    public void UpdateInstallmentFineTransaction(long ID, long transactionID) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("details_transactionid_fine", transactionID);
        db.update("instdetails", cv, "details_id=?", new String[]{"" + ID});
    }

    /**
     * method getting the Average amount of all details of an installment
     *
     * @param ID id of installment
     * @return amount
     */
    public double getAvgInstallmentAmount(int ID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT AVG(details_amount) FROM instdetails WHERE details_instid=?", new String[]{"" + ID});
        if (cur.moveToFirst()) {
            Double i = cur.getDouble(0);
            cur.close();
            return i;
        } else {
            cur.close();
            return 0.0;
        }
    }

    /**
     * method getting an Installment by ID
     *
     * @param ID id of installment
     * @return InstallmentMaster object
     */
    public InstallmentMaster getInstallmentByID(int ID) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        InstallmentMaster i;
        try {
            cur = db.rawQuery("SELECT * FROM installment WHERE inst_id=?", new String[]{"" + ID});
            // Returns an InstallmentMaster with unset fields, not null, when no row matches.
            i = new InstallmentMaster();

            if (cur.moveToFirst()) {
                i.setID(cur.getInt(cur.getColumnIndex("inst_id")));
                i.setTransactionIdLoan(cur.getInt(cur.getColumnIndex("inst_transactionId_loan")));
                i.setTransactionIdprofit(cur.getInt(cur.getColumnIndex("inst_transactionId_profit")));
                i.setTitle(cur.getString(cur.getColumnIndex("inst_title")));
                i.setRecAccParentId(cur.getInt(cur.getColumnIndex("inst_rec_accParentId")));
                i.setRecAccChildId(cur.getInt(cur.getColumnIndex("inst_rec_accChildId")));
                i.setRecAccSubChildId(cur.getInt(cur.getColumnIndex("inst_rec_accSubChildId")));
                i.setPayAccParentId(cur.getInt(cur.getColumnIndex("inst_pay_accParentId")));
                i.setPayAccChildId(cur.getInt(cur.getColumnIndex("inst_pay_accChildId")));
                i.setPayAccSubChildId(cur.getInt(cur.getColumnIndex("inst_pay_accSubChildId")));
                i.setAmount(cur.getDouble(cur.getColumnIndex("inst_amount")));
                i.setDateBegin(cur.getString(cur.getColumnIndex("inst_dateBegin")));
                i.setPeriodTimeType(cur.getInt(cur.getColumnIndex("inst_periodTime_type")));
                i.setProfitAccParentId(cur.getInt(cur.getColumnIndex("inst_profit_accParentId")));
                i.setProfitAccChildId(cur.getInt(cur.getColumnIndex("inst_profit_accChildId")));
                i.setProfitAccSubChildId(cur.getInt(cur.getColumnIndex("inst_profit_accSubChildId")));
                i.setFiscalId(cur.getInt(cur.getColumnIndex("inst_Fiscal_id")));
                i.setRepeat(cur.getInt(cur.getColumnIndex("inst_repeat")));
                i.setSet(cur.getInt(cur.getColumnIndex("inst_set")));
                i.setPic(cur.getString(cur.getColumnIndex("inst_pic")));
                // inst_description is read by position, not by name. The installment table must
                // keep that column at index 24, or another column's value lands in the
                // description.
                i.setDescription(cur.getString(24));
                i.setReminderCount(cur.getInt(cur.getColumnIndex("inst_count_reminder")));
                i.setIsSpent(cur.getInt(cur.getColumnIndex("inst_isSpent")));
                i.setDateRecive(cur.getString(cur.getColumnIndex("inst_DateRecive")));
                i.setProiftType(cur.getInt(cur.getColumnIndex("inst_profit_type")));
                i.setProfitCostAccSubChildID(cur.getInt(cur.getColumnIndex("inst_profit_cost_accsubchildId")));
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return i;
    }

    /**
     * method getting number of payed Installment
     *
     * @param ID installment ID
     * @return int
     */
    public int getInstPayedCount(int ID) {
        int ret = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Statuses 1, 2 and 3 count as paid. getInstRemainCount counts status 0.
        Cursor cur = db.rawQuery("SELECT count(*) FROM instdetails " +
                        "WHERE Details_instId=? " +
                        "AND (Details_status=? " +
                        "OR Details_status=? " +
                        "OR Details_status=?)",
                new String[]{"" + ID, Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (cur.moveToFirst()) {
            ret = cur.getInt(0);
        }
        cur.close();
        return ret;
    }

    /**
     * method getting sum of amount of payed Installment
     *
     * @param ID installment ID
     * @return double amount of installment payed
     */
    public double getInstPayedAmount(int ID) {
        double ret = 0.0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT sum(Details_amount) FROM instdetails " +
                        "WHERE Details_instId=? " +
                        "AND (Details_status=? " +
                        "OR Details_status=? " +
                        "OR Details_status=?)",
                new String[]{"" + ID, Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (cur.moveToFirst()) {
            ret = cur.getDouble(0);
        }
        cur.close();
        return ret;
    }

    /**
     * method getting number of remaining installment
     *
     * @param ID installment ID
     * @return int number of remaining installment
     */
    public int getInstRemainCount(int ID) {
        int ret = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT count(*) FROM instdetails " +
                        "WHERE Details_instId=? " +
                        "AND  Details_status=? ",
                new String[]{"" + ID, Integer.toString(0)});
        if (cur.moveToFirst()) {
            ret = cur.getInt(0);
        }
        cur.close();
        return ret;
    }

    /**
     * method getting the amount of remaining installment
     *
     * @param ID installment ID
     * @return double amount of remaining installment
     */
    public double getInstRemainAmount(int ID) {
        double ret = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT sum(Details_amount) FROM instdetails " +
                        "WHERE Details_instId=? " +
                        "AND  Details_status=? ",
                new String[]{"" + ID, Integer.toString(0)});
        if (cur.moveToFirst()) {
            ret = cur.getDouble(0);
        }
        cur.close();
        return ret;
    }

    /**
     * Return the outcome Account of installment payed to other persons
     *
     * @return Account object represent the account
     */
    public Account getOutcomeInstAccount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?", new String[]{"وام پرداختی به دیگران", "7"});
        Account acc = new Account();
        if (cur.moveToFirst()) {
            acc.setId(cur.getInt(0));
            acc.setTitle(cur.getString(1));
            acc.setParentId(cur.getInt(2));
        } else
            acc = null;
        cur.close();
        return acc;
    }


    /**
     * Get a List of details of installment by given installment master ID
     *
     * @param masterID master installment id
     * @return List<InstallmentDetail>
     */
    public List<InstallmentDetail> getInstallmentsDetails(int masterID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM instdetails WHERE Details_instId=?", new String[]{"" + masterID});
        List<InstallmentDetail> instd = new ArrayList<InstallmentDetail>();
        if (cur.moveToFirst()) {
            do {
                InstallmentDetail i = new InstallmentDetail();
                i.setID(cur.getInt(0));
                i.setMasterID(cur.getInt(1));
                i.setTransactionIdPay(cur.getInt(2));
                i.setTransactionIdFine(cur.getInt(3));
                i.setDate(cur.getString(4));
                i.setStatus(cur.getInt(5));
                i.setAmount(cur.getDouble(6));
                i.setReminderID(cur.getInt(7));
                i.setAmountProfit(cur.getDouble(8));
                i.setTransactionIdProfit(cur.getInt(9));
                instd.add(i);
            } while (cur.moveToNext());
        }
        cur.close();
        return instd;
    }

    /**
     * method getting the count of installment details
     *
     * @param ID ID of the installment master
     * @return Detail count
     */
    public int getInstallmentDetailCount(int ID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT COUNT(*) FROM instdetails WHERE Details_instId=?", new String[]{"" + ID});
        int i = 0;
        if (cur.moveToFirst()) {
            i = cur.getInt(0);
            cur.close();
        } else
            cur.close();
        return i;
    }

    /**
     * method insert InstallmentDetail object to database
     *
     * @param instd        InstallmentDetail object for saving in database
     * @param reminderDays days of reminder to installment must be pay or received
     * @param instmType    type of installment, 1 stores the profit amount too
     * @return row id of the inserted detail
     */
    public long insertInstallmentDetail(InstallmentDetail instd, int reminderDays, int instmType) {
        long transactionIdPay = 0, transactionIdFine = 0;
        SQLiteDatabase db = getReadableDatabase();
        // The reminder id is the highest existing details_id plus one, or 1 on an empty table,
        // which is the id the new row receives. For example, with rows 1 to 7 present the reminder
        // id is 8.
        Cursor cur = db.rawQuery("SELECT coalesce(MAX(details_id),0)+1 FROM instdetails  ", null);
        cur.moveToFirst();
        long reminderID = cur.getInt(0);
        InstallmentReminder ir = new InstallmentReminder(_context);
        JavaDateFormatter jdf = new JavaDateFormatter();
        // A reminder is set only when reminderDays is 0 or more and the detail is unpaid (status
        // 0). The date must be "y/m/d" with numeric parts, or parseInt throws. The reminder falls
        // reminderDays before the due date, for example the 10th with 3 days gives the 7th.
        if (reminderDays > -1 && instd.getStatus() == 0) {
            int year = Integer.parseInt(instd.getDate().split("/")[0]);
            int month = Integer.parseInt(instd.getDate().split("/")[1]);
            int day = Integer.parseInt(instd.getDate().split("/")[2]);
            jdf.setIranianDate(year, month, day);
            jdf.previousDay(reminderDays);
            String rdate = jdf.getIranianDateFormatted();
            ir.setReminder(rdate, (int) reminderID);

        }
        ContentValues cv = new ContentValues();
        cv.put("details_instid", instd.getMasterID());
        // Pay and fine transaction ids always start at 0 for a new detail.
        cv.put("Details_transactionId_pay", transactionIdPay);
        cv.put("Details_transactionId_fine", transactionIdFine);
        cv.put("Details_date", instd.getDate());
        cv.put("Details_status", instd.getStatus());
        cv.put("Details_amount", instd.getAmount());
        cv.put("Details_ReminderId", reminderID);
        // The profit amount is stored only for type 1; otherwise the column keeps its default.
        if (instmType == 1) {
            cv.put("Details_amount_profit", instd.getAmountProfit());
        }
        cur.close();
        return db.insert("instdetails", null, cv);
    }

    /**
     * method get id of loan account for an installment
     *
     * @param Title account title
     * @return ID int of account installment
     */
    public int getInstallmentAccount(String Title) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? AND ac_parent_id=? ", new String[]{Title, "" + getIncomeInstAccount().getId()});
        int i = 0;
        if (cur.moveToFirst()) {
            i = cur.getInt(0);
            cur.close();
        } else
            cur.close();
        return i;
    }

    /**
     * method get account ID of profit account for an installment, creating it when missing
     *
     * @param Title account title
     * @return ID int of account installment
     */
    public long getInstallmentProfitAccount(String Title) {
        long i = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        try {
            // This matches either the fixed prefix plus Title, or Title alone, under
            // getIncomeInstProfitAcc_new().
            cur = db.rawQuery("SELECT ac_id FROM accounts WHERE (ac_title=? OR ac_title=?) AND ac_parent_id=? ", new String[]{"کارمزد " + Title, Title, "" + getIncomeInstProfitAcc_new().getId()});
            if (cur.moveToFirst()) {
                i = cur.getInt(0);
                cur.close();
            } else {
                // When missing, the account is created as R.string.benifit directly followed by
                // Title, with no space between them.
                i = addAccount(_context.getString(R.string.benifit) + Title, "ایجاد به صورت خودکار", 0.0, 1, 1, getIncomeInstProfitAcc_new().getId(), 11);
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return i;
    }

    /**
     * method get id of fine account for an installment
     *
     * @param Title account title
     * @return ID int of account installment
     */
    public int getInstallmentFineAccount(String Title) {
        SQLiteDatabase db = getReadableDatabase();
        // This searches by title only, so a matching account under any parent is returned. It
        // returns 0 when there is none.
        Cursor cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=?  ", new String[]{"دیرکرد " + Title});
        int i = 0;
        if (cur.moveToFirst()) {
            i = cur.getInt(0);
            cur.close();
        } else
            cur.close();
        return i;
    }

    /**
     * method for insert InstallmentMaster object on database
     *
     * @param instm an InstallmentMaster object for save to database
     * @return row id of the inserted installment
     */
    public long insertIncomeInstallmentMaster(InstallmentMaster instm, String reciveDate) {

        // The fiscal id defaults to 1 here, while CalcBalance defaults to 0 for the same
        // preference.
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", 0);
        int fiscal_id = preferences.getInt("fiscalId", 1);

        double mineseamount = -1.0 * instm.getAmount();
        String Today;
        String Description;

        String title = instm.getTitle();
        long recaccount_ac_id;

        // create the loan account under the income installment account
        if (instm.getIsSpent() == 0)
            recaccount_ac_id = addAccount(title, "ایجاد به صورت خودکار", 0.0, 0, 0, getIncomeInstAccount().getId(), 11);
        else {
            // the loan account starts with the negative amount
            recaccount_ac_id = addAccount(title, "ایجاد به صورت خودکار", mineseamount, 0, 0, getIncomeInstAccount().getId(), 11);
            // A spent loan gets no loan transaction below. Its amount lives only in the negative
            // opening balance of the new account, for example amount 1000 stored as -1000. The
            // balances of getInstID() and root 8 are then recalculated.
            recalculateSubaccountBalance(getInstID());
            recalculateSubaccountBalance(8);

        }

        // create the profit account
        if (instm.getAmountProfit() > 0) {
            // A profit account is created only when the profit is above 0. Its title is the fixed
            // prefix followed by the installment title, under getIncomeInstProfitAcc_new().
            addAccount("کارمزد " + title, "ایجاد به صورت خودکار", 0.0, 1, 1, getIncomeInstProfitAcc_new().getId(), 11);
            recalculateSubaccountBalance(getIncomeInstProfitID());
            recalculateSubaccountBalance(1);
        }

        int recaccount_accrec_id = (int) recaccount_ac_id;
        int recaccount_rec_subacc_id = getIncomeInstAccount().getId();
        int recaccount_rec_root_id = 8;

        int payaccount_pay_root_id = instm.getRecAccParentId();
        int payaccount_pay_subacc_id = instm.getRecAccChildId();
        int payaccount_accpay_id = instm.getRecAccSubChildId();

        getIncomeInstProfitAcc_new().getId();

        // the profit path is the same as the loan account path
        int instprofit_rec_root_id = recaccount_rec_root_id;
        int instprofit_rec_subacc_id = recaccount_rec_subacc_id;
        int instprofit_accrec_id = recaccount_accrec_id;

        Today = reciveDate;

        Description = "بابت مبلغ دریافتی وام " + instm.getTitle();
        long inst_transId_loan = -1;
        // add the loan transaction when the loan is not spent yet
        if (instm.getIsSpent() == 0) {
            // The loan transaction is added only when the loan is not spent. Its paths are
            // "root,sub,account" strings. Setting attribute 1 afterwards keeps it counted by
            // CalcBalance, which skips only attribute 2.
            inst_transId_loan = addTransaction(setTransactionSerial(),
                    1, 0,
                    payaccount_accpay_id,
                    payaccount_pay_subacc_id,
                    payaccount_pay_root_id,
                    recaccount_accrec_id,
                    recaccount_rec_subacc_id,
                    recaccount_rec_root_id,
                    -1,
                    instm.getAmount(),
                    Today,
                    Description,
                    "", "",
                    payaccount_pay_root_id + "," + payaccount_pay_subacc_id + "," + payaccount_accpay_id,
                    recaccount_rec_root_id + "," + recaccount_rec_subacc_id + "," + recaccount_accrec_id,
                    "00:00");
            setTranactionAttribute(inst_transId_loan, 1);
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Stores -1 when no loan transaction was added.
        cv.put("inst_transactionId_loan", (int) inst_transId_loan);
        cv.put("inst_title", instm.getTitle());
        // The user's chosen account path goes into the inst_rec_* columns, and the new loan
        // account path into inst_pay_*. installmentFullPay later uses the inst_pay_* path as the
        // paying side of the settlement.
        cv.put("inst_rec_accparentid", payaccount_pay_root_id);
        cv.put("inst_rec_accChildId", payaccount_pay_subacc_id);
        cv.put("inst_rec_accSubChildId", payaccount_accpay_id);
        cv.put("inst_pay_accParentId", recaccount_rec_root_id);
        cv.put("inst_pay_accChildId", recaccount_rec_subacc_id);
        cv.put("inst_pay_accSubChildId", recaccount_accrec_id);
        cv.put("inst_profit_accparentid", instprofit_rec_root_id);
        cv.put("inst_profit_accChildId", instprofit_rec_subacc_id);
        cv.put("inst_profit_accSubChildId", instprofit_accrec_id);
        cv.put("inst_amount", instm.getAmount());
        cv.put("inst_dateBegin", instm.getDateBegin());
        cv.put("inst_periodtime_type", instm.getPeriodTimeType());
        cv.put("inst_repeat", instm.getRepeat());
        cv.put("inst_description", instm.getDescription());
        cv.put("inst_pic", instm.getPic());

        cv.put("inst_Fiscal_id", fiscal_id);
        cv.put("inst_DateRecive", reciveDate);
        cv.put("inst_isSpent", instm.getIsSpent());
        cv.put("inst_set", 0);
        cv.put("inst_count_reminder", instm.getReminderCount());
        return db.insert("installment", null, cv);
    }

    /**
     * Get the nearest not payed installment detail of parent installment and return it
     *
     * @param masterID installment master ID
     * @return InstallmentDetail
     */
    public InstallmentDetail getNearsetInstDetail(long masterID) {
        SQLiteDatabase db = getReadableDatabase();
        // MIN() with GROUP BY returns no row when nothing matches, and the bare columns come from
        // the row holding the smallest details_date. Dates are compared as text, so the earliest
        // date wins only while every date has the same zero-padded y/m/d layout.
        Cursor cur = db.rawQuery("SELECT *,MIN(details_date) FROM instdetails WHERE Details_instId=? AND details_status=? GROUP BY Details_instId", new String[]{"" + masterID, Integer.toString(0)});
        InstallmentDetail i = new InstallmentDetail();
        if (cur.moveToFirst()) {
            i.setID(cur.getInt(0));
            i.setMasterID(cur.getInt(1));
            i.setTransactionIdPay(cur.getInt(2));
            i.setTransactionIdFine(cur.getInt(3));
            i.setDate(cur.getString(4));
            i.setStatus(cur.getInt(5));
            i.setAmount(cur.getDouble(6));
            i.setReminderID(cur.getInt(7));
            i.setAmountProfit(cur.getDouble(8));
            i.setTransactionIdProfit(cur.getInt(9));
            cur.close();
        } else {
            cur.close();
            i = null;
        }
        return i;
    }

    /**
     * method updates an installment detail and resets its reminder
     *
     * @param instd        for update
     * @param reminderDays for update
     */
    public void updateInstallmentDetail(InstallmentDetail instd, int reminderDays) {
        long transactionIdPay = 0, transactionIdFine = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Here the reminder id is the detail's own ID, not the value stored in Details_ReminderId.
        // The old reminder is removed first. With reminderDays of -1 or less, no new one is set,
        // so the update just clears it.
        long reminderID = instd.getID();
        InstallmentReminder ir = new InstallmentReminder(_context);
        JavaDateFormatter jdf = new JavaDateFormatter();
        ir.deleteReminder((int) reminderID);

        if (reminderDays > -1) {
            int year = Integer.parseInt(instd.getDate().split("/")[0]);
            int month = Integer.parseInt(instd.getDate().split("/")[1]);
            int day = Integer.parseInt(instd.getDate().split("/")[2]);
            jdf.setIranianDate(year, month, day);
            jdf.previousDay(reminderDays);
            String rdate = jdf.getIranianDateFormatted();
            ir.setReminder(rdate, (int) reminderID);

        }
        ContentValues cv = new ContentValues();
        cv.put("details_instid", instd.getMasterID());
        // Each update resets the pay and fine transaction ids to 0 and leaves
        // details_amount_profit untouched.
        cv.put("Details_transactionId_pay", transactionIdPay);
        cv.put("Details_transactionId_fine", transactionIdFine);
        cv.put("Details_date", instd.getDate());
        cv.put("Details_status", instd.getStatus());
        cv.put("Details_amount", instd.getAmount());
        cv.put("Details_ReminderId", reminderID);
        db.update(InstallmentDetail.tableName, cv, "details_id=?", new String[]{Integer.toString(instd.getID())});
    }

    /**
     * method updates an instcallmentMaster in database
     *
     * @param instm instalmment object
     * @see InstallmentMaster
     */
    public void updateInstallment(InstallmentMaster instm) {
        // Fiscal id, set, profit type and profit cost account are not written, so they keep their
        // stored values.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("inst_transactionId_loan", instm.getTransactionIdLoan());
        cv.put("inst_title", instm.getTitle());
        cv.put("inst_rec_accparentid", instm.getRecAccParentId());
        cv.put("inst_rec_accChildId", instm.getRecAccChildId());
        cv.put("inst_rec_accSubChildId", instm.getRecAccSubChildId());
        cv.put("inst_pay_accParentId", instm.getPayAccParentId());
        cv.put("inst_pay_accChildId", instm.getPayAccChildId());
        cv.put("inst_pay_accSubChildId", instm.getPayAccSubChildId());
        cv.put("inst_profit_accparentid", instm.getProfitAccParentId());
        cv.put("inst_profit_accChildId", instm.getProfitAccChildId());
        cv.put("inst_profit_accSubChildId", instm.getProfitAccSubChildId());
        cv.put("inst_amount", instm.getAmount());
        cv.put("inst_dateBegin", instm.getDateBegin());
        cv.put("inst_periodtime_type", instm.getPeriodTimeType());
        cv.put("inst_repeat", instm.getRepeat());
        cv.put("inst_description", instm.getDescription());
        cv.put("inst_pic", instm.getPic());
        cv.put("inst_DateRecive", instm.getDateRecive());
        cv.put("inst_isSpent", instm.getIsSpent());
        cv.put("inst_count_reminder", instm.getReminderCount());
        db.update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{"" + instm.getID()});
    }

    /**
     * method settles all remaining details of an installment at once
     *
     * @param masterID   installment ID
     * @param lastAmount last amount of installment
     * @param newAmount  amount of installment that must be pay to full it
     * @param ids        receiving account path (root, sub account, account)
     * @param info       info of the settlement transaction
     * @param fineAmount fine amount corresponding to this pay
     * @param hasFine    boolean for checking fine
     * @param date       user selected date
     * @param newprofit  profit paid in the settlement
     * @param lastprofit remaining profit before the settlement
     * @param profType   1 when the installment has a profit
     */
    public void installmentFullPay(
            long masterID, double lastAmount, double newAmount,
            int[] ids, String info, double fineAmount, boolean hasFine, String date,
            double newprofit, double lastprofit, int profType) {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", 0);
        preferences.getInt("fiscalId", 0);
        SQLiteDatabase db = getWritableDatabase();
        // Nothing is recorded when the database is not open.
        if (db.isOpen()) {
            // This ratio scales every unpaid detail so that together they add up to newAmount. For
            // example, remaining details 300, 300 and 400 (lastAmount 1000) with newAmount 800
            // give x = 0.8, stored as 240, 240 and 320. This is double division, so a lastAmount
            // of 0 yields Infinity or NaN instead of throwing.
            double x = newAmount / lastAmount; // ratio applied to each remaining installment detail

            Log.d("dbc newProfit", "" + newprofit);
            Log.d("dbc lastProfit", "" + lastprofit);
            InstallmentReminder ir = new InstallmentReminder(_context);
            InstallmentMaster instm = getInstallmentByID((int) masterID);

            // add the settlement transaction
            long id = addTransaction_new(setTransactionSerial(), 1, 1,
                    instm.getPayAccSubChildId(),
                    instm.getPayAccChildId(),
                    instm.getPayAccParentId(),
                    ids[2], ids[1], ids[0],
                    -1, newAmount, date,
                    info, "", "",
                    instm.getPayAccParentId() + "-" + instm.getPayAccChildId() + "-" + instm.getPayAccSubChildId(),
                    ids[0] + "-" + ids[1] + "-" + ids[2]);

            // y stays 0 unless profType is 1, so for an installment without profit every settled
            // detail ends up with details_amount_profit 0.
            double y = 0;
            long IDp = 0;
            if (profType == 1) {
                y = newprofit / lastprofit;
                IDp = addTransaction_new(setTransactionSerial(), 1, 2,
                        (int) instm.getProfitCostAccSubChildID(),
                        getIncomeInstProfitAcc_new().getId(),
                        1,
                        (int) createBahreAccountIfNotExist(instm.getTitle()),
                        getIncomeInstTempProfitAcc().getId(),
                        8,
                        -1, newprofit, date,
                        _context.getString(R.string.babat_full_tasviye), "", "",
                        1 + "," + getIncomeInstProfitAcc_new().getId() + "," + (int) instm.getProfitCostAccSubChildID(),
                        8 + "," + getIncomeInstTempProfitAcc().getId() + "," + createBahreAccountIfNotExist(instm.getTitle()));
                setTranactionAttribute(IDp, 1);
            }
            setTranactionAttribute(id, 1);

            long id2 = 0;
            // Without a fine, id2 stays 0, and 0 is what the settled details store as their fine
            // transaction.
            if (hasFine) {
                id2 = addTransaction_new(setTransactionSerial(), 1, 1,
                        (int) createFineAccountIfNotExists(instm.getTitle()),
                        getFineAccount().getId(), 1, ids[2], ids[1], ids[0],
                        -1, fineAmount, date,
                        " جریمه " + instm.getTitle(), "", "",
                        (int) createFineAccountIfNotExists(instm.getTitle()) + "," + getFineAccount().getId() + "," + 1,
                        ids[0] + "-" + ids[1] + "-" + ids[2]);
                setTranactionAttribute(id2, 1);
            }

            // details_status=0 = not pay status
            SQLiteDatabase db2 = getWritableDatabase();
            // Every detail that is still unpaid (status 0) is updated in one pass. Each gets
            // status 3 and the same pay, fine and profit transaction ids. Details that are already
            // paid keep their amounts and ids.
            Cursor cur = db2.rawQuery("SELECT details_amount,details_id,details_reminderID,details_amount_profit FROM instDetails WHERE details_instid=? AND details_status=?", new String[]{"" + masterID, "0"});
            if (cur.moveToFirst()) {
                do {
                    // mark each not payed detail as fully settled
                    ContentValues cv2 = new ContentValues();
                    cv2.put("details_amount", cur.getDouble(0) * x);
                    cv2.put("details_amount_profit", cur.getDouble(3) * y);
                    cv2.put("details_status", 3);
                    cv2.put("Details_transactionId_pay", id);
                    cv2.put("Details_transactionId_fine", id2);
                    cv2.put("details_transactionid_profit", IDp);
                    db2.update(InstallmentDetail.tableName, cv2, "details_id=?", new String[]{"" + cur.getInt(1)});
                    ir.deleteReminder(cur.getInt(2));
                } while (cur.moveToNext());
            }
            cur.close();
            // Toast needs a thread with a Looper, so this method must run on such a thread.
            Toast.makeText(_context, R.string.full_settlement_done, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * method returning is installment pay completely or not
     *
     * @param masterID installment ID
     * @return true if installment is pay completely and false otherwise
     */
    public boolean isFullPayedInstallment(long masterID) {
        SQLiteDatabase db = getReadableDatabase();
        // One settled detail is enough to return true, since installmentFullPay marks all
        // remaining details with status 3 at once.
        Cursor cur = db.rawQuery("SELECT * FROM instDetails WHERE details_status=3 AND details_instid=? ", new String[]{"" + masterID});
        if (cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }

    }

    /**
     * method calculate amount of installment details without their profit
     *
     * @param masterID installment parentId
     * @return double amount
     */
    public double getInstallmentAmountWithoutProfit(long masterID) {
        SQLiteDatabase db = getReadableDatabase();
        // Details with status 2 are left out of both the profit sum here and the amount sum in
        // getInstallmentAmount. For example, amount 1000 with profit 150 gives 850.
        Cursor cur = db.rawQuery("SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status!=2", new String[]{"" + masterID});
        double a = getInstallmentAmount(masterID);
        if (cur.moveToFirst()) {
            Double i = cur.getDouble(0);
            cur.close();
            return (a - i);
        } else {
            cur.close();
            return a;
        }
    }

    /**
     * method calculating profit amount for installment
     *
     * @param masterID installment ID
     * @return double amount of profit
     */
    public double getInstallmentProfit(long masterID) {
        SQLiteDatabase db = getReadableDatabase();
        // Only unpaid (status 0) details count toward the remaining profit.
        Cursor cur = db.rawQuery("SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status==0", new String[]{"" + masterID});

        if (cur.moveToFirst()) {
            Double i = cur.getDouble(0);
            cur.close();
            return i;
        } else {
            cur.close();
            return 0;
        }
    }

    /**
     * method calculating amount of all details of installment
     *
     * @param masterID installment ID
     * @return double amount
     */
    public double getInstallmentAmount(long masterID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT sum(details_amount) FROM instdetails WHERE details_instID=?AND details_status!=2", new String[]{"" + masterID});

            if (cur.moveToFirst()) {
                Double i = cur.getDouble(0);
                cur.close();
                return i;
            } else {
                cur.close();
                return 0;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * method find how many installments are Aghab ofteden
     *
     * @return int as sum of installments
     */
    public int getAghabOftadeCount() {
        SQLiteDatabase db = getReadableDatabase();
        // This counts unpaid details due on or before today across all installments. It relies on
        // Details_date sharing the text format of getIranianDateFormatted, since the comparison is
        // by string.
        Cursor cur = db.rawQuery("SELECT count(*) FROM instdetails WHERE details_status==0 AND details_date <= ?", new String[]{new JavaDateFormatter().getIranianDateFormatted()});
        int x = 0;
        if (cur.moveToFirst())
            x = cur.getInt(0);
        cur.close();
        db.close();
        return x;
    }

    /**
     * method deletes the previous reminders and add new reminders for installment
     *
     * @param masterID     installment Master ID
     * @param reminderDays days to remind before reminder date
     */
    public void restInstallmentMasterReminders(long masterID, int reminderDays) {
        getReadableDatabase();
        List<InstallmentDetail> x = getInstallmentsDetails((int) masterID);
        InstallmentReminder ir = new InstallmentReminder(_context);
        // Every detail is rescheduled, whatever its status. The old reminder is deleted by its
        // reminder id, and the new one is keyed by the detail ID.
        for (InstallmentDetail instd : x) {
            ir.deleteReminder(instd.getReminderID());
            JavaDateFormatter jdf = new JavaDateFormatter();
            jdf.setIranianDate(Integer.parseInt(instd.getDate().split("/")[0]), Integer.parseInt(instd.getDate().split("/")[1]), Integer.parseInt(instd.getDate().split("/")[2]));
            jdf.previousDay(reminderDays);
            ir.setReminder(jdf.getIranianDateFormatted(), instd.getID());
        }

    }

    /**
     * method sets Attribute for a given transaction ID
     *
     * @param ID        transactionId that must be changed
     * @param attribute number of attribute that must be setted
     */
    public void setTranactionAttribute(long ID, int attribute) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // CalcBalance leaves out rows whose attribute is 2.
        cv.put("act_attribute", attribute);
        db.update(transaction_table, cv, "act_id=?", new String[]{"" + ID});
    }

    /**
     * method return the attributes of given transaction ID
     *
     * @param ID transaction id
     * @return attribute number of given transaction ID, -1 if not found
     */
    public int getTransactionAttribute(long ID) {
        SQLiteDatabase db = getReadableDatabase();
        int i;
        Cursor cur = db.rawQuery("SELECT act_attribute FROM activity WHERE act_id=?", new String[]{"" + ID});
        if (cur.moveToFirst()) {
            i = cur.getInt(0);
            cur.close();
            return i;
        } else {
            cur.close();
            // Returns -1 when no transaction has this id.
            return -1;
        }
    }

    /**
     * Method for find ActivityIssues
     *
     * @return List<Transaction> of transactions with a missing pay or receive root account
     */
    public List<Transaction> transactionsWithError() {
        List<Transaction> ActivityIssues = new ArrayList<Transaction>();
        SQLiteDatabase db = getReadableDatabase();
        // A root id of -1 on either side marks a transaction as broken. Only id, date and amount
        // are filled in.
        Cursor cur = db.rawQuery("SELECT Act_id, Act_date, Act_amount FROM activity WHERE Act_pay_Root_id=? OR Act_rec_Root_id=?", new String[]{"-1", "-1"});
        if (cur.moveToFirst()) {
            do {
                Transaction temp = new Transaction();
                temp.setId(cur.getInt(0));
                temp.setDate(cur.getString(1));
                temp.setAmount(cur.getDouble(2));
                ActivityIssues.add(temp);
                Log.d("new temp made:", temp.getId() + "");
            } while (cur.moveToNext());
        }
        cur.close();
        return ActivityIssues;
    }

}
