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

import helpers.DigitConverter;
import utils.Utilities;

public class DBContext extends MyDatabaseHelper {
    final public static int INCOME = 0;
    final public static int OUTCOME = 1;

    public DBContext(Context context) {
        super(context);
    }

    // Returns the id of the child of parentId whose normalized title matches one of titles, else defaultId.
    private int findAccountByNormalizedTitle(int parentId, int defaultId, String... titles) {
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT ac_id, ac_title FROM accounts WHERE ac_parent_id=?",
                new String[]{"" + parentId});
        try {
            while (cursor.moveToNext()) {
                String title = DigitConverter.normalize(cursor.getString(1));
                for (String candidate : titles) {
                    if (title.equals(DigitConverter.normalize(candidate))) {
                        return cursor.getInt(0);
                    }
                }
            }
            return defaultId;
        } finally {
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

    public long AddPerson(Person person, String info, Double amount, String fiscal) {
        this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("per_name", person.getName());
        initialValues.put("per_family", person.getFamily());
        initialValues.put("per_contact_id", person.getContactID());
        initialValues.put("per_phoneno", person.getPhoneNo());

        // The account is created first so that its id can be stored in per_acc_Id. The method
        // returns that account id, not the Person row id.
        int p = (int) addAccount(person.getName() + " " + person.getFamily(), info, amount, 1, 1, GetPersonsAccount(), 1, fiscal);

        initialValues.put("per_acc_Id", p);

        SQLiteDatabase db = this.getWritableDatabase();

        db.insert("Person", null, initialValues);
        db.close();
        return p;
    }

    public double CalcBalance(int type, String firstDate, String lastDate) {
        // The last flag is true only when both dates are the same string.
        if (firstDate.equals(lastDate)) {
            return CalcBalance(type, firstDate, lastDate, true, true);
        } else {
            return CalcBalance(type, firstDate, lastDate, true, false);
        }
    }

    public double CalcBalanceReport(int type, String firstDate, String lastDate)
    {
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalID = prefs.getInt("fiscalId", 0);

        double bestanCalc = 0;
        double bedehCalc = 0;
        double bestan = 0;
        double bedeh = 0;

        // The pair is exchanged when compare_date returns -1, so the two dates bind to act_date>=?
        // and act_date<=? in the order that comparison implies. The same swap appears in
        // CalcIncome and CalcOutcome.
        if (Utilities.compare_date(firstDate, lastDate) == -1) {
            String temp = firstDate;
            firstDate = lastDate;
            lastDate = temp;
        }
        SQLiteDatabase db = this.getReadableDatabase();

        String source = "";
        String desc = "";
        int level = GetLevelOfAccount(type);

        // The level picks which activity columns hold this account: level 1 uses the root columns,
        // 2 the subaccount columns and 3 the account columns. Other levels leave both column names
        // empty.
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
        // If either date is empty, no date filter is applied and every row of the fiscal year is
        // summed.
        if (firstDate.equals("") || lastDate.equals("")) {
            // Rows with Act_attribute 2 are left out. The explicit "is null" is required because
            // NULL != 2 is not true in SQL, so rows without an attribute would otherwise drop out.
            query = "SELECT (SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + desc + " = " + type +
                    " ) as rec," +
                    "(SELECT SUM(act_amount) FROM activity " +
                    "WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND " + source + " = " + type +
                    " ) as pay ";
            // The fiscal id comes from preferences and defaults to 0 when none is stored. The same
            // id binds to both subqueries.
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

        // SUM over no rows yields NULL. A NaN from either read is forced to 0, so an account with
        // no activity gives 0 rather than NaN.
        if (cursor.moveToFirst()) {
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
        // The balance is pay minus rec: rec 300 and pay 1000 give 700.
        result = result + bestanCalc - bedehCalc;
        cursor.close();
        db.close();
        return result;
    }


    public double CalcIncome(int type, String firstDate, String lastDate) {
        double result = 0;
        double bestanCalc = 0;
        double bestan = 0;
        double bedeh = 0;
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalID = prefs.getInt("fiscalId", 0);
        if (Utilities.compare_date(firstDate, lastDate) == -1) {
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
        // Only the rec sum (column 0) reaches the result. The pay sum is read but not used.
        bestanCalc = bestanCalc + bedeh;
        result = result + bestanCalc;
        cursor.close();
        db.close();
        return result;

    }

    public double CalcOutcome(int type, String firstDate, String lastDate) {
        double result = 0;
        double bedehCalc = 0;
        double bestan = 0;
        double bedeh = 0;
        SharedPreferences prefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalID = prefs.getInt("fiscalId", 0);

        if (Utilities.compare_date(firstDate, lastDate) == -1) {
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
        // Only the pay sum (column 1) reaches the result. The rec sum is read but not used.
        bedehCalc = bedehCalc + bestan;
        result = result + bedehCalc;
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Counts the hops from the account up to a row whose ac_parent_id is 0. A top-level account
     * gives 1, its child 2 and a grandchild 3. An id with no row also gives 1.
     */
    public int GetLevelOfAccount(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + id});
        int count = 1;
        if (cursor.moveToFirst()) {
            while (cursor.getInt(0) != 0) {
                // Each step replaces the cursor with a query for the parent's own parent. Only the
                // last cursor is closed at the end.
                cursor = db.rawQuery("SELECT ac_parent_id FROM accounts WHERE ac_id=?", new String[]{"" + cursor.getInt(0)});
                cursor.moveToFirst();
                count++;
            }
        }
        cursor.close();
        return count;
    }

    public List<Account> GetPersonAccounts(int personId) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Account> list = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT * FROM PERSON_ACCOUNT_REL WHERE PERSON_ACCOUNT_REL_ID=?", new String[]{"" + personId});
        Account account = null;
        if (cursor.moveToFirst()) {
            do {
                // Column 2 of each PERSON_ACCOUNT_REL row is taken as the account id, so this
                // depends on the table's column order under SELECT *.
                account = super.getAccount(cursor.getInt(2));
                list.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public void UpdateInstallmentFineTransaction(long detailId, long transactionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("details_transactionid_fine", transactionId);
        db.update("instdetails", cv, "details_id=?", new String[]{Long.toString(detailId)});
    }

    public void UpdateInstallmentPayTransaction(long detailId, long transactionId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("details_transactionid_pay",transactionId);
        db.update("instdetails",cv,"details_id=?",new String[]{Long.toString(detailId)});
    }

    /**
     * Moves rows from the old root to the persons account, then rebuilds paypath as
     * "root,subacc,acc" for the moved rows. The caller's db is left open.
     */
    public void UpdatePayTransactionsOfAshkhas(int oldAshkhasId, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("acc_pay_root_id", GetPersonsAccount());
        db.update("Activity", contentValues, "acc_pay_root_id=?", new String[]{"" + oldAshkhasId});
        db.execSQL("UPDATE activity SET paypath=act_pay_root_id || ','" +
                " || act_pay_subacc_id || ',' || act_accpay_id WHERE acc_pay_root_id=? ", new String[]{"" + GetPersonsAccount()});
    }

    /**
     * Same move for the receiving side. This variant closes the db it was given, so the caller
     * cannot use it afterwards.
     */
    public void UpdateRecTransactionsOfAshkhas(int oldAshkhasId, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("acc_rec_root_id", GetPersonsAccount());
        db.update("Activity", contentValues, "acc_rec_root_id=?", new String[]{"" + oldAshkhasId});
        db.execSQL("UPDATE activity SET recpath=act_rec_root_id || ','" +
                " || act_rec_subacc_id || ',' || act_accrec_id WHERE acc_rec_root_id=? ", new String[]{"" + GetPersonsAccount()});
        db.close();
    }

    public void changeBankAccountReadSmsState(int id, int accid) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The id argument is written into read_sms for the bank account whose BAc_ac_id is
            // accid. Errors are printed and swallowed.
            db.execSQL("update BankAccounts set "
                            + "read_sms = ? where BAc_ac_id = ? ",
                    new String[]{"" + id, "" + accid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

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
     * Matches any account title exactly, not only person accounts. Returns true if at least one
     * row exists.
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
     * Returns true only when no activity row refers to the member.
     */
    public boolean checkMemberToDelete(int accMemberId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT act_id FROM activity WHERE act_accmember_id=? ",
                    new String[]{"" + accMemberId});

            return !cursor.moveToFirst();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void completeDeleteAllDeletedSMS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Only rows of type 4 or 5 are removed. Any SQL error is ignored.
            db.execSQL("DELETE FROM smsTable WHERE type=4  OR type=5");
        } catch (Exception e) {
        }
        db.close();
    }

    public long createBahreAccountIfNotExist(String accountTitle) {
        // simlarSub is asked for three title prefixes under the same parent, and a new account is
        // added only if all three return true.
        int bahreId = getIncomeInstTempProfitAcc().getId();
        boolean isNotExists = simlarSub(bahreId, "\u0628\u0647\u0631\u0647 " + accountTitle);
        if (isNotExists) {
            isNotExists = simlarSub(bahreId, "profit " + accountTitle);
        }
        if (isNotExists) {
            isNotExists = simlarSub(bahreId, "\u0631\u0633\u0648\u0645 " + accountTitle);
        }
        if (isNotExists) {
            return addAccount(_context.getString(R.string.bahre) + " " + accountTitle,
                    "\u0627\u06cc\u062c\u0627\u062f \u0628\u0647 \u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631",
                    0.0, 0, 0, bahreId, 11);
        } else {
            // Otherwise the id is looked up by the title built from R.string.bahre, whichever
            // prefix simlarSub reported.
            return title_c_id(_context.getString(R.string.bahre) + " " + accountTitle, bahreId);
        }
    }


    public long createFineAccountIfNotExists(String accountTitle) {
        int fineId = getFineAccount().getId();
        // A new account is added when simlarSub returns true. Otherwise the id is looked up under
        // fineId by the same title.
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
     * Expects columns 0 to 15 in a fixed order: id, set, member, info, amount, pay
     * acc/subacc/root, rec acc/subacc/root, date, serial, IsChash, cheque id, passed flag. The
     * passed cursor is closed here.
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

                // The ids are ordered account, subaccount, root, and getPathName's result is read
                // back in that same order.
                payId = new int[3];
                payId[0] = rawQuery.getInt(5);
                payId[1] = rawQuery.getInt(6);
                payId[2] = rawQuery.getInt(7);
                Log.d("payId[2] is ", "" + payId[0] + "payId[0] is " + payId[1] + "payId[1] is " + payId[2]);
                payPathName = getPathName(payId);

                aTransaction.setPayName(payPathName[0]);
                aTransaction.setPaySubaccName(payPathName[1]);
                aTransaction.setPayRootName(payPathName[2]);
                aTransaction.setAccRecId(rawQuery.getInt(8));
                aTransaction.setRecSubaccId(rawQuery.getInt(9));
                aTransaction.setRecRootId(rawQuery.getInt(10));
                recId = new int[3];
                recId[0] = rawQuery.getInt(8);
                recId[1] = rawQuery.getInt(9);
                recId[2] = rawQuery.getInt(10);
                Log.d("recId[2] is ", "" + recId[0] + "recId[0] is " + recId[1] + "recId[1] is " + recId[2]);
                recPathName = getPathName(recId);

                aTransaction.setRecName(recPathName[0]);
                aTransaction.setRecSubaccName(recPathName[1]);
                aTransaction.setRecRootName(recPathName[2]);
                aTransaction.setDate(rawQuery.getString(11));
                aTransaction.setSerial(rawQuery.getInt(12));
                aTransaction.setIsChash(rawQuery.getInt(13));
                aTransaction.setCheqId(rawQuery.getInt(14));
                aTransaction.setIsCheqPassed(rawQuery.getInt(15));

                // IsChash 0 loads cheque details from the cheq table by Ch_id. A read-only
                // database is opened and closed for every such row.
                if (aTransaction.getIsChash() == 0) {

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
                    // Values 11 to 15 load an income cheque instead, and the cheque id is replaced
                    // by that record's id.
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

    public void deleteAccount(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        this.getWritableDatabase();
        db.delete(
                "Accounts",
                " ac_id=? ",
                new String[]{"" + id});
    }

    public void deleteAllNotSavedSMS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Only rows of type 0 or 1 are removed. Any SQL error is ignored.
            db.execSQL("DELETE FROM smsTable WHERE type=0  OR type=1");
        } catch (Exception e) {
        }
        db.close();
    }

    public String deleteBankAccount(Context context, int accountId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletion goes ahead only when the account has neither cheques nor transactions. On
        // success the method returns an empty string.
        if (!bankHasCheq(accountId)) {
            if (!hasTransaction(accountId)) {

                db.delete("BankAccounts", " BAc_ac_id = ? ",
                        new String[]{Integer.toString(getBankAccountByAccID(accountId).getBac_bank_id())});
                // The bank row is deleted before its Accounts row. Both refusal branches return
                // the same message.
                db.delete("Accounts", " Ac_id = ? ", new String[]{Integer.toString(accountId)});
                return "";
            } else {
                return context.getString(R.string.this_account_has_transaction);
            }
        } else {
            return context.getString(R.string.this_account_has_transaction);
        }
    }

    public void deleteInstallmentDetail(int detailId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // detailId is an int, so the concatenated SQL holds only a number.
        db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_id=" + detailId);
    }

    public void deletePerson(int Id) {
        // The person's account id must be read before either delete, so the Accounts row goes
        // first while the person row still exists.
        int act_id = getAccountOfPerson(Id).getId();
        execSQL("DELETE FROM Accounts WHERE ac_id=?", new String[]{"" + act_id});
        execSQL("DELETE FROM person WHERE per_id=?", new String[]{"" + Id});
    }

    public void deleteUnregisteredBankAccountReadSmsState(String accnum, String bankName) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes every unregistered-bank row that has both this account number and this bank
            // name. Errors are printed and swallowed.
            db.execSQL("DELETE FROM UnregisteredBankSms where "
                            + "bank_account_number = ? " + "AND bank_name = ? ",
                    new String[]{"" + accnum, bankName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    public void endCounting() {
        // Only sets END and logs the current value of time.
        END = true;
        Log.d("count time= ", "" + time);
    }

    Handler mHandler;
    int time = 0;
    Runnable runnable;
    boolean END = true;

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
                // When TRANSLATE_ACCOUNTS is set, the column name comes from the R.string.Ac_title
                // resource. A null or empty value falls back to Ac_title.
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
                // The model's name is always the raw Ac_title, while the nested Account may carry
                // the translated title.
                model.setName(cursor.getString(1));
                // The level is taken from the caller, not computed from the parent chain. Returns
                // null when no row has this id.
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


}
