package com.milazo.parmismobile.Model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;
import app.listeners.DateHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;
import android.annotation.SuppressLint;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.assetmanagement.model.CountingUnit;
import java.util.HashMap;
import java.util.Map;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;
import android.graphics.BitmapFactory;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import java.util.LinkedHashMap;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import com.milazo.parmismobile.Installment.InstallmentBroadCastReciver;
import singleton.MessageUtils;
import android.graphics.Bitmap;
import com.google.android.gms.internal.measurement.SharedSteps;
import java.io.ByteArrayOutputStream;

public class DBContext extends MyDatabaseHelper {
    final public static int INCOME = 0;
    final public static int OUTCOME = 1;

    public DBContext(Context context) {
        super(context);
    }

    // Returns the id of the child of parentId whose normalized title matches one of titles, else defaultId.
    private int findAccountByNormalizedTitle(int parentId, int defaultId, String... titles) {
        // The search runs over every direct child of parentId in the order SQLite returns them,
        // and the first row whose normalized title equals any normalized candidate wins; with two
        // matching children, which one comes back is not fixed.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT ac_id, ac_title FROM accounts WHERE ac_parent_id=?",
                new String[]{"" + parentId});
        try {
            while (cursor.moveToNext()) {
                // Both the stored title and each candidate go through DigitConverter.normalize, so
                // the comparison is made between normalized forms and never between raw stored
                // text.
                String title = DigitConverter.normalize(cursor.getString(1));
                for (String candidate : titles) {
                    if (title.equals(DigitConverter.normalize(candidate))) {
                        return cursor.getInt(0);
                    }
                }
            }
            return defaultId;
        } finally {
            // The finally block closes the cursor on the early return from a match as well as on
            // the default return.
            cursor.close();
        }
    }

    // Replaces NaN or infinite values with zero.
    private double normalizeBalance(double balance) {
        if (!Double.isNaN(balance) && !Double.isInfinite(balance)) {
            return balance;
        }
        return 0.0;
    }

    /**
     * Creates the person's ledger account first, under the account returned by GetPersonsAccount,
     * and stores its id in per_acc_Id before inserting the Person row. The value returned is that
     * account id, not the Person row id: if the new account receives id 57, the method returns 57
     * whatever per_id the person row gets. The account title is name and family joined by one
     * space, so name A and family B give "A B".
     */
    public long AddPerson(Person person, String info, Double amount, String fiscal) {
        this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("per_name", person.getName());
        initialValues.put("per_family", person.getFamily());
        initialValues.put("per_contact_id", person.getContactID());
        initialValues.put("per_phoneno", person.getPhoneNo());

        // addAccount returns a long that is narrowed to int here; this int is both the value
        // stored on the person and the method's result.
        int p = (int) addAccount(person.getName() + " " + person.getFamily(), info, amount, 1, 1, GetPersonsAccount(), 1, fiscal);

        initialValues.put("per_acc_Id", p);

        SQLiteDatabase db = this.getWritableDatabase();

        db.insert("Person", null, initialValues);
        // The handle is closed after the insert, so any later call on this helper has to open the
        // database again.
        db.close();
        return p;
    }

    /**
     * Delegates to the five-argument CalcBalance: equal dates pass true as the last flag and
     * differing dates pass false, while fromReport is passed as true in both cases.
     */
    public double CalcBalance(int type, String firstDate, String lastDate) {
        if (firstDate.equals(lastDate)) {
            return CalcBalance(type, firstDate, lastDate, true, true);
        } else {
            return CalcBalance(type, firstDate, lastDate, true, false);
        }
    }

    /**
     * Returns the pay-side sum minus the receive-side sum for one account, over the current fiscal
     * year and, when both dates are non-empty, the inclusive date range. Postings whose
     * Act_attribute is 2 are left out, and postings with a NULL attribute are kept. Example:
     * receipts of 300 and payments of 500 give 500 - 300 = 200.
     */
    public double CalcBalanceReport(int type, String firstDate, String lastDate)
    {
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The fiscal id falls back to 0 when none has been saved in the preferences file.
        int fiscalID = prefs.getInt("fiscalId", 0);

        double bestanCalc = 0;
        double bedehCalc = 0;
        double bestan = 0;
        double bedeh = 0;

        // When DateHelper.compare returns -1 the two dates are exchanged, so the query below never
        // receives a pair for which compare returns -1.
        if (DateHelper.compare(firstDate, lastDate) == -1) {
            String temp = firstDate;
            firstDate = lastDate;
            lastDate = temp;
        }
        SQLiteDatabase db = this.getReadableDatabase();

        String source = "";
        String desc = "";
        // The depth picks the column pair that identifies the account: depth 1 uses the root
        // columns, depth 2 the sub-account columns and depth 3 the leaf columns. Example: a child
        // of a top-level account has depth 2, so act_pay_subacc_id and act_rec_subacc_id are
        // compared with its id.
        int level = GetLevelOfAccount(type);

        switch (level) {
            case 1:
                source = "act_pay_root_id";
                desc = "act_rec_root_id";
                break;
            case 2:

                source = "act_pay_subacc_id";
                desc = "act_rec_subacc_id";
                break;
            case 3:

                source = "act_accpay_id";
                desc = "act_accRecive_id";
                break;
        }
        String query = "";
        String[] args;
        // An empty start or end date drops the date condition entirely, so the sums then cover the
        // whole fiscal year.
        if (firstDate.equals("") || lastDate.equals("")) {
            // The account id is concatenated into the SQL text, while fiscal id and dates are
            // bound as arguments; that is why the fiscal id appears once per subquery in args.
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " ) as pay ";
            args = new String[]{"" + fiscalID, "" + fiscalID};
        } else {
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as pay ";
            // The argument order follows the placeholders: fiscal id, start and end for the
            // receive subquery, then the same three again for the pay subquery.
            args = new String[]{"" + fiscalID, firstDate, lastDate, "" + fiscalID, firstDate, lastDate};

        }
        Cursor cursor = db.rawQuery(query, args);

        if (cursor.moveToFirst()) {
            // Column 0 is the receive sum and column 1 the pay sum; SUM gives NULL when no posting
            // matches, and the NaN checks reset a non-number read to 0.
            bedeh = cursor.getDouble(0);
            bestan = cursor.getDouble(1);

            if (Double.isNaN(bedeh))
                bedeh = 0;
            if (Double.isNaN(bestan))
                bestan = 0;

        }
        bestanCalc += bestan;
        bedehCalc += bedeh;
        double result = 0;
        // bestanCalc carries the pay sum and bedehCalc the receive sum, so the result is pay minus
        // receive: 500 and 300 give 200.
        result = result + bestanCalc - bedehCalc;
        cursor.close();
        db.close();
        return result;
    }


    /**
     * Uses the same query as CalcBalanceReport but returns only the receive-side sum, meaning
     * postings where the account is on the receiving side, in the current fiscal year and optional
     * inclusive range. Example: receipts of 120 and 80 in the range return 200 whatever payments
     * exist.
     */
    public double CalcIncome(int type, String firstDate, String lastDate) {
        double result = 0;
        double bestanCalc = 0;
        double bestan = 0;
        double bedeh = 0;
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalID = prefs.getInt("fiscalId", 0);
        // The same -1 test as in CalcBalanceReport exchanges the dates before they are bound.
        if (DateHelper.compare(firstDate, lastDate) == -1) {
            String temp = firstDate;
            firstDate = lastDate;
            lastDate = temp;
        }
        SQLiteDatabase db = this.getReadableDatabase();

        String source = "";
        String desc = "";
        int level = GetLevelOfAccount(type);

        switch (level) {
            case 1:
                source = "act_pay_root_id";
                desc = "act_rec_root_id";
                break;
            case 2:

                source = "act_pay_subacc_id";
                desc = "act_rec_subacc_id";
                break;
            case 3:

                source = "act_accpay_id";
                desc = "act_accRecive_id";
                break;
        }

        String query = "";
        String[] args;
        // Without both dates the sum runs over the whole fiscal year; the account id is
        // concatenated and the fiscal id bound once per subquery.
        if (firstDate.equals("") || lastDate.equals("")) {
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " ) as pay ";
            args = new String[]{"" + fiscalID, "" + fiscalID};
        } else {
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as pay ";
            args = new String[]{"" + fiscalID, firstDate, lastDate, "" + fiscalID, firstDate, lastDate};
        }
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.moveToFirst()) {
            bedeh = cursor.getDouble(0);
            bestan = cursor.getDouble(1);
            if (Double.isNaN(bedeh))
                bedeh = 0;
            if (Double.isNaN(bestan))
                bestan = 0;
        }
        // Only bedeh, read from the rec column, reaches the result.
        bestanCalc = bestanCalc + bedeh;
        result = result + bestanCalc;
        cursor.close();
        db.close();
        return result;

    }

    /**
     * Mirror of CalcIncome: returns only the pay-side sum for the account in the current fiscal
     * year and optional inclusive range, leaving out postings with attribute 2. Example: payments
     * of 50 and 70 return 120.
     */
    public double CalcOutcome(int type, String firstDate, String lastDate) {
        double result = 0;
        double bedehCalc = 0;
        double bestan = 0;
        double bedeh = 0;
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalID = prefs.getInt("fiscalId", 0);

        if (DateHelper.compare(firstDate, lastDate) == -1) {
            String temp = firstDate;
            firstDate = lastDate;
            lastDate = temp;
        }
        SQLiteDatabase db = this.getReadableDatabase();

        String source = "";
        String desc = "";
        // Depth selects root, sub-account or leaf columns exactly as in CalcBalanceReport.
        int level = GetLevelOfAccount(type);

        switch (level) {
            case 1:
                source = "act_pay_root_id";
                desc = "act_rec_root_id";
                break;
            case 2:

                source = "act_pay_subacc_id";
                desc = "act_rec_subacc_id";
                break;
            case 3:

                source = "act_accpay_id";
                desc = "act_accRecive_id";
                break;
        }

        String query = "";
        String[] args;
        if (firstDate.equals("") || lastDate.equals("")) {
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " ) as pay ";
            args = new String[]{"" + fiscalID, "" + fiscalID};
        } else {
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " AND (act_date>=? AND act_date<=?) " +
                    " ) as pay ";
            args = new String[]{"" + fiscalID, firstDate, lastDate, "" + fiscalID, firstDate, lastDate};
        }
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.moveToFirst()) {
            bedeh = cursor.getDouble(0);
            bestan = cursor.getDouble(1);

            if (Double.isNaN(bedeh))
                bedeh = 0;
            if (Double.isNaN(bestan))
                bestan = 0;
        }
        // Only bestan, read from the pay column, reaches the result.
        bedehCalc = bedehCalc + bestan;
        result = result + bedehCalc;
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Measures an account's depth by climbing parent links until a parent id of 0 is read: a
     * top-level account returns 1, its child 2 and a grandchild 3. An id with no row also returns
     * 1. Example: account 42 whose parent 7 has parent 0 gives 2.
     */
    public int GetLevelOfAccount(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The first query reads the account's own parent; each loop step then reads the parent's
        // parent with a fresh query.
        Cursor cursor = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + id});
        int count = 1;
        if (cursor.moveToFirst()) {
            while (cursor.getInt(0) != 0) {
                // Each step closes the cursor and replaces it with a query for the parent's own
                // parent.
                int parentId = cursor.getInt(0);
                cursor.close();
                cursor = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + parentId});
                cursor.moveToFirst();
                // One level is added per parent visited, so the count ends as the number of rows
                // on the path from the account up to the top.
                count++;
            }
        }
        cursor.close();
        return count;
    }

    /**
     * Loads the accounts linked to a person through PERSON_ACCOUNT_REL, reading the account id
     * from the third column of each relation row and resolving it with the inherited getAccount.
     * Rows are chosen by comparing PERSON_ACCOUNT_REL_ID with the person id, and an empty list
     * comes back when none match. The handle is closed before returning.
     */
    public List<Account> GetPersonAccounts(int personId) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Account> list = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT * FROM PERSON_ACCOUNT_REL WHERE PERSON_ACCOUNT_REL_ID=?", new String[]{"" + personId});
        Account account = null;
        if (cursor.moveToFirst()) {
            do {
                account = super.getAccount(cursor.getInt(2));
                list.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Stores the posting id of a detail's fine in details_transactionid_fine; an unknown detail id
     * updates no row, and the handle stays open.
     */
    public void UpdateInstallmentFineTransaction(long detailId, long transactionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("details_transactionid_fine", transactionId);
        db.update("instdetails", cv, "details_id=?", new String[]{Long.toString(detailId)});
    }

    /**
     * Stores the payment posting id on one detail row; an unknown detail id updates nothing.
     */
    public void UpdateInstallmentPayTransaction(long detailId, long transactionId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("details_transactionid_pay",transactionId);
        db.update("instdetails",cv,"details_id=?",new String[]{Long.toString(detailId)});
    }

    /**
     * Moves every posting whose paying root is oldAshkhasId under the root returned by
     * GetPersonsAccount, then rebuilds paypath as root,sub,leaf for all postings under that root,
     * not only the moved ones; root 3, sub 15 and leaf 42 give "3,15,42". The caller owns db, and
     * this method leaves it open.
     */
    public void UpdatePayTransactionsOfAshkhas(int oldAshkhasId, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("act_pay_root_id", GetPersonsAccount());
        db.update("Activity", contentValues, "act_pay_root_id=?", new String[]{"" + oldAshkhasId});
        // The path rebuild must follow the update, because its WHERE clause selects by the new
        // root id.
        db.execSQL("UPDATE activity SET paypath=act_pay_root_id || ','" +
                " || act_pay_subacc_id || ',' || act_accpay_id WHERE act_pay_root_id=? ", new String[]{"" + GetPersonsAccount()});
    }

    /**
     * Receive-side counterpart: re-roots postings from oldAshkhasId and rebuilds RecivePath in the
     * same root,sub,leaf form. It closes the db it was given, so when both variants share one
     * handle the pay variant has to run first.
     */
    public void UpdateRecTransactionsOfAshkhas(int oldAshkhasId, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("act_rec_root_id", GetPersonsAccount());
        db.update("Activity", contentValues, "act_rec_root_id=?", new String[]{"" + oldAshkhasId});
        db.execSQL("UPDATE activity SET RecivePath=act_rec_root_id || ','" +
                " || act_rec_subacc_id || ',' || act_accRecive_id WHERE act_rec_root_id=? ", new String[]{"" + GetPersonsAccount()});
        db.close();
    }

    /**
     * Sets read_sms of the bank account row tied to ledger account accid to the value id; id is
     * the new flag value, not a row key. SQL errors are printed and swallowed, and the handle is
     * closed in either case.
     */
    public void changeBankAccountReadSmsState(int id, int accid) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("update BankAccounts set "
                            + "read_sms = ? where BAc_ac_id = ? ",
                    new String[]{"" + id, "" + accid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Same flag update for an SMS sender without a registered bank account, matched on account
     * number and bank name together.
     */
    public void changeUnregisteredBankAccountReadSmsState(int id, String accnum, String bankName) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("update UnregisteredBankSms set "
                            + "read_sms = ? where bank_account_number = ? AND " +
                            "bank_name = ? ",
                    new String[]{"" + id, "" + accnum, bankName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Returns true when any account, not only a person's, already has exactly this title; plain
     * SQL equality is used, with no normalization of digits or spaces.
     */
    public boolean checkDuplicatePerson(String name) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM Accounts " +
                "WHERE ac_title=?", new String[]{name});
        if (cursor.moveToFirst()) {
            cursor.close();

            return true;

        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns true only when no posting refers to accMemberId through act_accmember_id; the cursor
     * is closed in the finally block even though the return sits inside the try.
     */
    public boolean checkMemberToDelete(int accMemberId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT act_id FROM activity WHERE act_accmember_id=? ",
                    new String[]{"" + accMemberId});

            // moveToFirst is false on an empty result, so the absence of postings is what makes
            // the member removable.
            return !cursor.moveToFirst();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Deletes smsTable rows whose type is 4 or 5; any SQL error is ignored and the handle is
     * closed afterwards.
     */
    public void completeDeleteAllDeletedSMS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.execSQL("DELETE FROM smsTable WHERE type=4  OR type=5");
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Returns the id of this loan's child under the temporary profit account, creating a child
     * titled R.string.bahre plus the title when all three prefixed candidates are reported
     * missing. Each next candidate is checked only while the previous check still reported the
     * child missing, so the first one found ends the search.
     */
    public long createBahreAccountIfNotExist(String accountTitle) {
        // The parent id comes from getIncomeInstTempProfitAcc, so that account must exist before
        // this runs.
        int bahreId = getIncomeInstTempProfitAcc().getId();
        boolean isNotExists = simlarSub(bahreId, "\u0628\u0647\u0631\u0647 " + accountTitle);
        if (isNotExists) {
            isNotExists = simlarSub(bahreId, "profit " + accountTitle);
        }
        if (isNotExists) {
            isNotExists = simlarSub(bahreId, "\u0631\u0633\u0648\u0645 " + accountTitle);
        }
        if (isNotExists) {
            // The new child is created with a zero opening balance directly under bahreId.
            return addAccount(_context.getString(R.string.bahre) + " " + accountTitle,
                    "\u0627\u06cc\u062c\u0627\u062f \u0628\u0647 \u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631",
                    0.0, 0, 0, bahreId, 11);
        } else {
            // When a candidate was found, the id is looked up by the R.string.bahre-prefixed title
            // under the same parent.
            return title_c_id(_context.getString(R.string.bahre) + " " + accountTitle, bahreId);
        }
    }


    /**
     * Finds or creates this loan's child under the account returned by getFineAccount, using one
     * prefixed title for both the existence check and the lookup, and returns its id.
     */
    public long createFineAccountIfNotExists(String accountTitle) {
        int fineId = getFineAccount().getId();
        boolean isNotExists = simlarSub(getFineAccount().getId(), "\u062f\u06cc\u0631\u06a9\u0631\u062f " + accountTitle);

        if (isNotExists) {
            return addAccount("\u062f\u06cc\u0631\u06a9\u0631\u062f " + accountTitle,
                    "\u0627\u06cc\u062c\u0627\u062f \u0628\u0647 \u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631",
                    0.0, 0, 0, fineId, 11);
        } else {
            return title_c_id("\u062f\u06cc\u0631\u06a9\u0631\u062f " + accountTitle, fineId);
        }
    }

    /**
     * Maps an activity cursor to Transaction objects by column position, so the query must select,
     * in this order: id, set, member, info, amount, pay leaf, pay sub, pay root, receive leaf,
     * receive sub, receive root, date, serial, cash flag, cheque id, cheque passed flag. The
     * cursor is closed before returning, so the caller must not use it afterwards.
     */
    public List<Transaction> cursor2TransactionList(Cursor rawQuery) {

        Transaction aTransaction;
        int payId[];
        String[] payPathName;
        int recId[];
        String[] recPathName;

        List<Transaction> transactionArrayList = new ArrayList<Transaction>();
        if (rawQuery.moveToFirst()) {
            do {

                aTransaction = new Transaction();
                aTransaction.setId(rawQuery.getInt(0));
                aTransaction.setSet(rawQuery.getInt(1));
                aTransaction.setAccMemberId(rawQuery.getInt(2));
                aTransaction.setInfo(rawQuery.getString(3));
                aTransaction.setAmount(rawQuery.getDouble(4));
                aTransaction.setAccPayId(rawQuery.getInt(5));
                aTransaction.setPaySubaccId(rawQuery.getInt(6));
                aTransaction.setPayRootId(rawQuery.getInt(7));

                // The id array runs leaf, sub-account, root, and the names from getPathName are
                // read back in that same order.
                payId = new int[3];
                payId[0] = rawQuery.getInt(5);
                payId[1] = rawQuery.getInt(6);
                payId[2] = rawQuery.getInt(7);
                Log.d("payId[2] is ", "" + payId[0] + "payId[0] is " + payId[1] + "payId[1] is " + payId[2]);
                payPathName = getPathName(payId);

                aTransaction.setPayName(payPathName[0]);
                aTransaction.setPaySubaccName(payPathName[1]);
                aTransaction.setPayRootName(payPathName[2]);
                aTransaction.setAccReciveId(rawQuery.getInt(8));
                aTransaction.setRecSubaccId(rawQuery.getInt(9));
                aTransaction.setRecRootId(rawQuery.getInt(10));
                recId = new int[3];
                recId[0] = rawQuery.getInt(8);
                recId[1] = rawQuery.getInt(9);
                recId[2] = rawQuery.getInt(10);
                Log.d("recId[2] is ", "" + recId[0] + "recId[0] is " + recId[1] + "recId[1] is " + recId[2]);
                // The receive side builds its names the same way from columns 8, 9 and 10.
                recPathName = getPathName(recId);

                aTransaction.setRecName(recPathName[0]);
                aTransaction.setRecSubaccName(recPathName[1]);
                aTransaction.setRecRootName(recPathName[2]);
                aTransaction.setDate(rawQuery.getString(11));
                aTransaction.setSerial(rawQuery.getInt(12));
                aTransaction.setIsChash(rawQuery.getInt(13));
                aTransaction.setCheqId(rawQuery.getInt(14));
                aTransaction.setIsCheqPassed(rawQuery.getInt(15));

                // IsChash 0 pulls serial, final date and bank from the cheq table by cheque id;
                // values 11 to 15 load a CheqIncome and replace the cheque id with that record's
                // id; any other value leaves the cheque fields unset.
                if (aTransaction.getIsChash() == 0) {

                    // A separate handle is opened and closed for each cheque row while the
                    // caller's cursor is still being read.
                    SQLiteDatabase db = this.getReadableDatabase();
                    Cursor cursor2 = db.rawQuery("SELECT  Ch_serial" +
                                    " , Ch_date" +
                                    " , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ",
                            new String[]{Integer.toString(aTransaction.getCheqId())});
                    if (cursor2.moveToFirst()) {
                        aTransaction.setCheqSerial(cursor2.getString(0));
                        aTransaction.setCheqFinalDate(cursor2.getString(1));
                        aTransaction.setCheqBankId(cursor2.getInt(2));
                        Log.d(" It's in first record", " Done");
                    }
                    cursor2.close();
                    db.close();
                } else if (aTransaction.getIsChash() == 11 ||
                        aTransaction.getIsChash() == 12 ||
                        aTransaction.getIsChash() == 13 ||
                        aTransaction.getIsChash() == 14 ||
                        aTransaction.getIsChash() == 15) {
                    // The CheqIncome returned for the cheque id in column 14 is read directly
                    // without a null check.
                    CheqIncome cheqIncome = getCheqIncomBySerail(aTransaction.getCheqId());
                    aTransaction.setCheqFinalDate(cheqIncome.getCheqDate());
                    aTransaction.setCheqBankName(cheqIncome.getBankName());
                    aTransaction.setCheqSerial(cheqIncome.getSerial());
                    aTransaction.setCheqId(cheqIncome.getId());
                }
                transactionArrayList.add(aTransaction);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return transactionArrayList;
    }

    /**
     * Deletes only the Accounts row; child accounts and postings that point at this id stay in
     * place.
     */
    public void deleteAccount(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        this.getWritableDatabase();
        db.delete(
                "Accounts",
                " ac_id=? ",
                new String[]{"" + id});
    }

    /**
     * Deletes smsTable rows whose type is 0 or 1; errors are ignored and the handle is closed.
     */
    public void deleteAllNotSavedSMS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.execSQL("DELETE FROM smsTable WHERE type=0  OR type=1");
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Deletes a bank account only when it has no cheques and no postings, removing the
     * BankAccounts row first and then its Accounts row. Returns an empty string on success and the
     * localized this_account_has_transaction text in both refusal cases, so callers test for an
     * empty result.
     */
    public String deleteBankAccount(Context context, int accountId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cheque check runs before the posting check, and either one alone blocks the delete.
        if (!bankHasCheq(accountId)) {
            if (!hasTransaction(accountId)) {

                db.delete("BankAccounts", " BAc_ac_id = ? ",
                        new String[]{Integer.toString(accountId)});
                db.delete("Accounts", " Ac_id = ? ", new String[]{Integer.toString(accountId)});
                return "";
            } else {
                return context.getString(R.string.this_account_has_transaction);
            }
        } else {
            return context.getString(R.string.this_account_has_transaction);
        }
    }

    /**
     * Deletes one detail row whose int id is concatenated into the SQL; reminders scheduled for it
     * are not touched here.
     */
    public void deleteInstallmentDetail(int detailId) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_id=" + detailId);
    }

    /**
     * The person's account is resolved before anything is deleted, because getAccountOfPerson
     * reads the person row; the account row goes first, then the person row.
     */
    public void deletePerson(int Id) {
        int act_id = getAccountOfPerson(Id).getId();
        execSQL("DELETE FROM Accounts WHERE ac_id=?", new String[]{"" + act_id});
        execSQL("DELETE FROM person WHERE per_id=?", new String[]{"" + Id});
    }

    /**
     * Removes the unregistered-sender row that matches both account number and bank name; errors
     * are printed and ignored.
     */
    public void deleteUnregisteredBankAccountReadSmsState(String accnum, String bankName) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM UnregisteredBankSms where "
                            + "bank_account_number = ? " + "AND bank_name = ? ",
                    new String[]{"" + accnum, bankName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Stops the counter begun by startCounting: the runnable finishes its next tick and does not
     * post itself again. The logged time is the number of one-second ticks counted so far.
     */
    public void endCounting() {
        END = true;
        Log.d("count time= ", "" + time);
    }

    /**
     * State shared by startCounting and endCounting: the handler and runnable drive the loop, time
     * counts ticks and END stops the reposting.
     */
    Handler mHandler;
    int time = 0;
    Runnable runnable;
    boolean END = true;

    /**
     * Builds a report-selection model for one account, or null when the id is unknown. The inner
     * Account takes the translated title when DatabaseBussines.TRANSLATE_ACCOUNTS is set and falls
     * back to Ac_title when that column is empty, while the model's name always takes Ac_title.
     * The level comes from the caller and is not computed here.
     */
    public ModelSelectReportAccount getAccountModelWithId(int aid, int clevel) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT Ac_id , " +
                            "Ac_title ," +
                            "ac_isleaf," +
                            "ac_parent_id," +
                            "Ac_icon," +
                            "Ac_isSystematic," +
                            "Ac_title_en" + "," +
                            "Ac_title_ar" +
                            " FROM Accounts WHERE Ac_id = ? ",
                    new String[]{Integer.toString(aid)});
            if (cursor.moveToFirst()) {
                Account a = new Account();
                // The translated column name is read from the R.string.Ac_title resource, so it
                // has to name one of the selected title columns for getColumnIndex to find it.
                String acctitle = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ?
                        _context.getResources().getString(R.string.Ac_title) :
                        "Ac_title"));
                if (acctitle != null && !acctitle.equals(""))
                    a.setTitle(acctitle);
                else
                    a.setTitle(cursor.getString(cursor.getColumnIndex("Ac_title")));
                a.setId(cursor.getInt(0));
                a.setIsleaf(cursor.getInt(2));
                a.setParentId(cursor.getInt(3));
                a.setIcon(cursor.getString(4));
                a.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                ModelSelectReportAccount model = new ModelSelectReportAccount();
                model.setId(cursor.getInt(0));
                model.setName(cursor.getString(1));
                model.setLevel(clevel);
                model.setAccount(a);
                return model;
            } else
                return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Returns a model for every direct child of parentId, each tagged with the caller's level and
     * its parent id, in SQLite's row order; an empty list when there are no children.
     */
    public List<ModelSelectReportAccount> getAccountModelWithParentId(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        List<ModelSelectReportAccount> accounts = new ArrayList<>();
        try{
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    // translated title column, falling back to Ac_title when empty
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    // The translated column is tried first and Ac_title is used when it is NULL or
                    // empty.
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();

                    modelAccount.setId(cursor.getInt(0));
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    modelAccount.setParentId(cursor.getInt(3));
                    accounts.add(modelAccount);

                } while (cursor.moveToNext());

            }
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return accounts;
    }
    /**
     * Like getAccountModelWithParentId, but ordered by Ac_pin descending so pinned children come
     * first; each model is marked bold when its Ac_pin text is "1".
     */
    public List<ModelSelectReportAccount> getAccountModelWithParentIdWithSortByPin(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        List<ModelSelectReportAccount> accounts = new ArrayList<>();
        try{
            // Ac_pin is selected last, at position 8, where the bold flag reads it.
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin FROM Accounts WHERE Ac_parent_id = ? Order by Ac_pin DESC";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();

                    modelAccount.setId(cursor.getInt(0));
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    modelAccount.setParentId(cursor.getInt(3));
                    // pinned accounts are shown in bold
                    modelAccount.setBold(cursor.getString(8).equals("1"));
                    accounts.add(modelAccount);

                } while (cursor.moveToNext());

            }
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return accounts;
    }
    /**
     * Returns the Account attached to the person that getPersonByID loads, which that method
     * resolves through the person's account id.
     */
    public Account getAccountOfPerson(int pID) {

        Person person = getPersonByID(pID);

        return person.getAccounts();

    }
    /**
     * Lists display titles of every top-level account, those with parent 0, except id 9, using the
     * translated-title fallback.
     */
    public ArrayList<String> getAccounts() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> admins = new ArrayList<String>();
        String selectQuery = "SELECT Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(0)});

        if (cursor.moveToFirst()) {
            do {
                String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                String accountName = cursor.getString(cursor.getColumnIndex(str));
                if(accountName==null || accountName.equals(""))
                    accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                admins.add(accountName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return admins;
    }
    /**
     * Returns a model for the first child of parentId only, or null when it has none; which child
     * comes first is SQLite's row order, since the query has no ORDER BY.
     */
    public ModelSelectReportAccount getAccountsModelWithParentId(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE ac_parent_id = ? ";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {

                    Account account = new Account();
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();
                    modelAccount.setId(cursor.getInt(0));
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    return modelAccount;

            }
        }finally {
            if(cursor !=null)
                cursor.close();
        }
        return null;
    }


    /**
     * Counts details still at status 0 whose details_date is on or before today's date string; any
     * exception yields 0.
     */
    public int getAghabOftadeCount() {
        try{
            SQLiteDatabase db = getReadableDatabase();
            // The date comparison happens inside SQLite on the stored values, so details_date and
            // getDateString() must share one format whose text order matches date order.
            String query = "SELECT count(*) FROM instdetails WHERE details_status==0 AND details_date <= ?";
            Cursor cursor =db.rawQuery(query,new String[]{new DateHelper().getDateString()});
            int count=0;
            if (cursor.moveToFirst()) {
                count=cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return count;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Returns enabled bank accounts joined with their ledger accounts; COALESCE makes a NULL in
     * BAc_isenable or Ac_enable count as enabled. On any exception the accounts read so far are
     * returned.
     */
    public List<BankAccount> getAllBankAccounts() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery =  "select * from BankAccounts INNER JOIN accounts on BAc_ac_id = Ac_id WHERE COALESCE(BAc_isenable, 1) = 1 AND COALESCE(Ac_enable, 1) = 1";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_info(cursor.getString(cursor.getColumnIndex("BAc_info")));
                    bankAccount.setBank_isEnable(cursor.getInt(cursor.getColumnIndex("BAc_isenable")));
                    bankAccount.setBank_sheba(cursor.getString(cursor.getColumnIndex("BAc_sheba")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    bankAccount.setBank_branch_name(cursor.getString(cursor.getColumnIndex("BAc_branch_name")));
                    bankAccount.setBAc_ac_id(cursor.getInt(cursor.getColumnIndex("BAc_ac_id")));
                    bankAccount.setBac_bank_id(cursor.getInt(cursor.getColumnIndex("BAc_bank_id")));
                    bankAccount.setBank_id(cursor.getInt(cursor.getColumnIndex("BAc_id")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    // A second query per row re-reads the ledger title and icon by BAc_ac_id and
                    // sets them on the bank account.
                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    c.close();
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Same as getAllBankAccounts, restricted to rows whose read_sms is 1, with the same COALESCE
     * rule for the enabled flags.
     */
    public List<BankAccount> getAllBankAccountsEnableReadSms() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery =  "select * from BankAccounts INNER JOIN accounts on BAc_ac_id = Ac_id where read_sms = 1 AND COALESCE(BAc_isenable, 1) = 1 AND COALESCE(Ac_enable, 1) = 1";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_info(cursor.getString(cursor.getColumnIndex("BAc_info")));
                    bankAccount.setBank_isEnable(cursor.getInt(cursor.getColumnIndex("BAc_isenable")));
                    bankAccount.setBank_sheba(cursor.getString(cursor.getColumnIndex("BAc_sheba")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    bankAccount.setBank_branch_name(cursor.getString(cursor.getColumnIndex("BAc_branch_name")));
                    bankAccount.setBAc_ac_id(cursor.getInt(cursor.getColumnIndex("BAc_ac_id")));
                    bankAccount.setBac_bank_id(cursor.getInt(cursor.getColumnIndex("BAc_bank_id")));
                    bankAccount.setBank_id(cursor.getInt(cursor.getColumnIndex("BAc_id")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Loads every country; numcode and phonecode are set only when not NULL, so otherwise the
     * Country keeps its defaults. getColumnIndexOrThrow throws if a named column is missing from
     * the table.
     */
    public List<Country> getAllCountries() {
        List<Country> countryList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // null selection arguments are passed because the query has no placeholders.
        Cursor cursor = db.rawQuery("SELECT * FROM country", null);
        while (cursor.moveToNext()) {
            Country country = new Country();
            country.setId( cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
            country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
            country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));
            int numCodeIndex = cursor.getColumnIndexOrThrow("numcode");
            if (!cursor.isNull(numCodeIndex)) {
                country.setNumcode(cursor.getInt(numCodeIndex));
            }
            int phoneCodeIndex = cursor.getColumnIndexOrThrow("phonecode");
            if (!cursor.isNull(phoneCodeIndex)) {
                country.setPhonecode(cursor.getInt(phoneCodeIndex));
            }
            country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
            country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
            country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
            country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));
            countryList.add(country);
        }
        cursor.close();
        db.close();
        return countryList;
    }

    /**
     * Loads every currency ordered by iso_code; numeric_code and minor_unit are set only when not
     * NULL.
     */
    public List<Currency> getAllCurrencies() {
        List<Currency> currencyList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM currency ORDER BY iso_code",
                null
        );
        while (cursor.moveToNext()) {
            Currency currency = new Currency();

            currency.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            currency.setIsoCode(
                    cursor.getString(cursor.getColumnIndexOrThrow("iso_code"))
            );

            int numericCodeIndex = cursor.getColumnIndexOrThrow("numeric_code");
            if (!cursor.isNull(numericCodeIndex)) {
                currency.setNumericCode(cursor.getInt(numericCodeIndex));
            }

            int minorUnitIndex = cursor.getColumnIndexOrThrow("minor_unit");
            if (!cursor.isNull(minorUnitIndex)) {
                currency.setMinorUnit(cursor.getInt(minorUnitIndex));
            }

            currency.setCountryIso2(
                    cursor.getString(cursor.getColumnIndexOrThrow("country_iso2"))
            );

            currency.setNameEn(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_en"))
            );
            currency.setNameFa(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_fa"))
            );
            currency.setNameAr(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_ar"))
            );

            currency.setSymbolEn(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_en"))
            );
            currency.setSymbolFa(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa"))
            );
            currency.setSymbolAr(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar"))
            );

            currencyList.add(currency);
        }
        cursor.close();
        db.close();
        return currencyList;
    }

    /**
     * Lists unregistered SMS senders with read_sms 1 as BankAccount objects: bank_name becomes the
     * title and bank_account_number fills both the account code and the card number. Errors are
     * printed and the list read so far is returned.
     */
    public List<BankAccount> getAllUnregisteredBankAccountsEnableReadSms() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery =  "select * from UnregisteredBankSms where read_sms = 1 ";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_title(cursor.getString(cursor.getColumnIndex("bank_name")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("bank_account_number")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("bank_account_number")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Returns details at status 0 that have a reminder id above 0 and whose digit-converted date
     * gives 0 or less under DateHelper.compareDates against md.
     */
    public List<InstallmentDetail> getAllExsistReminderInst(String md) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ReminderId>0 AND Details_status=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<InstallmentDetail> instDetails = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                InstallmentDetail instDetail = new InstallmentDetail();
                instDetail.setID(cursor.getInt(0));
                instDetail.setMasterID(cursor.getInt(1));
                instDetail.setTransactionIdPay(cursor.getInt(2));
                instDetail.setTransactionIdFine(cursor.getInt(3));
                // The stored date passes through DigitConverter.convert before it is kept and
                // compared, so the comparison sees the converted form.
                String date=DigitConverter.convert(cursor.getString(4));
                instDetail.setDate(date);
                instDetail.setStatus(cursor.getInt(5));
                instDetail.setAmount(cursor.getDouble(6));
                instDetail.setReminderID(cursor.getInt(7));
                instDetail.setAmountProfit(cursor.getDouble(8));
                instDetail.setTransactionIdProfit(cursor.getInt(9));
                if (DateHelper.compareDates(instDetail.getDate(),md)<=0) {
                    instDetails.add(instDetail);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return instDetails;
    }

    /**
     * Returns favourite accounts, those with Ac_Fav 1, filtered by pin; any pin other than 1 to 4
     * keeps every favourite. For pins 1 and 2 the parent row is loaded, and a favourite whose icon
     * is "defaultpic" takes the parent's icon. Example: with pin 2, favourite 40 under parent 12
     * and 12 under 2, account 40 is kept.
     */
    public List<Account> getAllFavAccount(int pin) {
        List<Account> accounts = new ArrayList<Account>();
        SQLiteDatabase db = getReadableDatabase();
        String selectionAcc="SELECT * FROM accounts WHERE Ac_Fav==1 ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectionAcc, new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    account.setIsleaf(cursor.getInt(cursor.getColumnIndex("Ac_isLeaf")));
                    account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                    account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                    account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    // Either spelling of the icon column is accepted: ac_icon is used when Ac_icon
                    // is not found.
                    account.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon"))==-1? cursor.getColumnIndex("ac_icon"): cursor.getColumnIndex("Ac_icon")) );
                    // pins 1 and 2 match on the grandparent account, pins 3 and 4 on the parent
                    if (pin == 1 || pin == 2) {
                        String selectionAcc1="SELECT * FROM accounts WHERE Ac_id==? ";
                        Cursor c = db.rawQuery(selectionAcc1, new String[]{(""+account.getParentId())});
                        if(c.moveToFirst()) {
                            Account account1 = new Account();
                            account1.setId(c.getInt(c.getColumnIndex("Ac_id")));
                            account1.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                            account1.setIsleaf(c.getInt(c.getColumnIndex("Ac_isLeaf")));
                            account1.setPayable(c.getInt(c.getColumnIndex("Ac_payable")));
                            account1.setRecivable(c.getInt(c.getColumnIndex("Ac_recivable")));
                            account1.setBalance(c.getDouble(c.getColumnIndex("Ac_balance")));
                            String str1 = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                            String accountName1 = c.getString(c.getColumnIndex(str1));
                            if (accountName1 == null || accountName1.equals(""))
                                accountName1 = c.getString(c.getColumnIndex("Ac_title"));
                            account1.setTitle(accountName1);
                            account1.setIcon(c.getString((c.getColumnIndex("Ac_icon") == -1 ? c.getColumnIndex("ac_icon") : c.getColumnIndex("Ac_icon"))));
                            if (account.getIcon().equalsIgnoreCase("defaultpic")) {
                                account.setIcon(c.getString((c.getColumnIndex("Ac_icon") == -1 ? c.getColumnIndex("ac_icon") : c.getColumnIndex("Ac_icon"))));
                            }
                            // The parent's own parent id has to equal pin, so pin acts as a
                            // top-level account id for pins 1 and 2.
                            if (account1.getParentId() == pin) {
                                accounts.add(account);
                            }
                        }
                        c.close();
                    }
                    else if (pin == 3 || pin == 4) {
                        // For pins 3 and 4 the favourite's direct parent has to equal pin.
                        if (account.getParentId()==pin) {
                            accounts.add(account);
                        }
                    } else {
                        accounts.add(account);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return accounts;
    }

    /**
     * Averages details_amount over every detail of installment id, whatever the status; 0 is
     * returned when no row comes back.
     */
    public double getAvgInstallmentAmount(int id){
        double amount=0;
        SQLiteDatabase db = getReadableDatabase();
        String query="SELECT AVG(details_amount) FROM instdetails WHERE details_instid=?";
        Cursor cursor=db.rawQuery(query,new String[]{id+""});
        if (cursor.moveToFirst()) {
            amount=cursor.getDouble(0);
            cursor.close();
            return amount;
        }
        cursor.close();
        return amount;
    }



  	/**
  	 * Returns a BankAccount for ledger account ac_id, filled from BankAccounts and titled with the
  	 * bank name from Bank; with no BankAccounts row an empty BankAccount is returned rather than
  	 * null.
  	 */
  	public BankAccount getBankAccountByAccID(int ac_id) {
        @SuppressLint("Recycle") Cursor Ac = null;
        SQLiteDatabase db = this.getReadableDatabase();
        BankAccount bank = new BankAccount();

        try {
            Ac = db.rawQuery("SELECT BAc_sheba , BAc_cart_number , BAc_account_cod , BAc_bank_id , BAc_id , BAc_ac_id , BAC_branch_name , BAc_isenable , BAc_info  FROM BankAccounts WHERE BAc_ac_id = ? ", new String[]{Integer.toString(ac_id)});
            if (Ac.moveToFirst()) {
                // Column 3 of the first query is BAc_bank_id, used here as the key of the Bank
                // table.
                Cursor BankTable =db.rawQuery("SELECT Bank_name FROM Bank WHERE id = ? "
						, new String[]{Integer.toString(Ac.getInt(3))});
                if (BankTable.moveToFirst()) {
                    bank.setBank_title(BankTable.getString(0));
                }
                bank.setBAc_ac_id(Ac.getInt(5));

                bank.setBank_sheba(Ac.getString(0));
                bank.setBank_car_number(Ac.getString(1));
                bank.setBank_account_code(Ac.getString(2));
                bank.setBac_bank_id(Ac.getInt(3));
                bank.setBank_id(Ac.getInt(4));
                bank.setBank_branch_name(Ac.getString(6));
                bank.setBank_isEnable(Ac.getInt(7));
                bank.setBank_info(Ac.getString(8));

				BankTable.close();
            }
        }
        finally {
            if (Ac != null) {
                Ac.close();
            }
        }
        return bank;
    }

    /**
     * Maps a bank title to an icon name: the normalized title is looked up in Bank and its
     * imageName prefixed with "3"; with no match the default "3user_bank" stays. A few fixed
     * titles then replace the result with fixed names.
     */
    @SuppressLint("Range")
	public String getBankIcon(String title) {
    	title = DateFormatter.normalizeText(title);
        String bankIcon = "3user_bank";
        SQLiteDatabase database  = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from Bank where Bank_name = ?", new String[]{TextSteps.concat(title, "")});
        if(cursor.moveToFirst()) {
            try {
                bankIcon = "3" + cursor.getString(cursor.getColumnIndex("imageName"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        database.close();


		// These checks run after the table lookup, so for these titles they override any imageName
		// read from Bank.
		if(title.equals("ایران زمین")){
			bankIcon = "3iranzamin";
		}

		else if(title.equals("سرزمین هوشمند پاد")){
			bankIcon = "3pod";
		}

		if(title.equals("ایران زمین")){
			bankIcon = "3iranzamin";
		}

		else if(title.equals("قرض الحسنه مهرایران")){
			bankIcon = "3mehr";
		}

        return bankIcon;
    }

    /**
     * Get the Id of the referred bank
     *
     * @param _nameBank     Bank name to refer
     * @return int
     */
    public int getBankId(String _nameBank){
        // -1 is returned when no Bank row has exactly this name.
        int id = -1;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM Bank WHERE Bank_name=? "
                , new String[]{_nameBank});

        if(cursor.moveToFirst()){
            id = cursor.getInt(0);
        }

        cursor.close();

        return id;
    }

     /**
      * Returns the titles of account 4's children; the "9999/99/99" end with an empty start
      * selects the open-ended balance branch of getSubaccountsOfAccountWithValue, and a fresh
      * DBContext runs the query.
      */
     public ArrayList<String> getBanks()
     {
         List<Account> commerc_bank = new DBContext(_context).getSubaccountsOfAccountWithValue(4, "", "9999/99/99");
         List<String> commerc_bank_arr = new ArrayList<String>();
         for(int i = 0 ; i < commerc_bank.size() ;i++)
         {
             commerc_bank_arr.add(commerc_bank.get(i).getTitle());
         }
         return (ArrayList<String>) commerc_bank_arr;
 }

    /**
     * Get count sms table
     *
     * @return int
     */
    public int getCountSmsTable() {
        // Any failure, including the query itself, makes the count 0.
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor Ac = db.rawQuery("SELECT count(*) FROM smstable"
                    , new String[]{});
            if (Ac.moveToFirst()) {
                count = Ac.getInt(0);
            }
            Ac.close();
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Get count UnregisteredBankTable table
     *
     * @return int
     */
    public int getCountUnregisteredBankTable() {
        // Counts every row of UnregisteredBankSms; any failure makes it 0.
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor Ac = db.rawQuery("SELECT count(*) FROM UnregisteredBankSms"
                    , new String[]{});
            if (Ac.moveToFirst()) {
                count = Ac.getInt(0);
            }
            Ac.close();
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

	/**
	 * Returns the counting unit whose id equals count, or a default-constructed CountingUnit when
	 * none exists; the parameter is the unit id.
	 */
	public CountingUnit getCountingUnit(int count)
	{
		CountingUnit item = new CountingUnit();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM counting_unit WHERE id = ?", new String[]{Integer.toString(count)});
		if (c.moveToFirst()) {
			do {
				// item is overwritten on every row, so if several rows matched, the last one read
				// would be returned.
				item = new CountingUnit(c.getInt(c.getColumnIndex("id")),
						c.getString(c.getColumnIndex("title")),
						c.getInt(c.getColumnIndex("num_digit_fp")),
						c.getInt(c.getColumnIndex("enable")) == 1);
			} while (c.moveToNext());
		}

		c.close();
		return item ;
	}

	/**
	 * Builds countries with their currency lists from a left join, which yields one row per
	 * country-currency pair and a single row with NULL currency columns for a country without any.
	 * Repeated country rows fold into one Country through the map, and a country without
	 * currencies ends with an empty list.
	 */
	public List<Country> getCountriesWithCurrencies() {

		// Map to store countries by their IDs to avoid duplicates
		Map<Integer, Country> countryMap = new HashMap<>();
		// Map to store currencies for each country
		Map<Integer, List<Currency>> countryCurrencyMap = new HashMap<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// Query to join country, countrycurrency, and currency tables
		String query = "SELECT c.id AS country_id, c.iso, c.name, c.nicename, c.iso3, c.numcode, c.phonecode, " +
				"c.title_en, c.title_fa, c.title_ar, c.flag, " +
				"cur.id AS currency_id, cur.iso_code, cur.numeric_code, cur.minor_unit, cur.country_iso2, " +
				"cur.name_en, cur.name_fa, cur.name_ar, cur.symbol_en, cur.symbol_fa, cur.symbol_ar " +
				"FROM country c " +
				"LEFT JOIN countrycurrency cc ON c.id = cc.id_country " +
				"LEFT JOIN currency cur ON cc.id_currency = cur.id " +
				"ORDER BY c.id";

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			// Extract country data
			int countryId = cursor.getInt(cursor.getColumnIndexOrThrow("country_id"));

			// Check if country already exists in our map
			Country country = countryMap.get(countryId);
			if (country == null) {
				country = new Country();
				country.setId(countryId);
				country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
				country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
				country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));

				// Handle numeric and integer columns properly
				int numcodeIdx = cursor.getColumnIndexOrThrow("numcode");
				if (!cursor.isNull(numcodeIdx)) {
					country.setNumcode(cursor.getInt(numcodeIdx));
				}

				int phonecodeIdx = cursor.getColumnIndexOrThrow("phonecode");
				if (!cursor.isNull(phonecodeIdx)) {
					country.setPhonecode(cursor.getInt(phonecodeIdx));
				}

				country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
				country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
				country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
				country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));

				// Add country to map
				countryMap.put(countryId, country);
				// Initialize currency list for this country
				countryCurrencyMap.put(countryId, new ArrayList<>());
			}

			// Extract currency data if available (handle null values properly)
			int currencyIdIdx = cursor.getColumnIndexOrThrow("currency_id");
			if (!cursor.isNull(currencyIdIdx)) {
				Currency currency = new Currency();
				currency.setId(cursor.getLong(currencyIdIdx));
				currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

				// Handle numeric and integer columns properly
				int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
				if (!cursor.isNull(numericCodeIdx)) {
					currency.setNumericCode(cursor.getInt(numericCodeIdx));
				}

				int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
				if (!cursor.isNull(minorUnitIdx)) {
					currency.setMinorUnit(cursor.getInt(minorUnitIdx));
				}

				currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
				currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
				currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
				currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
				currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
				currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
				currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));

				// Add currency to this country's list
				List<Currency> currencies = countryCurrencyMap.get(countryId);
				// The list was created when the country was first seen, so this get always finds
				// it.
				currencies.add(currency);
			}
		}

		cursor.close();
		db.close();

		// Set currencies to their respective countries
		List<Country> countries = new ArrayList<>();
		for (Integer countryId : countryMap.keySet()) {
			Country country = countryMap.get(countryId);
			// Each country receives its own list object from the second map.
			country.setCurrencies(countryCurrencyMap.get(countryId));
			countries.add(country);
		}

		return countries;
	}

	/**
	 * Builds the same structure as getCountriesWithCurrencies from a join ordered by country name,
	 * ignoring case.
	 */
	public List<Country> getCountriesWithCurrenciesSorted() {

		// Map to store countries by their IDs to avoid duplicates
		Map<Integer, Country> countryMap = new HashMap<>();
		// Map to store currencies for each country
		Map<Integer, List<Currency>> countryCurrencyMap = new HashMap<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// Query to join country, countrycurrency, and currency tables
		// ORDER BY country name
		String query = "SELECT c.id AS country_id, c.iso, c.name, c.nicename, c.iso3, c.numcode, c.phonecode, " +
				"c.title_en, c.title_fa, c.title_ar, c.flag, " +
				"cur.id AS currency_id, cur.iso_code, cur.numeric_code, cur.minor_unit, cur.country_iso2, " +
				"cur.name_en, cur.name_fa, cur.name_ar, cur.symbol_en, cur.symbol_fa, cur.symbol_ar " +
				"FROM country c " +
				"LEFT JOIN countrycurrency cc ON c.id = cc.id_country " +
				"LEFT JOIN currency cur ON cc.id_currency = cur.id " +
				"ORDER BY c.name COLLATE NOCASE";

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			// Extract country data
			int countryId = cursor.getInt(cursor.getColumnIndexOrThrow("country_id"));

			// Check if country already exists in our map
			Country country = countryMap.get(countryId);
			if (country == null) {
				country = new Country();
				country.setId(countryId);
				country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
				country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
				country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));

				// Handle numeric and integer columns properly
				int numcodeIdx = cursor.getColumnIndexOrThrow("numcode");
				if (!cursor.isNull(numcodeIdx)) {
					country.setNumcode(cursor.getInt(numcodeIdx));
				}

				int phonecodeIdx = cursor.getColumnIndexOrThrow("phonecode");
				if (!cursor.isNull(phonecodeIdx)) {
					country.setPhonecode(cursor.getInt(phonecodeIdx));
				}

				country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
				country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
				country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
				country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));

				// Add country to map
				countryMap.put(countryId, country);
				// Initialize currency list for this country
				countryCurrencyMap.put(countryId, new ArrayList<>());
			}

			// Extract currency data if available (handle null values properly)
			int currencyIdIdx = cursor.getColumnIndexOrThrow("currency_id");
			if (!cursor.isNull(currencyIdIdx)) {
				Currency currency = new Currency();
				currency.setId(cursor.getLong(currencyIdIdx));
				currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

				// Handle numeric and integer columns properly
				int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
				if (!cursor.isNull(numericCodeIdx)) {
					currency.setNumericCode(cursor.getInt(numericCodeIdx));
				}

				int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
				if (!cursor.isNull(minorUnitIdx)) {
					currency.setMinorUnit(cursor.getInt(minorUnitIdx));
				}

				currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
				currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
				currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
				currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
				currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
				currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
				currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));

				// Add currency to this country's list
				List<Currency> currencies = countryCurrencyMap.get(countryId);
				currencies.add(currency);
			}
		}

		cursor.close();
		db.close();

		// Set currencies to their respective countries
		List<Country> countries = new ArrayList<>();
		for (Integer countryId : countryMap.keySet()) {
			Country country = countryMap.get(countryId);
			country.setCurrencies(countryCurrencyMap.get(countryId));
			countries.add(country);
		}

		return countries;
	}

	/**
	 * Returns the currency with this id, or null when none exists.
	 */
	public Currency getCurrencyById(long currencyId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM currency WHERE id = ?",
				new String[]{String.valueOf(currencyId)});

		Currency currency = null;
		if (cursor.moveToFirst()) {
			currency = new Currency();
			currency.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
			currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

			int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
			if (!cursor.isNull(numericCodeIdx)) {
				currency.setNumericCode(cursor.getInt(numericCodeIdx));
			}

			int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
			if (!cursor.isNull(minorUnitIdx)) {
				currency.setMinorUnit(cursor.getInt(minorUnitIdx));
			}

			currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
			currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
			currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
			currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
			currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
			currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
			currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));
		}
		cursor.close();
		db.close();
		return currency;
	}

	public Currency getDefaultCurrency() {

		// Get the list of currencies from the database
		List<Currency> currencies = getAllCurrencies();

		// First priority: return currency with ISO code "IRR"
		for (Currency currency : currencies) {
			if ("IRR".equals(currency.getIsoCode())) {
				return currency;
			}
		}

		// Second priority: return the first currency in the list
		if (!currencies.isEmpty()) {
			return currencies.get(0);
		}

		// If no currencies found, return null
		return null;
	}

	/**
	 * Counts favourite accounts; any error yields 0.
	 */
	public int getFavCount()
	{
		int count = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			Cursor Ac = db.rawQuery("SELECT count(*) FROM accounts WHERE Ac_Fav==1 ", new String[]{});
			if (Ac.moveToFirst()) {
				count = Ac.getInt(0);
			}
			Ac.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}


	/**
	 * Collects the favourite children of every top-level account carrying the fixed title in the
	 * query, loading each child through getAccount.
	 */
	public List<Account> getFavSarmayeAccount()
	{

		List<Account> accountList = new ArrayList<Account>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0", null);
		int parentId = 0;
		if (c.moveToFirst()) {
			do {
				parentId = c.getInt(c.getColumnIndex("Ac_id"));
				// parentId is an int read from the database and concatenated into the SQL.
				Cursor c1 = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE Ac_fav=1 AND ac_parent_id="+parentId, null);
				if (c1.moveToFirst()) {
					do {
						Account a = getAccount(c1.getInt(0));
						accountList.add(a);
					} while (c1.moveToNext());
				}
				c1.close();
			} while (c.moveToNext());
		}

		c.close();
		return accountList;

	}

	/**
	 * Finds the account with the fixed title in the query under parent 1. When none exists, a
	 * default-constructed Account comes back instead of null, so callers such as
	 * createFineAccountIfNotExists read its default id.
	 */
	public Account getFineAccount()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?", new String[]{"جریمه دیرکرد وام بانکی","1"});
		Account compactAccount = new Account();
		if (c.moveToFirst()) {
			compactAccount.setId(c.getInt(0));
			compactAccount.setTitle(c.getString(1));
			compactAccount.setParentId(c.getInt(2));
		}
		c.close();
		return compactAccount;
	}

	/**
	 * Get the list of first page account with their balance
	 *
	 * @param enabledAccount Flags of the first page accounts to include, by index
	 * @return list
	 */
	@SuppressLint("Range")
	synchronized public List<Account> getFirstPageBalanceLimited(boolean[] enabledAccount, String condition, String toDate) {
		// Only one thread at a time runs this method. enabledAccount is indexed by position among
		// top-level accounts other than 9, in cursor order; an index past the array's end throws,
		// the exception is swallowed, and those accounts are left out.
		SQLiteDatabase db = this.getReadableDatabase();

		List<Account> list = new ArrayList<>();
		String selectQuery = "SELECT Ac_id , Ac_title, ac_icon,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ";

		Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(0)});

		// Calculate the balance of each enabled account in the first page
		if (cursor.moveToFirst()) {
			int index = 0;

			do {
				try {
					if (enabledAccount[index]) {
						SQLiteDatabase innerDb = this.getReadableDatabase();
						Account account = new Account();
						Cursor cac = null;
						try {
							cac = innerDb.rawQuery("SELECT SUM(Ac_balance) FROM Accounts WHERE Ac_parent_id = ? "
									, new String[]{Integer.toString(cursor.getInt(0))});
							double out = 0;
							if (cac.moveToFirst()) {
								out = cac.getDouble(0);
								if (Double.isNaN(out)) {
									out = 0;
								}
							}
							String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
							if (title == null || title.equals("")) {
								title = cursor.getString(cursor.getColumnIndex("Ac_title"));
							}
							account.setTitle(title);
							account.setId(cursor.getInt(0));
							if (cursor.getColumnIndex("Ac_icon") == -1)
								account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
							else
								account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));

							int[] typefilter = {cursor.getInt(0), -1, -1};
							// For the open-ended view, a "9999/99/99" end with an empty start, the
							// children's stored balances are added to the posted balance; any
							// other range uses CalcBalance alone. Example: children holding 400
							// and 600 plus a posted balance of 250 give 1,250.
							if (toDate.equals("9999/99/99") && condition.equals("")) {
								account.setTotalBalance(CalcBalance(typefilter[0], condition, toDate) + out);
							} else {
								account.setTotalBalance(CalcBalance(typefilter[0], condition, toDate));
							}
							list.add(account);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// cac and innerDb are closed even when the balance calculation throws.
							cac.close();
							innerDb.close();
						}
					}
				}
				catch (Exception e)
				{
					// skip this account and continue with the next one
				}
				// index grows for every top-level row, enabled or not, so it stays aligned with
				// enabledAccount.
				index += 1;
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return list;
	}



    /**
     * Builds each goods category with its goods list, then sums inventory and total amount over
     * that list; day price and weighted cost are summed only for goods where both are non-zero.
     * Each goods item costs several queries, since getGoodsInventory computes five figures per
     * item.
     */
    public List<GoodsCategory> getGoodsCategoryInventory(String fromDate, String toDate) {
        List<GoodsCategory> goodsCategories;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM goods_category";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        goodsCategories = new ArrayList<GoodsCategory>();
        if (cursor.moveToFirst()) {
            do {
                // The constructor receives zeros for the sums, which are set after the loop over
                // the goods list.
                GoodsCategory p = new GoodsCategory
                        (
                                cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getString(cursor.getColumnIndex("icon")),
                                cursor.getInt(cursor.getColumnIndex("enable")) == 1,
                                0d,
                                0d,
                                getGoodsInventory(cursor.getInt(cursor.getColumnIndex("id")),fromDate, toDate),
                                0d,
                                0d
                        );
                Double Inventory = 0d;
                Double TotalAmount = 0d;
                Double SumDayprice = 0d;
                Double SumWeightedCost = 0d;
                for (int i = 0; i < p.getGoodsList().size(); i++) {
                    TotalAmount += p.getGoodsList().get(i).getTotalAmount();
                    Inventory += p.getGoodsList().get(i).getInventory();
                    // only goods with both a day price and a weighted cost count towards the sums
                    if (p.getGoodsList().get(i).getDayPrice() != 0 && p.getGoodsList().get(i).getWeightedCost() != 0) {
                        SumDayprice += p.getGoodsList().get(i).getDayPrice();
                        SumWeightedCost += p.getGoodsList().get(i).getWeightedCost();
                    }


                }
                p.setInventory(Inventory);
                p.setTotalAmount(TotalAmount);
                // The category is added before its two sums are set; the list holds the same
                // object, so the later setters still take effect.
                goodsCategories.add(p);
                p.setSumDayPrice(SumDayprice);
                p.setSumWeightedCost(SumWeightedCost);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return goodsCategories;
    }

    /**
     * Loads the goods of one category and computes for each: stock count, net total amount,
     * counting unit, net price and weighted cost over the date range, where empty dates mean all
     * rows.
     */
    public List<Goods> getGoodsInventory(int goodsCategoryId, String fromDate, String toDate) {
        List<Goods> goodsList;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM goods WHERE id_goods_cat = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(goodsCategoryId)});
        goodsList = new ArrayList<Goods>();
        if (cursor.moveToFirst()) {
            do {
                int goodsId = cursor.getInt(cursor.getColumnIndex("id"));
                Goods p = new Goods
                        (
                                goodsId,
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                                cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                                cursor.getString(cursor.getColumnIndex("info")),
                                cursor.getFloat(cursor.getColumnIndex("opening_price")),
                                cursor.getInt(cursor.getColumnIndex("enable")) == 1,
                                getInventory(goodsId,fromDate,toDate),
                                getTotalAmount(goodsId,fromDate,toDate),
                                getCountingUnit(cursor.getInt(cursor.getColumnIndex("id_counting_unit"))),
                                getPrice(goodsId,fromDate,toDate),
                                getWeightedCost(goodsId,fromDate,toDate)

                        );
                goodsList.add(p);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return goodsList;
    }

    /**
     * Sums the amounts of details whose status is 1, 2 or 3; statuses are bound as strings.
     */
    public double getInstPayedAmount(int instId) {
        double res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT sum(Details_amount) FROM instdetails WHERE Details_instId=? AND (Details_status=? OR Details_status=? OR Details_status=?)", new String[]{instId + "", Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (c.moveToFirst())
            res = c.getDouble(0);
        c.close();

        return res;
    }

    /**
     * Counts the same status 1, 2 or 3 rows that getInstPayedAmount sums.
     */
    public int getInstPayedCount(int instId) {
        int res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM instdetails WHERE Details_instId=? AND (Details_status=? OR Details_status=? OR Details_status=?)", new String[]{instId + "", Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (c.moveToFirst())
            res = c.getInt(0);
        c.close();

        return res;
    }

    /**
     * Sums the amounts of details still at status 0.
     */
    public double getInstRemainAmount(int instId) {
        double res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT sum(Details_amount) FROM instdetails WHERE Details_instId=? AND  Details_status=? ", new String[]{instId + "", Integer.toString(0)});
        if (c.moveToFirst())
            res = c.getDouble(0);
        c.close();

        return res;
    }

    /**
     * Counts the details still at status 0.
     */
    public int getInstRemainCount(int instId) {
        int res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM instdetails WHERE Details_instId=? AND  Details_status=? ", new String[]{instId + "", Integer.toString(0)});
        if (c.moveToFirst())
            res = c.getInt(0);
        c.close();

        return res;
    }

    /**
     * Returns the child of the income installment account whose normalized title matches title, or
     * 0 when none matches.
     */
    public int getInstallmentAccount(String title) {
        return findAccountByNormalizedTitle(getIncomeInstAccount().getId(), 0, title);

    }

    /**
     * Sums the detail amounts of an installment except rows with status 2, and returns 0 when the
     * cursor is empty.
     */
    public double getInstallmentAmount(long instId) {
        String selectQuery = "SELECT sum(details_amount) FROM instdetails WHERE details_instID=?AND details_status!=2";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the principal part, the total from getInstallmentAmount minus the profit sum, both
     * excluding status 2. Example: two details of 1,000 each with 100 profit each give 2,000 - 200
     * = 1,800.
     */
    public double getInstallmentAmountWithoutProfit(long instId) {
        double result = 0;
        String selectQuery = "SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status!=2";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        // getInstallmentAmount opens and closes its own cursor while this one is still open.
        double instAmount = getInstallmentAmount(instId);

        if (cursor.moveToFirst()) {
            result += instAmount;
            result -= cursor.getDouble(0);

            cursor.close();
            return result;
        }

        cursor.close();
        return instAmount;
    }

    /**
     * Looks up this loan's child under the temporary profit account by three prefixed candidate
     * titles; -1 when none matches.
     */
    public long getInstallmentBahreAccount(String title) {
        long id = findAccountByNormalizedTitle(getIncomeInstTempProfitAcc().getId(), -1,
                "بهره " + title,
                "profit " + title,
                "رسوم " + title);

        return id;
    }

    /**
     * Loads one installment master by id, reading most columns by name; an unknown id returns an
     * empty InstallmentMaster rather than null.
     */
    public InstallmentMaster getInstallmentByID(int InstId) {
        String selectQuery = "SELECT * FROM installment WHERE inst_id=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + InstId});
        InstallmentMaster inst = new InstallmentMaster();
        try {
            if (c.moveToFirst()) {
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                // The description is read at fixed position 24 rather than by name, so the column
                // order of the installment table matters here.
                inst.setDescription(c.getString(24));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                // the column name differs in case between database versions
                try {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    // getColumnIndex returns -1 for a name it does not find and getInt(-1) throws,
                    // which is what sends control to the other spelling.
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return inst;
    }

    /**
     * Loads one detail by id, reading columns 0 to 9 by position: id, master, pay posting, fine
     * posting, date, status, amount, reminder, profit amount, profit posting. Returns null when
     * the id is unknown.
     */
    public InstallmentDetail getInstallmentDetailByID(long detailID) {
        InstallmentDetail instDetail;
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ID=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + detailID});
        if (c.moveToFirst()) {
            instDetail = new InstallmentDetail();
            instDetail.setID(c.getInt(0));
            instDetail.setMasterID(c.getInt(1));
            instDetail.setTransactionIdPay(c.getInt(2));
            instDetail.setTransactionIdFine(c.getInt(3));
            instDetail.setDate(c.getString(4));
            instDetail.setStatus(c.getInt(5));
            instDetail.setAmount(c.getDouble(6));
            instDetail.setReminderID(c.getInt(7));
            instDetail.setAmountProfit(c.getDouble(8));
            instDetail.setTransactionIdProfit(c.getInt(9));
            c.close();
            return instDetail;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Same positional mapping, looked up by reminder id; null when no detail carries it.
     */
    public InstallmentDetail getInstallmentDetailByReminder(long reminderId) {
        String SELECT_QUERY = "SELECT * FROM instdetails WHERE Details_reminderID=?";
        Cursor c = this.getReadableDatabase().rawQuery(SELECT_QUERY, new String[]{"" + reminderId});
        InstallmentDetail detail = new InstallmentDetail();
        if (c.moveToFirst()) {
            detail.setID(c.getInt(0));
            detail.setMasterID(c.getInt(1));
            detail.setTransactionIdPay(c.getInt(2));
            detail.setTransactionIdFine(c.getInt(3));
            detail.setDate(c.getString(4));
            detail.setStatus(c.getInt(5));
            detail.setAmount(c.getDouble(6));
            detail.setReminderID(c.getInt(7));
            detail.setAmountProfit(c.getDouble(8));
            detail.setTransactionIdProfit(c.getInt(9));
            c.close();
            return detail;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Counts every detail of an installment whatever its status; 0 when the cursor is empty.
     */
    public int getInstallmentDetailCount(int instId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT COUNT(*) FROM instdetails WHERE Details_instId=?";
        Cursor c = db.rawQuery(countQuery, new String[]{instId + ""});
        if (c.moveToFirst()) {
            int res = c.getInt(0);
            c.close();
            return res;
        } else {
            c.close();
            return 0;
        }
    }

    /**
     * Returns the fiscal id of the detail's payment posting, whose id sits in column 2; an unknown
     * detail returns 1.
     */
    public int getInstallmentDetailTransactionFiscalYearId(long detailId) {
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ID=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + detailId});
        if (c.moveToFirst()) {
            int transId = c.getInt(2);
            c.close();
            return getTransactionById(transId).getFiscalId();
        }
        c.close();
        return 1;
    }

    /**
     * Finds this loan's child under the fine account by its one prefixed title; 0 when none
     * matches.
     */
    public int getInstallmentFineAccount(String title) {
        Account mainAcc = getFineAccount();

        return findAccountByNormalizedTitle(mainAcc.getId(), 0,
                "دیرکرد " + title);
    }

    /**
     * Sums the profit amounts of status 0 details; 0 when no row comes back.
     */
    public double getInstallmentProfit(long instId) {
        String selectQuery = "SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status==0";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        if (c.moveToFirst()) {
            double res = c.getDouble(0);
            c.close();
            return res;
        }
        c.close();
        return 0;
    }

    /**
     * Finds this loan's profit child under the account returned by getIncomeInstProfitAcc_new,
     * trying the prefix with a space, without it, and the bare title. When none matches it creates
     * a child titled R.string.benifit followed by the title and returns the new id.
     */
    public long getInstallmentProfitAccount(String title) {
        int mainAccId = getIncomeInstProfitAcc_new().getId();
        long id = findAccountByNormalizedTitle(mainAccId, -1,
                "کارمزد " + title,
                "کارمزد" + title,
                title);
        // no matching account yet: create one under the profit account
        if (id == -1) {
            id = addAccount(_context.getString(R.string.benifit) + title, "ایجاد به صورت خودکار", 0.0,
                    1, 1, mainAccId, 11);
            return id;
        }


        return id;
    }

    /**
     * Sums profit over every detail of the installment regardless of status; the cursor is closed
     * in the finally block.
     */
    public double getInstallmentProfitSum(int instId) {
        String selectQuery = "SELECT SUM(details_amount_profit) FROM instdetails WHERE Details_instid=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (c.moveToFirst()) {
                double sum = c.getDouble(0);
                return sum;
            } else {
                return 0;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Sums profit over details at status 0 only.
     */
    public double getInstallmentUnpaidProfitSum(int instId) {
        String selectQuery = "SELECT SUM(details_amount_profit) FROM instdetails WHERE Details_status=0 AND Details_instid=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (c.moveToFirst()) {
                double sum = c.getDouble(0);

                return sum;
            } else {
                return 0;
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }
    }

    /**
     * Loads every installment master; unlike getInstallmentByID, the description is read by its
     * column name, and the handle is closed.
     */
    public List<InstallmentMaster> getInstallments() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM installment";

        Cursor c = db.rawQuery(selectQuery, null);
        List<InstallmentMaster> instList = new ArrayList<InstallmentMaster>();
        if (c.moveToFirst()) {
            do {
                InstallmentMaster inst = new InstallmentMaster();
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                inst.setDescription(c.getString(c.getColumnIndex("inst_description")));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                try {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                instList.add(inst);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return instList;
    }

    /**
     * Uses the same mapping as getInstallments for one inst_id, returned as a list.
     */
    public List<InstallmentMaster> getInstallmentsById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM installment WHERE inst_id=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{"" + id});
        List<InstallmentMaster> instList = new ArrayList<InstallmentMaster>();
        if (c.moveToFirst()) {
            do {
                InstallmentMaster inst = new InstallmentMaster();
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                inst.setDescription(c.getString(c.getColumnIndex("inst_description")));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                try {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                instList.add(inst);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return instList;
    }



    /**
     * Loads all details of one installment with the positional mapping used by
     * getInstallmentDetailByID.
     */
    public List<InstallmentDetail> getInstallmentsDetails(int InstID) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM instdetails WHERE Details_instId=?";
        List<InstallmentDetail> installmentDetails = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InstID)});
        if (cursor.moveToFirst()) {
            do {
                InstallmentDetail row = new InstallmentDetail();
                row.setID(cursor.getInt(0));
                row.setMasterID(cursor.getInt(1));
                row.setTransactionIdPay(cursor.getInt(2));
                row.setTransactionIdFine(cursor.getInt(3));
                row.setDate(cursor.getString(4));
                row.setStatus(cursor.getInt(5));
                row.setAmount(cursor.getDouble(6));
                row.setReminderID(cursor.getInt(7));
                row.setAmountProfit(cursor.getDouble(8));
                row.setTransactionIdProfit(cursor.getInt(9));
                installmentDetails.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return installmentDetails;

    }

    /**
     * Returns the installment total, or with Principal set the total minus profit; getInt
     * truncates both sums before the subtraction. Example: sums of 2,500.75 and 300.5 give 2,500 -
     * 300 = 2,200.
     */
    public int getInstallmentsSum(int InstID, boolean Principal)
    {
        int Sum_Inst=0;
        SQLiteDatabase db= this.getReadableDatabase();
        String query="SELECT SUM(Details_amount),SUM(details_amount_profit) "+" FROM instdetails WHERE Details_instId=?";
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(InstID)});
        if(cursor.moveToFirst())
        {
            if(Principal)
            {
                Sum_Inst=cursor.getInt(0)-cursor.getInt(1);
            }
            else
            {
                Sum_Inst=cursor.getInt(0);
            }
        }
        cursor.close();
        return Sum_Inst;
    }

    /**
     * Net stock of a goods item: counts of input types 0 to 3 minus counts of output types 4 to 6,
     * limited to the inclusive date range when both dates are given. Example: 10 bought and 4 sold
     * give 6.
     */
    public Double getInventory(int Item_Id,String From,String To)
    {
        Double Sum_assets;
        SQLiteDatabase db = this.getReadableDatabase();

        String whereFromToDate="";
        Cursor cursorᴵN;

        if(!From.equals("") && !To.equals(""))
        {
            whereFromToDate= " (assets_act_date>='" + From+"' AND assets_act_date<='" + To + "') ";
        }

        if(!whereFromToDate.equals(""))
        {
            String query="SELECT (SELECT SUM(item_count) FROM assets_activity_items WHERE " +
                    "id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 " +
                    "OR assets_act_type = 3 ) AND ("+whereFromToDate+" )) as input," +
                    "(SELECT SUM(item_count) FROM assets_activity_items WHERE id_goods=? " +
                    "AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  (" +whereFromToDate+" )) as output ";
            cursorᴵN= db.rawQuery(query,new String[]{String.valueOf(Item_Id),String.valueOf(Item_Id)});
        }
        else
        {
            String query="SELECT (SELECT SUM(item_count) FROM assets_activity_items WHERE "+
                    "id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 " +
                    "OR assets_act_type = 3 )  ) as input," +
                    "(SELECT SUM(item_count) FROM assets_activity_items WHERE id_goods=? " +
                    "AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)  ) as output ";
            cursorᴵN= db.rawQuery(query,new String[]{String.valueOf(Item_Id),String.valueOf(Item_Id)});
        }


        if(cursorᴵN!=null &&cursorᴵN.moveToFirst())
        {
            // Input and output are read by column alias, so the aliases in both query forms have
            // to stay "input" and "output".
            Sum_assets=cursorᴵN.getDouble(cursorᴵN.getColumnIndex("input"))-
                    cursorᴵN.getDouble(cursorᴵN.getColumnIndex("output"));
        }
        else {
            Sum_assets=0.0;
        }
        cursorᴵN.close();
        return Sum_assets;
    }



    /**
     * Inserts the children of Parent_ID into exList right after position index, in cursor order,
     * and returns the same list. Mode 1 keeps only receivable or payable children, while any other
     * mode keeps all. Example: exList [A, B] with index 0 and children c1, c2 becomes [A, c1, c2,
     * B].
     */
    public ArrayList<ExpEntity> getMultiLevelListSubAccounts(int Parent_ID,int Reciv1payable2,int level,int index,int parentIndex,ArrayList<ExpEntity> exList)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;
        try {


            int via=Reciv1payable2;
            String strViaQuery ;
            switch(via)
            {case 1:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ?  AND (Ac_recivable=1 OR Ac_payable=1) ";
                break;
            case 2:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                break;
                default:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
            }

            cursoo = db.rawQuery(strViaQuery, new String[]{Integer.toString(Parent_ID)});
            if (cursoo.moveToFirst()) {
                do {
                    Account ACC = new Account();


                    String title = cursoo.getString(cursoo.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                    ACC.setTitle(title);
                    ACC.setId(cursoo.getInt(0));
                    ACC.setIsleaf(cursoo.getInt(2));
                    ACC.setParentId(cursoo.getInt(3));
                    ACC.setIcon(cursoo.getString(4));
                    ACC.setIssystematic(cursoo.getInt(cursoo.getColumnIndex("Ac_isSystematic")));

                    ExpEntity expEn = new ExpEntity();
                    // HasChild is 1 when the child has any sub-account, which costs one count
                    // query per row.
                    expEn.HasChild=getSubAccountCount(ACC.getId()) >0 ? 1 : 0;
                    expEn.Name = ACC.getTitle();
                    expEn.level = level;
                    expEn.ACC = ACC;
                    // parentIndex has to point at an existing entry, because that entry's parent
                    // id is copied as parentParentId.
                    expEn.parentParentId = exList.get(parentIndex).ACC.getParentId();



                    // index grows after each insert so the next child lands after the previous
                    // one, keeping cursor order.
                    exList.add(index+1, expEn);
                    ///INCREASE VALUE BY 1
                    index++;

                } while (cursoo.moveToNext());
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }

        return exList;


    }



    /**
     * Variant of getMultiLevelListSubAccounts that orders children by Ac_pin descending, sets
     * parentparentid on each account and fills the pin and favourite flags. In mode 1 it also
     * hides disabled children of account 4, counting NULL as enabled.
     */
    public ArrayList<ExpEntity> getMultiLevelListSubAccounts2(int Parent_ID,int Reciv1payable2,int level,int index,int parentIndex,ArrayList<ExpEntity> exList,int parentparentid)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;
        try {


            int via=Reciv1payable2;
            String strViaQuery ;
            switch(via)
            {case 1:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ?  AND (Ac_recivable=1 OR Ac_payable=1) AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1) ";
                break;
                case 2:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
                default:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
            }
            // The ORDER BY is appended after the mode switch, so every mode lists pinned children
            // first.
            strViaQuery += " Order by Ac_pin DESC";
            cursoo = db.rawQuery(strViaQuery, new String[]{Integer.toString(Parent_ID)});
            if (cursoo.moveToFirst()) {
                do {
                    Account ACC = new Account();


                    String title = cursoo.getString(cursoo.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                    ACC.setTitle(title);
                    ACC.setId(cursoo.getInt(0));
                    ACC.setIsleaf(cursoo.getInt(2));
                    ACC.setParentId(cursoo.getInt(3));
                    ACC.setIcon(cursoo.getString(4));
                    ACC.setParentParentId(parentparentid);
                    ACC.setIssystematic(cursoo.getInt(cursoo.getColumnIndex("Ac_isSystematic")));


                    // The parent row is loaded so that a child whose icon is "defaultpic" can take
                    // the parent's icon.
                    String query = "SELECT * "+" FROM accounts WHERE Ac_id==? ";
                    Cursor cursor = db.rawQuery(query, new String[]{ACC.getParentId()+""});
                    if(cursor.moveToFirst())
                    {
                        Account account=new Account();
                        account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                        account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                        account.setIsleaf(cursor.getInt(cursor.getColumnIndex("Ac_isLeaf")));
                        account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                        account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                        account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                        String titlee = cursor.getString(cursor.getColumnIndex(
                                DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (titlee == null || titlee.equals(""))
                            titlee = cursor.getString(cursor.getColumnIndex("Ac_title"));
                        account.setTitle(titlee);
                        int icon_column = cursor.getColumnIndex("Ac_icon")==-1?cursor.getColumnIndex("ac_icon"):cursor.getColumnIndex("Ac_icon");
                        account.setIcon(cursor.getString(icon_column));

                        if (ACC.getIcon().equalsIgnoreCase("defaultpic"))
                            ACC.setIcon(cursor.getString(icon_column));
                    }
                    ExpEntity expEn = new ExpEntity();
                    expEn.HasChild=getSubAccountCount(ACC.getId()) >0 ? 1 : 0;
                    expEn.Name = ACC.getTitle();
                    expEn.level = level;
                    expEn.ACC = ACC;
                    expEn.parentParentId = exList.get(parentIndex).ACC.getParentId();
                    // Ac_pin and Ac_fav are selected at positions 8 and 9 and compared as the text
                    // "1".
                    expEn.isPin = cursoo.getString(8).equals("1") ? true : false;
                    expEn.isFav = cursoo.getString(9).equals("1") ? true : false;



                    exList.add(index+1, expEn);
                    ///INCREASE VALUE BY 1
                    index++;

                } while (cursoo.moveToNext());
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }

        return exList;


    }

    /**
     * Returns the status 0 detail with the smallest details_date: when a query has a single MIN
     * aggregate, SQLite fills the other columns from the row that holds the minimum. Dates are
     * compared as text, so their stored format must sort in date order.
     */
    public InstallmentDetail getNearsetInstDetail(long master_id)
    {
        InstallmentDetail installmentDetail;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT *,MIN(details_date) FROM instdetails WHERE Details_instId=? AND details_status=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(master_id),Integer.toString(0)});
        installmentDetail =new InstallmentDetail();
        if(cursor.moveToFirst()) {

                installmentDetail.setID(cursor.getInt(0));
                installmentDetail.setMasterID(cursor.getInt(1));
                installmentDetail.setTransactionIdPay(cursor.getInt(2));
                installmentDetail.setTransactionIdFine(cursor.getInt(3));
                installmentDetail.setDate(cursor.getString(4));
                installmentDetail.setStatus(cursor.getInt(5));
                installmentDetail.setAmount(cursor.getDouble(6));
                installmentDetail.setReminderID(cursor.getInt(7));
                installmentDetail.setAmountProfit(cursor.getDouble(8));
                installmentDetail.setTransactionIdProfit(cursor.getInt(9));


        } else
            installmentDetail=null;
        cursor.close();
        return installmentDetail;
    }


    /**
     * Finds the account with the fixed title in the query under parent 7; unlike getFineAccount it
     * returns null when the row is missing.
     */
    public Account getOutcomeInstAccount()
    {
        Account account;
        SQLiteDatabase db= this.getReadableDatabase();
        String Query="SELECT ac_id,ac_title,ac_parent_id FROM Accounts WHERE ac_title=? AND ac_parent_id=?";
        Cursor cursor=db.rawQuery(Query,new String[]{"وام پرداختی به دیگران","7"});
        account=new Account();
        if(cursor.moveToFirst())
        {
            account.setId(cursor.getInt(0));
            account.setTitle(cursor.getString(1));
            account.setParentId(cursor.getInt(2));
        }
        else
        {
            account=null;
        }
        cursor.close();
        return account;
    }

    /**
     * Returns up to 11 top-level accounts other than 9 with totals made of CalcBalance over the
     * given range plus, when PellAct is 1, the sum of the children's stored Ac_balance. Every
     * top-level account is still computed, but only the first 11 in cursor order are kept.
     */
    @Override
    public List<Account> getParentAcc_Balance(String strPellMin, String strPellMax, int PellAct) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> StrAccan = new ArrayList<>();
        Cursor cursoo = db.rawQuery("SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});

        if (cursoo.moveToFirst()) {
            do {
                double finalBalance = 0;

                Account ICA = new Account();


                SQLiteDatabase db2 = this.getReadableDatabase();
                Cursor cursnum = db2.rawQuery("SELECT SUM(Ac_balance) FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursoo.getInt(0))});

                Log.d("account ID", cursoo.getInt(0) + "");

                String accountidentifier = Integer.toString(cursoo.getInt(0));

                double finalBalanceInitial = 0;
                if (cursnum.moveToFirst()) {
                    // With PellAct other than 1, or a NaN sum, the stored balances add nothing.
                    if (PellAct == 1 && !Double.isNaN(cursnum.getDouble(0)))
                        finalBalanceInitial = cursnum.getDouble(0);
                    Log.d("account balance", finalBalanceInitial + " first balance");

                }
                finalBalance=finalBalanceInitial;
                String title = cursoo.getString(cursoo.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursoo.getInt(0));
                // The id is turned into text and parsed back before CalcBalance receives it, so
                // the value is unchanged.
                ICA.setTotalBalance(CalcBalance(Integer.parseInt(accountidentifier), strPellMin, strPellMax) + finalBalance);



                if (StrAccan.size() < 11) {
                    StrAccan.add(ICA);
                }
                cursnum.close();
                db2.close();
            } while (cursoo.moveToNext());
        }
        cursoo.close();
        db.close();

        return StrAccan;
    }

    /**
     * Returns top-level accounts, except the fixed-title one and id 9, that have at least one
     * child flagged payable, or receivable when payable is false, followed by top-level accounts
     * that have no children at all.
     */
    public List<Account> getParentAccounts(boolean payable) {
        List<Account> StrAccan = new ArrayList<>();
        String payableLimit = payable ? " AND Ac_payable=1 " : " AND Ac_recivable=1 ";
        SQLiteDatabase db = this.getReadableDatabase();
        //get payable/receivable parent accounts
        Cursor cursoo = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts as DB1 WHERE " + "Ac_parent_id = 0 AND Ac_id in ( SELECT Ac_parent_id FROM Accounts as DB2 WHERE DB2.Ac_parent_id = DB1.Ac_id " + payableLimit + "  ) AND Ac_id != 9 ", null);

        // The correlated subquery returns DB1's own id exactly when one of its children carries
        // the flag, which is what keeps DB1.
        if (cursoo.moveToFirst()) {
            do {
                // A continue inside a do-while jumps to the while test, so the cursor still moves
                // past the skipped row.
                if (cursoo.getString(1).equals("سرمایه"))// don't add سرمایه to list
                    continue;
                Account ICA = new Account();

                String title = cursoo.getString(cursoo.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursoo.getInt(0));
                ICA.setIcon(cursoo.getString(2));
                StrAccan.add(ICA);

            } while (cursoo.moveToNext());
        }
        cursoo.close();

        Cursor cursoo2 = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts WHERE " +
                "Ac_parent_id = 0 AND Ac_id != 9 ", null);

        if (cursoo2.moveToFirst()) {
            do {

                // Only childless top-level accounts pass this check; a parent whose children are
                // all unflagged appears in neither list.
                Cursor cursnum = db.rawQuery("SELECT Ac_id from accounts WHERE ac_parent_id = ?", new String[]{cursoo2.getInt(cursoo2.getColumnIndex("Ac_id")) + ""});
                if (cursnum.moveToFirst())

                {
                    cursnum.close();
                } else {
                    //get parent accounts that have not sub accounts
                    cursnum.close();

                    if (cursoo2.getString(1).equals("سرمایه")) //don't add سرمایه
                        continue;
                    Account ICA = new Account();


                    String title = cursoo2.getString(cursoo2.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo2.getString(cursoo2.getColumnIndex("Ac_title"));
                    ICA.setTitle(title);
                    ICA.setId(cursoo2.getInt(0));
                    ICA.setIcon(cursoo2.getString(2));
                    StrAccan.add(ICA);

                }
            } while (cursoo2.moveToNext());
        }
        cursoo2.close();
        return StrAccan;
    }

    /**
     * Returns top-level accounts, without capital, reordered: the first four, then the last, then
     * the fifth up to the one before the last. For example, a0..a9 becomes a0 a1 a2 a3 a9 a4 a5 a6
     * a7 a8. At least five accounts must remain after capital is removed.
     */
    public List<Account> getParentAccountsWithOutPick() {
        List<Account> accountList=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts as DB1 WHERE Ac_parent_id = 0 ",null);
        cursor.getCount();
        if(cursor.moveToFirst())
        {
            do{
                if (cursor.getString(1).equals("سرمایه"))// don't add سرمایه to list
                    continue;
                Account ICA = new Account();

                String title = cursor.getString(cursor.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursor.getInt(0));
                ICA.setIcon(cursor.getString(2));
                accountList.add(ICA);
            }while (cursor.moveToNext());
        }
        List<Account> newList =new ArrayList<>();
        newList.addAll(accountList.subList(0,4));
        newList.add(accountList.get(accountList.size() - 1));
        newList.addAll(accountList.subList(4,accountList.size() - 1));
        cursor.close();
        return newList;
    }

    /**
     * Returns the parent id, or 0 when the account does not exist, which is the same value a
     * top-level account returns.
     */
    public int getParentIDAccount(int accountID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;

        try {
            cursoo = db.rawQuery("SELECT Ac_parent_id FROM Accounts WHERE Ac_id = ?  ", new String[]{Integer.toString(accountID)});
            if (cursoo.moveToFirst()) {
                return cursoo.getInt(0);
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }


        return 0;
    }



    /**
     * Returns the id of the person whose per_acc_id is ACC_id, or 0 when no person owns that
     * account.
     */
    public long getPersonByAccID(long ACC_id) {
        Cursor cursor = null;
        long personID;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT per_id FROM person WHERE per_acc_id=?";
        Log.d("Id here is:", ACC_id + "");
        try {
            cursor = db.rawQuery(query, new String[]{ACC_id + ""});
            if (cursor.moveToFirst()) {
                personID = cursor.getLong(0);
                return personID;
            } else
                return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Resolves a person from a ledger account id; with no owner, id 0 is passed on to
     * getPersonByID.
     */
    public Person getPersonByAccID2(long ACC_id) {
        long personID;
        personID = getPersonByAccID(ACC_id);
        return getPersonByID((int) personID);
    }

    /**
     * Loads one person by reading fixed positions: 0 id, 1 name, 2 family, 3 account id, 6 contact
     * id, 7 phone, with the linked Account resolved through getAccount. An unknown id returns an
     * empty Person.
     */
    public Person getPersonByID(int PER_id) {
        Cursor cursor = null;
        Person person = new Person();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM person WHERE per_id=?";
        try {
            cursor = database.rawQuery(selectQuery, new String[]{PER_id + ""});
            if (cursor.moveToFirst()) {
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                person.setContactID(cursor.getInt(6));
                person.setPhoneNo(cursor.getString(7));
                person.setAccount(super.getAccount(person.getAccountID()));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return person;
    }

    /**
     * Loads every person, decoding the picture blob at column 4 into a Bitmap when it is present
     * and setting null otherwise.
     */
    public List<Person> getPersons() {
        List<Person> personList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM PERSON";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Person person = new Person();
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                byte[] blob = cursor.getBlob(4);
                if (blob != null) {
                    person.setPic(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                } else
                    person.setPic(null);
                person.setContactID(cursor.getInt(6));
                person.setPhoneNo(cursor.getString(7));
                person.setAccount(super.getAccount(person.getAccountID()));
                personList.add(person);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return personList;
    }
    /**
     * Selects persons whose per_is_member equals the text "false"; only rows storing exactly that
     * text match. Contact id and phone are not filled here.
     */
    public List<Person> getPersonsIsNotMember() {
        List<Person> personList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM PERSON WHERE per_is_member=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"false"});
        if (cursor.moveToFirst()) {
            do {
                Person person = new Person();
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                byte[] blob = cursor.getBlob(4);
                if (blob != null)
                    person.setPic(BitmapFactory.decodeByteArray(blob,0,blob.length));
                person.setAccount(super.getAccount(person.getAccountID()));
                personList.add(person);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return personList;
    }

    /**
     * Returns true only when the stored Ac_pin reads "1"; a missing account or any error returns
     * false.
     */
    public boolean getPinAccountColumn(int accountID){
        SQLiteDatabase db = this.getReadableDatabase();
        boolean ret;
        try{
            String query="SELECT Ac_pin FROM accounts WHERE Ac_id =? ";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(accountID)});
            if (cursor.moveToFirst()) {
                ret=cursor.getString(0).equals("1");
                return ret;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Net price of a goods item: the price sum of input types 0 to 3 minus that of output types 4
     * to 6, with an inclusive date range when both dates are given. Example: input prices 100 and
     * 150 with one output price of 120 give 130.
     */
    public Double getPrice(int id, String startDate, String rnd){
        // calculate Diff of price and return Numeric Value of balance
        String whereL = "";
        if (!startDate.equals("") &&!rnd.equals("")) {
            // date range filter, values are bound as query arguments
            whereL += " (assets_act_date>=? AND assets_act_date<=?) ";
        }

        Double check = 0d;

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT ";
        countQuery += "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 ) AND ("+whereL+" )) ";
        countQuery += "as rec,";
        countQuery += "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  ("+whereL+" )) ";
        countQuery += "as pay ";

        Cursor cursor;
        if (!whereL.equals("")) {
            // The argument order follows the placeholders: id, start and end for the input
            // subquery, then the same three for the output one.
            cursor = db.rawQuery(countQuery, new String[]{Integer.toString(id), startDate, rnd, Integer.toString(id), startDate, rnd});
        } else {
            cursor = db.rawQuery("SELECT " +
                    "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 )   ) " +
                    "as rec," +
                    "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)   ) " +
                    "as pay "
                    , new String[]{Integer.toString(id),Integer.toString(id)});
        }

        if (cursor != null && cursor.moveToFirst()) {
            check = cursor.getDouble(cursor.getColumnIndex("rec"))-cursor.getDouble(cursor.getColumnIndex("pay"));
        }
        cursor.close();

        return check;
    }
    /***********
     *
     * @param id =>Id of parent Account
     * @param status =>1 adds each account's stored balance to its calculated balance
     * @param startDate
     * @param endDate
     * @return Linked Hash Map of each sub-account to its own sub-accounts
     */
    @Override
    public LinkedHashMap<Account, List<Account>> getSubAcc_Balance(int id, String startDate, String endDate,int status ){

        // The LinkedHashMap keeps children in cursor order. Each child's total is CalcBalance over
        // the range plus, when status is 1, its stored Ac_balance, and each grandchild follows the
        // same rule. Example: stored 500, posted 200 and status 1 give 700.
        SQLiteDatabase db = this.getReadableDatabase();

        LinkedHashMap<Account, List<Account>>  mainObject = new LinkedHashMap<Account, List<Account>>();

        // The logger is set up here and released by logDestroyed just before returning, so the log
        // calls in between all use that instance.
        MixedUtilityHelper.getInstance().initLogger(this.getClass().getName()).log("start to get subacc balance");
        Cursor cursor = null;
        try {
            MixedUtilityHelper.getInstance().log("cursor created 4190");
            cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
                do {


                    Account accountParent = new Account();
                    List<Account> child = new ArrayList<>();
                    int ac_id = cursor.getInt(1);
                    // get title according to language
                    String colToTs = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String ac_titleTS=cursor.getString(cursor.getColumnIndex(colToTs));

                    accountParent.setTitle((ac_titleTS==null||ac_titleTS.equals("")||ac_titleTS.isEmpty())?cursor.getString(cursor.getColumnIndex("Ac_title")):ac_titleTS);
                    accountParent.setId(ac_id);
                    accountParent.setParentId(cursor.getInt(3));

                    double parentBalance = status == 1 ? cursor.getDouble(2) : 0.0;
                    int[] accIDS = new int[]{id, ac_id, -1};
                    accountParent.setTotalBalance(CalcBalance(accIDS[1], startDate, endDate) + parentBalance);
                    Log.d("in  line 1484","ok ");

                    MixedUtilityHelper.getInstance().log("cursor created 4218");

                    SQLiteDatabase dbb = this.getReadableDatabase();
                    String cDes = "SELECT  Ac_title , Ac_id , ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                    Cursor cDescursor = null;
                    try {
                        cDescursor = dbb.rawQuery(cDes, new String[]{Integer.toString(ac_id)});
                        Account child_accountt;
                        if (cDescursor.moveToFirst()) {
                            do {
                                child_accountt = new Account();
                                String colToTsInner = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                                String ac_titleTSInner=cDescursor.getString(cDescursor.getColumnIndex(colToTsInner));
                                child_accountt.setTitle((ac_titleTSInner==null||ac_titleTSInner.equals("")||ac_titleTSInner.isEmpty())?cDescursor.getString(cDescursor.getColumnIndex("Ac_title")):ac_titleTSInner);
                                child_accountt.setParentId(cDescursor.getInt(3));
                                child_accountt.setId(cDescursor.getInt(1));
                                int[] accIDSChild = new int[]{id, ac_id, cDescursor.getInt(1)};
                                // Each grandchild's CalcBalance call is computed with its own id,
                                // taken from position 2 of accIDSChild.
                                child_accountt.setTotalBalance((status == 1 ? cDescursor.getDouble(2):0) + CalcBalance(accIDSChild[2], startDate, endDate));
                                child.add(child_accountt);
                                Log.d("child is ", "" + cDescursor.getString(0));
                            } while (cDescursor.moveToNext());
                        }else{
                            Log.d("in empty cursor","ok ");
                        }
                        // A child enters the map only after its grandchildren have loaded; an
                        // exception in that step is logged and the child is left out.
                        mainObject.put(accountParent, child);
                    }catch (Exception e){
                        MixedUtilityHelper.getInstance().log(e.getMessage()==null?"emsg null":e.getMessage());
                    } finally {
                        MixedUtilityHelper.getInstance().log("cursor 4218 check null");
                        if (cDescursor != null) {
                            cDescursor.close();
                            MixedUtilityHelper.getInstance().log("cursor 4218 is closed");
                        }
                        dbb.close();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MixedUtilityHelper.getInstance().log(e.getMessage()==null?"emsg null":e.getMessage());
        } finally {
            MixedUtilityHelper.getInstance().log("cursor 4190 check null");
            if (cursor != null) {
                cursor.close();
                MixedUtilityHelper.getInstance().log("cursor 4190 is closed");
            }
            db.close();
        }

        MixedUtilityHelper.getInstance().logDestroyed();
        return mainObject;
    }//end of getSubAcc_Balance method

    /**
     * Counts direct children; 0 for a leaf or an unknown id.
     */
    public int getSubAccountCount(int id){
        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT Count(*) FROM Accounts WHERE Ac_parent_id = ?  ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(countQuery, new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }finally {
            if (cursor != null) cursor.close();

        }

        return count;
    }




    /**
     * Lists direct children with their stored Ac_balance as total and no posted activity added;
     * children of account 4 are kept only when enabled, with NULL counting as enabled.
     */
    public List<Account> getSubAccountsOfAccount(int id) {


        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{id + ""});


        if (cursor.moveToFirst()) {


            do {

                Account account = new Account();


                account.setTotalBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));

                String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }

                account.setTitle(title);

                if (cursor.getColumnIndex("Ac_icon") != -1) {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                } else {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                }
                account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                subAccounts.add(account);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return subAccounts;
    }


    /**
     * Same as getSubaccountsOfAccountWithValue, except that a row which throws is skipped instead
     * of ending the list.
     */
    public List<Account> getSubAccountsOfAccountWithValueAssets(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{parentId + ""});

        if (cursor.moveToFirst()) {


            do {
                try {

                    Account account = new Account();


                    double balance = 0;
                    if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                        balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                        if (Double.isNaN(balance)) balance = 0;
                        balance = balance + CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                    } else
                        balance = CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                    account.setTotalBalance(balance);
                    String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);

                    if (cursor.getColumnIndex("Ac_icon") != -1) {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                    } else {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                    }
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    subAccounts.add(account);
                } catch (Exception ex) {

                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return subAccounts;
    }

    /**
     * Lists direct children flagged receivable or payable, with leaf flag, icon, systematic flag
     * and translated title.
     */
    public List<Account> getSubAccountsOfID(int id) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = null;
        try {

            cursor = db.rawQuery(
                    "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND (Ac_recivable=1 OR Ac_payable=1)",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {

                do {

                    Account account = new Account();

                    String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    subAccounts.add(account);

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subAccounts;
    }   public List<Account> getSubAccountsOfIDWithoutPick(int id) {

        // Lists every direct child of id, without the receivable or payable filter used by
        // getSubAccountsOfID.
        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = null;
        try {

            cursor = db.rawQuery(
                    "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ?",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {

                do {

                    Account account = new Account();

                    String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    subAccounts.add(account);

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subAccounts;
    }



    /**
     * Lists the children of parentId with balances. In the open-ended view, a "9999/99/99" end
     * with an empty start, the stored Ac_balance (NaN read as 0) is added to CalcBalance over the
     * whole fiscal year; otherwise only CalcBalance over the range counts. Example: stored 1,000
     * with payments 500 and receipts 200 gives 1,000 + 300 = 1,300.
     */
    public List<Account> getSubaccountsOfAccountWithValue(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{parentId + ""});


        if (cursor.moveToFirst()) {


            do {

                Account account = new Account();


                double balance = 0;
                if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                    balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                    if (Double.isNaN(balance)) balance = 0;
                    balance = balance + CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                } else
                    balance = CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                account.setTotalBalance(balance);
                String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }

                account.setTitle(title);

                if (cursor.getColumnIndex("Ac_icon") != -1) {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                } else {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                }
                account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                subAccounts.add(account);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return subAccounts;
    }




    /**
     * Report variant that keeps only enabled children joined with their bank account and bank
     * rows, so children without a bank account drop out. Each row gets a net balance, a receive
     * total and a pay total, and in the open-ended view the stored Ac_balance is added to all
     * three.
     */
    public List<Account> getSubaccountsOfAccountWithValueReport(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts" +
                " INNER JOIN bankaccounts on Ac_id=BAc_ac_id" +
                " INNER JOIN bank on BAc_bank_id=id" +
                " where Ac_parent_id=? AND COALESCE(Ac_enable, 1)=1 AND COALESCE(BAc_isenable, 1)=1", new String[]{parentId + ""});

        if (cursor.moveToFirst()) {


            do {
                try {

                    Account account = new Account();


                    double balance = 0;
                    double totalbalance = 0;
                    double totalIncomeBalance = 0;
                    double totalOutcomeBalance = 0;
                    // Example for the open-ended branch: stored 100, receipts 40 and payments 70
                    // give balance 130, income 140 and outcome 170.
                    if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                        balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                        if (Double.isNaN(balance)) balance = 0;
                        totalbalance = balance + CalcBalanceReport(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                        totalIncomeBalance = balance + CalcIncome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                        totalOutcomeBalance = balance + CalcOutcome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                    } else {
                        balance = CalcBalanceReport(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                        totalbalance = balance;
                        totalIncomeBalance = CalcIncome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                        totalOutcomeBalance = CalcOutcome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                    }

                    account.setTotalBalance(totalbalance);
                    account.setTotalIncomeBalance(totalIncomeBalance);
                    account.setTotalOutcomeBalance(totalOutcomeBalance);

                    String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);

                    if (cursor.getColumnIndex("Ac_icon") != -1) {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                    } else {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                    }
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    account.setBankAccountCode(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    account.setBankAccountCartNumber(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    account.setBankName(cursor.getString(cursor.getColumnIndex("Bank_name")));
                    subAccounts.add(account);
                } catch (Exception ex) {
                    Log.i("ex", ex.getMessage());
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return subAccounts;
    }





    /**
     * Returns the display title with the translated fallback, or an empty string when the account
     * does not exist.
     */
    public String getTitleAccount(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        String title = "";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar" +
                            " FROM Accounts WHERE Ac_id = ?  ",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return title;
    }


    /**
     * Returns the posting's act_attribute, or -1 when the posting does not exist.
     */
    public int getTransactionAttribute(long id)
    {
        int statusId=-1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1;
        cursor1 = db.rawQuery("SELECT act_attribute FROM activity WHERE act_id=?", new String[]{ id + "" });
        if(cursor1.moveToFirst()){
            statusId= cursor1.getInt(0);
            cursor1.close();
            return statusId;
        }
        else
        {
            cursor1.close();
            return statusId;
        }
    }


    /**
     * Moving weighted-average cost of a goods item, replaying its rows by date and then time.
     * Inputs add their total amount and count and reset the cost to value over quantity, while
     * outputs remove count times the current cost, and the result is floored. Example: 10 in for
     * 1,000 gives cost 100; 10 in for 1,500 gives value 2,500, qty 20, cost 125; 5 out leaves
     * value 1,875 and cost 125.
     */
    public Double getWeightedCost(int goods_id, String start_date, String end_date) {
        Double qty = 0.0;
        Double value = 0.0;
        Double weightedCost = 0.0;

        // here we must use weighted cost to fetch items transactions
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1;
        // With both dates given the filter is strict on both ends, so rows dated exactly on the
        // start or end date are not replayed.
        if (!start_date.equals("") && !end_date.equals("")) {
            cursor1 = db.rawQuery("SELECT * FROM " +
                    "  assets_activity_items  WHERE  " +
                    " id_goods = ? AND(assets_act_date < ? AND assets_act_date  > ? ) " +
                    "ORDER BY assets_act_date ASC ,  assets_act_time ASC", new String[]{goods_id + "", end_date, start_date});
        } else {
            cursor1 = db.rawQuery("SELECT * FROM " +
                    "  assets_activity_items  WHERE  " +
                    " id_goods = ?  ORDER BY assets_act_date ASC ,  assets_act_time ASC", new String[]{goods_id + ""});
        }
        if (cursor1.moveToFirst()) {
            do {
                Goods goods = new Goods();
                Warehouse warehouse = new Warehouse();
                // The replay reads only type, count and total amount from each item.
                AssetsTransactionItem assetsTransactionItem = new AssetsTransactionItem(cursor1.getInt(cursor1.getColumnIndex("id")), cursor1.getInt(cursor1.getColumnIndex("id_assets_activity")), goods, cursor1.getDouble(cursor1.getColumnIndex("item_count")), cursor1.getDouble(cursor1.getColumnIndex("item_deductions")), cursor1.getDouble(cursor1.getColumnIndex("item_additions")), cursor1.getDouble(cursor1.getColumnIndex("price")), cursor1.getDouble(cursor1.getColumnIndex("total_amount")), cursor1.getDouble(cursor1.getColumnIndex("amount")), warehouse, cursor1.getInt(cursor1.getColumnIndex("num_digit_fp")), " ", cursor1.getDouble(cursor1.getColumnIndex("fifo_cost")), cursor1.getString(cursor1.getColumnIndex("assets_act_date")), cursor1.getString(cursor1.getColumnIndex("assets_act_time")), cursor1.getInt(cursor1.getColumnIndex("asset_act_fiscal_id")), cursor1.getInt(cursor1.getColumnIndex("assets_act_type")), 0.0, 0.0, 0.0, cursor1.getDouble(cursor1.getColumnIndex("weighted_cost")));

                if ((assetsTransactionItem.getType() == 0) || (assetsTransactionItem.getType() == 1) || (assetsTransactionItem.getType() == 2) || (assetsTransactionItem.getType() == 3)) {
                    // this is a input transaction
                    value = value + assetsTransactionItem.getTotalAmount();
                    qty = qty + assetsTransactionItem.getCount();
                    weightedCost = value / qty;

                } else if ((assetsTransactionItem.getType() == 4) || (assetsTransactionItem.getType() == 5) || (assetsTransactionItem.getType() == 6)) {
                   qty = qty - assetsTransactionItem.getCount();
                   value = value -( assetsTransactionItem.getCount() * weightedCost);
                   // A negative quantity sets the cost to 0, and a negative value is clamped to 0
                   // before the next row.
                   if(qty<0)
                       weightedCost=0.0;
                   if(value<0)
                       value=0.0;

                }
            } while (cursor1.moveToNext());

        } else {
            // no transaction, hense, return 0.0
            cursor1.close();
            return 0.0;
        }
        cursor1.close();
        // Math.floor drops the fraction, so a cost of 125.9 is returned as 125.0.
        return Math.floor(weightedCost);
    }


    /**
     * Net total amount of a goods item: inputs of types 0 to 3 minus outputs of types 4 to 6, with
     * an inclusive range bound as arguments when both dates are given.
     */
    public Double getTotalAmount(int goods_id, String start_date, String end_date) {

        SQLiteDatabase db = this.getReadableDatabase();
        String where = "";
        if (!start_date.equals("") && !end_date.equals("")) {
            where = " (assets_act_date>=? AND assets_act_date<=?) ";
        }

        //receive
        Cursor cursor1;
        if (!where.equals(""))
            cursor1 = db.rawQuery("SELECT (SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 ) AND (" + where + " )) as rec," +
                    "(SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  (" + where + " )) as pay ", new String[]{goods_id + "", start_date, end_date, goods_id + "", start_date, end_date});//-- payement
        else
            cursor1 = db.rawQuery("SELECT (SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 )  " +
                    " ) as rec,(SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)  " +
                    " ) as pay ", new String[]{goods_id + "", goods_id + ""});//-- payement

        //total activity
        double total = 0.0;
        if (cursor1 != null && cursor1.moveToFirst()) {
            total = cursor1.getDouble(cursor1.getColumnIndex("rec")) - cursor1.getDouble(cursor1.getColumnIndex("pay"));
        }

        cursor1.close();
        return total;
    }


    /**
     * Returns read_sms of the unregistered sender matched by bank title and account code, or 1
     * when there is no such row; with several matches the last row read wins.
     */
    public int getUnregisteredBankAccountReadSmsState(BankAccount bankAccount) {
        SQLiteDatabase db = this.getWritableDatabase();
        int id_read_sms = 1;
        Cursor c = db.rawQuery("select * from UnregisteredBankSms where bank_name = ? And bank_account_number = ?", new String[]{bankAccount.getBank_title(), bankAccount.getBank_account_code()});
        if (c.moveToFirst()) {

            do {

                try {
                    id_read_sms = c.getInt(c.getColumnIndex("read_sms"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            while (c.moveToNext());

        }

        c.close();
        db.close();
        return id_read_sms;


    }

    /**
     * Records a received loan: creates its ledger account under the income installment account,
     * optionally a profit account, posts the loan receipt, then inserts the installment row and
     * returns its id. With isSpent 0 the account starts at zero and a posting of the loan amount
     * is made; otherwise the account opens at minus the amount, no posting is made and
     * inst_transactionId_loan is stored as -1.
     */
    public long insertIncomeInstallmentMaster(InstallmentMaster installmentMaster,String firstDate){
        long insertId;
        SharedPreferences preferences=_context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        // The fiscal id falls back to 1 when none has been saved in the preferences file.
        int fiscalid=preferences.getInt("fiscalId",1);

        double totalAmount=-1*installmentMaster.getAmount();
        if (installmentMaster.getIsSpent()==0) {
            insertId = addAccount(installmentMaster.getTitle(), "ایجاد به صورت خودکار", 0, 0, 0, getIncomeInstAccount().getId(), 11);
        }
        else {
            insertId = addAccount(installmentMaster.getTitle(), "ایجاد به صورت خودکار", totalAmount, 0, 0, getIncomeInstAccount().getId(), 11);
            // recalculateSubaccountBalance runs for getInstID() and for account 8 only after the
            // account has been added with its opening balance.
            recalculateSubaccountBalance(getInstID());
            recalculateSubaccountBalance(8);
        }
        // The profit account, the fixed prefix plus the loan title, is added only when the profit
        // amount is above 0, then balances are recalculated for the profit account and account 1.
        if(installmentMaster.getAmountProfit()>0) {
            addAccount("کارمزد "+installmentMaster.getTitle(), "ایجاد به صورت خودکار", 0, 1, 1,
                    getIncomeInstProfitAcc_new().getId(), 11);
            recalculateSubaccountBalance(getIncomeInstProfitID());
            recalculateSubaccountBalance(1);
        }

        // The master's receive triple becomes the paying side of the loan posting: its child and
        // sub-child serve as payParentId and payChildId, while the new account under the income
        // installment account is the receiving leaf.
        int recAccSubId=(int)insertId;
        int recAccChildId=getIncomeInstAccount().getId();
        int recAccParentId=installmentMaster.getRecAccParentId();
        int payParentId=installmentMaster.getRecAccChildId();
        int payChildId=installmentMaster.getRecAccSubChildId();
        getIncomeInstProfitAcc_new().getId();
        String desc="بابت مبلغ دریافتی وام "+installmentMaster.getTitle();

        long instTId=-1;


        if(installmentMaster.getIsSpent()==0) {
            // Path strings list ids root-first and comma-separated: recAccParentId 3, payParentId
            // 15 and payChildId 42 give "3,15,42", and the receive path is "8," followed by the
            // child and new account ids.
            instTId = addTransaction(setTransactionSerial(), 1, 0, payChildId, payParentId,
                    recAccParentId, recAccSubId, recAccChildId, 8, -1,
                    installmentMaster.getAmount(), firstDate, desc, "", "",
                recAccParentId + "," + payParentId + "," + payChildId, "8," + recAccChildId + "," + recAccSubId, "00:00");


            // Attribute 1 is set on the loan posting right after it is created.
            setTranactionAttribute(instTId,1);
        }
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("inst_transactionId_loan",(int)instTId);
        values.put("inst_title",installmentMaster.getTitle());
        values.put("inst_rec_accparentid",recAccParentId);
        // The child and sub-child of the master's receive side are written back from payParentId
        // and payChildId, so the stored triple keeps the caller's values.
        values.put("inst_rec_accChildId",payParentId);
        values.put("inst_rec_accSubChildId",payChildId);
        // The stored pay and profit triples both point at account 8, the income installment
        // account and the new account.
        values.put("inst_pay_accParentId",8);
        values.put("inst_pay_accChildId",recAccChildId);
        values.put("inst_pay_accSubChildId",recAccSubId);
        values.put("inst_profit_accparentid",8);
        values.put("inst_profit_accChildId",recAccChildId);
        values.put("inst_profit_accSubChildId",recAccSubId);
        values.put("inst_amount",installmentMaster.getAmount());
        values.put("inst_dateBegin",DigitConverter.convert(installmentMaster.getDateBegin()));
        values.put("inst_periodtime_type",installmentMaster.getPeriodTimeType());
        values.put("inst_repeat",installmentMaster.getRepeat());
        values.put("inst_description",installmentMaster.getDescription());
        values.put("inst_pic",installmentMaster.getPic());
        values.put("inst_Fiscal_id",fiscalid);
        values.put("inst_DateRecive",DigitConverter.convert(firstDate));
        values.put("inst_isSpent",installmentMaster.getIsSpent());
        values.put("inst_set",0);
        values.put("inst_count_reminder",installmentMaster.getReminderCount());
        return db.insert("installment",null,values);
    }
    /**
     * Inserts one due payment and, for a status 0 detail with distance above -1, schedules a
     * reminder at its date offset by distance days; the date must be year/month/day separated by
     * "/". Transaction links start at 0, and the profit amount is written only when profit is 1.
     */
    public long insertInstallmentDetail(InstallmentDetail installmentDetail,int distance,int profit){

        SQLiteDatabase db=this.getReadableDatabase();
        // The id this row will get (one past the highest details_id, 1 on an empty table), so each
        // installment's reminder has its own id, as restInstallmentMasterReminders keys them.
        String selectMaxId="SELECT coalesce(MAX(details_id),0)+1 FROM instdetails  ";
        Cursor mCount= db.rawQuery(selectMaxId, null);
        mCount.moveToFirst();
        // The predicted id passes through int before it is widened back to long.
        long insertBeforeId = (int) mCount.getInt(0);

        MixedUtilityHelper mixedUtilityHelper=new MixedUtilityHelper(0,_context);
        DateHelper dateHelper=new DateHelper();

        if(distance >-1&&installmentDetail.getStatus()==0){
            dateHelper.setDate(Integer.parseInt(installmentDetail.getDate().split("/")[0]),Integer.parseInt(installmentDetail.getDate().split("/")[1]),Integer.parseInt(installmentDetail.getDate().split("/")[2]));
            dateHelper.offsetDays(distance);
            String dateString=dateHelper.format();
            // The reminder is scheduled under the predicted id, the same value stored below in
            // Details_ReminderId.
            mixedUtilityHelper.scheduleReminder((int) insertBeforeId,-1,dateString);
        }

        ContentValues values=new ContentValues();
        values.put("details_instid",installmentDetail.getMasterID());
        values.put("Details_transactionId_pay",0L);
        values.put("Details_transactionId_fine",0L);
        values.put("Details_date",DigitConverter.convert(installmentDetail.getDate()));
        values.put("Details_status",installmentDetail.getStatus());
        values.put("Details_amount",installmentDetail.getAmount());
        values.put("Details_ReminderId",insertBeforeId);
        if (profit==1)
            values.put("Details_amount_profit",installmentDetail.getAmountProfit());

        mCount.close();
        long i=db.insert("instdetails",null,values);

        return i;
    }

    /**
     * Adds the Ac_pin column with default 0; on a database that already has it, ALTER TABLE fails
     * and the exception is printed and ignored, so calling this again is harmless.
     */
    public void insertPinAccountColumn() {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            db.execSQL("ALTER TABLE accounts ADD Ac_pin NOT NULL DEFAULT 0");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Inserts an unregistered sender with read_sms 1 only when no row has the same bank title and
     * account code; an existing row keeps its flag.
     */
    public void insertUnregisteredBankAccount(BankAccount bankAccount){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from UnregisteredBankSms where bank_name = ? And bank_account_number = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{bankAccount.getBank_title(), bankAccount.getBank_account_code()});
        if (c.moveToFirst()){
            while (c.moveToNext());
        }else {
            ContentValues values = new ContentValues();
            values.put("bank_name" , bankAccount.getBank_title());
            values.put("bank_account_number" , bankAccount.getBank_account_code());
            values.put("read_sms" , 1);
            db.insert("UnregisteredBankSms", null, values);
        }
        c.close();
        db.close();
    }
    /**
     * Settles an installment in full: posts the payment of paid, optionally a profit posting for
     * unpaid and a fine posting, then marks every status 0 detail as status 3, scaled by
     * paid/total with profit zeroed and the three posting ids attached, and cancels each detail's
     * alarm. Returns at once when the writable handle is not open.
     */
    public void installmentFullPay(long id,double total,double paid,int[] firstDate,String currentDate,double profitAmount,boolean fine,String Desc,double unpaid,int profit){
        _context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE).getInt("fiscalId",0);
        SQLiteDatabase db=this.getWritableDatabase();

        if(!db.isOpen())
            return ;

        // pr scales the remaining details to the share actually paid: total 10,000 and paid 8,000
        // give 0.8, turning a 1,000 detail into 800.
        double pr=paid/total;
        long actId=-1,Pr_actId=0,Fine_actId=0;


        InstallmentMaster installmentMaster=getInstallmentByID((int) id);
        // The date parts go in from firstDate in index order 2, 1, 0, while the last argument
        // joins them with "-" in order 0, 1, 2; the pay path joins parent, child and sub-child
        // with "-".
        actId=addTransaction_new(setTransactionSerial(),1,1,installmentMaster.getPayAccSubChildId(),installmentMaster.getPayAccChildId(), installmentMaster.getPayAccParentId(),firstDate[2],firstDate[1],firstDate[0],-1,
                paid,Desc,currentDate,"","",""+installmentMaster.getPayAccParentId()+"-"+installmentMaster.getPayAccChildId()+"-"+installmentMaster.getPayAccSubChildId(),firstDate[0]+"-"+firstDate[1]+"-"+firstDate[2]);
        // The profit posting is made only when profit is 1; otherwise Pr_actId stays 0, and that 0
        // is what the details store.
        if(profit==1) {
            Pr_actId = addTransaction_new(setTransactionSerial(), 1, 2, (int) installmentMaster.getProfitCostAccSubChildID(), getIncomeInstProfitAcc_new().getId(), 1,
                    (int) createBahreAccountIfNotExist(installmentMaster.getTitle()), getIncomeInstTempProfitAcc().getId(), 8,
                    -1, unpaid, Desc, _context.getString(R.string.babat_full_tasviye), "", "", "1" + "," + getIncomeInstProfitAcc_new().getId() + "," + (int) installmentMaster.getProfitCostAccSubChildID(), "8," + getIncomeInstTempProfitAcc().getId() + "," + createBahreAccountIfNotExist(installmentMaster.getTitle()));
            setTranactionAttribute(Pr_actId,1);
        }
        setTranactionAttribute(actId,1);
        // Fine_actId likewise stays 0 when no fine is posted.
        if(fine){
            Fine_actId=addTransaction_new(setTransactionSerial(),1,1,(int)createFineAccountIfNotExists(installmentMaster.getTitle()),getFineAccount().getId(),1,firstDate[2],firstDate[1],firstDate[0],-1,
                  paid,Desc," جریمه "+installmentMaster.getTitle(),"","",
                    (int)createFineAccountIfNotExists(installmentMaster.getTitle())+","+getFineAccount().getId()+",1",firstDate[0]+"-"+firstDate[1]+"-"+firstDate[2]);
            setTranactionAttribute(Fine_actId,1);
        }
        SQLiteDatabase dd=this.getWritableDatabase();
        // Only details still at status 0 are selected, so rows already settled keep their amounts.
        Cursor cursorDetails=dd.rawQuery("SELECT details_amount,details_id,details_reminderID,details_amount_profit FROM instDetails WHERE details_instid=? AND details_status=?",new String[]{""+id,"0"});
        if(cursorDetails.moveToFirst()){
            do{

                ContentValues cv=new ContentValues();

                // Each selected detail's amount is multiplied by pr, its profit set to 0 and its
                // status to 3, the mark isFullPayedInstallment looks for.
                cv.put("details_amount",cursorDetails.getDouble(0)*pr);
                cv.put("details_amount_profit", 0.0);
                cv.put("details_status", 3);
                cv.put("Details_transactionId_pay",actId);
                cv.put("Details_transactionId_fine",Fine_actId);
                cv.put("details_transactionid_profit",Pr_actId);
                dd.update(InstallmentDetail.tableName,cv,"details_id=?",new String[]{""+cursorDetails.getInt(1)});

                // cancel the pending reminder alarm of this detail
                Context a=_context;
                Intent intent = new Intent(a, InstallmentBroadCastReciver.class);
                // AlarmManager.cancel removes only alarms whose PendingIntent matches this one, so
                // the receiver class and the request code, reminder id + 20000, must agree with
                // the ones used when the alarm was set.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(a, cursorDetails.getInt(2)+20000, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                // Cancelling the PendingIntent itself also invalidates it once the alarm has been
                // removed.
                pendingIntent.cancel();

            }while (cursorDetails.moveToNext());
        }
        cursorDetails.close();


        MessageUtils.show(_context,_context.getResources().getString(R.string.full_settlement_done));



    }


    /**
     * Returns true when any detail of the installment has status 3, the mark left by
     * installmentFullPay.
     */
    public boolean isFullPayedInstallment(long mastedid){
        boolean full=false;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM instDetails WHERE details_status=3 AND details_instid=? ",new String[]{""+mastedid});
        if(cursor.moveToFirst()){
            cursor.close();
            full=true;
        }
        else{

            cursor.close();
        }
        return full;

    }

    /**
     * Deletes every unregistered-sender row together with its read_sms choice.
     */
    public void refreshUnregisteredBank(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM UnregisteredBankSms");
        db.close();
    }

    /**
     * Only logs title, balance and fiscal id of leaf accounts with a positive balance; nothing is
     * written, and errors are ignored.
     */
    public void repairAccountFiscalYear(){
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            String query ="select * from accounts where Ac_isLeaf=1 AND  Ac_balance>0";
            Cursor c =db.rawQuery(query,new String[]{});
            if (c.moveToFirst()){
                do {
                    Log.d("account fisc",c.getString(c.getColumnIndex("Ac_title"))+"\n"+c.getString(c.getColumnIndex("Ac_balance"))+"\n"+c.getInt(c.getColumnIndex("Ac_Fiscal_id"))+"\n"+"*****");
                } while (c.moveToNext());
            }

        }catch (Exception e){

        }
    }


    /**
     * Reassigns Act_Fiscal_id of each posting to the fiscal year whose begin and end dates contain
     * its date, all in one database transaction. Postings outside every range keep their id, and
     * with overlapping years the last year in cursor order wins. On any exception the transaction
     * is never marked successful, so endTransaction rolls it back.
     */
    public void repairFiscalYearInActivity(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // شروع تراکنش
            db.beginTransaction();

            // دریافت تمام دوره‌های مالی
            String query = "SELECT fiscal_id, fiscal_beginDate, fiscal_endDate FROM fiscalyear";
            cursor = db.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    int fiscalId = cursor.getInt(0); // Fiscal_id
                    String beginDate = cursor.getString(1); // Fiscal_beginDate
                    String endDate = cursor.getString(2); // Fiscal_endDate

                    // به‌روزرسانی تراکنش‌ها در Activity
                    ContentValues values = new ContentValues();
                    values.put("Act_Fiscal_id", fiscalId); // مقداردهی شناسه فیسکال

                    // Rows that already carry this fiscal id are skipped; both bounds are
                    // inclusive and compared as text.
                    String whereClause = "Act_date >= ? AND Act_date <= ? AND Act_Fiscal_id != ?";
                    String[] whereArgs = {beginDate, endDate,String.valueOf(fiscalId)};

                    db.update("Activity", values, whereClause, whereArgs);
                } while (cursor.moveToNext());
            }

            // کامیت تراکنش
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // لاگ خطا
            Log.d("ttestt",e.getMessage()+"");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // endTransaction runs only while a transaction is open, so a failure before
            // beginTransaction reaches close directly.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

     /**
      * Every detail, whatever its status, gets its old reminder cancelled and a new one distance
      * days before its date.
      */
     public void restInstallmentMasterReminders(long masterId,int distance){
         this.getReadableDatabase();
         List<InstallmentDetail> installmentDetails=getInstallmentsDetails((int)masterId);
         MixedUtilityHelper mixedUtilityHelper=new MixedUtilityHelper(0,_context);
         for(InstallmentDetail installmentDetail:installmentDetails){
             mixedUtilityHelper.cancelReminder(installmentDetail.getReminderID());
             DateHelper dateHelper=new DateHelper();
             // Each date must be year/month/day separated by "/", and the three parts feed setDate
             // in that order.
             dateHelper.setDate(Integer.parseInt(installmentDetail.getDate().split("/")[0]),Integer.parseInt(installmentDetail.getDate().split("/")[1]),Integer.parseInt(installmentDetail.getDate().split("/")[2]));
             dateHelper.offsetDays(distance);
             String dateString=dateHelper.format();
             mixedUtilityHelper.scheduleReminder(installmentDetail.getID(),-1,dateString);
         }

    }


    /**
     * Wraps the query in % on both sides, so a % or _ typed by the user acts as a wildcard; LIKE
     * follows SQLite's own case rules. DISTINCT folds the repeated rows that appear when several
     * countries of one currency match.
     */
    public List<Currency> searchCurrencies(String query) {
        List<Currency> result = new ArrayList<>();
        String pattern = "%" + query + "%";
        SQLiteDatabase db=this.getReadableDatabase();
        String sql =
                "SELECT DISTINCT cur.* " +
                        "FROM currency cur " +
                        "LEFT JOIN countrycurrency cc ON cur.id = cc.id_currency " +
                        "LEFT JOIN country c ON cc.id_country = c.id " +
                        "WHERE cur.iso_code LIKE ? " +
                        "OR cur.name_en LIKE ? " +
                        "OR cur.name_fa LIKE ? " +
                        "OR cur.name_ar LIKE ? " +
                        "OR c.title_en LIKE ? " +
                        "OR c.title_fa LIKE ? " +
                        "OR c.title_ar LIKE ? " +
                        "ORDER BY cur.iso_code";

        Cursor c = db.rawQuery(sql, new String[]{
                pattern, pattern, pattern, pattern,
                pattern, pattern, pattern
        });
        while (c.moveToNext()) {
            Currency currency=new Currency();
            currency.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            currency.setIsoCode(c.getString(c.getColumnIndexOrThrow("iso_code")));
            int nIdx = c.getColumnIndexOrThrow("numeric_code");
            if (!c.isNull(nIdx)) currency.setNumericCode(c.getInt(nIdx));
            int muIdx = c.getColumnIndexOrThrow("minor_unit");
            if (!c.isNull(muIdx)) currency.setMinorUnit(c.getInt(muIdx));
            currency.setCountryIso2(c.getString(c.getColumnIndexOrThrow("country_iso2")));
            currency.setNameEn(c.getString(c.getColumnIndexOrThrow("name_en")));
            currency.setNameFa(c.getString(c.getColumnIndexOrThrow("name_fa")));
            currency.setNameAr(c.getString(c.getColumnIndexOrThrow("name_ar")));
            currency.setSymbolEn(c.getString(c.getColumnIndexOrThrow("symbol_en")));
            currency.setSymbolFa(c.getString(c.getColumnIndexOrThrow("symbol_fa")));
            currency.setSymbolAr(c.getString(c.getColumnIndexOrThrow("symbol_ar")));
            result.add(currency);
        }
        c.close();
        db.close();

        return result;
    }
    /**
     * Searches the children of parentId by substring of the raw Ac_title only, not the translated
     * columns, and returns models tagged with level.
     */
    public List<ModelSelectReportAccount> searchWithParentIdAndQuery(int parentId,int level,String query) {
        SQLiteDatabase db=this.getReadableDatabase();
        List<ModelSelectReportAccount> accounts = new ArrayList<>();

        Cursor cursor=null;
        try {
            cursor = db.rawQuery("SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND  Ac_title LIKE ?" , new String[]{Integer.toString(parentId), "%"+query+"%"});
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    String value = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (value == null||value.equals("")) {
                        value = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }
                    account.setTitle(value);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelSelectReportAccount = new ModelSelectReportAccount();
                    modelSelectReportAccount.setId(cursor.getInt(0));
                    modelSelectReportAccount.setName(cursor.getString(1));
                    modelSelectReportAccount.setLevel(level);
                    modelSelectReportAccount.setAccount(account);
                    modelSelectReportAccount.setParentId(cursor.getInt(3));


                    accounts.add(modelSelectReportAccount);
                } while (cursor.moveToNext());
            }
        }finally {
            if (cursor!=null)
            cursor.close();
        }

        return accounts;
    }
    /**
     * Writes Ac_fav as "1" or "0"; errors are printed and ignored.
     */
    public void setFavAccountColumn(int id,boolean isFav) {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            db.execSQL("UPDATE accounts SET Ac_fav = ? WHERE Ac_id = ? ",new String[]{isFav?"1":"0",String.valueOf(id)});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Writes Ac_pin as "1" or "0", the text getPinAccountColumn compares against.
     */
    public void setPinAccountColumn(int id,boolean isPin) {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            db.execSQL("UPDATE accounts SET Ac_pin = ? WHERE Ac_id = ? ",new String[]{isPin?"1":"0",String.valueOf(id)});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets act_attribute on one posting; the balance queries skip postings whose attribute is 2,
     * so writing 2 takes a posting out of every balance.
     */
    public void setTranactionAttribute(long actId,int attr){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValuesUpdate=new ContentValues();
        contentValuesUpdate.put("act_attribute",attr);
        db.update("Activity",contentValuesUpdate,"act_id=?",new String[]{""+actId});
    }
    /**
     * Starts a one-second tick counter: time is reset, the current thread gets a Looper when it
     * has none, with the exception from a second prepare swallowed, and a Handler bound to it runs
     * the runnable every 1000 ms until END is set.
     */
    public void startCounting(){

        time = 0;
        END = false;
        try {
            Looper.prepare();
        }catch (Exception e){e.toString();}
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each run adds one tick and posts itself again only while END is false.
                time++;
                if(!END)
                mHandler.postDelayed(this, 1000);
            }
        };

        mHandler.postDelayed(runnable, 1000);

    }

    /**
     * Lists postings whose paying or receiving root is -1, filling only id, date and amount.
     */
    public List<Transaction> transactionsWithError(){
        List<Transaction> transactions=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cc=db.rawQuery("SELECT Act_id, Act_date, Act_amount FROM activity WHERE Act_pay_Root_id=? OR Act_rec_Root_id=?",new String[]{"-1","-1"});
        if(cc.moveToFirst()){
            do{
                Transaction t=new Transaction();
                t.setId(cc.getInt(0));
                t.setDate(cc.getString(1));
                t.setAmount(cc.getDouble(2));
                transactions.add(t);
                Log.d("new temp made:",""+t.getId());
            }while (cc.moveToNext());
        }
        cc.close();
        return transactions;
    }






    /**
     * Updates a bank account and its ledger account together: fields pass through
     * DigitConverter.convert, the ledger title is rebuilt as code, branch in parentheses and
     * account number, and NaN or infinite totals are stored as 0. Example: code X, branch Y and
     * number 123 give the title "X (Y) 123".
     */
    public void updateBankAccUsing_ac_id(String BAcCode, String Bacinfo, String BAcsheba,String BAcnumber,String BAcaccountid, String Bbname,  int bankid,  double total, int isFav, int isIcon, int ID,String AccImage) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BAc_info", DigitConverter.convert(Bacinfo));
        values.put("BAc_sheba", DigitConverter.convert(BAcsheba));
        values.put("BAc_cart_number", DigitConverter.convert(BAcnumber));
        values.put("BAc_account_cod", DigitConverter.convert(BAcaccountid));
        values.put("BAc_branch_name", DigitConverter.convert(Bbname));
        values.put("BAc_bank_id", bankid);


        // updating row
        db.update("BankAccounts", values, " BAc_ac_id = ? ",
                new String[] { Integer.toString(ID) });

        ///////////////////////// update accounts table also /////////////////////////////
        ContentValues Bcv = new ContentValues();
        Bcv.put("Ac_title", DigitConverter.convert(  BAcCode+" ("+Bbname+") "+ BAcaccountid));
        Bcv.put("Ac_balance", normalizeBalance(total));
        Bcv.put("ac_icon",   AccImage);

        db.update("Accounts", Bcv, " Ac_id = ? ",
                new String[] { Integer.toString(ID) });
        db.close();
    }

    /**
     * Same update as updateBankAccUsing_ac_id, also setting read_sms to 1 on the bank account row.
     */
    public void updateBankAccUsing_ac_id_readSmS(String BAcCode, String Bacinfo, String BAcsheba,String BAcnumber,String BAcaccountid, String Bbname,  int bankid,  double total, int isFav, int isIcon, int ID,String AccImage) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BAc_info", DigitConverter.convert(Bacinfo));
        values.put("BAc_sheba", DigitConverter.convert(BAcsheba));
        values.put("BAc_cart_number", DigitConverter.convert(BAcnumber));
        values.put("BAc_account_cod", DigitConverter.convert(BAcaccountid));
        values.put("BAc_branch_name", DigitConverter.convert(Bbname));
        values.put("BAc_bank_id", bankid);
        values.put("read_sms", 1);

        // updating row
        db.update("BankAccounts", values, " BAc_ac_id = ? ",
                new String[] { Integer.toString(ID) });

        ///////////////////////// update accounts table also /////////////////////////////
        ContentValues Bcv = new ContentValues();
        Bcv.put("Ac_title", DigitConverter.convert(  BAcCode+" ("+Bbname+") "+ BAcaccountid));
        Bcv.put("Ac_balance", normalizeBalance(total));
        Bcv.put("ac_icon",   AccImage);

        db.update("Accounts", Bcv, " Ac_id = ? ",
                new String[] { Integer.toString(ID) });
        db.close();
    }
    /**
     * Rewrites the editable fields of an installment master, with both dates passed through
     * DigitConverter.convert as on insert; fiscal id, set flag and profit type are not part of
     * this update.
     */
    public void updateInstallment(InstallmentMaster InstallmentMaster) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("inst_transactionId_loan", InstallmentMaster.getTransactionIdLoan());
        values.put("inst_title", InstallmentMaster.getTitle());
        values.put("inst_rec_accparentid", InstallmentMaster.getRecAccParentId());
        values.put("inst_rec_accChildId", InstallmentMaster.getRecAccChildId());
        values.put("inst_rec_accSubChildId", InstallmentMaster.getRecAccSubChildId());
        values.put("inst_pay_accParentId", InstallmentMaster.getPayAccParentId());
        values.put("inst_pay_accChildId", InstallmentMaster.getPayAccChildId());
        values.put("inst_pay_accSubChildId", InstallmentMaster.getPayAccSubChildId());
        values.put("inst_profit_accparentid", InstallmentMaster.getProfitAccParentId());
        values.put("inst_profit_accChildId", InstallmentMaster.getProfitAccChildId());
        values.put("inst_profit_accSubChildId", InstallmentMaster.getProfitAccSubChildId());
        values.put("inst_amount", InstallmentMaster.getAmount());
        values.put("inst_dateBegin", DigitConverter.convert(InstallmentMaster.getDateBegin()));
        values.put("inst_periodtime_type", InstallmentMaster.getPeriodTimeType());
        values.put("inst_repeat", InstallmentMaster.getRepeat());
        values.put("inst_description", InstallmentMaster.getDescription());
        values.put("inst_pic", InstallmentMaster.getPic());
        values.put("inst_DateRecive", DigitConverter.convert(InstallmentMaster.getDateRecive()));
        values.put("inst_isSpent", InstallmentMaster.getIsSpent());
        values.put("inst_count_reminder", InstallmentMaster.getReminderCount());
        db.update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{TextSteps.appendInstallmentId(InstallmentMaster, new StringBuilder(), "")});
    }

    /**
     * Cancels the detail's reminder, schedules it again with the date shifted by Day days when Day
     * is above -1, and rewrites the row with its own id as reminder id. Transaction links are
     * written as 0, and the profit amount is left as stored.
     */
    public void updateInstallmentDetail(InstallmentDetail InstallmentDetail, int Day) {
        SQLiteDatabase db = this.getReadableDatabase();
        long ReminderId = InstallmentDetail.getID();

        MixedUtilityHelper mixedUtilityHelper = new MixedUtilityHelper(0, _context);
        DateHelper dateHelper = new DateHelper();
        mixedUtilityHelper.cancelReminder((int) ReminderId);

        if (Day > -1) {

            String date = InstallmentDetail.getDate();

            String[] Datex = date.split("/");

            // The date must be year/month/day separated by "/"; a missing part throws before the
            // row is updated.
            int y = Integer.parseInt(Datex[0]);
            int m = Integer.parseInt(Datex[1]);
            int d = Integer.parseInt(Datex[2]);

            dateHelper.setDate(y, m,d);
            dateHelper.shiftDays(Day);

            mixedUtilityHelper.scheduleReminder((int) ReminderId, -1, dateHelper.getCalendar());
        }

        ContentValues values = new ContentValues();
        values.put("details_instid", InstallmentDetail.getMasterID());
        values.put("Details_transactionId_pay", 0L);
        values.put("Details_transactionId_fine", 0L);
        values.put("Details_date", InstallmentDetail.getDate());
        values.put("Details_status", InstallmentDetail.getStatus());
        values.put("Details_amount", InstallmentDetail.getAmount());
        values.put("Details_ReminderId", ReminderId);
        db.update(InstallmentDetail.tableName, values, "details_id=?", new String[]{Integer.toString(InstallmentDetail.getID())});
    }

    /**
     * Saves a person: a picture, when present, is stored as PNG bytes; with a null picture the
     * call throws inside the try, the exception is logged and per_pic is left out, keeping the
     * stored image. The linked account's title is then rewritten from name and family before the
     * person row is updated.
     */
    public void updatePerson(Person Person) {
        ContentValues values = new ContentValues();

        values.put("per_name", Person.getName());
        values.put("per_family", Person.getFamily());
        values.put("per_contact_id", Person.getContactID());
        values.put("per_phoneno", Person.getPhoneNo());

        try {

            // Convert the image to byte array
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = Person.getPic();
            // PNG is lossless, so the quality argument 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            values.put("per_pic", byteArray);
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logTagged(ex.getMessage(), "update person dbcontext");
        }

        updateAccount(Person.getName() + " " + Person.getFamily(), Person.getAccounts().getBalance(), Person.getAccounts().getInfo(), 1, 1, Person.getAccounts().getId(), Person.getAccounts().getIcon());

        this.getWritableDatabase().update("person", values, "per_id=?", new String[]{"" + Person.getID()});
    }

    /**
     * IDs is appended straight after IN, so it must carry its own parentheses, for example
     * "(3,4,5)".
     */
    public void deleteInstallmentDetail(String IDs) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_id IN" + IDs);
    }
    /**
     * Net balance of account D2 in the fiscal year from the preferences file: the pay-side sum
     * minus the receive-side sum, skipping attribute 2 postings, with a date range only when both
     * dates are non-empty. The depth of D2 selects the root, sub-account or leaf columns. Example:
     * receipts of 200 and payments of 500 give 300.
     */
    public double CalcBalance(int D2, String fromDate, String toDate, boolean fromReport,boolean sortedTotalApi) {
        SQLiteDatabase db = this.getReadableDatabase();
        double result = 0;

        SharedPreferences _sharedpreferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fFiscalId=_sharedpreferences.getInt("fiscalId", 0);
        // When compareDates returns -1 the dates are exchanged, so the range is built from a pair
        // for which compareDates does not return -1.
        int res = DateHelper.compareDates(fromDate, toDate);
        if (res == -1) {
            String temp = fromDate;
            fromDate = toDate;
            toDate = temp;
        }
        String sql = "";
        String rec = "";
        String pay = "";
        String date = "";
        int level = GetLevelOfAccount(D2);

        switch (level) {
            case 1:
                pay = "act_pay_root_id";
                rec = "act_rec_root_id";
                break;
            case 2:
                pay = "act_pay_subacc_id";
                rec = "act_rec_subacc_id";

                break;
            case 3:
                pay = "act_accpay_id";
                rec = "act_accRecive_id";

                break;
        }

        // date stays empty unless both dates are present, which turns the query into a
        // whole-fiscal-year sum.
        if (!fromDate.equals("") && !toDate.equals(""))
            date = TextSteps.concat(" AND (act_date>='", fromDate, "' AND act_date<='", toDate, "') ");

        sql = SharedSteps.appendText(new StringBuilder("SELECT (SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ")
                .append(rec).append(" = ").append(D2).append(date)
                .append(" ) as rec,(SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ")
                .append(pay).append(" = ").append(D2), date, " ) as pay ");

        // Both placeholders receive the fiscal id, one per subquery; the account id and the date
        // condition are already part of the SQL text.
        Cursor c = db.rawQuery(sql, new String[]{TextSteps.withSuffix(fFiscalId, ""), TextSteps.withSuffix(fFiscalId, "")});
        double bdInput = 0;
        double bdOutput = 0;
        if (c.moveToFirst()) {
            bdInput = c.getDouble(0);
            bdOutput = c.getDouble(1);
            if (Double.isNaN(bdInput))
                bdInput = 0;
            if (Double.isNaN(bdOutput))
                bdOutput = 0;
        }

        // The receive sum is negated and the pay sum kept, so the result is pay minus receive.
        bdInput = 0 - bdInput;
        bdOutput = 0 + bdOutput;
        result = bdInput + bdOutput;
        c.close();
        db.close();
        return result;
    }

    ////////////////// // return list of account includes its values by giving ParentID///////////////////////////////////////////

    public List<Account> getSubaccountsOfAccountWithValue(int ParentID, String fromDate, String toDate, boolean[] cheked) {
        // cheked is indexed by position among the children in cursor order; only flagged children
        // are listed, with the same open-ended balance rule as the three-argument overload. Once
        // the index passes the array's end the read throws, the exception is swallowed and the
        // remaining children are dropped.
        double balance = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> accountlist = new ArrayList();


        String selectQuery = "SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)";

        Cursor c = db.rawQuery(selectQuery, new String[]{TextSteps.withSuffix(ParentID, "")});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            int i = 0;
            do {
                try {
                    if (cheked[i]) {
                        Account Account = new Account();
                        if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                            balance = c.getDouble(c.getColumnIndex("Ac_balance"));
                            if (Double.isNaN(balance))
                                balance = 0;
                            balance += CalcBalance(c.getInt(c.getColumnIndex("Ac_id")), fromDate, toDate);
                        } else {
                            balance = CalcBalance(c.getInt(c.getColumnIndex("Ac_id")), fromDate, toDate);
                        }
                        Account.setTotalBalance(balance);
                        String name = c.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (name == null || name.equals("")) {
                            name = c.getString(c.getColumnIndex("Ac_title"));
                        }
                        Account.setTitle(name);
                        if(c.getColumnIndex("Ac_icon")!= -1)
                            Account.setIcon(c.getString(c.getColumnIndex("Ac_icon")));
                        else
                            Account.setIcon(c.getString(c.getColumnIndex("ac_icon")));

                        Account.setId(c.getInt(c.getColumnIndex("Ac_id")));
                        Account.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                        accountlist.add(Account);
                    }

                    // i grows for every child, flagged or not, so it stays aligned with cheked.
                    i++;
                } catch (Exception ex) {

                }
            } while (c.moveToNext());
        }

        c.close();
        return accountlist;
    }


    /**
     * Returns favourite accounts whose parent row exists, each with parentParentId set to the
     * parent's own parent and with the parent's icon when its own is "defaultpic". Any exception
     * ends the scan, and the accounts collected so far are returned.
     */
    public List<Account> getAllFavAccount() {
        ///Ac_id", "Ac_parent_id", "Ac_isLeaf", "Ac_payable", "  "Ac_balance", "Ac_recivable", "Ac_Icon", "Ac_title
        List<Account> accountlist = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        try {
            c = db.rawQuery("SELECT * FROM accounts WHERE Ac_Fav==1 ", new String[]{});

            if (c.moveToFirst()) {
                do {


                    Account Account = new Account();
                    Account.setId(c.getInt(c.getColumnIndex("Ac_id")));
                    Account.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                    Account.setIsleaf(c.getInt(c.getColumnIndex("Ac_isLeaf")));
                    Account.setPayable(c.getInt(c.getColumnIndex("Ac_payable")));
                    Account.setRecivable(c.getInt(c.getColumnIndex("Ac_recivable")));
                    Account.setBalance(c.getDouble(c.getColumnIndex("Ac_balance")));
                    String name = c.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (name == null || name.equals("")) {
                        name = c.getString(c.getColumnIndex("Ac_title"));
                    }
                    Account.setTitle(name);
                    if(c.getColumnIndex("Ac_icon")== -1)
                        Account.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    else
                        Account.setIcon(c.getString(c.getColumnIndex("Ac_icon")));

                    String ParentID = Account.getParentId() + "";
                    Cursor x = db.rawQuery("SELECT * FROM accounts WHERE Ac_id==? ", new String[]{ParentID});

                    if (x.moveToFirst()) {


                        Account Parent = new Account();


                        Parent.setId(x.getInt(x.getColumnIndex("Ac_id")));
                        Parent.setParentId(x.getInt(x.getColumnIndex("Ac_parent_id")));
                        Parent.setIsleaf(x.getInt(x.getColumnIndex("Ac_isLeaf")));
                        Parent.setPayable(x.getInt(x.getColumnIndex("Ac_payable")));
                        Parent.setRecivable(x.getInt(x.getColumnIndex("Ac_recivable")));
                        Parent.setBalance(x.getDouble(x.getColumnIndex("Ac_balance")));
                        // The column index comes from c rather than x; both cursors are SELECT *
                        // on accounts, so their column positions agree.
                        String name2 = x.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (name2 == null || name2.equals("")) {
                            name2 = x.getString(x.getColumnIndex("Ac_title"));
                        }
                        Parent.setTitle(name2);

                        int iconIndex;
                        if(x.getColumnIndex("Ac_icon")== -1)
                            iconIndex = x.getColumnIndex("ac_icon");
                        else
                            iconIndex = x.getColumnIndex("Ac_icon");
                        Parent.setIcon(x.getString(iconIndex));

                        if (Account.getIcon().equalsIgnoreCase("defaultpic")) {
                            Account.setIcon(x.getString(iconIndex));
                        }
                        // parentParentId comes from the parent row, which lets callers place the
                        // favourite two levels up without another query.
                        Account.setParentParentId(Parent.getParentId());
                        accountlist.add(Account);
                    }

                } while
                (c.moveToNext());
            }
        } catch (
                Exception ex) {

        }

        return accountlist;
    }
}
