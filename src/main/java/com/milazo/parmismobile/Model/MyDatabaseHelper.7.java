package com.milazo.parmismobile.Model;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Transaction;

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Nets the tag's amounts for one account path in the current fiscal year. accId is read as
     * {root, subacc, acc}; -1 in slot 1 filters by root only, and -1 in slot 2 filters by root and
     * subacc. Slot 2 is only read when slot 1 is not -1. The result is the pay-side sum minus the
     * receive-side sum, over Act_set 0, 1 and 2.
     */
    public double getTotalTagAmount(int[] accId, String toDate, int tagId, String startDate) {

        SQLiteDatabase database = this.getReadableDatabase();

        // date values are embedded as SQL literals, so single quotes are escaped
        String query =
                "SELECT SUM(Act_amount) From Activity join TagActivity on Act_id=ActivityId " +
                        " WHERE Act_Fiscal_id="+_context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId",1)+" AND (Act_attribute != 2 or Act_attribute is null) "
                        + " AND ( Act_date >= '" + (startDate.equals("")?"0000/00/00":startDate.replace("'", "''")) + "' AND Act_date <='" + String.valueOf(toDate).replace("'", "''") + "')" + " AND TagId = "+tagId;

        Cursor cursor = null;
        double sum = 0;
        try {
            // Each branch runs six queries, one per Act_set value and side. Receive-side sums are
            // subtracted and pay-side sums added. For example, rec 300 and pay 500 in set 0 give
            // +200.
            if (accId[1] == -1) { // اشخاص عمومی
                query += " AND Act_set = ? AND Act_rec_root_id = ? ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[0])});
                // A SUM query always returns one row, even when nothing matches, so the row is
                // present whether or not any activity matched.
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                // Each replace must find the exact text the previous step left in the query. If a
                // fragment is edited in only one place, replace changes nothing and the previous
                // side is summed again with the wrong sign.
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

                query = query.replace("Act_pay_root_id = ?", "Act_rec_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                query = query.replace("Act_pay_root_id = ?", "Act_rec_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }
            } else if (accId[2] == -1) {// فقط نوع ثابت شخص نامشخص
                // The placeholders bind in order: set, then subacc, then root. The argument arrays
                // below must list the ids in that same order.
                query += " AND Act_set = ? AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ?) ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبکار میشویم
                }

                query = query.replace("(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                query = query.replace("(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

            } else if (accId[1] != -1 && accId[2] != -1) {
                // Binds set, acc, subacc, root in that order, which is why accId is passed from
                // slot 2 down to slot 0.
                query += " AND Act_set = ? AND (Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?) ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبکار میشویم
                }

                query = query.replace("(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                query = query.replace("(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed here, so each call opens its own.
            database.close();
        }
        return sum;

    }

    /**
     * Loads the activity with this serial in the fiscal year stored in preferences, which defaults
     * to 1. If no row matches, an empty Transaction is returned, never null.
     */
    public Transaction getTransaction(int serial) {
        SQLiteDatabase database = this.getReadableDatabase();
        Transaction transaction = new Transaction();
        String q="SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id" +
                " , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time, Act_Fiscal_id From Activity " +
                "WHERE Act_ser = ? AND Act_Fiscal_id=? ";

        Cursor cursor = database.rawQuery(q, new String[]{Integer.toString(serial),Integer
                .toString(_context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE).getInt("fiscalId",1))});

        // Most columns are read by position, so the SELECT list order must stay as written. Only
        // the fiscal id and time are looked up by name.
        if (cursor.moveToFirst()) {
            transaction.setId(cursor.getInt(0));
            transaction.setAccMemberId(cursor.getInt(2));
            transaction.setInfo(cursor.getString(3));
            transaction.setAmount(cursor.getDouble(4));
            transaction.setAccPayId(cursor.getInt(5));
            transaction.setPaySubaccId(cursor.getInt(6));
            transaction.setPayRootId(cursor.getInt(7));
            transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
            int[] payId = {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
            Log.d("payId[2] is ", payId[0] + "payId[0] is " + payId[1] + "payId[1] is " + payId[2]);
            // The ids are passed as {acc, subacc, root}, and the names are taken back in that same
            // order.
            String[] pName = this.getPathName(payId);
            transaction.setPayName(pName[0]);
            transaction.setPaySubaccName(pName[1]);
            transaction.setPayRootName(pName[2]);

            transaction.setRecId(cursor.getInt(8));
            transaction.setRecSubaccId(cursor.getInt(9));
            transaction.setRecRootId(cursor.getInt(10));
            int[] recId = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
            Log.d("recId[2] is ", recId[0] + "recId[0] is " + recId[1] + "recId[1] is " + recId[2]);
            String[] rName = this.getPathName(recId);
            transaction.setRecName(rName[0]);
            transaction.setRecSubaccName(rName[1]);
            transaction.setRecRootName(rName[2]);
            transaction.setDate(cursor.getString(11));
            transaction.setSerial(cursor.getInt(12));
            transaction.setIsChash(cursor.getInt(13));
            transaction.setCheqId(cursor.getInt(14));
            transaction.setIsCheqPassed(cursor.getInt(15));
            // Cheque details are filled only for non-cash rows. If no cheque row has this id,
            // those fields stay unset.
            if (transaction.getIsChash() == 0) { // اگر چک بودیم
                SQLiteDatabase localDatabase = this.getReadableDatabase();
                Cursor localCursor = localDatabase.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ",
                        new String[]{Integer.toString(transaction.getCheqId())});
                if (localCursor.moveToFirst()) { // مقادیر چک مانند سریال بانک و تاریخ
                    transaction.setCheqSerial(localCursor.getString(0));
                    transaction.setCheqFinalDate(localCursor.getString(1));
                    transaction.setCheqBankId(localCursor.getInt(2));
                    Log.d(" It's in first record", " Done");
                }
                localCursor.close();
                localDatabase.close();
            }
        }
            return transaction;
    }
}
