/*
 * Edits, deletes, numbers and reads outcome transactions and their linked cheque rows, scoped to
 * the fiscal year id stored in the "parmisPreference" shared preferences. updateOutcomeTransaction
 * picks one of four paths from update_delete_note and isChash: cash paths write -1 into the cheque
 * fields, while cheque paths either call addCheq or update the existing cheque row and re-arm its
 * reminder through CheqReminder. getTransaction and getTransactions read rows, turn the pay and
 * receive id triples into names with getPathName, and attach cheque details from the cheque table
 * or from income cheque records. Most methods open a fresh database handle per call.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.CheqReminder;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * All methods here read _context for shared preferences and use the table-name fields
 * transaction_table, cheq_table and cheq_reminder when building their SQL.
 */
public class MyDatabaseHelper extends DatabaseBussines
{
    /**
     * update outcome transaction
     */
    public void updateOutcomeTransaction(int serial, int set, int accPay_Id, int paySubacc_id, int payRoot_id, int accRecive_id, int recSubacc_id, int recRoot_id
            , int member_id, double amount, String date, String info, int isChash, String cheqSerial, String cheqDate, int bankAccId, int cheqSet
            , int update_delete_note, int transId, String member_name, String bank_name, String pay_path, String recive_path, String time)
    {
        // If no fiscal year has been saved, the id falls back to 0, and the edited row is stamped
        // with that value.
        SharedPreferences sharedpreferences = _context.getSharedPreferences("parmisPreference", 0);
        int fiscalId = sharedpreferences.getInt("fiscalId", 0);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // cheqValues is filled and written only in the final branch, where an existing cheque row
        // is updated in place.
        ContentValues cheqValues = new ContentValues();
        // The time and fiscal id are set before branching, so every one of the four paths writes
        // them.
        values.put("Act_time", time);
        values.put("Act_Fiscal_id", fiscalId);

        // When update_delete_note is 1, the edit changes the payment kind. Becoming cash removes
        // the cheque row and its reminder, and becoming a cheque adds a new cheque row through
        // addCheq.
        if (update_delete_note == 1) {
            if(isChash == 1)
            {
                values.put("Act_info", info);
                values.put("Act_accRecive_id", accRecive_id);
                values.put("Act_rec_Root_id", recRoot_id);
                values.put("Act_rec_Subacc_id", recSubacc_id);
                values.put("Act_accPay_id", accPay_Id);
                values.put("Act_pay_Root_id", payRoot_id);
                values.put("Act_pay_Subacc_id", paySubacc_id);
                values.put("Act_amount", amount);
                values.put("Act_date", date);
                values.put("Act_accMember_id", member_id);
                values.put("Act_ser", serial);
                values.put("Act_iscash", isChash);
                values.put("Act_set", set);
                // The value -1 in both cheque columns marks the row as holding no cheque, so later
                // reads do not look for one.
                values.put("Act_cheq_id", -1);
                values.put("Act_isCheq_passed", -1);
                values.put("Act_memberName", member_name);
                values.put("Act_bankName", bank_name);
                values.put("PayPath", pay_path);
                values.put("RecivePath", recive_path);
                Log.d("delete cheq", "Done");
                // updating the transaction as cash
                db.update(transaction_table, values, " Act_id = ? ", new String[]{Integer.toString(transId)});
                //deleting associated cheq
                db.delete(cheq_table, " Ch_activity_id = ? ", new String[]{Integer.toString(transId)});
                //deleting cheq reminder
                CheqReminder cr = new CheqReminder(_context);
                // The cheque row is already deleted above, and this call removes the reminder that
                // CheqReminder keeps for the same transaction id.
                cr.deleteReminder(transId);
            }
            else
            {
                values.put("Act_info", info);
                values.put("Act_accRecive_id", accRecive_id);
                values.put("Act_rec_Root_id", recRoot_id);
                values.put("Act_rec_Subacc_id", recSubacc_id);
                values.put("Act_accPay_id", accPay_Id);
                values.put("Act_pay_Root_id", payRoot_id);
                values.put("Act_pay_Subacc_id", paySubacc_id);
                values.put("Act_amount", amount);
                // cheqSet goes into Act_isCheq_passed and is later passed as the cheque's own set
                // value, so both rows carry the same state.
                values.put("Act_isCheq_passed", cheqSet);
                values.put("Act_date", date);
                values.put("Act_accMember_id", member_id);
                values.put("Act_ser", serial);
                values.put("Act_iscash", isChash);
                values.put("Act_set", set);
                values.put("Act_memberName", member_name);
                values.put("Act_bankName", bank_name);
                values.put("PayPath", pay_path);
                values.put("RecivePath", recive_path);
                // The cheque's receiving account comes from the pay side. When accPay_Id is -1 the
                // subaccount is used instead; for example, accPay_Id -1 with paySubacc_id 42 gives
                // 42.
                int receivedId;
                if (accPay_Id == -1) {
                    receivedId = paySubacc_id;
                } else {
                    receivedId = accPay_Id;
                }
                // The transaction row is updated first, then addCheq is called with transId and
                // the same amount. Nothing here removes an older cheque row for this transaction.
                Log.d("add cheq" , "Done");
                //updating the transaction itself
                db.update(transaction_table, values, " Act_id = ? ",
                        new String[]{Integer.toString(transId)});
                //adding new cheq to database on edit
                addCheq(transId, cheqSerial, amount, cheqDate, bankAccId, receivedId, cheqSet);
            }
        }
        else if(isChash == 1)
        {
            // This is the ordinary cash edit. The columns match the cash branch above, but the
            // cheque table and reminders are not touched.
            values.put("Act_info", info);
            values.put("Act_accRecive_id",accRecive_id);
            values.put("Act_rec_Root_id",recRoot_id);
            values.put("Act_rec_Subacc_id",recSubacc_id);
            values.put("Act_accPay_id", accPay_Id);
            values.put("Act_pay_Root_id",payRoot_id);
            values.put("Act_pay_Subacc_id",paySubacc_id);
            values.put("Act_amount",amount);
            values.put("Act_date",date);
            values.put("Act_accMember_id", member_id);
            values.put("Act_ser", serial);
            values.put("Act_iscash", isChash);
            values.put("Act_set", set);
            values.put("Act_cheq_id", -1);
            values.put("Act_isCheq_passed", -1);
            values.put("Act_memberName", member_name);
            values.put("Act_bankName", bank_name);
            values.put("PayPath", pay_path);
            values.put("RecivePath", recive_path);

            db.update(transaction_table, values, " Act_id = ? ",
                    new String[]{Integer.toString(transId)});
        }
        else
        {
            // This is the ordinary cheque edit. The transaction row and the cheque row linked by
            // Ch_activity_id are updated in place, and then the reminder is rebuilt.
            values.put("Act_info", info);
            values.put("Act_accRecive_id",accRecive_id);
            values.put("Act_rec_Root_id",recRoot_id);
            values.put("Act_rec_Subacc_id",recSubacc_id);
            values.put("Act_accPay_id", accPay_Id);
            values.put("Act_pay_Root_id",payRoot_id);
            values.put("Act_pay_Subacc_id",paySubacc_id);
            values.put("Act_isCheq_passed",cheqSet);
            values.put("Act_amount",amount);
            values.put("Act_date",date);
            values.put("Act_accMember_id", member_id);
            values.put("Act_ser", serial);
            values.put("Act_iscash", isChash);
            values.put("Act_set", set);
            values.put("Act_memberName", member_name);
            values.put("Act_bankName", bank_name);
            values.put("PayPath", pay_path);
            values.put("RecivePath", recive_path);

            Log.d("check state is(in data base) :" , cheqSet + "");
            // receivedId is chosen as in the branch above: accPay_Id unless it is -1, in which
            // case paySubacc_id is used.
            int receivedId;
            if(accPay_Id == -1)
            {
                receivedId = paySubacc_id;
            }
            else
            {
                receivedId = accPay_Id;
            }
            Log.d("In data base line 1992 - edit cheq in outcome page " , "receivedId is " + receivedId);
            //editing cheque on edit
            cheqValues.put("ch_serial", cheqSerial);
            // The cheque amount mirrors the transaction amount, so both rows always hold the same
            // value after an edit.
            cheqValues.put("ch_amount", amount);
            cheqValues.put("ch_date", cheqDate);
            cheqValues.put("ch_bankAccount_id", bankAccId);
            cheqValues.put("ch_acc_id_received", receivedId);
            cheqValues.put("ch_set", cheqSet);

            // The transaction is updated before the cheque row. Both updates match on transId, and
            // either one affects zero rows if no row matches.
            db.update(transaction_table, values, " Act_id = ? ",
                    new String[]{Integer.toString(transId)});

            db.update(cheq_table, cheqValues, " Ch_activity_id = ? ",
                    new String[]{Integer.toString(transId)});

            //set alarm for new cheq
            CheqReminder cr = new CheqReminder(_context);
            // The due-date test uses String.compareTo, which compares character by character. Its
            // ordering is correct only when both strings share the same zero-padded layout.
            String madadiseEmrooz = new JavaDateFormatter().getParmisDateFormat();
            // The old reminder is always cancelled first. A cheque marked passed (cheqSet not 0),
            // or one whose date is before today, therefore ends with no alarm.
            cr.deleteReminder(transId);
            // The alarm is re-armed only for an unpassed cheque (cheqSet 0) whose date is today or
            // later.
            if(cheqSet==0 && (cheqDate.compareTo(madadiseEmrooz)>=0)){
                Log.d("database in update transaction " , "alarm set again");
                // INSERT ... SELECT ... WHERE NOT EXISTS adds a reminder row only when none exists
                // for this transaction. An existing row keeps its old Chr_date and Chr_uniqId,
                // while setReminder below gets the new date.
                db.execSQL("insert into "
                        + cheq_reminder
                        + "(Chr_date,Chr_transactionId,Chr_uniqId) "
                        + "select ? , ? , ?"
                        + " WHERE NOT EXISTS  (select 1 from "
                        + cheq_reminder
                        + " WHERE Chr_transactionId = ? )",
                        new Object[]{cheqDate, Integer.toString(transId), UUID.randomUUID().toString(), transId});
                //set alarm for cheq reminder
                cr.setReminder(cheqDate, transId);
            }
        }
        // The handle is closed only after every branch has finished, so the addCheq and
        // CheqReminder calls above run while it is still open.
        db.close();

    }
    /**
     * delete outcome transaction
     */
    public void deleteOutcomeTransaction(int transId, int isChash)
    {
        // A cash transaction needs only its Activity row removed. A cheque transaction also loses
        // its cheque row, matched by Ch_activity_id, and its reminder rows, matched by
        // Chr_transactionId.
        SQLiteDatabase db = this.getWritableDatabase();

        if(isChash == 1)
        {
            db.delete(transaction_table, " Act_id = ? ",
                    new String[]{Integer.toString(transId)});
        }
        else
        {
            db.delete(transaction_table, " Act_id = ? ",
                    new String[]{Integer.toString(transId)});
            db.delete(cheq_table, " Ch_activity_id = ? ",
                    new String[]{Integer.toString(transId)});
            db.delete(cheq_reminder, "Chr_transactionId = ?", new String[]{transId + ""});

        }

        db.close();
    }
    /**
     * next act serial in the current fiscal year
     */
    public int setTransactionSerial()
    {
        // If the fiscal year has no rows, the first serial is 1.
        int serial = 1;
        SQLiteDatabase db = this.getReadableDatabase();
        SharedPreferences sharedpreferences = _context.getSharedPreferences("parmisPreference", 0);
        int fiscalId = sharedpreferences.getInt("fiscalId", 0);

        // The serial is read from the row with the highest Act_id in the year, not from the
        // highest Act_ser. For example, if the last-inserted row has Act_ser 7, the result is 8.
        // The table is named "Activity" directly in this query.
        Cursor cursor = db.rawQuery("SELECT Act_ser FROM Activity WHERE Act_id = (SELECT MAX(Act_id) FROM Activity WHERE Act_Fiscal_id=?)" ,new String[]{fiscalId+""});
        if( cursor.moveToFirst()){
            serial = cursor.getInt(0);
            serial ++;
            cursor.close();
        }
        else
        {
            cursor.close();
        }

        return serial;
    }
    /**
     * get one acts info from db
     */
    public Transaction getTransaction(int serial)
    {
        // The transaction is looked up by its serial within the current fiscal year.
        SQLiteDatabase db = this.getReadableDatabase();

        Transaction transaction = new Transaction();
        SharedPreferences sharedpreferences = _context.getSharedPreferences("parmisPreference", 0);
        // Here the fiscal id falls back to 1 when no year has been saved, while the other methods
        // fall back to 0.
        int fiscalId = sharedpreferences.getInt("fiscalId", 1);

        // Columns from index 0 to 15 are read by position in the order of this SELECT list, so
        // reordering the list breaks those reads. Act_time and Act_Fiscal_id are read by name.
        Cursor cursor = db.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time, Act_Fiscal_id"
                + " From "
                + transaction_table +" WHERE Act_ser = ? AND Act_Fiscal_id=? "
                ,new String[]{Integer.toString(serial), Integer.toString(fiscalId)});

