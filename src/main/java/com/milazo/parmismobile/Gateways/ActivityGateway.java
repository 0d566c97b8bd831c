/*
 * Reads and writes transaction rows of the Activity table through a MyDatabaseHelper connection,
 * mapping each row to and from a Transaction. Inserts go through toContentValues and write the new
 * row id back into the object. Reads build each Transaction column by column and resolve the pay
 * and receive account id triples to names through the helper's getPathName. Further queries derive
 * the next serial, the earliest date, the serials that fall outside a fiscal year and the serial
 * of a given row, while balance totals are left to the helper.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IActivityBaseGateway;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.utility;

import java.util.ArrayList;
import java.util.List;

public class ActivityGateway implements IActivityBaseGateway {

    /**
     * Built once in the constructor and used by every query, so each gateway instance works
     * through its own helper object.
     */
    private MyDatabaseHelper _connection;

    public ActivityGateway(Context context){
        _connection = new MyDatabaseHelper(context);
    }

    @Override
    public void create()  {
    }

    @Override
    public Transaction insert(Transaction object) throws IllegalArgumentException, IllegalAccessException {
        // Act_id is not among the values, so the database assigns it; the returned id is narrowed
        // to int and stored on the same object, which is also the return value.
        long ID = _connection.insert(toContentValues(object), getTableName());
        object.setId((int)ID);
        return object;
    }

    @Override
    public boolean update(Transaction object) throws IllegalArgumentException, IllegalAccessException {
        return false;
    }

    @Override
    public void delete(int id) {
    }

    @Override
    public Transaction getByID(int ID) {
        return null;
    }

    @Override
    public List<Transaction> getAll() {
        return null;
    }

    @Override
    public List<Transaction> getObjectsWithWhereClause(String whereClause) {
        List<Transaction> transactions = new ArrayList<Transaction>();

        // whereClause is appended verbatim after WHERE, so it must be a complete SQL condition
        // without the keyword, for example Act_Fiscal_id=3.
        Cursor cursor = _connection.rawQuery("SELECT * FROM Activity WHERE " + whereClause, null);

        if (cursor.moveToFirst()) {
            do {
                Transaction transaction = new Transaction();
                // Each row gets fresh three-slot arrays for getPathName: slot 0 holds the leaf
                // account id, slot 1 the sub-account id and slot 2 the root id, and the returned
                // names are read back in the same slot order.
                int[] rec_ids = new int[3];
                int[] pay_ids = new int[3];


                transaction.setId(cursor.getInt(cursor.getColumnIndex("Act_id")));
                transaction.setSet(cursor.getInt(cursor.getColumnIndex("Act_set")));
                transaction.setAccMemberId(cursor.getInt(cursor.getColumnIndex("Act_accMember_id")));
                transaction.setInfo(cursor.getString(cursor.getColumnIndex("Act_info")));
                transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Act_amount")));
                transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));

                transaction.setAccPayId(cursor.getInt(cursor.getColumnIndex("Act_accPay_id")));
                transaction.setPaySubaccId(cursor.getInt(cursor.getColumnIndex("Act_pay_Subacc_id")));
                transaction.setPayRootId(cursor.getInt(cursor.getColumnIndex("Act_pay_Root_id")));
                pay_ids[0] = cursor.getInt(cursor.getColumnIndex("Act_accPay_id"));
                pay_ids[1] = cursor.getInt(cursor.getColumnIndex("Act_pay_Subacc_id"));
                pay_ids[2] = cursor.getInt(cursor.getColumnIndex("Act_pay_Root_id"));

                // There is one helper lookup per side for each row, so a result of n rows costs 2n
                // name lookups on top of the main query.
                String[] pay_names = _connection.getPathName(pay_ids);
                transaction.setPayName(pay_names[0]);
                transaction.setPaySubaccName(pay_names[1]);
                transaction.setPayRootName(pay_names[2]);

                transaction.setAccReciveId(cursor.getInt(cursor.getColumnIndex("Act_accRecive_id")));
                transaction.setRecSubaccId(cursor.getInt(cursor.getColumnIndex("Act_rec_Subacc_id")));
                transaction.setRecRootId(cursor.getInt(cursor.getColumnIndex("Act_rec_Root_id")));
                rec_ids[0] = cursor.getInt(cursor.getColumnIndex("Act_accRecive_id"));
                rec_ids[1] = cursor.getInt(cursor.getColumnIndex("Act_rec_Subacc_id"));
                rec_ids[2] = cursor.getInt(cursor.getColumnIndex("Act_rec_Root_id"));

                String[] rec_names = _connection.getPathName(rec_ids);
                transaction.setRecName(rec_names[0]);
                transaction.setRecSubaccName(rec_names[1]);
                transaction.setRecRootName(rec_names[2]);

                transaction.setDate(cursor.getString(cursor.getColumnIndex("Act_date")));
                transaction.setSerial(cursor.getInt(cursor.getColumnIndex("Act_ser")));
                transaction.setIsChash(cursor.getInt(cursor.getColumnIndex("Act_iscash")));
                transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                transactions.add(transaction);

            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any row matched; no match yields an empty list, not
        // null.
        cursor.close();
        return transactions;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "Activity";
    }

    private ContentValues toContentValues(Transaction object){
        // More columns are written here than getObjectsWithWhereClause reads back (attribute,
        // member name, bank name and both path strings). Any exception from a getter is printed
        // and swallowed, and whatever was put before it is returned, so the insert can go ahead
        // with a partial row.
        ContentValues cv = new ContentValues();
        try {
            cv.put("Act_info" , object.getInfo());
            cv.put("Act_accRecive_id", object.getAccReciveId());
            cv.put("Act_rec_Root_id", object.getRecRootId());
            cv.put("Act_rec_Subacc_id", object.getRecSubaccId());
            cv.put("Act_accPay_id",object.getAccPayId());
            cv.put("Act_pay_Root_id",object.getPayRootId());
            cv.put("Act_pay_Subacc_id",object.getPaySubaccId());
            cv.put("Act_amount",object.getAmount());
            cv.put("Act_date",object.getDate());
            cv.put("Act_accMember_id",object.getAccMemberId());
            cv.put("Act_ser",object.getSerial());
            cv.put("Act_iscash",object.getIsChash());
            cv.put("Act_set",object.getSet());
            cv.put("Act_attribute",object.getAttribute());
            cv.put("Act_memberName",object.getMemberName());
            cv.put("Act_bankName",object.getBankName());
            cv.put("PayPath",object.getPayPath());
            cv.put("RecivePath",object.getRecivePath());
            cv.put("Act_time",object.getTime());
            cv.put("Act_Fiscal_id",object.getFiscalId());
        }catch (Exception e){
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * return the serial of the last transaction plus one, or 1 if there is none
     */
    @Override
    public int generateNewTranactionSerial() {
        // The serial of the row with the highest Act_id is used, not the highest serial, so the
        // result follows insertion order: if the last inserted row has serial 12, the result is
        // 13. On an empty table MAX yields NULL, the equality matches no row, and the else branch
        // returns 1.
        Cursor cursor = _connection.rawQuery("SELECT Act_ser " +
                "FROM Activity " +
                "WHERE Act_id = (" +
                "SELECT MAX(Act_id) " +
                "FROM Activity)", null);

        int serial;

        if (cursor.moveToFirst()) {
            serial = cursor.getInt(0) + 1;
            cursor.close();
        } else {
            cursor.close();
            serial = 1;
        }


        return serial;
    }

    /**
     * return summary of amount of transactions between fromDate and toDate corresponding to the given account ids
     */
    @Override
    public Double getBalance(int[] directoryIds, String fromDate, String toDate, int hesabDashti) {
        // The helper takes hesabDashti between the two dates, so its argument order differs from
        // this method's parameters.
        return _connection.getTotalAmount(directoryIds, fromDate, hesabDashti, toDate);
    }

    @Override
    public boolean deleteCostBenefitTransactionsOfAFiscalYear(int fiscalYearId) {
        // Only rows with Act_attribute 2 in that fiscal year are removed, and true is returned
        // however many rows were deleted.
        _connection.execSQL("DELETE FROM " + getTableName() + " WHERE Act_Fiscal_id=? AND Act_attribute=2",
                new String[]{
                        Integer.toString(fiscalYearId)
                });

        return true;
    }

    @Override
    public String firstTransactionDate() {
        String minDate = "";
        // Dates are compared as text, so stored dates must share one fixed-width format for the
        // minimum to be the earliest. On an empty table SQLite still returns one row holding NULL,
        // so the result is then null rather than the empty default.
        Cursor cursor = _connection.rawQuery("SELECT MIN(Act_date) " +
                "FROM Activity", null);
        if (cursor.moveToFirst()) {
            minDate = cursor.getString(0);
        }
        cursor.close();

        return minDate;
    }

    @Override
    public List<Integer> transactionsWithFiscalYearConflicts(FiscalYearObject fiscalYear) {
        List<Integer> idOfActivitiesWithConflict = new ArrayList<>();

        // Selects rows of the given fiscal year whose date lies before its begin or after its end,
        // compared as strings after both bounds pass through utility.convertNumberToEnglish. Rows
        // with Act_attribute 2 are left out. The explicit IS NULL test is needed because NULL != 2
        // is not true in SQL, so rows with no attribute would otherwise drop out too.
        Cursor cursor = _connection.rawQuery("SELECT Act_ser " +
                "FROM Activity " +
                "WHERE Act_Fiscal_id=? " +
                "AND (Act_date < ? OR Act_date > ?) " +
                "AND (Act_attribute != 2 or Act_attribute is null)", new String[]{String.valueOf(fiscalYear.getId()), utility.convertNumberToEnglish(fiscalYear.getBeginDate()), utility.convertNumberToEnglish(fiscalYear.getEndDate())});
        if (cursor.moveToFirst()) { //transactions with conflict exist
            do {
                idOfActivitiesWithConflict.add(cursor.getInt(cursor.getColumnIndex("Act_ser")));
            }
            while (cursor.moveToNext());
            cursor.close();
        } else { //no transaction with conflict exists
            cursor.close();
            // When there are no conflicts the list holds a single 0 instead of being empty, so
            // callers test for that value; otherwise it holds the serials of the conflicting rows.
            idOfActivitiesWithConflict.add(0);
        }
        return idOfActivitiesWithConflict;
    }

    @Override
    public int getSerialById(int id) {
        int serial;

        // The id is bound as a string argument, and -1 is returned when no row has that id.
        Cursor cursor = _connection.rawQuery("SELECT Act_ser" +
                " FROM Activity" +
                " WHERE Act_id = ?", new String[]{"" + id});
        if (cursor.moveToFirst()) {
            serial = cursor.getInt(0);
            cursor.close();
        } else {
            cursor.close();
            serial = -1;
        }
        return serial;
    }
}
