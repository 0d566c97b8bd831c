/*
 * Reads and writes the account tree, transactions, cheques and cheque reminders in the app's
 * SQLite database for the bank and sub-account screens. Account lookups find rows by title in any
 * of three title columns under a parent id, and callers use the returned id for balance updates,
 * deletes and transaction checks. The transaction insert methods read the fiscal id from shared
 * preferences and build one row. For a cheque payment, addOutcomeTransaction inserts the
 * transaction first and then calls addCheq, which needs the new transaction id to link the cheque
 * and to schedule its reminder. Most methods open their own connection and close it before
 * returning.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.CheqReminder;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Extends DatabaseBussines, which supplies the table names, the context, the TRANSLATE_ACCOUNTS
 * flag and the database handles used below.
 */
public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Returns every enabled account (Ac_enable = 1) whose parent is parentID, or an empty list if
     * there is none.
     */
    public List<Account> accSelectorBank(int parentID) {
        SQLiteDatabase db = this.getReadableDatabase();
        //инициализируем массив аккаунтов
        List<Account> sendaccounts = new ArrayList<>();
        //присваиваем курсору данные, которые мы получаем из базы по Sql запросу
        Cursor cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar  FROM "
                + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_enable = ? ", new String[]{Integer.toString(parentID), Integer.toString(1)});
        // moveToFirst is false on an empty result, so the loop never runs and the list stays
        // empty.
        if (cursor.moveToFirst() == true) {
            do {
                //добавляем к нашему масиву аккаунтов новый аккаунт
                Account account = new Account();
                // When TRANSLATE_ACCOUNTS is set, the title column is named by a string resource,
                // so the column read can change with the app's locale resources.
                String Ac_title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                // A translated title that is null or empty falls back to the base Ac_title column,
                // so every account still gets a label.
                if (Ac_title == null || Ac_title.equals(""))
                    Ac_title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                account.setTitle(Ac_title);
                // Id and balance are read by position, so they depend on the order of the SELECT
                // list: Ac_id is index 1 and Ac_balance is index 2.
                account.setId(cursor.getInt(1));
                account.setBalance(cursor.getDouble(2));
                sendaccounts.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sendaccounts;
    }

    /**
     * Looks up one account by id, but only among children of parent 4. If no row matches, it
     * returns a new Account with none of its setters called.
     */
    public Account getbankacc(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Account account = new Account();
        Cursor cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar  FROM "
                + acc_table_name + " WHERE Ac_parent_id = ? and ac_id=? ", new String[]{Integer.toString(4), Long.toString(id)});
        if (cursor.moveToFirst() == true) {
            String Ac_title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
            if (Ac_title == null || Ac_title.equals(""))
                Ac_title = cursor.getString(cursor.getColumnIndex("Ac_title"));
            account.setTitle(Ac_title);
            account.setId(cursor.getInt(1));
            account.setBalance(cursor.getDouble(2));
        }
        cursor.close();
        db.close();
        return account;
    }


    /**
     * Both branches run the same UPDATE. pay_rec only decides whether a debug line is logged. The
     * amount is added to the stored balance, so a negative amount lowers it: a balance of 100 with
     * amount -30 becomes 70.
     */
    public void updateSubaccountBalance(int accId, double amount, int pay_rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (pay_rec == 0) {
            db.execSQL("UPDATE " + acc_table_name + " SET Ac_balance = Ac_balance + " + amount + " WHERE Ac_id = " + accId + " ");
        } else {
            Log.d("Mydatabase update balance", " id : " + accId);
            db.execSQL("UPDATE " + acc_table_name + " SET Ac_balance = Ac_balance + " + amount + " WHERE Ac_id = " + accId + " ");

        }
        db.close();
    }

    /**
     * Returns the first account under acc_parent_id whose title matches in any of the three title
     * columns, as a string map. If nothing matches, the map is empty.
     */
    public HashMap<String, String> getAccounrRecords(String Subaccount, int acc_parent_id) {
        Log.d("SubAccount name in data base", Subaccount);
        HashMap<String, String> recordData = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  Ac_balance , Ac_info , Ac_recivable ," +
                        " Ac_payable , Ac_id , Ac_isLeaf" +
                        " FROM " + acc_table_name + " WHERE (Ac_title = ? OR Ac_title_en = ? OR Ac_title_ar = ?) AND Ac_parent_id = ? "
                , new String[]{Subaccount, Subaccount, Subaccount, Integer.toString(acc_parent_id)});
        if (cursor.moveToFirst() == true) {
            recordData.put("Ac_title", Subaccount);
            // A null balance is stored as "0". A real value goes through double-to-string, so 150
            // is stored as "150.0".
            if (cursor.getString(0) != null)
                recordData.put("Ac_balance", cursor.getDouble(0) + "");
            else
                recordData.put("Ac_balance", "0");
            if (cursor.getString(1) != null)
                recordData.put("Ac_info", cursor.getString(1));
            else
                recordData.put("Ac_info", "");
            // Ac_payable, Ac_recivable and Ac_id are copied as strings without defaults, so they
            // can be null in the map.
            recordData.put("Ac_payable", cursor.getString(3));
            recordData.put("Ac_recivable", cursor.getString(2));
            recordData.put("Ac_id", cursor.getString(4));
            if (cursor.getString(5) != null)
                recordData.put("Ac_isLeaf", cursor.getString(5));
            else
                recordData.put("Ac_isLeaf", "0");
        }
        cursor.close();
        db.close();
        return recordData;
    }

    /**
     * Returns true as soon as any transaction names this id in any of the four pay and receive
     * columns. Only the existence of a first row is tested.
     */
    public boolean hasTransaction(int subAcc_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean has = false;
        Cursor cursor = db.rawQuery("select act_id from " + transaction_table + " where (act_pay_subacc_id = ? )" +
                " OR (act_rec_subacc_id = ?) " +
                "OR (act_accpay_id = ?) " +
                "OR (act_accrecive_id = ?) ", new String[]{Integer.toString(subAcc_id), Integer.toString(subAcc_id), Integer.toString(subAcc_id), Integer.toString(subAcc_id)});
        if (cursor.moveToFirst() == true)
            has = true;
        cursor.close();
        return has;
    }

    /**
     * Returns true when at least one cheque row refers to this bank account id.
     */
    public boolean bankHasCheq(int bank_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean has = false;
        Cursor cursor = db.rawQuery("select ch_bankAccount_id from " + cheq_table + " Where ch_bankAccount_id=? ", new String[]{Integer.toString(bank_id)});
        if (cursor.moveToFirst() == true) {
            has = true;
            Log.d("Database / cheq Bank Accounts", "Selected cheq " + cursor.getInt(0));
            Log.d("Database / cheq Bank Accounts ", "there is cheq for this bank");
        } else
            Log.d("Database / cheq Bank Accounts ", "there is no cheq for this bank");
        cursor.close();
        return has;
    }


    /**
     * The id has to be looked up before the first delete, because that delete removes the row the
     * lookup matches on. If the title is not found, the id is -1, and the second delete then
     * targets rows whose parent is -1.
     */
    public void deleteAccount(int parentid, String Account_title) {
        int Ac_id = title_c_id(Account_title, parentid);
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteDatabase db2 = this.getWritableDatabase();

        try {
            // Matches only the base Ac_title column, while title_c_id also accepts the en and ar
            // titles. A translated title can therefore find an id here without deleting the parent
            // row.
            db.delete(acc_table_name, "Ac_title = ? AND Ac_parent_id = ? ", new String[]{Account_title, Integer.toString(parentid)});
            // Removes only the direct children of the deleted account. Grandchildren keep their
            // now-missing parent id.
            db2.delete(acc_table_name, "Ac_parent_id = ? ", new String[]{Integer.toString(Ac_id)});
        } finally {
            db2.close();
            db.close();
        }
    }

    /**
     * Deletes the children of Ac_id but leaves the row with that id in place.
     */
    public void deleteSub(int Ac_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(acc_table_name,
                "Ac_parent_id = ? ",
                new String[]{Integer.toString(Ac_id)});
        db.close();
    }

    /**
     * Returns true only when the account balance is zero, or the account row does not exist, and
     * no transaction uses it as pay or receive sub-account.
     */
    public boolean checkToAddLeafAcc(int ac_id) {
        boolean ischecked = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select ac_balance from  " + acc_table_name + " where ac_id = ?  "
                , new String[]{Integer.toString(ac_id)});
        // A missing account row makes moveToFirst false, so it falls through to the transaction
        // check just as a zero balance would.
        if (cursor.moveToFirst() && cursor.getFloat(0) != 0.0f) {
            ischecked = false;  //the acc is not empty
            cursor.close();
            db.close();
        } else {

            // Only the two sub-account columns are checked here, unlike hasTransaction, which also
            // checks the pay and receive account columns.
            cursor = db.rawQuery("select act_id from " + transaction_table + " where (act_pay_subacc_id = ? )" +
                            " OR (act_rec_subacc_id = ?) "
                    , new String[]{Integer.toString(ac_id), Integer.toString(ac_id)});
            if (cursor.moveToFirst()) {
                ischecked = false;  // operation is not valid. the acc is not empty
                cursor.close();
                db.close();
            } else {
                ischecked = true;
                cursor.close();
                db.close();
            }
        }
        return ischecked;
    }


    /**
     * Returns the Ac_id of the first row under acc_parent_id whose title matches any of the three
     * title columns, or -1 when none matches. Callers must handle -1.
     */
    public int title_c_id(String Account_title, int acc_parent_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int Ac_id = -1;
        Cursor cursor = db.rawQuery
                ("SELECT  Ac_id FROM " + acc_table_name + " WHERE (Ac_title = ? OR Ac_title_en = ? OR Ac_title_ar = ?) AND Ac_parent_id = ?  "
                        , new String[]{Account_title, Account_title, Account_title, Integer.toString(acc_parent_id)});
        if (cursor.moveToFirst() == true)
            Ac_id = cursor.getInt(0);
        cursor.close();
        db.close();
        return Ac_id;
    }


    /**
     * Returns true whenever execSQL does not throw, even when no activity row has that act_id, so
     * true does not prove a row was changed.
     */
    public boolean setTransactionCheqIncomeID(long Cheq_id, long transactionID) {
        boolean set = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("UPDATE activity SET act_cheq_id =? WHERE act_id=? ", new String[]{String.valueOf(Cheq_id), String.valueOf(transactionID)});
            set = true;
        } catch (Exception e) {
            set = false;
        }
        return set;
    }

    /**
     * Inserts one transaction row and returns the row id from SQLiteDatabase.insert, which is -1
     * when the insert fails.
     */
    public long addTransaction(int Act_ser, int Act_isCash, int Act_set,
                               int Act_accPaid_id, int Act_pay_subacc_id, int Act_pay_root_id, int Act_accReceive_id,
                               int Act_rec_subacc_id, int Act_rec_root_id,int Act_accMember_id, double Act_amount, String Act_date, String Act_info, String Act_accMember_name,
                               String Act_accName,String PayPath,String RecivePath,String act_Time) {

        // The fiscal id comes from shared preferences and falls back to 1 when it was never
        // stored.
        int Prefs_fiscalId = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 1);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Act_info", Act_info);
        // SQLite column names are case-insensitive, so Act_accRecive_id here is the same column as
        // act_accrecive_id in the queries above.
        values.put("Act_accRecive_id", Act_accReceive_id);
        values.put("Act_rec_Root_id", Act_rec_root_id);
        values.put("Act_rec_Subacc_id", Act_rec_subacc_id);
        Log.d("Act_accRecive_id", Act_accReceive_id + "");
        Log.d("Act_rec_Root_id", Act_rec_root_id + "");
        Log.d("Act_rec_Subacc_id", Act_rec_subacc_id + "");
        values.put("Act_accPay_id", Act_accPaid_id);
        values.put("Act_pay_Root_id", Act_pay_root_id);
        values.put("Act_pay_Subacc_id", Act_pay_subacc_id);
        values.put("Act_Fiscal_id", Prefs_fiscalId);
        Log.d("Act_accPay_id", Act_accPaid_id + "");
        Log.d("Act_pay_Root_id", Act_pay_root_id + "");
        Log.d("Act_pay_Subacc_id", Act_pay_subacc_id + "");
        values.put("Act_amount", Act_amount);
        values.put("Act_date", Act_date);

        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_ser", Act_ser);
        values.put("Act_iscash", Act_isCash);
        values.put("Act_set",Act_set);
        values.put("Act_memberName",Act_accMember_name);
        values.put("Act_bankName",Act_accName);
        values.put("PayPath",PayPath);
        values.put("RecivePath",RecivePath);
        values.put("Act_time", act_Time);

        long Act_id = db.insert(transaction_table, null, values);
        db.close(); // Closing database connection

        return Act_id;
    }

    /**
     * Builds the same row as addTransaction but without Act_time, and leaves its connection open
     * on return.
     */
    public long addTransaction_new(int Act_ser, int Act_isCash, int Act_set,
                               int Act_accPaid_id, int Act_pay_subacc_id, int Act_pay_root_id, int Act_accReceive_id,
                               int Act_rec_subacc_id, int Act_rec_root_id,int Act_accMember_id, double Act_amount, String Act_date, String Act_info, String Act_accMember_name,
                                   String Act_accName,String PayPath,String RecivePath) {

        int Prefs_fiscalId = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 1);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Act_info", Act_info);
        values.put("Act_accRecive_id", Act_accReceive_id);
        values.put("Act_rec_Root_id", Act_rec_root_id);
        values.put("Act_rec_Subacc_id", Act_rec_subacc_id);
        Log.d("Act_accRecive_id", Act_accReceive_id + "");
        Log.d("Act_rec_Root_id", Act_rec_root_id + "");
        Log.d("Act_rec_Subacc_id", Act_rec_subacc_id + "");
        values.put("Act_accPay_id", Act_accPaid_id);
        values.put("Act_pay_Root_id", Act_pay_root_id);
        values.put("Act_pay_Subacc_id", Act_pay_subacc_id);

        Log.d("Act_accPay_id", Act_accPaid_id + "");
        Log.d("Act_pay_Root_id", Act_pay_root_id + "");
        Log.d("Act_pay_Subacc_id", Act_pay_subacc_id + "");
        values.put("Act_amount", Act_amount);
        values.put("Act_date", Act_date);

        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_ser", Act_ser);
        values.put("Act_iscash", Act_isCash);
        values.put("Act_set",Act_set);
        values.put("Act_memberName",Act_accMember_name);
        values.put("Act_bankName",Act_accName);
        values.put("PayPath",PayPath);
        values.put("RecivePath",RecivePath);
        values.put("Act_Fiscal_id", Prefs_fiscalId);
        long Act_id = db.insert(transaction_table, null, values);

        return Act_id;
    }


    /**
     * Inserts a payment transaction whose stored fields depend on Act_isCash. For a cheque payment
     * (0), it also creates the cheque row and its reminder. Returns the new transaction id.
     */
    public long addOutcomeTransaction(int Act_ser,
                                      int Act_set, int Act_accPaid_id, int Act_pay_subacc_id, int Act_pay_root_id,
                                      int Act_accReceived_id, int Act_rec_subacc_id, int Act_rec_root_id,int Act_accMember_id,
                                      double Act_amount, String Act_date, String Act_info, int Act_isCash
            , String cheq_serial, String cheq_date, int bankAccount_id,int isPassed, String Act_accMember_name,
                                      String Act_accName,String PayPath,String RecivePath,String act_Time) {


        // Unlike the two methods above, the fallback fiscal id here is 0, not 1.
        int Prefs_fiscalId = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 0);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        long Act_id = 0;
        // Only the values 0, 1, 10 and 12 to 15 set the amount, accounts and date. Any other value
        // inserts only the common fields added after the switch.
        switch (Act_isCash) {
            case 1:
            case 12:
            case 13:
            case 14:
            case 15:
                values.put("Act_info", Act_info);
                values.put("Act_accRecive_id", Act_accReceived_id);
                values.put("Act_rec_Root_id", Act_rec_root_id);
                values.put("Act_rec_Subacc_id", Act_rec_subacc_id);
                Log.d("Act_accRecive_id", Act_accReceived_id + "");
                Log.d("Act_rec_Root_id", Act_rec_root_id + "");
                Log.d("Act_rec_Subacc_id", Act_rec_subacc_id + "");
                values.put("Act_accPay_id", Act_accPaid_id);
                values.put("Act_pay_Root_id", Act_pay_root_id);
                values.put("Act_pay_Subacc_id", Act_pay_subacc_id);
                Log.d("Act_accPay_id", Act_accPaid_id + "");
                Log.d("Act_pay_Root_id", Act_pay_root_id + "");
                Log.d("Act_pay_Subacc_id", Act_pay_subacc_id + "");
                values.put("Act_amount", Act_amount);
                values.put("Act_date", Act_date);

                values.put("Act_accMember_id", Act_accMember_id);
                values.put("Act_ser", Act_ser);
                values.put("Act_iscash", Act_isCash);
                values.put("Act_set",Act_set);
                // These values get -1 in both cheque columns, so they are stored as having no
                // cheque.
                values.put("Act_cheq_id", -1);
                values.put("Act_isCheq_passed",-1);
                break;
            case 10:
                // the cheque is marked as passed
                db.execSQL("UPDATE CHEQ SET CH_SET=1 WHERE ch_serial=?", new String[]{cheq_serial});
                values.put("Act_info", Act_info);
                values.put("Act_accRecive_id", Act_accReceived_id);
                values.put("Act_rec_Root_id", Act_rec_root_id);
                values.put("Act_rec_Subacc_id", Act_rec_subacc_id);
                values.put("Act_accPay_id", Act_accPaid_id);
                values.put("Act_pay_Root_id", Act_pay_root_id);
                values.put("Act_pay_Subacc_id", Act_pay_subacc_id);
                values.put("Act_amount", Act_amount);
                values.put("Act_isCheq_passed",1);
                values.put("Act_date", Act_date);
                values.put("Act_accMember_id",Act_accMember_id);
                values.put("Act_ser", Act_ser);
                values.put("Act_iscash", Act_isCash);
                values.put("Act_set",Act_set);
                values.put("Act_bankName",Act_accName);
                // Act_cheq_id receives the cheque serial text here, whereas addCheq stores the
                // cheque row id in the same column.
                values.put("Act_cheq_id", cheq_serial);
                break;
            case 0:
                values.put("Act_info", Act_info);
                values.put("Act_accRecive_id", Act_accReceived_id);
                values.put("Act_rec_Root_id", Act_rec_root_id);
                values.put("Act_rec_Subacc_id", Act_rec_subacc_id);
                values.put("Act_accPay_id", Act_accPaid_id);
                values.put("Act_pay_Root_id", Act_pay_root_id);
                values.put("Act_pay_Subacc_id", Act_pay_subacc_id);
                values.put("Act_amount", Act_amount);
                // Keeps the caller's isPassed flag. addCheq reuses it as ch_set, and it decides
                // whether a reminder is created.
                values.put("Act_isCheq_passed",isPassed);
                values.put("Act_date", Act_date);

                values.put("Act_accMember_id", Act_accMember_id);
                values.put("Act_ser", Act_ser);
                values.put("Act_iscash", Act_isCash);
                values.put("Act_set",Act_set);
                values.put("Act_bankName",Act_accName);
                break;

        }


        values.put("Act_memberName",Act_accMember_name);
        values.put("PayPath",PayPath);
        values.put("RecivePath",RecivePath);
        values.put("Act_time", act_Time);
        values.put("Act_Fiscal_id", Prefs_fiscalId);
        Act_id = db.insert(transaction_table, null, values);
        db.close(); // Closing database connection


        // The cheque row is created only after the insert, because addCheq needs the new
        // transaction id. If the insert fails, -1 is passed along.
        if (Act_isCash == 0) {
            int accPay = 0;
            // The cheque's receiving account is the paid account, or the pay sub-account when the
            // paid account is -1. Example: paid id -1 and sub-account 57 gives 57.
            if (Act_accPaid_id == -1) {
                accPay = Act_pay_subacc_id;
            } else {
                accPay = Act_accPaid_id;
            }
            addCheq((int) Act_id, cheq_serial, Act_amount, cheq_date, bankAccount_id, accPay, isPassed);

        }

        // The db handle was already closed above, so this call closes the same connection again.
        if (db != null)
            db.close();

        return Act_id;
    }




    /**
     * Inserts a cheque, writes the new cheque row id back into the transaction's Act_cheq_id, and
     * schedules a reminder for an unpassed cheque that is dated today or later.
     */
    public void addCheq(int Act_id, String Ch_serial, double ch_amount, String Ch_date, int Ch_bankAccount_id, int Ch_acc_id_received, int Ch_set) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ch_activity_id", Act_id);
        values.put("ch_serial", Ch_serial);
        values.put("ch_amount", ch_amount);
        values.put("ch_date", Ch_date);
        values.put("ch_bankAccount_id", Ch_bankAccount_id);
        values.put("ch_acc_id_received", Ch_acc_id_received);
        values.put("ch_set", Ch_set);
        // Inserting Row
        int cheq_id = (int) db.insert(cheq_table, null, values);
        //update act_cheq_id
        ContentValues act_values = new ContentValues();
        // db.insert returns -1 on failure, so in that case the transaction is linked to cheque id
        // -1.
        act_values.put("Act_cheq_id", cheq_id);
        SQLiteDatabase act_db = this.getWritableDatabase();
        act_db.update(transaction_table, act_values, "Act_id = ?", new String[]{Integer.toString(Act_id)});
        //add reminder
        JavaDateFormatter jdf = new JavaDateFormatter();
        // Month and day are zero-padded so that the plain string comparison below follows date
        // order. Month 3 becomes "03", which sorts before "11"; unpadded, "3" would sort after
        // "11".
        String today = jdf.getIranianYear() + "/" + String.format("%02d", jdf.getIranianMonth()) + "/" + String.format("%02d", jdf.getIranianDay());
        // This relies on Ch_date using the same year/month/day format as today. A null Ch_date
        // throws here when Ch_set is 0.
        if (Ch_set == 0 && (Ch_date.compareTo(today) >= 0))//today or future date
        {
            // The NOT EXISTS guard keeps at most one reminder row per transaction id, and each new
            // row gets a random UUID as its unique id.
            act_db.execSQL("insert into " + cheq_reminder + "("
                    + "Chr_uniqId , Chr_date , Chr_transactionId"
                    + ") select ? , ? ," + Act_id + " "
                    + "WHERE NOT EXISTS  (select 1 from " + cheq_reminder + " WHERE Chr_transactionId =" + Act_id + " )",
                    new Object[]{UUID.randomUUID().toString(), Ch_date});

            CheqReminder cheqreminder = new CheqReminder(_context);
            // The alarm is set even when the guarded insert added nothing because a reminder row
            // already existed.
            cheqreminder.setReminder(Ch_date,Act_id);
        }

        // Closing database connection
        db.close();
        // Both handles are closed after the cheque insert, the activity update and the reminder
        // are all done.
        act_db.close();
    }

}
