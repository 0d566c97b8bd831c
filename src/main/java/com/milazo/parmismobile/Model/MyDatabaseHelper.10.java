package com.milazo.parmismobile.Model;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import java.util.ArrayList;
import java.util.List;

import util.DigitConverter;

/**
 * Builds transaction lists from the Activity table for the fiscal year stored under "fiscalId" in
 * the "parmisPreference" preferences (0 when nothing is stored), adding cheque details by the
 * Act_iscash code.
 */
public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Runs one detail query per distinct Act_date in the filter's range, newest date first. The
     * range applies only to the date query; fiscal year, cash/cheque and Act_set filters apply
     * only to the detail query, so a date may yield no rows.
     */
    public List<Transaction> getTransactionsBySimpleFilter(ModelFilterTransaction filter){
        List<Transaction> _Object = new ArrayList<Transaction>();

        // The converted dates are written back, so the caller's filter object is changed as well.
        filter.setStartDate(DigitConverter.convert(filter.getStartDate()));
        filter.setEndDate(DigitConverter.convert(filter.getEndDate()));
        String selectQuery = "select act_date,SUM(act_amount) from Activity where ((Act_date>= ? ) AND (Act_date<= ?)) GROUP BY Act_date order by Act_date desc ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(filter.getStartDate()), String.valueOf(filter.getEndDate())});
        Log.e("query1",selectQuery);
        String typeQuery = "";
        // Builds the Act_set IN list from the three flags, e.g. Pardakhti and Enteqal give "(1,2)"
        // and all three give "(1,0,2)". With no flag set the list is "()", which SQLite accepts
        // and which matches no row.
        if (filter.getPardakhti()){
            typeQuery=typeQuery+"(1";
        }else typeQuery=typeQuery+"(";
        if (filter.getDariafti()){//0
            if (filter.getPardakhti()){
                typeQuery=typeQuery+",";
            }
            typeQuery=typeQuery+"0";
        }
        if (filter.getEnteqal()){//2
            if (filter.getPardakhti() || filter.getDariafti()){
                typeQuery=typeQuery+",";
            }
            typeQuery=typeQuery+"2";
        }
        typeQuery=typeQuery+")";
        SharedPreferences preferences = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);
        if (cursor.moveToFirst()) {
            do {
                Log.e("cur1",cursor.getString(0));
                StringBuilder builder = new StringBuilder();
                // The date comes from the first cursor and is put into the SQL text inside quotes,
                // not bound.
                builder.append("( Act_date = '"+cursor.getString(0)+"') ");

                builder.append("AND Act_Fiscal_id=" + fiscalId + " ");
                // Only one of cheq or cash narrows Act_iscash; with both or neither set, every
                // Act_iscash value is kept.
                if (filter.getCheq() && !filter.getCash())
                    builder.append("AND Act_iscash IN (0,10,11,12,13,14,15)");
                else if (!filter.getCheq() && filter.getCash())
                    builder.append("AND Act_iscash = 1");

                // The getters below read columns 0 to 15 by position, so this select list's order
                // must stay as it is. Later columns are looked up by name.
                selectQuery = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                        "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                        "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                        "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                        "Act_time,Act_Fiscal_id,Act_multiId  FROM Activity WHERE ";

                // append returns the builder, and the string concatenation turns it into its text.
                selectQuery += builder.append(" AND Act_set IN "+typeQuery);
                selectQuery += " ORDER BY Act_date DESC";
                Log.e("query2",selectQuery);
                db = this.getReadableDatabase();

                // Every value is already in the SQL text, so no arguments are bound.
                Cursor detailCursor = db.rawQuery(selectQuery, new String[]{});
                // looping through all rows and adding to list
                if (detailCursor.moveToFirst()) {
                    do {
                        Transaction _data = new Transaction();
                        _data.setSet(detailCursor.getInt(1));
                        _data.setId(detailCursor.getInt(0));
                        _data.setInfo(detailCursor.getString(3));
                        _data.setAmount(detailCursor.getDouble(4));
                        _data.setTime(detailCursor.getString(detailCursor.getColumnIndex("Act_time")));
                        _data.setFiscalId(detailCursor.getInt(detailCursor.getColumnIndex("Act_Fiscal_id")));

                        _data.setAccPayId(detailCursor.getInt(5));
                        _data.setPaySubaccId(detailCursor.getInt(6));
                        _data.setPayRootId(detailCursor.getInt(7));
                        // Account, subaccount and root ids go in this order, and result[0..2] are
                        // stored in the same order.
                        String[] result = getPathName(new int[]{
                                detailCursor.getInt(5),
                                detailCursor.getInt(6),
                                detailCursor.getInt(7)
                        });
                        _data.setPayName(result[0]);
                        _data.setPaySubaccName(result[1]);
                        _data.setPayRootName(result[2]);
                        _data.setAccReciveId(detailCursor.getInt(8));
                        _data.setRecSubaccId(detailCursor.getInt(9));

                        _data.setRecRootId(detailCursor.getInt(10));
                        result = getPathName(new int[]{
                                detailCursor.getInt(8),
                                detailCursor.getInt(9),
                                detailCursor.getInt(10)

                        });

                        _data.setRecName(result[0]);
                        _data.setRecSubaccName(result[1]);
                        _data.setRecRootName(result[2]);
                        _data.setDate(detailCursor.getString(11));
                        _data.setSerial(detailCursor.getInt(12));
                        _data.setIsChash(detailCursor.getInt(13));
                        _data.setCheqId(detailCursor.getInt(14));
                        _data.setIsCheqPassed(detailCursor.getInt(15));
                        _data.setMultiId(detailCursor.getInt(detailCursor.getColumnIndex("Act_multiId")));
                        // Act_iscash 0 reads serial, date and bank account from the cheq table by
                        // Act_cheq_id. When no cheq row matches, these fields stay unset.
                        if (_data.getIsChash() == 0) {
                            String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";

                            Cursor cursor1 = this.getReadableDatabase().rawQuery(selectQuery1, new String[]{Integer.toString(_data.getCheqId())});
                            if (cursor1.moveToFirst()) {
                                _data.setCheqSerial(cursor1.getString(0));
                                _data.setCheqFinalDate(cursor1.getString(1));
                                _data.setCheqBankId(cursor1.getInt(2));
                            }
                            cursor1.close();
                            db.close();
                        } else if (_data.getIsChash() == 11 || _data.getIsChash() == 12 || _data.getIsChash() == 13 || _data.getIsChash() == 14 || _data.getIsChash() == 15) {
                            CheqIncome cheqIncome = getCheqIncomBySerail(_data.getCheqId());
                            _data.setCheqFinalDate(cheqIncome.getCheqDate());
                            _data.setCheqBankName(cheqIncome.getBankName());

                            if (_data.getIsChash() == 0) {
                                _data.setBankName(getbankacc(_data.getCheqBankId()).getTitle());
                            }
                            _data.setCheqSerial(cheqIncome.getSerial());
                            // Replaces the id read from Act_cheq_id with the id of the returned
                            // CheqIncome.
                            _data.setCheqId(cheqIncome.getId());

                        }
                        Log.e("dataItem",_data.getDate());
                        _Object.add(_data);

                    } while (detailCursor.moveToNext());
                }
            } while (cursor.moveToNext());
        }

     return _Object;
    }

    /**
     * Number of day groups the last query returned, not the number of transactions.
     */
    public int offset;
    /**
     * Lists transactions between startDate and endDate inclusive, grouped by day and then by
     * Act_multiId, newest first. Rows with Act_attribute 2 are left out.
     */
    public List<Transaction> getTransactionsMonth(String startDate, final String endDate) {
        List<Transaction> _Object = new ArrayList<>();
        String betweenDate = " (Act_date between ? AND ? ) ";
        final SQLiteDatabase db = getReadableDatabase();
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);
        // "!= 2" alone is NULL for a NULL Act_attribute and would drop those rows, so "is null"
        // keeps them.
        Cursor cursor2 =db.rawQuery("SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? " +
                        "AND (Act_attribute != 2 or Act_attribute is null) AND" + betweenDate +
                        " AND    1=1 GROUP BY act_date " +
                        "ORDER BY act_date DESC  ",
                new String[]{Integer.toString(fiscalId), String.valueOf(startDate), String.valueOf(endDate)});
        offset =cursor2.getCount();
        Cursor cursor1 = null;
        if (cursor2.moveToFirst()) {
            do {
                // day header row; it is only ever removed from the list, never added
                Transaction _data = new Transaction();
                _data.setId(0);
                _data.setBankName(cursor2.getString(0));
                // One group per Act_multiId on this day. All rows with multiId 0 fall into a
                // single group, and its detail query returns every one of them.
                Cursor cursor3 = getReadableDatabase().rawQuery("SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? " +
                                "AND (Act_attribute != 2 or Act_attribute is null) "
                                + " AND" +betweenDate +
                                " AND  (Act_date = '" + cursor2.getString(0) +
                                "' ) " + " " +
                                "GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC "
                        ,new String[]{Integer.toString(fiscalId), String.valueOf(startDate), String.valueOf(endDate)});
                if (cursor3.moveToFirst()) {
                    do {

                        String ismulti = "";
                        int multi =  cursor3.getInt(0);
                        String multigroup = "";
                        String deletedistinct = "";
                        // For a multi transaction (id above 0), rows are grouped by Act_multiType
                        // and "ORDER BY ..., count LIMIT 1" keeps a single row, so the whole set
                        // appears as one entry. Ids of 0 or below take the plain path.
                        if (multi > 0) {
                            ismulti = " ,count(Act_multiType) as count " ;
                            multigroup = " GROUP BY Act_multiType ";
                            // Appended after "Act_time DESC", so it becomes a third sort key,
                            // giving "Act_time DESC ,count LIMIT 1".
                            deletedistinct = " ,count LIMIT 1 ";

                        }
                        cursor1 = getReadableDatabase().rawQuery("SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                                        "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                                        "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                                        "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                                        "Act_time,Act_Fiscal_id,Act_multiId " + ismulti +
                                        " FROM Activity WHERE " +
                                        "Act_Fiscal_id=? " +
                                     "AND (Act_attribute != 2 or Act_attribute is null)" +
                                        " AND (Act_multiId = " + multi +
                                        ") " + " AND (Act_date = '" + cursor2.getString(0)
                                        + "') " + multigroup +
                                        " ORDER BY Act_date DESC , " + " Act_time DESC" +deletedistinct,
                                new String[]{Integer.toString(fiscalId)});

                        int countDetail = 0;
                        if (cursor1 != null && cursor1.moveToFirst()) {
                            do {
                                countDetail++;
                                Transaction _child = new Transaction();

                                _child.setSet(cursor1.getInt(1));
                                _child.setId(cursor1.getInt(0));
                                _child.setInfo(cursor1.getString(3));
                                _child.setAmount(cursor1.getDouble(4));
                                _child.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));
                                _child.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
                                _child.setAccPayId(cursor1.getInt(5));
                                _child.setPaySubaccId(cursor1.getInt(6));
                                _child.setPayRootId(cursor1.getInt(7));
                                String[] result = getPathName(new int[]{
                                        cursor1.getInt(5),
                                        cursor1.getInt(6),
                                        cursor1.getInt(7)
                                });
                                _child.setPayName(result[0]);
                                _child.setPaySubaccName(result[1]);
                                _child.setPayRootName(result[2]);
                                _child.setAccReciveId(cursor1.getInt(8));
                                _child.setRecSubaccId(cursor1.getInt(9));
                                _child.setRecRootId(cursor1.getInt(10));
                                result = getPathName(new int[]{
                                        cursor1.getInt(8),
                                        cursor1.getInt(9),
                                        cursor1.getInt(10)

                                });

                                _child.setRecName(result[0]);
                                _child.setRecSubaccName(result[1]);
                                _child.setRecRootName(result[2]);
                                if (multi > 0) {
                                    // If any multi lookup throws, the entry keeps the names from
                                    // getPathName and the amount of its own row.
                                    try {
                                        result = getPathMulti(multi);
                                        _child.setPayMultiPath(result[0]);
                                        _child.setRecMultiPath(result[1]);
                                        // Overwrites the single-row amount set above with the
                                        // amount from getAmountMulti for the whole multi id.
                                        _child.setAmount(getAmountMulti(multi));
                                    } catch (Exception e) {
                                    }
                                }
                                _child.setDate(cursor1.getString(11));
                                _child.setSerial(cursor1.getInt(12));
                                _child.setIsChash(cursor1.getInt(13));
                                _child.setCheqId(cursor1.getInt(14));
                                _child.setIsCheqPassed(cursor1.getInt(15));
                                _child.setMultiId(cursor1.getInt(cursor1.getColumnIndex("Act_multiId")));

                                // Same cheque handling as in getTransactionsBySimpleFilter: 0
                                // reads the cheq table, and 11 to 15 use getCheqIncomBySerail.
                                if (_child.getIsChash() == 0) {
                                    String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";
                                    SQLiteDatabase chequeDb = this.getReadableDatabase();

                                    Cursor cursor = chequeDb.rawQuery(selectQuery1, new String[]{Integer.toString(_child.getCheqId())});
                                    if (cursor.moveToFirst()) {
                                        _child.setCheqSerial(cursor.getString(0));
                                        _child.setCheqFinalDate(cursor.getString(1));
                                        _child.setCheqBankId(cursor.getInt(2));
                                    }
                                    cursor.close();
                                    chequeDb.close();
                                } else if (_child.getIsChash() == 11 || _child.getIsChash() == 12 || _child.getIsChash() == 13 || _child.getIsChash() == 14 || _child.getIsChash() == 15) {
                                    CheqIncome cheqIncome = getCheqIncomBySerail(_child.getCheqId());
                                    _child.setCheqFinalDate(cheqIncome.getCheqDate());
                                    _child.setCheqBankName(cheqIncome.getBankName());

                                    if (_child.getIsChash() == 0) {
                                        _child.setBankName(getbankacc(_child.getCheqBankId()).getTitle());
                                    }
                                    _child.setCheqSerial(cheqIncome.getSerial());
                                    _child.setCheqId(cheqIncome.getId());

                                }
                                _Object.add(_child);
                            } while (cursor1.moveToNext());
                        }

                        if(countDetail==0){
                            _Object.remove(_data);
                        }
                    } while (cursor3.moveToNext());

                }


            } while (cursor2.moveToNext());
        }
        if (cursor1 != null)
            cursor1.close();
        cursor2.close();
        db.close();
        return _Object;
    }

    /**
     * Pages by day, not by row. limit and skip count distinct Act_date values, e.g. limit 10 and
     * skip 20 give the 21st to 30th newest days with all their transactions. set 3 means no
     * Act_set filter.
     */
    public List<Transaction> getTransactionsNew(int set, int limit, int skip) {
        List<Transaction> transactions = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();
        SharedPreferences preferences = _context.
                getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);


        String setFilter;
        if (set!=3){
            // Ends in " AND " so the next condition can follow. With set 1 the text reads "AND
            // Act_set = 1 AND (Act_date ...", and with set 3 it reads "AND (Act_date ...".
            setFilter = " Act_set = " + set + " AND ";
        } else {
            setFilter = " ";
        }

            // Also excludes Act_multiType 2 and above when a set is chosen. That condition is only
            // in this day query, not in the detail queries below.
            Cursor cursor2 = db.rawQuery("SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? " +
                            "AND (Act_attribute != 2 or Act_attribute is null) AND" + setFilter +
                            (set !=3? " Act_multiType < 2 AND ":" ") +
                            " 1=1 " +
                            "GROUP BY act_date " +
                            "ORDER BY act_date DESC LIMIT " + limit + " OFFSET " + skip
                    , new String[]{Integer.toString(fiscalId)});
            // Number of days on this page, at most limit.
            offset = cursor2.getCount();
            Cursor cursor1 = null;
            if (cursor2.moveToFirst()) {
                do {
                    // day header row; it is only ever removed from the list, never added
                    Transaction _data = new Transaction();
                    _data.setId(0);
                    _data.setBankName(cursor2.getString(0));
                    if (set!=3){
                        // The day's SUM(act_amount) from the day query, formatted and kept on the
                        // header row.
                        _data.setCheqBankName(DateFormatter.format(cursor2.getDouble(1)));
                    }
                    Cursor cursor3 = getReadableDatabase().rawQuery("SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? " +
                                    "AND (Act_attribute != 2 or Act_attribute is null)  AND"
                                    + setFilter + "(Act_date = '" + cursor2.getString(0) + "' )" + " " +
                                    " GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC "
                            , new String[]{Integer.toString(fiscalId)});
                    if (cursor3.moveToFirst()) {
                        do {

                            String ismulti = "";
                            int multi = cursor3.getInt(0);
                            String multigroup = "";
                            String deletedistinct = "";
                            if (multi > 0) {
                                ismulti = " ,count(Act_multiType) as count ";
                                multigroup = " GROUP BY Act_multiType ";
                                deletedistinct = " ,count LIMIT 1 ";

                            }
                            // Same per-group detail query as in getTransactionsMonth, with the
                            // Act_set filter added and no date range beyond the single day.
                            cursor1 = getReadableDatabase().rawQuery("SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                                            "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                                            "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                                            "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                                            "Act_time,Act_Fiscal_id,Act_multiId " + ismulti +
                                            " FROM Activity WHERE Act_Fiscal_id=? " +
                                            "AND (Act_attribute != 2 or Act_attribute is null)" +
                                            " AND" + setFilter + "(Act_multiId = " + multi + ") " +
                                            " AND (Act_date = '" + cursor2.getString(0) + "') " + multigroup +
                                            " ORDER BY Act_date DESC , " + " Act_time DESC" + deletedistinct,
                                    new String[]{Integer.toString(fiscalId)});

                            int countDetail = 0;
                            if (cursor1 != null && cursor1.moveToFirst()) {
                                do {
                                    countDetail++;
                                    Transaction _child = new Transaction();

                                    _child.setSet(cursor1.getInt(1));
                                    _child.setId(cursor1.getInt(0));
                                    _child.setInfo(cursor1.getString(3));
                                    _child.setAmount(cursor1.getDouble(4));
                                    _child.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));
                                    _child.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
                                    _child.setAccPayId(cursor1.getInt(5));
                                    _child.setPaySubaccId(cursor1.getInt(6));
                                    _child.setPayRootId(cursor1.getInt(7));
                                    String[] result = getPathName(new int[]{
                                            cursor1.getInt(5),
                                            cursor1.getInt(6),
                                            cursor1.getInt(7)
                                    });
                                    _child.setPayName(result[0]);
                                    _child.setPaySubaccName(result[1]);
                                    _child.setPayRootName(result[2]);
                                    _child.setAccReciveId(cursor1.getInt(8));
                                    _child.setRecSubaccId(cursor1.getInt(9));
                                    _child.setRecRootId(cursor1.getInt(10));
                                    result = getPathName(new int[]{
                                            cursor1.getInt(8),
                                            cursor1.getInt(9),
                                            cursor1.getInt(10)

                                    });

                                    _child.setRecName(result[0]);
                                    _child.setRecSubaccName(result[1]);
                                    _child.setRecRootName(result[2]);
                                    if (multi > 0) {
                                        try {
                                            result = getPathMulti(multi);
                                            _child.setPayMultiPath(result[0]);
                                            _child.setRecMultiPath(result[1]);
                                            _child.setAmount(getAmountMulti(multi));
                                        } catch (Exception e) {
                                        }
                                    }
                                    _child.setDate(cursor1.getString(11));
                                    _child.setSerial(cursor1.getInt(12));
                                    _child.setIsChash(cursor1.getInt(13));
                                    _child.setCheqId(cursor1.getInt(14));
                                    _child.setIsCheqPassed(cursor1.getInt(15));
                                    _child.setMultiId(cursor1.getInt(cursor1.getColumnIndex("Act_multiId")));

                                    if (_child.getIsChash() == 0) {
                                        String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";
                                        SQLiteDatabase chequeDb = this.getReadableDatabase();

                                        Cursor cursor = chequeDb.rawQuery(selectQuery1, new String[]{Integer.toString(_child.getCheqId())});
                                        if (cursor.moveToFirst()) {
                                            _child.setCheqSerial(cursor.getString(0));
                                            _child.setCheqFinalDate(cursor.getString(1));
                                            _child.setCheqBankId(cursor.getInt(2));
                                        }
                                        cursor.close();
                                        chequeDb.close();
                                    } else if (_child.getIsChash() == 11 || _child.getIsChash() == 12 || _child.getIsChash() == 13 || _child.getIsChash() == 14 || _child.getIsChash() == 15) {
                                        CheqIncome cheqIncome = getCheqIncomBySerail(_child.getCheqId());
                                        _child.setCheqFinalDate(cheqIncome.getCheqDate());
                                        _child.setCheqBankName(cheqIncome.getBankName());

                                        if (_child.getIsChash() == 0) {
                                            _child.setBankName(getbankacc(_child.getCheqBankId()).getTitle());
                                        }
                                        _child.setCheqSerial(cheqIncome.getSerial());
                                        _child.setCheqId(cheqIncome.getId());

                                    }
                                    transactions.add(_child);
                                } while (cursor1.moveToNext());
                            }

                            if (countDetail == 0) {
                                transactions.remove(_data);
                            }
                        } while (cursor3.moveToNext());

                    }


                } while (cursor2.moveToNext());
            }

        if (cursor1 != null)
            cursor1.close();
        cursor2.close();
        db.close();

        return transactions;
    }

}
