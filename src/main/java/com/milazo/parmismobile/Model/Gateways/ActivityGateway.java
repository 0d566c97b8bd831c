/*
 * Stores and reads Transaction rows in the Activity table through one MyDatabaseHelper held for
 * the gateway's lifetime. Writes pass through toContentValues, which maps Transaction fields onto
 * the Act_ columns plus the two path columns. Reads in getObjectsWithWhereClause build each
 * Transaction from a row, then add account path names and cheque details with extra helper
 * lookups, ending in fillCheqData. Other methods answer serial, first-date and fiscal-year queries
 * directly, delete rows whose Act_attribute is 2, and reassign the fiscal year of some attribute-1
 * rows using the fiscal years that FiscalYearsGateway returns.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.GatewayInterfaces.IActivityBaseGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

public class ActivityGateway implements IActivityBaseGateway {
    // Database fields
    private MyDatabaseHelper _connection;
    /**
     * Kept so resolveBugBahreAtiChangeFiscalID can build a FiscalYearsGateway on the same context.
     */
    private Context _context;

    public ActivityGateway(Context context) {
        _connection = new MyDatabaseHelper(context);
        _context = context;
    }


    /**
     * Fills cheque fields according to getIsChash: value 0 reads the cheq table, values 11 to 15
     * go through getCheqIncomBySerail, and any other value leaves the transaction unchanged.
     */
    private void fillCheqData(Transaction transactionObj) {
        if (transactionObj.getIsChash() == 0) { //پرداخت
            Cursor cursor = _connection.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                    "WHERE Ch_id = ? ", new String[]{Integer.toString(transactionObj.getCheqId())});
            // If no cheq row matches the id, the cheque fields keep whatever they held before.
            if (cursor.moveToFirst()) {
                transactionObj.setCheqSerial(cursor.getString(0));
                transactionObj.setCheqFinalDate(cursor.getString(1));
                transactionObj.setCheqBankId(cursor.getInt(2));
                // Must follow setCheqBankId, since the bank lookup reads the id set on the line
                // above.
                transactionObj.setBankName(_connection.getbankacc(transactionObj.getCheqBankId()).getTitle());
            }
            cursor.close();
        } else if (transactionObj.getIsChash() == 11 ||
                transactionObj.getIsChash() == 12 ||
                transactionObj.getIsChash() == 13 ||
                transactionObj.getIsChash() == 14 ||
                transactionObj.getIsChash() == 15) {
            CheqIncome obj = _connection.getCheqIncomBySerail(transactionObj.getCheqId());
            transactionObj.setCheqFinalDate(obj.getCheqDate());
            transactionObj.setCheqBankName(obj.getBankName());
            transactionObj.setCheqSerial(obj.getSerial());
            // Replaces the cheque id that was used for the lookup with the id of the returned
            // object.
            transactionObj.setCheqId(obj.getId());
        }
    }

    /**
     * Text fields pass through DigitConverter.convert before storage, and the two path columns are
     * the only ones without the Act_ prefix. The id, cheque id and multi id columns are not in the
     * map, so insert leaves them to the table and update leaves them unchanged.
     */
    private ContentValues toContentValues(Transaction transaction) {
        String UNIT = "Act_";
        ContentValues values = new ContentValues();
        try {
            values.put(UNIT + "info", DigitConverter.convert(transaction.getInfo()));
            values.put(UNIT + "accRecive_id", transaction.getAccReciveId()); //acc rec id
            values.put(UNIT + "rec_Root_id", transaction.getRecRootId());
            values.put(UNIT + "rec_Subacc_id", transaction.getRecSubaccId());
            values.put(UNIT + "accPay_id", transaction.getAccPayId());
            values.put(UNIT + "pay_Root_id", transaction.getPayRootId());
            values.put(UNIT + "pay_Subacc_id", transaction.getPaySubaccId());
            values.put(UNIT + "amount", transaction.getAmount());
            values.put(UNIT + "date", DigitConverter.convert(transaction.getDate()));
            values.put(UNIT + "accMember_id", transaction.getAccMemberId());
            values.put(UNIT + "ser", transaction.getSerial());
            values.put(UNIT + "iscash", transaction.getIsChash());
            values.put(UNIT + "set", transaction.getSet());
            values.put(UNIT + "attribute", transaction.getAttribute());
            values.put(UNIT + "memberName", DigitConverter.convert(transaction.getMemberName()));
            values.put(UNIT + "bankName", DigitConverter.convert(transaction.getBankName()));
            values.put("PayPath", DigitConverter.convert(transaction.getPayPath()));
            values.put("RecivePath", DigitConverter.convert(transaction.getRecivePath()));
            values.put(UNIT + "time", DigitConverter.convert(transaction.getTime()));
            values.put(UNIT + "Fiscal_id", transaction.getFiscalId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }

    @Override
    public int getSerialById(int transactionId) {
        // Returns the stored serial of the row with this id, or -1 when no row has it.
        Cursor cursor = _connection.rawQuery("SELECT Act_ser FROM Activity WHERE Act_id = ?", new String[]{TextSteps.withSuffix(transactionId, "")});
        if (cursor.moveToFirst()) {
            int serial = cursor.getInt(0);
            cursor.close();
            return serial;
        }
        cursor.close();
        return -1;
    }


    @Override
    public int generateNewTranactionSerial() {
        // The new serial is one more than the serial of the row with the highest Act_id, not the
        // highest serial; for example, if that row holds serial 41 the result is 42. An empty
        // table gives 1.
        Cursor tensor = _connection.rawQuery("SELECT Act_ser FROM Activity WHERE Act_id = (SELECT MAX(Act_id) FROM Activity)", null);
        if (tensor.moveToFirst()) {
            int serial = tensor.getInt(0);
            tensor.close();
            return serial + 1;
        }
        tensor.close();
        return 1;
    }

    @Override
    public List<Integer> transactionsWithFiscalYearConflicts(FiscalYearObject _fiscalYear) {
        List<Integer> transactions = new ArrayList<>();
        // Selects serials of rows in the given fiscal year dated outside its normalized begin and
        // end dates, skipping attribute-2 rows. The explicit IS NULL test keeps rows without an
        // attribute, because NULL != 2 is not true in SQL.
        Cursor cursor = _connection.rawQuery("SELECT Act_ser FROM Activity WHERE Act_Fiscal_id=? AND (Act_date < ? OR Act_date > ?)" +
                        " AND (Act_attribute != 2 or Act_attribute is null)",
                new String[]{String.valueOf(_fiscalYear.getId()), DateFormatter.normalize(_fiscalYear.getBeginDate()),
                        DateFormatter.normalize(_fiscalYear.getEndDate())});
        if (cursor.moveToFirst()) {
            do {
                transactions.add(cursor.getInt(cursor.getColumnIndex("Act_ser")));
            } while (cursor.moveToNext());
            cursor.close();
            return transactions;
        }
        cursor.close();
        // When nothing matches, the list holds a single 0 instead of being empty, so callers
        // always receive at least one element.
        transactions.add(0);
        return transactions;
    }

    @Override
    public String firstTransactionDate() {
        // An aggregate query always yields one row, so on an empty table the result comes from a
        // NULL column rather than from the empty-string default.
        Cursor cursor = _connection.rawQuery("SELECT MIN(Act_date) FROM Activity", null);
        String date = "";
        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }
        cursor.close();
        return date;
    }

    @Override
    public Double getBalance(int[] id, String type, String balanceMode, int fiscalId) {
        //get helper function from MyDatabaseHelper
        int[] transactionOption = new int[3];
        // All three option slots are set to -1 before the sum is delegated; the balance itself is
        // computed by getTotalAmount in the helper.
        transactionOption[0] = transactionOption[1] =
                transactionOption[2] = -1;
        return _connection.getTotalAmount(id, type, fiscalId, balanceMode, transactionOption);
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "Activity";
    }

    @Override
    public void create() {
        return;
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public boolean deleteAllCostBenefitTransactions() {
        // Removes attribute-2 rows across every fiscal year, and reports true whatever the number
        // of rows deleted.
        String deleteQuery = "DELETE FROM " + getTableName() + " " +
                "WHERE " + " Act_attribute=2";
        _connection.execSQL(deleteQuery);
        return true;
    }

    @Override
    public boolean deleteCostBenefitTransactionsOfAFiscalYear(int fiscalYearId) {
        // Same deletion as above but limited to one fiscal year, with the id bound as a parameter.
        String deleteQuery = "DELETE FROM " + getTableName() + " " +
                "WHERE " + "Act_Fiscal_id=? AND Act_attribute=2";
        _connection.execSQL(deleteQuery, new String[]{Integer.toString(fiscalYearId)});
        return true;
    }

    @Override
    public void delete(int id) {
        return;
    }

    @Override
    public Transaction insert(Transaction obj) throws IllegalArgumentException, IllegalAccessException {
        // The row id returned by the helper is narrowed to int and written back onto the same
        // object, which is then returned.
        obj.setId((int) _connection.insert(toContentValues(obj), getTableName()));
        return obj;
    }

    @Override
    public boolean update(Transaction obj) throws IllegalArgumentException, IllegalAccessException {
        // Matches on the object's current id and returns true without checking how many rows
        // changed.
        _connection.Update(getTableName(), toContentValues(obj), "Act_id=?", new String[]{"" + obj.getId()});
        return true;
    }

    @Override
    public Transaction getByID(int id) {
        return null;
    }

    @Override
    public List<Transaction> getAll() {
        return null;
    }


    /**
     * The argument is appended after WHERE as raw SQL, so it must be a complete condition without
     * the keyword; an empty result gives an empty list.
     */
    @Override
    public List<Transaction> getObjectsWithWhereClause(String whereClause) {
        List<Transaction> transactionList = new ArrayList<>();
        Cursor cursor = null;
        try {
                // Each row costs extra lookups for path names and cheque data. If anything throws,
                // the cursor is closed and the error goes to the caller.
                cursor = _connection.rawQuery("SELECT * FROM " +
                getTableName() + " WHERE " + whereClause, null);
            if (cursor.moveToFirst()) {
                do {
                    Transaction transaction = new Transaction();
                    transaction.setId(cursor.getInt(cursor.getColumnIndex("Act_id")));
                    transaction.setSet(cursor.getInt(cursor.getColumnIndex("Act_set")));
                    transaction.setAccMemberId(cursor.getInt(cursor.getColumnIndex("Act_accMember_id")));
                    transaction.setInfo(cursor.getString(cursor.getColumnIndex("Act_info")));
                    transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Act_amount")));
                    transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
                    //payer information
                    transaction.setAccPayId(cursor.getInt(cursor.getColumnIndex("Act_accPay_id")));
                    transaction.setPaySubaccId(cursor.getInt(cursor.getColumnIndex("Act_pay_Subacc_id")));
                    transaction.setPayRootId(cursor.getInt(cursor.getColumnIndex("Act_pay_Root_id")));
                    transaction.setMultiId(cursor.getInt(cursor.getColumnIndex("Act_multiId")));
                    // The path lookup takes account, sub-account and root ids in that order, and
                    // the returned names are read back by the same positions.
                    int[] payArray = new int[3];
                    payArray[0] = cursor.getInt(cursor.getColumnIndex("Act_accPay_id"));
                    payArray[1] = cursor.getInt(cursor.getColumnIndex("Act_pay_Subacc_id"));
                    payArray[2] = cursor.getInt(cursor.getColumnIndex("Act_pay_Root_id"));
                    String namesPay[] = _connection.getPathName(payArray);
                    transaction.setPayName(namesPay[0]);
                    transaction.setPaySubaccName(namesPay[1]);
                    transaction.setPayRootName(namesPay[2]);
                    //receiver information
                    transaction.setAccReciveId(cursor.getInt(cursor.getColumnIndex("Act_accRecive_id")));
                    transaction.setRecSubaccId(cursor.getInt(cursor.getColumnIndex("Act_rec_Subacc_id")));
                    transaction.setRecRootId(cursor.getInt(cursor.getColumnIndex("Act_rec_Root_id")));

                    int[] recArray = new int[3];
                    recArray[0] = cursor.getInt(cursor.getColumnIndex("Act_accRecive_id"));
                    recArray[1] = cursor.getInt(cursor.getColumnIndex("Act_rec_Subacc_id"));
                    recArray[2] = cursor.getInt(cursor.getColumnIndex("Act_rec_Root_id"));
                    String namesRec[] = _connection.getPathName(recArray);
                    transaction.setRecName(namesRec[0]);
                    transaction.setRecSubaccName(namesRec[1]);
                    transaction.setRecRootName(namesRec[2]);

                    // Cheque id and cash type must be set before fillCheqData runs, because it
                    // branches on the cash type and queries by the cheque id.
                    transaction.setCheqId(cursor.getInt(cursor.getColumnIndex("Act_cheq_id")));
                    transaction.setDate(cursor.getString(cursor.getColumnIndex("Act_date")));
                    transaction.setSerial(cursor.getInt(cursor.getColumnIndex("Act_ser")));
                    transaction.setIsChash(cursor.getInt(cursor.getColumnIndex("Act_iscash")));
                    transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                    fillCheqData(transaction);
                    transactionList.add(transaction);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure in the loop, including a helper lookup, is rethrown unchecked, after the
            // finally block has closed the cursor.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return transactionList;
    }

    @Override
    public void resolveBugBahreAtiChangeFiscalID() {
        FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(_context);
        List<FiscalYearObject> fiscalYears = fiscalYearsGateway.getAll();
        // If no fiscal year has status 1, the id stays -1 and the start date stays empty, and the
        // query below is run with those values.
        int currentFiscalYearID = -1;
        String currentFiscalStartDate = "";
        for (FiscalYearObject fiscal : fiscalYears) {
            if (fiscal.getStatus() == 1) {
                currentFiscalYearID = fiscal.getId();
                currentFiscalStartDate = DateFormatter.normalize(fiscal.getBeginDate());
                break;
            }
        }


        Transaction transaction;
        // Picks attribute-1 rows that are assigned to the status-1 fiscal year but dated before
        // its normalized start date.
        Cursor cursor = _connection.rawQuery("SELECT Act_id,Act_date FROM " + getTableName() +
                " WHERE Act_Fiscal_id=? AND " + "Act_date <?" +
                " AND Act_attribute = 1", new String[]{TextSteps.withSuffix(currentFiscalYearID, ""), currentFiscalStartDate});

        if (cursor.moveToFirst()) {
            do {
                transaction = new Transaction();
                transaction.setId(cursor.getInt(cursor.getColumnIndex("Act_id")));
                transaction.setDate(cursor.getString(cursor.getColumnIndex("Act_date")));
                // Each such row is tested against every fiscal year whose status is not 1. If more
                // than one year matches, an update runs for each, and the last match in list order
                // is the one that remains.
                for (FiscalYearObject fiscal : fiscalYears) {
                    if (fiscal.getStatus() != 1) {
                        String date = transaction.getDate();
                        String Start = fiscal.getBeginDate();
                        String end = fiscal.getEndDate();
                        // Bounds are strict, so a date equal to a year's begin or end date does
                        // not match. The comparison is on raw, unnormalized strings, which orders
                        // dates correctly only when they share one fixed-width format.
                        if (date.compareTo(Start) > 0 && date.compareTo(end) < 0) {
                            _connection.execSQL("UPDATE activity SET Act_Fiscal_id=? WHERE act_id=?",
                                    new String[]{Integer.toString(fiscal.getId()), Integer.toString(transaction.getId())});
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