        // If no row matches, the method returns a new Transaction with no fields set. If several
        // rows share the serial, only the first row from the cursor is used.
        if(cursor.moveToFirst()){
            // Each array holds the three levels in the order account, subaccount, root.
            // getPathName returns the names in the same order, at indexes 0 to 2.
            int[] payId = new int[3];
            int[] recId = new int[3];
            transaction.setId(cursor.getInt(0));
            transaction.setAccMemberId(cursor.getInt(2));
            transaction.setInfo(cursor.getString(3));
            transaction.setAmount(cursor.getDouble(4));
            transaction.setAccPayId(cursor.getInt(5));
            transaction.setPaySubaccId(cursor.getInt(6));
            transaction.setPayRootId(cursor.getInt(7));
            transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
            payId[0] = cursor.getInt(5);
            payId[1] = cursor.getInt(6);
            payId[2] = cursor.getInt(7);
            Log.d("payId[0] is " , "" + payId[0]);
            Log.d("payId[1] is " , "" + payId[1]);
            Log.d("payId[2] is " , "" + payId[2]);

            String[] payName = getPathName(payId);

            transaction.setPayName(payName[0]);
            transaction.setPaySubaccName(payName[1]);
            transaction.setPayRootName(payName[2]);

            transaction.setAccReciveId(cursor.getInt(8));
            transaction.setRecSubaccId(cursor.getInt(9));
            transaction.setRecRootId(cursor.getInt(10));

            recId[0] = cursor.getInt(8);
            recId[1] = cursor.getInt(9);
            recId[2] = cursor.getInt(10);
            Log.d("recId[0] is " , "" + recId[0]);
            Log.d("recId[1] is " , "" + recId[1]);
            Log.d("recId[2] is " , "" + recId[2]);

            String[] recName = getPathName(recId);

            transaction.setRecName(recName[0]);
            transaction.setRecSubaccName(recName[1]);
            transaction.setRecRootName(recName[2]);

            transaction.setDate(cursor.getString(11));
            transaction.setSerial(cursor.getInt(12));
            transaction.setIsChash(cursor.getInt(13));
            transaction.setCheqId(cursor.getInt(14));
            transaction.setIsCheqPassed(cursor.getInt(15));
            // An isChash value of 0 marks a paid cheque. Its serial, date and bank are fetched
            // from the cheque table using Act_cheq_id as Ch_id.
            if(transaction.getIsChash() == 0){

                SQLiteDatabase cheqDb = this.getReadableDatabase();

                String SELECT_CHEQ_VALUES_QUERY = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id"
                        + " FROM " + cheq_table
                        + " WHERE Ch_id = ? ";
                Cursor cheqCursor = cheqDb.rawQuery(SELECT_CHEQ_VALUES_QUERY, new String[]{Integer.toString(transaction.getCheqId())});

                if(cheqCursor.moveToFirst()){
                    transaction.setCheqSerial(cheqCursor.getString(0));
                    transaction.setCheqFinalDate(cheqCursor.getString(1));
                    transaction.setCheqBankId(cheqCursor.getInt(2));
                    Log.d(" It's in first record" , " Done");
                }
                // When no cheque row matches, the cheque fields stay unset and the transaction is
                // still returned.
                cheqCursor.close();
                cheqDb.close();
            }
        }
        cursor.close();

