package com.milazo.parmismobile.Model;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads Activity rows into Transaction objects, adding account path names and cheque details for
 * cheque-type rows.
 */
public class MyDatabaseHelper extends DatabaseBussines {


    /**
     * Returns a flat list, newest day first: for each day a header Transaction with id 0 and the
     * date in bankName, then that day's rows. Fields of transaction act as filters, where -1 ids
     * and amounts of zero or less mean no filter. getInfo() must not be null because it is
     * trimmed.
     */
    public List<Transaction> getTransactionByFilter(Transaction transaction,
                                              double amountMax, String endDate, int fiscalId)  {
         SQLiteDatabase db;
         Cursor date ;
         Cursor m = null;
         Cursor m2;

        db = this.getReadableDatabase();
        List<Transaction> transactions = new ArrayList<>();

        // Dates are compared as strings, so they must be zero-padded year/month/day. These values
        // sort below and above any such date and leave a missing bound open. The caller's
        // transaction is changed in place.
        transaction.setDate(transaction.getDate() != null && !transaction
                .getDate().equals("") ? transaction.getDate() : "1111/12/30");
        if (endDate.equals(""))
            endDate = "9999/12/30";

        // getSet() is a bit mask of the Act_set values 0 (1), 1 (2) and 2 (4)
        String set = " ";
        // type, set2 and type4 each stand for one Act_set value (0, 1, 2) in the day query. -1
        // drops that branch unless a row really has Act_set -1.
        int type = -1, type4 = -1, set2 = -1;
        // Any value outside 1..7 leaves all three at -1 and set blank, so the day query then
        // matches only rows with Act_set -1.
        switch (transaction.getSet()) {
            case 1:
                set = " AND Act_set=0 ";
                type4 = -1;
                type = 0;
                set2 = -1;
                break;
            case 2:
                set = " AND Act_set=1 ";
                type4 = -1;
                type = -1;
                set2 = 1;
                break;
            case 3:
                set = " AND (Act_set=0 OR Act_set=1) ";
                type4 = -1;
                type = 0;
                set2 = 1;
                break;
            case 4:
                set = " AND Act_set=2 ";
                type4 = 2;
                type = -1;
                set2 = -1;
                break;
            case 5:
                set = " AND (Act_set=0 OR Act_set=2) ";
                type4 = 2;
                type = 0;
                set2 = -1;
                break;
            case 6:
                set = " AND (Act_set=1 OR Act_set=2) ";
                type4 = 2;
                type = -1;
                set2 = 1;
                break;
            case 7:
                set = " ";
                type4 = 2;
                type = 0;
                set2 = 1;
                break;
        }

        String info = "";
        // Single quotes are doubled because the text is inlined into a LIKE literal. % and _ typed
        // by the user still act as wildcards.
        if (transaction.getInfo().trim().equals(""))
            info = " ";
        else
            info = " AND Act_info LIKE '%" + transaction.getInfo().trim().replace("'", "''") + "%' ";

        String Accmem = "";
        if (transaction.getAccMemberId() == -1)
            Accmem = " ";
        else
            Accmem = " AND Act_accMember_id=" + transaction.getAccMemberId() + " ";

        String amount = "";


        // Fixed width with one decimal, e.g. 1234.56 becomes "000001234.6", which SQLite reads as
        // the number 1234.6. Bounds are rounded to one decimal, so a minimum of 10.04 becomes
        // 10.0.
        NumberFormat formatter = new DecimalFormat("000000000.0");
        // A bound of zero or less is open. When both are open, no amount clause is added.
        if (!(amountMax <= 0) && !(transaction
                .getAmount() <= 0))
            amount = " AND Act_amount BETWEEN "
                    + formatter.format(transaction.getAmount()) + " AND " +
                    formatter.format(amountMax) + " ";
        else if (!(transaction.getAmount() <= 0) && (amountMax <= 0))
            amount = " AND Act_amount >=" + formatter.format(transaction.getAmount()) + " ";
        else if ((transaction.getAmount() <= 0) && (!(amountMax <= 0)))
            amount = " AND Act_amount <=" + formatter.format(amountMax) + " ";


        String rec = "";

        // The clause is added when any of the three ids is non-negative, and then all three must
        // match. Callers should therefore set all three or none.
        if (transaction.getAccReciveId() < 0
                && transaction.getRecSubaccId() < 0
                && transaction.getRecRootId() < 0)
            rec = "";
        else
            rec = " AND Act_rec_Root_id="
                    + transaction.getRecRootId() + " AND Act_rec_Subacc_id="
                    + transaction.getRecSubaccId() + " AND Act_accRecive_id="
                    + transaction.getAccReciveId() + " ";

        String pay = "";

        // Same all-or-none rule as the receive filter.
        if (transaction.getAccPayId() < 0
                && transaction.getPaySubaccId() < 0
                && transaction.getPayRootId() < 0)
            pay = "";
        else
            pay = " AND Act_pay_Root_id=" + transaction.getPayRootId()
                    + " AND Act_pay_Subacc_id=" + transaction.getPaySubaccId()
                    + " AND Act_accPay_id=" + transaction.getAccPayId() + " ";

        String cash = " ";


        // 2 means any cash state.
        if (transaction.getIsChash() == 2)
            cash = "";
        else
            cash = " AND Act_iscash=" + transaction.getIsChash() + " ";
        // 0 overrides the equality above with "anything but 1", so cheque codes such as 11-15 also
        // match.
        if (transaction.getIsChash() == 0)
            cash = " AND Act_iscash != 1";

        String multi="";
        // Multi types of 2 and above are left out of the day list except when the set mask is 3.
        if (transaction.getSet() != 3)
            multi = " AND Act_multiType < 2";
        else
            multi = " ";



        // The day query uses only set, fiscal year, multi type, cash and attribute. Info, amount,
        // member, pay and receive filters are applied per row below, so a day found here may end
        // up with no rows. The SUM column is not read.
        String s = ("select act_date,SUM(act_amount) from Activity where ((Act_date>= ?"
                + " ) AND (Act_date<= ?"
                + ")) AND (" + "(Act_set=" + set2 + ") OR (Act_set=" + type + ")"
                + " OR (Act_set=" + type4 + ")) AND Act_Fiscal_id="+fiscalId+multi+" ");

        if (transaction.getIsChash() == 2)
            s = s + "";
        else if (transaction.getIsChash() == 1)
            s += " AND Act_iscash=1 ";
        else
            s += " AND Act_iscash!=1 ";
        s+=" AND (Act_attribute != 2 or Act_attribute is null) ";

        s+=   " GROUP BY Act_date order by Act_date desc ";


        date = db.rawQuery(s, new String[]{transaction.getDate(), endDate});

        if (date.moveToFirst()) {
            do {
                // Header row for the day; removed again when the day has no transactions
                Transaction t = new Transaction();

                t.setId(0);
                t.setBankName(date.getString(0));
                transactions.add(t);

                // One row per multiId on that day. All single entries share multiId 0 and come
                // back as one group.
                m2 =
                        getReadableDatabase()
                                .rawQuery(
                                        "SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " + set + " AND (Act_date = ?"
                                                + " )  GROUP BY act_multiId ORDER BY act_date DESC , " +
                                                " Act_time DESC ",
                                        new String[]{fiscalId + "", date.getString(0)});


                if (m2.moveToFirst()) {
                    do {

                         String after = "", group = "", limit = "";
                        int mm = m2.getInt(0);

                        // For a multi-entry group, the rows are grouped by Act_multiType and LIMIT
                        // 1 keeps a single representative row. For mm 0, every single entry of the
                        // day is returned.
                        if (mm > 0) {
                            after = " ," +
                                    "count(Act_multiType) as count ";
                            group = " GROUP BY Act_multiType ";
                            limit = " ,count LIMIT 1 ";

                        }
                        SQLiteDatabase db1 =
                                getReadableDatabase();
                        String ali = "select Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id ," +
                                " Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_multiId "
                                +
                                after
                                +
                                " from Activity WHERE 1=1 "
                                +
                                set
                                +
                                cash
                                +
                                pay
                                +
                                rec
                                +
                                amount
                                +
                                info
                                +
                                Accmem
                                +
                                " AND Act_Fiscal_id=? AND (Act_date = ?"
                                +
                                " ) "
                                +
                                " AND (Act_multiId = "
                                +
                                mm
                                +
                                ") "
                                + group
                                +
                                " ORDER BY act_id DESC "
                                +
                                limit;
                        ali = DateFormatter.prepareQuery(ali);
                        m =
                                db1.rawQuery(
                                        ali,
                                        new String[]{fiscalId + "", date.getString(0)});
                        boolean isExist=false;
                        if (m != null && m.moveToFirst()) {
                            do {
                                isExist=true;
                                Transaction t1 = new Transaction();

                                t1.setId(m.getInt(0));
                                t1.setSet(m.getInt(1));

                                t1.setAccMemberId(m.getInt(2));

                                t1.setInfo(m.getString(3));

                                t1.setAmount(m.getDouble(4));

                                t1.setAccPayId(m.getInt(5));

                                t1.setPaySubaccId(m.getInt(6));

                                t1.setPayRootId(m.getInt(7));



                                // Act_time and Act_multiId are looked up by name and only work
                                // while they stay in the select list.
                                String time = m.getString(m.getColumnIndex("Act_time"));


                                t1.setTime(time);
                                int[] payId = new int[3];
                                payId[0] = m.getInt(5);
                                payId[1] = m.getInt(6);
                                payId[2] = m.getInt(7);

                                Log.d("payId[0] is ", "" + payId[0]);
                                Log.d("payId[1] is ", "" + payId[1]);
                                Log.d("payId[2] is ", "" + payId[2]);

                                // The returned names are read in the same order as the ids:
                                // account, subaccount, root.
                                String[] payPath = getPathName(payId);
                                t1.setPayName(payPath[0]);

                                t1.setPaySubaccName(payPath[1]);
                                t1.setPayRootName(payPath[2]);


                                t1.setRecId(m.getInt(8));

                                t1.setRecSubaccId(m.getInt(9));

                                t1.setRecRootId(m.getInt(10));

                                int[] recId = new int[3];
                                recId[0] = m.getInt(8);
                                recId[1] = m.getInt(9);
                                recId[2] = m.getInt(10);

                                Log.d("recId[0] is ", "" + recId[0]);
                                Log.d("recId[1] is ", "" + recId[1]);
                                Log.d("recId[2] is ", "" + recId[2]);

                                String[] recPath = getPathName(recId);
                                t1.setRecName(recPath[0]);

                                t1.setRecSubaccName(recPath[1]);

                                t1.setRecRootName(recPath[2]);

                                // A multi-entry row shows the whole group's paths and amount
                                // instead of its own. If a lookup throws, fields not yet
                                // overwritten keep the values read from the row.
                                if (mm > 0) {
                                    try {
                                        String[] strings = getPathMulti(mm);
                                        t1.setPayMultiPath(strings[0]);
                                        t1.setRecMultiPath(strings[1]);
                                        t1.setAmount(getAmountMulti(mm));

                                    } catch (Exception ex) {

                                    }
                                }

                                t1.setDate(m.getString(11));

                                t1.setSerial(m.getInt(12));

                                t1.setIsChash(m.getInt(13));

                                t1.setCheqId(m.getInt(14));

                                t1.setIsCheqPassed(m.getInt(15));
                                t1.setMultiId(m.getInt(m.getColumnIndex("Act_multiId")));

                                // 0 marks a payment cheque whose details come from the cheq table
                                // by Ch_id. If no cheq row matches, the cheque fields stay unset.
                                if (t1.getIsChash() == 0) {
                                    SQLiteDatabase db2 = getReadableDatabase();

                                    Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                                            "WHERE Ch_id = ? ", new String[]{Integer.toString(t1.getCheqId())});

                                    if (cheq.moveToFirst()) {
                                        t1.setCheqSerial(cheq.getString(0));
                                        t1.setCheqFinalDate(cheq.getString(1));
                                        t1.setCheqBankId(cheq.getInt(2));
                                    }
                                    cheq.close();
                                    db2.close();
                                } else if (t1.getIsChash() == 11
                                        || t1.getIsChash() == 12
                                        || t1.getIsChash() == 13
                                        || t1.getIsChash() == 14
                                        || t1.getIsChash() == 15) {
                                    // Codes 11-15 take cheque details from getCheqIncomBySerail,
                                    // and the row's cheque id is replaced by the id it returns.
                                    CheqIncome c = getCheqIncomBySerail(t1
                                            .getCheqId());
                                    t1.setCheqFinalDate(c.getCheqDate());
                                    t1.setCheqBankName(c.getBankName());
                                    t1.setCheqSerial(c.getSerial());
                                    t1.setCheqId(c.getId());
                                }
                                transactions.add(t1);
                            } while (m.moveToNext());

                        }

                        // The header added for this day is taken out again when this group
                        // produced no rows.
                        if (isExist==false){
                            transactions.remove(t);
                        }

                    } while (m2.moveToNext());

                }


            } while (date.moveToNext());
        }

