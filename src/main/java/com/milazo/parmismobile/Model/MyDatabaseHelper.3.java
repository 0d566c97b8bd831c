package com.milazo.parmismobile.Model;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.CheqReminderObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads cheques from the cheq table and incoming cheques from the CheqIncome table. Each result
 * row becomes a Cheq, CheqIncome or CheqReminderObject.
 */
public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Returns the id of the root account (ac_parent_id=0) with the fixed title below.
     */
    public int getAssetManagementAccID() {
        SQLiteDatabase db = this.getReadableDatabase();
        int assetManagementAccIDNumber;

        String ASSET_MANAGEMENT_ACC_QUERY = "SELECT ac_id FROM ACCOUNTS" +
                " WHERE ac_title='حساب مدیریت دارایی'" +
                " AND ac_parent_id=0";
        Cursor assetManagementAccCursor = db.rawQuery(ASSET_MANAGEMENT_ACC_QUERY, null);
        // The account must exist, because the read below takes the first row without checking that
        // there is one.
        assetManagementAccCursor.moveToFirst();

        assetManagementAccIDNumber = assetManagementAccCursor.getInt(assetManagementAccCursor.getColumnIndex("Ac_id"));

        return assetManagementAccIDNumber;
    }

    /**
     * Finds the cheque whose ch_activity_id equals the given transaction id. If no row matches,
     * the returned Cheq is still freshly constructed with no setters called.
     */
    public Cheq getCheq(int cheqTransactionId) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_activity_id = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{Integer.toString(cheqTransactionId)});
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));

            // The account path ids and display name come from the receiving account (column 6),
            // not from the cheque itself.
            int[] pathIds = getPathId(cheqCursor.getInt(6));
            String path = getPathName(pathIds);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIds);

            _cheq.setCheqState(cheqCursor.getInt(7));

            // The bank name comes from a separate lookup keyed by the bank account id just set.
            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }
        // When no row is found, the database is still closed before the empty Cheq is returned.
        if (db.isOpen())
            db.close();
        return _cheq;
    }

    /**
     * Returns every cheque matching the status, account and date filters. The list is empty when
     * nothing matches.
     */
    public List<Cheq> getCheqs(String startDate,
                               String endDate,
                               int cheqStatus,
                               int dateOption,
                               int[] accIDs) {
        SQLiteDatabase db = this.getReadableDatabase();

        List<Cheq> cheqList = new ArrayList<>();

        String dateQuery = "";
        List<String> queryArgs = new ArrayList<>();

        // -1 and 0 add no date filter. 1 keeps dates from startDate on, 2 keeps dates up to
        // endDate, and 3 keeps the inclusive range. Any other value also adds no filter.
        if (dateOption == -1) {
        } else if (dateOption == 0) {
        } else if (dateOption == 1) {
            dateQuery = " AND ch_date>=? ";
            queryArgs.add(startDate);
        } else if (dateOption == 2) {
            dateQuery = " AND ch_date<=? ";
            queryArgs.add(endDate);
        } else if (dateOption == 3) {
            dateQuery = " AND ch_date BETWEEN ? AND ? ";
            queryArgs.add(startDate);
            queryArgs.add(endDate);
        }

        String ACCOUNT_QUERY = "";

        // filter on the deepest selected account level
        if (accIDs[2] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[2] + " ";
        } else if (accIDs[1] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[1] + " ";
        } else if (accIDs[0] != -1) {
            ACCOUNT_QUERY = "AND ch_acc_id_received=" + accIDs[0] + " ";
        }

        String CHEQ_STATUS_QUERY = " ";
        // 0 keeps every state, 1 keeps ch_set=1 and 2 keeps ch_set=0. Any other value adds no
        // filter.
        if (cheqStatus == 0) {
        } else if (cheqStatus == 1) {
            CHEQ_STATUS_QUERY = " AND ch_set=1 ";
        } else if (cheqStatus == 2) {
            CHEQ_STATUS_QUERY = " AND ch_set=0 ";
        }

        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE 1=1 " + CHEQ_STATUS_QUERY + ACCOUNT_QUERY + dateQuery;

        // The order of queryArgs must match the order of the ? placeholders in the query.
        Cursor cheqCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            do {
                Log.d("database for cheq", "in cheqs setter ");

                Cheq _cheq = new Cheq();
                _cheq.setCheqTransactionId(cheqCursor.getInt(0));
                _cheq.setCheqId(cheqCursor.getInt(1));
                _cheq.setCheqSerial(cheqCursor.getString(2));
                _cheq.setCheqFinalDate(cheqCursor.getString(3));
                _cheq.setCheqAmount(cheqCursor.getDouble(4));
                _cheq.setCheqBankId(cheqCursor.getInt(5));
                _cheq.setCheqReceiverId(cheqCursor.getInt(6));

                int[] pathIDs = getPathId(cheqCursor.getInt(6));
                String path = getPathName(pathIDs);
                _cheq.setCheqDirectoryName(path);
                _cheq.setCheqDirectoryId(pathIDs);

                _cheq.setCheqState(cheqCursor.getInt(7));


                cheqList.add(_cheq);
            } while (cheqCursor.moveToNext());
        }
        return cheqList;
    }

    /**
     * Like getCheqs, but adds a substring match on the serial and an optional sort, and joins each
     * cheque to its Activity row.
     */
    public List<Cheq> getCheqsBySerial(String startDate,
                                       String endDate,
                                       int cheqStatus, int dateOption, int[] accIDs,
                                       int orderByNumber, boolean isAscending, String serial) {
        // A status of -1 returns an empty list without opening the database.
        if (cheqStatus == -1) {
            List<Cheq> cheqList = new ArrayList<>();
            return cheqList;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        List<Cheq> cheqList = new ArrayList<>();

        String datePattern = "";
        List<String> queryArgs = new ArrayList<>();
        // The serial argument goes first because its LIKE placeholder comes before the date
        // placeholders in the final query. Wrapping it in % makes it a substring match, so "12"
        // matches "A1234" and an empty serial matches every row.
        queryArgs.add("%" + serial + "%");

        if (dateOption == -1) {

        } else if (dateOption == 0) {

        } else if (dateOption == 1) {
            datePattern = " AND ch_date>=? ";
            queryArgs.add(startDate);
        } else if (dateOption == 2) {
            datePattern = " AND ch_date<=? ";
            queryArgs.add(endDate);
        } else if (dateOption == 3) {
            datePattern = " AND ch_date BETWEEN ? AND ? ";
            queryArgs.add(startDate);
            queryArgs.add(endDate);
        }

        String ACCOUNT_QUERY = "";

        // filter on the deepest selected account level
        if (accIDs[2] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[2] + " ";
        } else if (accIDs[1] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[1] + " ";
        } else if (accIDs[0] != -1) {
            ACCOUNT_QUERY = "AND ch_acc_id_received=" + accIDs[0] + " ";
        }

        String CHEQ_SERIAL_QUERY = "";
        String CHEQ_STATUS_QUERY = " ";
        if (cheqStatus == 0) {

        } else if (cheqStatus == 1) {
            CHEQ_STATUS_QUERY = " AND ch_set=1 ";
        } else if (cheqStatus == 2) {
            CHEQ_STATUS_QUERY = " AND ch_set=0 ";
        }
        String ORDER_BY_QUERY = " ";

        String ASC_DESC_QUERY = "";
        if (!isAscending) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        // Only 1 (date) and 2 (id) add an ORDER BY. Other values leave the row order to SQLite.
        if (orderByNumber == 1) {
            ORDER_BY_QUERY = " ORDER BY ch_date " + ASC_DESC_QUERY;
        } else if (orderByNumber == 2) {
            ORDER_BY_QUERY = "  ORDER BY ch_id " + ASC_DESC_QUERY;
        }

        // This is the only WHERE in the query. The status, account and date fragments that follow
        // it all begin with AND.
        CHEQ_SERIAL_QUERY = " WHERE ch_serial LIKE ?";

        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set , " + "Ch_Act.Act_Pay_Root_Id, " +
                "Ch_Act.Act_Pay_SubAcc_Id , " +
                "Ch_Act.Act_AccPay_Id FROM cheq" +
                " JOIN Activity AS Ch_Act ON " +
                "ch_activity_id=Ch_Act.Act_ID " +
                CHEQ_SERIAL_QUERY + CHEQ_STATUS_QUERY + ACCOUNT_QUERY +
                datePattern + ORDER_BY_QUERY;

        Cursor cheqCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            do {
                Log.d("database for cheq", "in cheqs setter ");

                Cheq _cheq = new Cheq();
                _cheq.setCheqTransactionId(cheqCursor.getInt(0));
                _cheq.setCheqId(cheqCursor.getInt(1));
                _cheq.setCheqSerial(cheqCursor.getString(2));
                _cheq.setCheqFinalDate(cheqCursor.getString(3));
                _cheq.setCheqAmount(cheqCursor.getDouble(4));
                _cheq.setCheqBankId(cheqCursor.getInt(5));
                _cheq.setCheqReceiverId(cheqCursor.getInt(6));

                // Here the path ids come from the joined Activity row, columns 8 to 10, not from
                // getPathId on the receiver account as in the other readers.
                int[] activityPathIds = new int[3];
                activityPathIds[0] = cheqCursor.getInt(8);
                activityPathIds[1] = cheqCursor.getInt(9);
                activityPathIds[2] = cheqCursor.getInt(10);

                String path = getPathName(activityPathIds);
                _cheq.setCheqDirectoryName(path);
                _cheq.setCheqDirectoryId(activityPathIds);

                _cheq.setCheqState(cheqCursor.getInt(7));
                cheqList.add(_cheq);
            } while (cheqCursor.moveToNext());
        }
        return cheqList;
    }

    /**
     * Returns 0 when no cheque has this id.
     */
    public int getCheqBankId(Cheq _cheq) {
        int bankId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_bankaccount_id" +
                " FROM cheq WHERE ch_id=?";
        Cursor cheqCurosr = db.rawQuery(query, new String[]{_cheq.getCheqId() + ""});
        if (cheqCurosr.moveToFirst()) {
            bankId = cheqCurosr.getInt(0);
        }
        return bankId;
    }

    /**
     * Matches the serial exactly and reads only the first matching row. When nothing matches, the
     * returned Cheq is freshly constructed with no setters called.
     */
    public Cheq getCheqbySerial(String serial) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_serial = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{serial});
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));

            int[] pathIDs = getPathId(cheqCursor.getInt(6));
            String path = getPathName(pathIDs);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIDs);

            _cheq.setCheqState(cheqCursor.getInt(7));

            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }

        // Both the cursor and the database are closed before returning, whether or not a row was
        // found.
        if (cheqCursor != null) cheqCursor.close();
        db.close();
        return _cheq;
    }

    /**
     * Looks up by ch_id, not by ch_activity_id as getCheq does.
     */
    public Cheq getCheqbyid(int id) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_id = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{Integer.toString(id)});

        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));


            int[] pathIDs = getPathId(cheqCursor.getInt(6));
            String path = getPathName(pathIDs);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIDs);


            _cheq.setCheqState(cheqCursor.getInt(7));

            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }
        return _cheq;
    }


    /**
     * Incoming cheques whose serial contains the given text. The sort follows the same 1/2 scheme,
     * and here true gives ASC.
     */
    public List<CheqIncome> getAllCheqIncomeBySerial(int orderByNum, boolean isAscending,
                                                     String serial) {
        SQLiteDatabase db = this.getReadableDatabase();
        String order_str = "";

        String SEREAL_QUERY = "";
        String ASC_DESC_QUERY = "";
        if (isAscending) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        if (orderByNum == 1) {
            order_str = " ORDER By cheqDate " + ASC_DESC_QUERY;
        } else if (orderByNum == 2) {
            order_str = " ORDER BY id " + ASC_DESC_QUERY;
        }

        SEREAL_QUERY = " WHERE serial LIKE ?";

        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " +
                ",activity_bank_acc_id FROM " + CheqIncome.TableName +
                SEREAL_QUERY +
                order_str;

        Cursor cursor = db.rawQuery(query, new String[]{"%" + serial + "%"});

        // The initial capacity is the row count, so the list never grows while it is filled.
        List<CheqIncome> cList = new ArrayList<CheqIncome>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return cList;
    }


    /**
     * Looks up by the id column, whatever the method name says. Any exception is printed and
     * swallowed, so a failure returns a CheqIncome with no setters called.
     */
    public CheqIncome getCheqIncomBySerail(int id) {
        CheqIncome income = new CheqIncome(_context);
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor q = db.rawQuery("SELECT serial,cheqdate,amount,bankname,statusNo," +
                    "activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID," +
                    "activity_bank_acc_id FROM " + CheqIncome.TableName + " WHERE id=?", new String[]{String.valueOf(id)});
            if (q.moveToFirst()) {
                income.setSerial(q.getString(0));
                income.setCheqDate(q.getString(1));
                income.setAmount(q.getDouble(2));
                income.setBankName(q.getString(3));
                income.setCheqState(q.getInt(4));
                income.setDaryaft_ID(q.getInt(5));
                income.setPardakht_ID(q.getInt(6));
                income.setBargasht_ID(q.getInt(7));
                income.setVosol_ID(q.getInt(8));
                income.setDescription(q.getString(9));
                income.setId(q.getInt(10));
                income.setJarian_ID(q.getInt(11));
                income.setActivity_bank_acc_id(q.getInt(12));
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return income;
    }

    /**
     * fromDate and toDate are used only as filterInt requires, using the same -1/0/1/2/3 scheme as
     * getCheqs. Rows must also have a statusNo in incomeStatus.
     */
    public List<CheqIncome> getAllIncomeCheqFilter(String fromDate, String toDate, int filterInt, List<String> incomeStatus, int orderByNum, boolean isAsc) {
        List<CheqIncome> cList;
        String date_query = "";
        List<String> dateArgs = new ArrayList<>();
        if (filterInt == -1) {

        } else if (filterInt == 0) {

        } else if (filterInt == 1) {
            date_query = " AND cheqdate>=? ";
            dateArgs.add(fromDate);
        } else if (filterInt == 2) {
            date_query = " AND cheqdate<=? ";
            dateArgs.add(toDate);
        } else if (filterInt == 3) {
            date_query = " AND cheqdate BETWEEN ? AND ? ";
            dateArgs.add(fromDate);
            dateArgs.add(toDate);
        }

        // An empty status list returns an empty list before any query is built or the database is
        // opened.
        if (incomeStatus.size() == 0) {
            cList = new ArrayList<>();
            return cList;
        }
        StringBuilder sb = new StringBuilder("(");
        List<String> queryArgs = new ArrayList<>();
        for (String s : incomeStatus) {
            sb.append("?").append(", ");
            queryArgs.add(s);
        }
        // Status values are bound before date values because the IN list comes before the date
        // clause in the WHERE text. With statuses ["1","3"] and filterInt 3 the arguments are [1,
        // 3, fromDate, toDate].
        queryArgs.addAll(dateArgs);
        // Drops the trailing ", " left by the loop, so ["1","3"] becomes "(?, ?)".
        sb.delete(sb.length() - 2, sb.length());
        sb.append(")");

        // Every status value is bound as an argument, so only the placeholder count depends on the
        // list.
        String WHERE_QUERY = "statusNo IN" + sb.toString();

        String order_str = "";
        String ASC_DESC_QUERY = "";
        if (!isAsc) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        if (orderByNum == 1) {
            order_str = " ORDER BY cheqdate" + ASC_DESC_QUERY;
        } else if (orderByNum == 2) {
            order_str = " ORDER BY id" + ASC_DESC_QUERY;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID" + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName + " WHERE " + WHERE_QUERY + date_query + order_str;

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        cList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllNazdeSandoghCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=1.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=1";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllKharjShodeCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=2.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=2";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllDarJaryanCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=3.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=3";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    /**
     * Cheques with ch_set=0 whose date is on or after todayDate. SQLite compares the stored
     * ch_date values with todayDate, so todayDate must be in the same format as ch_date.
     */
    public List<CheqReminderObject> getAllExsictReminder(String todayDate) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<CheqReminderObject> cList = new ArrayList<CheqReminderObject>();
        Cursor cursor = db.rawQuery("select ch_activity_id , " +
                "ch_date from cheq Where ch_date >= ? AND ch_set=0 ", new String[]{todayDate});
        if (cursor.moveToFirst()) {
            do {
                CheqReminderObject c = new CheqReminderObject();
                c.setReminderActivityId(cursor.getInt(0));
                c.setReminderDate(cursor.getString(1));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

}
