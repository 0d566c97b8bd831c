/*
 * Reads and writes accounting data in SQLite on top of DatabaseBussines, from which it takes the
 * database handles, table names, _context, TRANSLATE_ACCOUNTS, getTotalAmount, getPathName and
 * setTransactionSerial. Two balance methods build one entry per top-level account by adding
 * getTotalAmount results to Ac_balance sums queried directly, then append one summary entry. Other
 * methods insert fixed sample transactions and load the transaction linked to a cheque together
 * with its cheque details. The rest create, update, delete and list income cheque rows. The
 * overloads that take a SQLiteDatabase work on the caller's handle and request a writable one only
 * when that handle is closed.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.cheqStates;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; all state it reads is inherited from DatabaseBussines.
 */
public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Builds one Account per top-level account (Ac_parent_id 0, with id 9 excluded) and totals it
     * with getTotalAmount, passing date in the second slot and date2 in the fourth. It then
     * appends one extra entry holding the summed Ac_balance of every leaf account. That entry has
     * no id set and uses a fixed title literal rather than a string resource.
     */
    public List<Account> getRootBalanceSheet(String date, String date2) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> rootAccounts = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT Ac_id , Ac_title ,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            do {
                Account account = new Account();
                // When TRANSLATE_ACCOUNTS is set, the column name comes from the string resource
                // R.string.Ac_title, so that resource must name one of the selected title columns
                // for getColumnIndex to find it.
                String accName = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                // An untranslated (null or empty) title falls back to the base Ac_title column.
                if (accName == null || accName.equals(""))
                    accName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                account.setTitle(accName);
                account.setId(cursor.getInt(0));
                // Id path in the form getTotalAmount expects: the root id first, with -1 in the
                // two lower levels so the root itself is totalled.
                int[] ids = {cursor.getInt(0), -1, -1};
                account.setTotalBalance(getTotalAmount(ids, date, 0, date2));
                rootAccounts.add(account);

            } while (cursor.moveToNext());
        }
        //balance record
        SQLiteDatabase db2 = this.getReadableDatabase();
        // An aggregate SUM query always yields exactly one row, so moveToFirst succeeds and the
        // balance entry is appended even when no leaf accounts exist.
        Cursor cbalance = db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name + " WHERE Ac_isLeaf = ? "
                , new String[]{Integer.toString(1)});
        if (cbalance.moveToFirst()) {
            Account balance = new Account();
            balance.setTitle("\u0645\u0627\u0646\u062f\u0647 \u0627\u0648\u0644 \u062f\u0648\u0631\u0647");
            balance.setTotalBalance(cbalance.getDouble(0));
            rootAccounts.add(balance);
        }
        if (cbalance != null)
            cbalance.close();
        cursor.close();
        db.close();
        return rootAccounts;
    }

    /**
     * Like getRootBalanceSheet, but each root's total adds getTotalAmount(ids, secDate, 0,
     * firstDate) to the summed Ac_balance of the root's direct children. Example: children holding
     * 100 and 50 plus a getTotalAmount result of 200 give 350. The final entry negates the opening
     * balances of all childless accounts.
     */
    public List<Account> getTempRootBalanceSheet(String firstDate, String secDate) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> rootAccounts = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT Ac_id , Ac_title , Ac_balance,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            do {
                double balance = 0;
                Account account = new Account();
                SQLiteDatabase db2 = this.getReadableDatabase();
                // Sums only direct children (Ac_parent_id equal to this root's id);
                // grandchildren's Ac_balance values are not included here.
                Cursor cbalance = db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? "
                        , new String[]{Integer.toString(cursor.getInt(0))});
                if (cbalance.moveToFirst()) {
                    balance = cbalance.getDouble(0);
                }
                String accName = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (accName == null || accName.equals(""))
                    accName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                account.setTitle(accName);
                account.setId(cursor.getInt(0));
                int[] ids = {cursor.getInt(0), -1, -1};
                // Dates are passed as secDate then firstDate, the reverse of this method's
                // parameter order.
                account.setTotalBalance(getTotalAmount(ids, secDate, 0, firstDate) + balance);
                rootAccounts.add(account);
                if (cbalance != null)
                    cbalance.close();
                db2.close();
            } while (cursor.moveToNext());
        }
        //initial balance records
        cursor.close();

        db = this.getReadableDatabase();
        // Picks accounts that have no children by counting child rows, rather than by the
        // Ac_isLeaf flag used in getRootBalanceSheet. The table is named directly as accounts
        // instead of through acc_table_name.
        String query = " select sum(ac_balance) from accounts as a where (select count (*) from accounts where ac_parent_id=a.ac_id  )=0";
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            Account initial = new Account();
            initial.setTitle(_context.getResources().getString(R.string.initial_balance));
            initial.setId(-2);//temporary id ,simulation
            // The sum is negated: childless balances of 100 and 50 produce an entry of -150.
            initial.setTotalBalance(-1 * cursor.getDouble(0));
            rootAccounts.add(initial);
        }
        cursor.close();
        db.close();
        return rootAccounts;

    }

    /**
     * Inserts one fixed outgoing transaction for amount 600 with constant account ids and a
     * constant date, marked as cash and as a passed cheque.
     */
    public void addFakeOutacome() {
        // The serial is taken before the writable handle is opened and is stored in Act_ser.
        int x = setTransactionSerial();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("Act_info", "");
        value.put("Act_accRecive_id", -1);
        value.put("Act_rec_Root_id", 3);
        value.put("Act_rec_Subacc_id", 152);
        value.put("Act_accPay_id", 125);
        value.put("Act_pay_Root_id", 1);
        value.put("Act_pay_Subacc_id", 22);
        value.put("Act_amount", 600);
        value.put("Act_isCheq_passed", 1);
        value.put("Act_date", "1392/10/19");
        value.put("Act_accMember_id", -1);
        value.put("Act_ser", x);
        value.put("Act_iscash", 1);
        value.put("Act_set",  1);
        db.insert(transaction_table, null, value);
        db.close();
    }

    /**
     * Inserts one fixed incoming cash transaction for amount 500 with Act_set 0 and Act_cheq_id
     * -1. Act_isCheq_passed is not written, so the column default applies.
     */
    public void addFakeIncome() {
        int x = setTransactionSerial();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("Act_info", "");
        value.put("Act_accRecive_id", 144);
        value.put("Act_rec_Root_id", 3);
        value.put("Act_rec_Subacc_id", 39);
        value.put("Act_accPay_id", 33);
        value.put("Act_pay_Root_id", 1);
        value.put("Act_pay_Subacc_id", 154);
        value.put("Act_amount", 500);
        value.put("Act_date", "1392/10/21");
        value.put("Act_accMember_id", -1);
        value.put("Act_ser", x);
        value.put("Act_iscash", 1);
        value.put("Act_set",  0);
        value.put("Act_cheq_id", -1);
        db.insert(transaction_table, null, value);
        db.close();
    }

    /**
     * Loads the first activity row whose cheque-passed flag matches passed and whose cheque id is
     * chid, and copies it into a Transaction. Pay and receive names are resolved through
     * getPathName. If the row is not cash, the cheque's serial, date and bank account are added
     * from the cheque table. When no row matches, an otherwise empty Transaction comes back with
     * IsCheqPassed set to -1, which is how callers can tell it was not found.
     */
    public Transaction getPassedCheqTransaction(int chid, boolean passed) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
                        + "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , "
                        + "Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed"
                        + ", Act_time, Act_Fiscal_id FROM activity WHERE act_isCheq_passed=? and act_cheq_id=? "
                , new String[]{passed ? 1 + "" : 0 + "", "" + chid});

        Transaction Key_transaction = new Transaction();
        if (cursor.moveToFirst()) {
            int[] recId = new int[3];
            int[] payId = new int[3];
            Key_transaction.setId(cursor.getInt(0));
            Key_transaction.setAccMemberId(cursor.getInt(2));
            Key_transaction.setInfo(cursor.getString(3));
            Key_transaction.setAmount(cursor.getDouble(4));
            Key_transaction.setAccPayId(cursor.getInt(5));
            Key_transaction.setPaySubaccId(cursor.getInt(6));
            Key_transaction.setPayRootId(cursor.getInt(7));
            // Fiscal id and time are looked up by column name rather than position. They sit at
            // positions 16 and 17 of the select list.
            Key_transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            Key_transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
            // Id triple in account, sub-account, root order, read from columns 5, 6 and 7.
            payId[0] = cursor.getInt(5);
            payId[1] = cursor.getInt(6);
            payId[2] = cursor.getInt(7);
            Log.d("payId[0] is ", payId[0] + "");
            Log.d("payId[1] is ", payId[1] + "");
            Log.d("payId[2] is ", payId[2] + "");
            // getPathName returns names in the same order as the ids: index 0 is the account, 1
            // the sub-account and 2 the root.
            String[] payName = getPathName(payId);
            Key_transaction.setPayName(payName[0]);
            Key_transaction.setPaySubaccName(payName[1]);
            Key_transaction.setPayRootName(payName[2]);

            Key_transaction.setAccReciveId(cursor.getInt(8));
            Key_transaction.setRecSubaccId(cursor.getInt(9));
            Key_transaction.setRecRootId(cursor.getInt(10));
            recId[0] = cursor.getInt(8);
            recId[1] = cursor.getInt(9);
            recId[2] = cursor.getInt(10);
            Log.d("recId[0] is ", recId[0] + "");
            Log.d("recId[1] is ", recId[1] + "");
            Log.d("recId[2] is ", recId[2] + "");
            String[] recName = getPathName(recId);
            Key_transaction.setRecName(recName[0]);
            Key_transaction.setRecSubaccName(recName[1]);
            Key_transaction.setRecRootName(recName[2]);

            Key_transaction.setDate(cursor.getString(11));
            Key_transaction.setSerial(cursor.getInt(12));
            Key_transaction.setIsChash(cursor.getInt(13));
            Key_transaction.setCheqId(cursor.getInt(14));
            Key_transaction.setIsCheqPassed(cursor.getInt(15));
            // Cheque details are fetched only for non-cash rows (Act_iscash 0), using the cheque
            // id read from column 14.
            if (Key_transaction.getIsChash() == 0) {
                SQLiteDatabase db2 = this.getReadableDatabase();
                Cheq:
                {
                }
                Cursor cheqCursor = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id"
                                + " FROM " + cheq_table + " WHERE Ch_id = ? "
                        , new String[]{Integer.toString(Key_transaction.getCheqId())});
                if (cheqCursor.moveToFirst()) {
                    Key_transaction.setCheqSerial(cheqCursor.getString(0));
                    Key_transaction.setCheqFinalDate(cheqCursor.getString(1));
                    Key_transaction.setCheqBankId(cheqCursor.getInt(2));
                    Log.d(" It's in first record", " Done");
                }
                cheqCursor.close();
                db2.close();
            }
        } else {
            Key_transaction.setIsCheqPassed(-1);
        }
        cursor.close();
        return Key_transaction;
    }


    /**
     * Overwrites serial, date, amount and status of the cheque row with the same id. The bank name
     * is written only when it is non-blank, so a blank name keeps the stored one. For the four
     * listed states, activitId is stored in the matching activity column; any other state changes
     * no activity column.
     */
    public void setCheqStatusNo(CheqIncome cheq, cheqStates cstate, long activitId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("serial", cheq.getSerial());
        cv.put("cheqDate", cheq.getCheqDate());
        cv.put("amount", cheq.Amount);

        if (cheq.getBankName() != null && !cheq.BankName.trim().equals(""))
            cv.put("bankname", cheq.BankName);
        cv.put("statusNo", cstate.getStatusNo());
        switch (cstate) {
            case kharj_shode:
                cv.put("activity_pardakht_id", activitId);
                break;
            case dar_jaryane_vosol:
                cv.put("activity_jarian_id", activitId);
                break;
            case vosol_shode:
                cv.put("activity_vosol_id", activitId);
                break;
            case bargasht:
                cv.put("activity_bargasht_id", activitId);
                break;
        }
        db.update(CheqIncome.TableName, cv, "id=?", new String[]{"" + cheq.getId()});

    }


    /**
     * Inserts a new income cheque and returns its row id, or -1 when SQLiteDatabase.insert fails.
     * activity_jarian_id is not written, so new rows take that column's default.
     */
    public long addIncomeCheq(CheqIncome cheq) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("serial", cheq.getSerial());
        cv.put("cheqDate", cheq.getCheqDate());
        cv.put("amount", cheq.Amount);

        cv.put("bankname", cheq.BankName);

        // Status is taken from getCheqState(), whereas the update methods read the CheqState field
        // directly.
        cv.put("statusNo", cheq.getCheqState());
        cv.put("activity_daryaft_id", (long) cheq.getDaryaft_ID());
        cv.put("activity_pardakht_id", (long) cheq.getPardakht_ID());
        cv.put("activity_bargasht_id", (long) cheq.getBargasht_ID());
        cv.put("activity_vosol_id", (long) cheq.getVosol_ID());


        long chqid = db.insert(CheqIncome.TableName, null, cv);
        db.close();

        return chqid;

    }

    /**
     * Rewrites every stored field of the row whose id matches cheq.getId(), including
     * activity_jarian_id, and then closes the handle.
     */
    public void updateIncomeCheq(CheqIncome cheq) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (!db.isOpen()) db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", cheq.getId());
        cv.put("serial", cheq.getSerial());
        cv.put("cheqDate", cheq.getCheqDate());
        cv.put("amount", cheq.Amount);

        cv.put("bankname", cheq.BankName);

        cv.put("statusNo", cheq.CheqState);
        cv.put("activity_daryaft_id", (long) cheq.getDaryaft_ID());
        cv.put("activity_pardakht_id", (long) cheq.getPardakht_ID());
        cv.put("activity_bargasht_id", (long) cheq.getBargasht_ID());
        cv.put("activity_jarian_id", (long) cheq.getJarian_ID());
        cv.put("activity_vosol_id", (long) cheq.getVosol_ID());


        db.update(CheqIncome.TableName, cv, "id=?", new String[]{"" + cheq.getId()});
        db.close();
    }

    /**
     * Same update on the caller's handle, except that activity_jarian_id is not written and keeps
     * its stored value. The handle is closed at the end, so the caller cannot keep using db after
     * this call.
     */
    public void updateIncomeCheq(CheqIncome cheq, SQLiteDatabase db) {
        if (!db.isOpen()) db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", cheq.getId());
        cv.put("serial", cheq.getSerial());
        cv.put("cheqDate", cheq.getCheqDate());
        cv.put("amount", cheq.Amount);

        cv.put("bankname", cheq.BankName);

        cv.put("statusNo", cheq.CheqState);
        cv.put("activity_daryaft_id", (long) cheq.getDaryaft_ID());
        cv.put("activity_pardakht_id", (long) cheq.getPardakht_ID());
        cv.put("activity_bargasht_id", (long) cheq.getBargasht_ID());
        cv.put("activity_vosol_id", (long) cheq.getVosol_ID());


        db.update(CheqIncome.TableName, cv, "id=?", new String[]{"" + cheq.getId()});
        db.close();
    }

    /**
     * Deletes the cheque row with this id; if no such row exists, the table is left unchanged.
     */
    public void deleteIncomeCheq(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (!db.isOpen())
            db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + CheqIncome.TableName + " WHERE id=" + id);

    }

    /**
     * Same delete on the caller's handle, which is left open here, unlike the update overload.
     */
    public void deleteIncomeCheq(int id, SQLiteDatabase db) {

        if (!db.isOpen())
            db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + CheqIncome.TableName + " WHERE id=" + id);

    }

    /**
     * Returns every income cheque row in the table's natural order, mapping columns 0 to 12 by
     * position into new CheqIncome objects built with _context. An empty table gives an empty
     * list.
     */
    public List<CheqIncome> getAllCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT serial,"
                        + "cheqdate,"
                        + "amount,"
                        + "bankname,"

                        + "statusNo,"
                        + "activity_daryaft_id,"
                        + "activity_pardakht_id,"
                        + "activity_bargasht_id,"
                        + "activity_vosol_id,"
                        + "description,"
                        + "id,"
                        + "Activity_Jarian_ID ,"
                        + "activity_bank_acc_id" +
                        " FROM " + CheqIncome.TableName, null
        );

        // The list is presized to the cursor's row count, so no regrowth happens while filling it.
        List<CheqIncome> list = new ArrayList<CheqIncome>(cur.getCount());


        if (cur.moveToFirst()) {

            do {
                CheqIncome ci = new CheqIncome(_context);
                ci.setSerial(cur.getString(0));
                ci.setCheqDate(cur.getString(1));
                ci.setAmount(cur.getDouble(2));
                ci.setBankName(cur.getString(3));
                ci.setCheqState(cur.getInt(4));
                ci.setDaryaft_ID(cur.getInt(5));
                ci.setPardakht_ID(cur.getInt(6));
                ci.setBargasht_ID(cur.getInt(7));
                ci.setVosol_ID(cur.getInt(8));
                ci.setDescription(cur.getString(9));
                ci.setId(cur.getInt(10));
                ci.setJarian_ID(cur.getInt(11));
                ci.setActivity_bank_acc_id(cur.getInt(12));
                list.add(ci);

            } while (cur.moveToNext());
        }

        cur.close();
        return list;
    }

    /**
     * filterNum 1 sorts by cheqDate and 2 by id; any other value adds no ORDER BY. order true
     * means ascending, false descending. A non-negative start returns a page of up to 25 rows,
     * while a negative start returns all rows.
     */
    public List<CheqIncome> getAllCheqIncome(int filterNum, boolean order, int start) {
        SQLiteDatabase db = this.getReadableDatabase();
        String q = "";
        String ask = "";
        if (order) ask = " ASC ";
        else ask = " DESC ";

        switch (filterNum) {
            case 1:
                q = " ORDER By cheqDate " + ask;
                break;
            case 2:
                q = " ORDER BY id " + ask;
                break;
        }
        // page of 25 rows starting at the given offset
        String limitStr = "";
        // Uses SQLite's "offset,count" form of LIMIT: start 50 yields rows 51 to 75 of the sorted
        // result.
        if (start >= 0) limitStr = " limit " + Integer.toString(start) + ",25";

        Cursor cur = db.rawQuery("SELECT serial,"
                        + "cheqdate,"
                        + "amount,"
                        + "bankname,"

                        + "statusNo,"
                        + "activity_daryaft_id,"
                        + "activity_pardakht_id,"
                        + "activity_bargasht_id,"
                        + "activity_vosol_id,"
                        + "description,"
                        + "id,"
                        + "Activity_Jarian_ID ,"
                        + "activity_bank_acc_id" +
                        " FROM " + CheqIncome.TableName + q + limitStr, null
        );


        List<CheqIncome> list = new ArrayList<CheqIncome>(cur.getCount());
        if (cur.moveToFirst()) {

            do {
                CheqIncome ci = new CheqIncome(_context);
                ci.setSerial(cur.getString(0));
                ci.setCheqDate(cur.getString(1));
                ci.setAmount(cur.getDouble(2));
                ci.setBankName(cur.getString(3));
                ci.setCheqState(cur.getInt(4));
                ci.setDaryaft_ID(cur.getInt(5));
                ci.setPardakht_ID(cur.getInt(6));
                ci.setBargasht_ID(cur.getInt(7));
                ci.setVosol_ID(cur.getInt(8));
                ci.setDescription(cur.getString(9));
                ci.setId(cur.getInt(10));
                ci.setJarian_ID(cur.getInt(11));
                ci.setActivity_bank_acc_id(cur.getInt(12));
                list.add(ci);

            } while (cur.moveToNext());
        }

        db.close();
        cur.close();
        return list;
    }

    /**
     * Same column mapping as getAllCheqIncome, restricted to rows whose statusNo is 3.
     */
    public List<CheqIncome> getAllDarJaryanCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT serial,"
                        + "cheqdate,"
                        + "amount,"
                        + "bankname,"

                        + "statusNo,"
                        + "activity_daryaft_id,"
                        + "activity_pardakht_id,"
                        + "activity_bargasht_id,"
                        + "activity_vosol_id,"
                        + "description,"
                        + "id,"
                        + "Activity_Jarian_ID ,"
                        + "activity_bank_acc_id FROM " + CheqIncome.TableName + " WHERE statusNo=3"
                , null
        );
        List<CheqIncome> list = new ArrayList<CheqIncome>(cur.getCount());


        if (cur.moveToFirst()) {

            do {
                CheqIncome ci = new CheqIncome(_context);
                ci.setSerial(cur.getString(0));
                ci.setCheqDate(cur.getString(1));
                ci.setAmount(cur.getDouble(2));
                ci.setBankName(cur.getString(3));
                ci.setCheqState(cur.getInt(4));
                ci.setDaryaft_ID(cur.getInt(5));
                ci.setPardakht_ID(cur.getInt(6));
                ci.setBargasht_ID(cur.getInt(7));
                ci.setVosol_ID(cur.getInt(8));
                ci.setDescription(cur.getString(9));
                ci.setId(cur.getInt(10));
                ci.setJarian_ID(cur.getInt(11));
                ci.setActivity_bank_acc_id(cur.getInt(12));
                list.add(ci);

            } while (cur.moveToNext());
        }

        cur.close();
        return list;
    }


}