        return transaction;

    }
    /**
     * get transactions of the current fiscal year, one page at a time
     */
    public synchronized List<Transaction> getTransactions(int isChash, int limit, int offset) {
        // The method is synchronized, so concurrent callers take turns on this helper instance
        // while it opens and closes its handle.
        List<Transaction> transactions = new ArrayList<>();
        String SELECT_ALL_Trs_QUERY;
        // In this method isChash filters on Act_set. For example, 1 produces " Act_set = 1 AND ",
        // while 3 leaves a blank, and the following "1=1" keeps the WHERE clause valid in both
        // cases.
        String set = " ";
        // 3 means all sets
        if(isChash != 3) {
            set = " Act_set = " + isChash + " AND ";
        }

        SharedPreferences sharedpreferences = _context.getSharedPreferences("parmisPreference", 0);
        int fiscalId = sharedpreferences.getInt("fiscalId", 0);
        // This gives page-by-page loading. For example, limit 20 with offset 40 returns rows 41 to
        // 60 of the sorted result.
        String limitOffSet = " LIMIT " + limit + " OFFSET " + offset + " ";
        Log.d("alltransactionstag", limitOffSet + "set : "+ isChash );
        SQLiteDatabase db = this.getReadableDatabase();

        // Rows with Act_attribute 2 are excluded, and the "is null" test keeps rows with no
        // attribute, since "!= 2" alone is not true for NULL. Sorting by date and then by serial,
        // both descending, gives a fixed order for paging within one date.
        SELECT_ALL_Trs_QUERY = "SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_Fiscal_id"
                + " FROM "
                + transaction_table
                + " WHERE " + set + " 1=1 AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null)"
                + " ORDER BY Act_date DESC "
                + ",  Act_ser DESC "
                + limitOffSet ;

        Cursor cursor =  db.rawQuery(SELECT_ALL_Trs_QUERY , new String[]{fiscalId + ""});

        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Transaction transaction = new Transaction();
                // As in getTransaction, these arrays hold the pay and receive ids in account,
                // subaccount, root order, and getPathName resolves them to names.
                int[] payId = new int[3];
                int[] recId = new int[3];
                transaction.setSet(cursor.getInt(1));
                transaction.setId(cursor.getInt(0));
                transaction.setAccMemberId(cursor.getInt(2));
                transaction.setInfo(cursor.getString(3));
                transaction.setAmount(cursor.getDouble(4));
                transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
                transaction.setAccPayId(cursor.getInt(5));
                transaction.setPaySubaccId(cursor.getInt(6));
                transaction.setPayRootId(cursor.getInt(7));
                payId[0] = cursor.getInt(5);
                payId[1] = cursor.getInt(6);
                payId[2] = cursor.getInt(7);
                Log.d("payId[0] is " , "" + payId[0]);
                Log.d("payId[1] is " , "" + payId[1]);
                Log.d("payId[2] is " , "" + payId[2]);

                String[] payName = getPathName(payId);

                transaction.setPayName(payName[0]);
                transaction.setPaySubaccName(payName[1]);
                transaction.setPayRootName(payName[2]);

                transaction.setAccReciveId(cursor.getInt(8));
                transaction.setRecSubaccId(cursor.getInt(9));
                transaction.setRecRootId(cursor.getInt(10));

                recId[0] = cursor.getInt(8);
                recId[1] = cursor.getInt(9);
                recId[2] = cursor.getInt(10);
                Log.d("recId[0] is " , "" + recId[0]);
                Log.d("recId[1] is " , "" + recId[1]);
                Log.d("recId[2] is " , "" + recId[2]);

                String[] recName = getPathName(recId);

                transaction.setRecName(recName[0]);
                transaction.setRecSubaccName(recName[1]);
                transaction.setRecRootName(recName[2]);

                transaction.setDate(cursor.getString(11));
                transaction.setSerial(cursor.getInt(12));
                transaction.setIsChash(cursor.getInt(13));
                transaction.setCheqId(cursor.getInt(14));
                transaction.setIsCheqPassed(cursor.getInt(15));
                // isChash 0 is a paid cheque, read from the cheque table by Ch_id. The values 11
                // to 15 are received cheque kinds, read from income cheque records.
                if(transaction.getIsChash() == 0) {

                    SQLiteDatabase cheqDb = this.getReadableDatabase();

                    String SELECT_CHEQ_VALUES_QUERY = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id"
                            + " FROM " + cheq_table
                            + " WHERE Ch_id = ? ";
                    Cursor cheqCursor = cheqDb.rawQuery(SELECT_CHEQ_VALUES_QUERY, new String[]{Integer.toString(transaction
                            .getCheqId())});

                    if (cheqCursor.moveToFirst()) {
                        transaction.setCheqSerial(cheqCursor.getString(0));
                        transaction.setCheqFinalDate(cheqCursor.getString(1));
                        transaction.setCheqBankId(cheqCursor.getInt(2));
                        Log.d(" It's in first record", " Done");
                    }
                    cheqCursor.close();
                }
                else if (transaction.getIsChash() == 11 || transaction.getIsChash() == 12 || transaction.getIsChash() == 13 ||
                        transaction.getIsChash() == 14 || transaction.getIsChash() == 15)
                {
                    // received cheque kinds: details come from the income cheque record
                    CheqIncome cheq = getCheqIncomBySerail(transaction.getCheqId());
                    // The income record is looked up with the stored cheque id, and its own id
                    // then replaces the transaction's cheqId.
                    transaction.setCheqFinalDate(cheq.getCheqDate());
                    transaction.setCheqBankName(cheq.getBankName());
                    if (transaction.getIsChash() == 0) {
                        transaction.setBankName(getbankacc(transaction.getCheqBankId()).getTitle());
                    }
                    transaction.setCheqSerial(cheq.getSerial());
                    transaction.setCheqId(cheq.getId());
                }
                 Log.d("comment for this transaction is " , transaction.getInfo() == null ? "" : (transaction.getInfo()));
                // Each row is added whatever its kind; cash rows simply keep their cheque fields
                // unset.
                transactions.add(transaction);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // The handle is closed only after the loop, because getPathName and the cheque lookups run
        // while the cursor is still being read.
        db.close();
        return transactions;
    }

}