        if (m != null)
            m.close();

        date.close();
        db.close();
        return transactions;
    }





    /**
     * When no row has this id, a new Transaction with default field values is returned, never
     * null.
     */
    public Transaction getTransactionById(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("select "

                        + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , " +
                        "Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , " +
                        "Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time , Act_Fiscal_id,Act_multiId "
                        + "from "
                        + "Activity WHERE act_id=?",

                new String[]{id + ""});

        Transaction t = new Transaction();
        if (cursor.moveToFirst()) {
            t.setId(cursor.getInt(0));

            t.setSet(cursor.getInt(1));

            t.setAccMemberId(cursor.getInt(2));

            t.setInfo(cursor.getString(3));

            t.setAmount(cursor.getDouble(4));
            // Fiscal id and multiId are read here but not by the other loaders in this class.
            t.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));

            t.setAccPayId(cursor.getInt(5));

            t.setPaySubaccId(cursor.getInt(6));

            t.setPayRootId(cursor.getInt(7));

            t.setMultiId(cursor.getInt(cursor.getColumnIndex("Act_multiId")));

            String time = cursor.getString(cursor.getColumnIndex("Act_time"));

            t.setTime(time);
            int[] payId = new int[3];
            payId[0] = cursor.getInt(5);
            payId[1] = cursor.getInt(6);
            payId[2] = cursor.getInt(7);

            Log.d("payId[0] is ", "" + payId[0]);
            Log.d("payId[1] is ", "" + payId[1]);
            Log.d("payId[2] is ", "" + payId[2]);

            String[] pay = getPathName(payId);
            t.setPayName(pay[0]);

            t.setPaySubaccName(pay[1]);
            t.setPayRootName(pay[2]);

            t.setRecId(cursor.getInt(8));

            t.setRecSubaccId(cursor.getInt(9));

            t.setRecRootId(cursor.getInt(10));

            int[] recId = new int[3];
            recId[0] = cursor.getInt(8);
            recId[1] = cursor.getInt(9);
            recId[2] = cursor.getInt(10);

            Log.d("recId[0] is ", "" + recId[0]);
            Log.d("recId[1] is ", "" + recId[1]);
            Log.d("recId[2] is ", "" + recId[2]);

            String[] rec = getPathName(recId);
            t.setRecName(rec[0]);

            t.setRecSubaccName(rec[1]);

            t.setRecRootName(rec[2]);

            t.setDate(cursor.getString(11));

            t.setSerial(cursor.getInt(12));

            t.setIsChash(cursor.getInt(13));

            t.setCheqId(cursor.getInt(14));

            t.setIsCheqPassed(cursor.getInt(15));


            if (t.getIsChash() == 0) {
                SQLiteDatabase db2 = getReadableDatabase();

                Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                        "WHERE Ch_id = ? ", new String[]{Integer.toString(t.getCheqId())});

                if (cheq.moveToFirst()) {
                    t.setCheqSerial(cheq.getString(0));
                    t.setCheqFinalDate(cheq.getString(1));
                    t.setCheqBankId(cheq.getInt(2));
                    Log.d(" It's in first record", " Done");
                }
                cheq.close();
                db2.close();

            } else if (t.getIsChash() == 11 || t.getIsChash() == 12
                    || t.getIsChash() == 13 || t.getIsChash() == 14 || t.getIsChash() == 15) {
                CheqIncome c = getCheqIncomBySerail(t.getCheqId());
                t.setCheqFinalDate(c.getCheqDate());
                t.setCheqBankName(c.getBankName());
                t.setCheqSerial(c.getSerial());
                t.setCheqId(c.getId());
            }

        }

        cursor.close();
        return t;
    }


    /**
     * Counts rows of one Act_set dated on or before date, across all fiscal years. The date is
     * compared as a string, so it must use the same zero-padded format.
     */
    public int getTransactionCountByDate(String date, int set) {
        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Activity WHERE " +
                "Act_set=" + set + " AND Act_date <= ?", new String[]{date});

        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);

        cursor.close();
        db.close();

        return count;
    }

    /**
     * Rows dated from select to select2 inclusive, newest first, across all fiscal years. A set of
     * 3 means every Act_set value. Cheque details are filled as in getTransactionByFilter.
     */
    public List<Transaction> getTransactions(int set, String select,
                                             String select2) {
        List<Transaction> transaction = new ArrayList<>();
        String str = "";
        if (set != 3) {
            str = " Act_set = " + set + " AND ";
        } else
            str = " ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT "
                                + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , " +
                                "Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time "
                                + "FROM Activity WHERE " + str
                                + " (Act_date between ? AND "
                                + "? )  ORDER BY Act_date DESC ,  Act_time DESC ", new String[]{select, select2});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Transaction t = new Transaction();

                t.setSet(cursor.getInt(1));

                t.setId(cursor.getInt(0));

                t.setAccMemberId(cursor.getInt(2));

                t.setInfo(cursor.getString(3));

                t.setAmount(cursor.getDouble(4));

                t.setAccPayId(cursor.getInt(5));

                t.setPaySubaccId(cursor.getInt(6));

                t.setPayRootId(cursor.getInt(7));

                int[] payId = new int[3];
                payId[0] = cursor.getInt(5);
                payId[1] = cursor.getInt(6);
                payId[2] = cursor.getInt(7);

                Log.d("payId[0] is ", "" + payId[0]);
                Log.d("payId[1] is ", "" + payId[1]);
                Log.d("payId[2] is ", "" + payId[2]);

                String[] pay = getPathName(payId);
                t.setPayName(pay[0]);

                t.setPaySubaccName(pay[1]);

                t.setPayRootName(pay[2]);

                t.setRecId(cursor.getInt(8));

                t.setRecSubaccId(cursor.getInt(9));

                t.setRecRootId(cursor.getInt(10));

                int[] recId = new int[3];
                recId[0] = cursor.getInt(8);
                recId[1] = cursor.getInt(9);
                recId[2] = cursor.getInt(10);

                Log.d("recId[0] is ", "" + recId[0]);
                Log.d("recId[1] is ", "" + recId[1]);
                Log.d("recId[2] is ", "" + recId[2]);

                String[] rec = getPathName(recId);
                t.setRecName(rec[0]);

                t.setRecSubaccName(rec[1]);

                t.setRecRootName(rec[2]);

                t.setDate(cursor.getString(11));

                t.setSerial(cursor.getInt(12));

                t.setIsChash(cursor.getInt(13));

                t.setCheqId(cursor.getInt(14));

                t.setIsCheqPassed(cursor.getInt(15));


                if (t.getIsChash() == 0) {
                    SQLiteDatabase db2 = getReadableDatabase();

                    Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                            "WHERE Ch_id = ? ", new String[]{Integer.toString(t.getCheqId())});

                    if (cheq.moveToFirst()) {
                        t.setCheqSerial(cheq.getString(0));
                        t.setCheqFinalDate(cheq.getString(1));
                        t.setCheqBankId(cheq.getInt(2));
                        Log.d(" It's in first record", " Done");
                    }
                    cheq.close();
                    db2.close();

                } else if (t.getIsChash() == 11 || t.getIsChash() == 12
                        || t.getIsChash() == 13 || t.getIsChash() == 14 || t.getIsChash() == 15) {
                    CheqIncome c = getCheqIncomBySerail(t.getCheqId());
                    t.setCheqFinalDate(c.getCheqDate());
                    t.setCheqBankName(c.getBankName());
                    if(t.getIsChash()==0) {
                        t.setBankName(getbankacc(t.getCheqBankId()).getTitle());
                    }
                    t.setCheqSerial(c.getSerial());
                    t.setCheqId(c.getId());
                }

                transaction.add(t);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return transaction;
    }

}
