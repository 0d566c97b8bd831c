package com.milazo.parmismobile.Model;

import app.notify.AppHelper;

import app.listeners.DateHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyDatabaseHelper extends DatabaseBussines {

//region get data

    @Deprecated
    public List<Account> getParentAcc_Balance(String maxDate, String minDate, int dateState) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Account> myList = new ArrayList<Account>();
        Account item;
        Cursor cursor = db.rawQuery("SELECT " +
                "Ac_id " +
                ", Ac_title,Ac_title_en,Ac_title_ar" +
                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});

        if (cursor.moveToFirst()) {

            do {
                item = new Account();
                SQLiteDatabase db2 = this.getReadableDatabase();

                Cursor cursor1 = db2.rawQuery("SELECT " +
                        "SUM(Ac_balance)" +
                        " FROM " +
                        "Accounts" +
                        " WHERE " +
                        "Ac_parent_id = ? ", new String[]{Integer.toString(cursor.getInt(0))});
                Log.d("account ID", cursor.getInt(0) + "");
                int Ac_id = cursor.getInt(0);
                double balance = 0;
                if (cursor1.moveToFirst()) {
                    // Only dateState 1 uses the summed child balance. Any other value leaves it at
                    // 0, so the total comes only from activity.
                    switch (dateState) {
                        case 1:
                            balance = (cursor1.getDouble(0));
                            break;

                    }
                    // A NaN sum is treated as 0 so it does not poison the added activity total.
                    if (Double.isNaN(balance)) {
                        balance = 0.0;
                    }
                }
                if (TRANSLATE_ACCOUNTS)
                    item.setTitle(cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor.getString(cursor.getColumnIndex("Ac_title")) : cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))));
                else
                    item.setTitle(cursor.getString(cursor.getColumnIndex("Ac_title")));
                item.setId(cursor.getInt(0));
                item.setTotalBalance(balance + getTotalAmount(new int[]{cursor.getInt(0), -1, -1}, maxDate, 0, minDate, new int[]{-1, -1, -1}));

                myList.add(item);
                cursor1.close();
                db2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return myList;
    }


    /**
     * Only the first activity with this cheque id and passed flag is used. When none is found, the
     * result is an empty Transaction with its passed flag set to -1, so callers can tell it apart
     * from 0 or 1.
     */
    public Transaction getPassedCheqTransaction(int cheqId, boolean isPassed) {
        SQLiteDatabase db = this.getReadableDatabase();
        Transaction item;
        Cursor cursor1 = db.rawQuery("SELECT " +
                " Act_id " +
                ", Act_set " +
                ", Act_accMember_id " +
                ", Act_info " +
                ", Act_amount " +
                ", Act_accPay_id " +
                ", Act_pay_Subacc_id " +
                ", Act_pay_root_id" +
                ", Act_accRecive_id " +
                ", Act_rec_Subacc_id " +
                ", Act_rec_Root_id " +
                ", Act_date " +
                ", Act_ser " +
                ", Act_iscash " +
                ", Act_cheq_id " +
                ", Act_ischeq_passed" +
                ", Act_time" +
                ", Act_Fiscal_id" +
                " FROM " +
                "activity" +
                " WHERE " +
                "act_isCheq_passed=?" +
                " and " +
                "act_cheq_id=? ", new String[]{(isPassed ? 1 : 0) + "", cheqId + ""});
        item = new Transaction();
        if (cursor1.moveToFirst()) {

            item.setId(cursor1.getInt(0));
            item.setAccMemberId(cursor1.getInt(2));
            item.setInfo(cursor1.getString(3));
            item.setAmount(cursor1.getDouble(4));

            item.setAccPayId(cursor1.getInt(5));
            item.setPaySubaccId(cursor1.getInt(6));
            item.setPayRootId(cursor1.getInt(7));

            item.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
            item.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));

            int payId[] = {cursor1.getInt(5), cursor1.getInt(6), cursor1.getInt(7)};
            Log.d("payId[2] is ", "" + "payId[0] is " + payId[0] + "" + "payId[1] is " + payId[1] + "" + payId[2]);
            String[] str = getPathName(payId);
            item.setPayName(str[0]);
            item.setPaySubaccName(str[1]);
            item.setPayRootName(str[2]);

            item.setAccReciveId(cursor1.getInt(8));
            item.setRecSubaccId(cursor1.getInt(9));
            item.setRecRootId(cursor1.getInt(10));

            int recId[] = {cursor1.getInt(8), cursor1.getInt(9), cursor1.getInt(10)};
            Log.d("recId[2] is ", "" + "recId[0] is " + recId[0] + "" + "recId[1] is " + recId[1] + "" + recId[2]);
            str = getPathName(recId);
            item.setRecName(str[0]);
            item.setRecSubaccName(str[1]);
            item.setRecRootName(str[2]);

            item.setDate(cursor1.getString(11));
            item.setSerial(cursor1.getInt(12));
            item.setIsChash(cursor1.getInt(13));
            item.setCheqId(cursor1.getInt(14));
            item.setIsCheqPassed(cursor1.getInt(15));

            // Cheque serial, date and bank account are loaded only for rows whose is-cash value is
            // 0.
            if (item.getIsChash() == 0) {
                // get the cheq info

                SQLiteDatabase db2 = this.getReadableDatabase();
                Cursor cursor11 = db2.rawQuery("SELECT " +
                        " Ch_serial " +
                        ", Ch_date " +
                        ", Ch_bankAccount_id" +
                        " FROM " +
                        "cheq" +
                        " WHERE " +
                        "Ch_id = ? ", new String[]{Integer.toString(item.getCheqId())});
                if (cursor11.moveToFirst()) {
                    item.setCheqSerial(cursor11.getString(0));
                    item.setCheqFinalDate(cursor11.getString(1));
                    item.setCheqBankId(cursor11.getInt(2));
                    Log.d(" It's in first record", " Done");
                }

                cursor11.close();
                db2.close();

            }


            return item;
        } else {
            item.setIsCheqPassed(-1);
            return item;
        }

    }

    /**
     * myId is root, subaccount and account in that order, and each lookup is independent of the
     * others. An id with no matching account, such as -1, gives an empty string in that slot, so
     * the result always has three non-null entries unless a title column holds NULL.
     */
    public String[] getPathName(int[] myId) {

        SQLiteDatabase db = this.getReadableDatabase();
        String[] item = {"", "", ""};
        Cursor cursor1 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +
                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[0])});
        if (cursor1.moveToFirst()) {
            // With translation on, the title column name comes from a string resource. A NULL or
            // empty translated title falls back to Ac_title.
            if (TRANSLATE_ACCOUNTS) {
                item[0] = cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor1.getString(cursor1.getColumnIndex("Ac_title")) : cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            } else
                item[0] = cursor1.getString(cursor1.getColumnIndex("Ac_title"));
        } else {
            item[0] = "";
            Log.d(" getPath name", "there is no cursor for id " + 1);
        }
        Cursor cursor2 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +

                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[1])});
        if (cursor2.moveToFirst()) {
            if (TRANSLATE_ACCOUNTS)
                item[1] = cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor2.getString(cursor2.getColumnIndex("Ac_title")) : cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            else
                item[1] = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
        } else {
            item[1] = "";
        }

        Cursor cursor3 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +

                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[2])});
        if (cursor3.moveToFirst()) {
            if (TRANSLATE_ACCOUNTS)
                item[2] = cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor3.getString(cursor3.getColumnIndex("Ac_title")) : cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            else
                item[2] = cursor3.getString(cursor3.getColumnIndex("Ac_title"));
        } else {
            item[2] = "";
        }
        cursor3.close();
        cursor2.close();
        cursor1.close();
        return item;
    }


    /**
     * Builds an account statement for the fiscal year stored in preferences, which defaults to 0
     * when none is stored. The first entry holds the opening balance and each later entry holds
     * the balance after that row.
     */
    public List<Transaction> getPayBillReport(int id[], String minDate, String maxDate, boolean final_balance, int[] tags) {
        SQLiteDatabase db = this.getReadableDatabase();
        new AppHelper(4, _context).restoreLocaleSettings();
        Cursor cursor;
        ArrayList<Transaction> payBillList = new ArrayList<Transaction>();
        double totalAmount;
        int tagId1 = tags[0];
        int tagId2 = tags[1];
        int tagId3 = tags[2];
        String params1 = " ";
        String params2 = " ";
        SharedPreferences myPref = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        int FiscalId = myPref.getInt("fiscalId", 0);
        // params2 opens an EXISTS subquery and params1 closes it with the extra parenthesis, so
        // both must be set together or both left blank. The filter is used when any of the three
        // tag ids is positive, and all three ids still go into the OR list as given.
        if (tagId1 > 0 || tagId2 > 0 || tagId3 > 0) {
            params1 = " AND (TagId=" + tagId1 + " OR TagId=" + tagId2 +
                    " OR TagId=" + tagId3 + ")) ";
            params2 = " Exists(SELECT * FROM TagActivity WHERE Act_id=ActivityId AND  ";
        }

        // id holds root, subaccount and account ids in that order, and -1 means that level is not
        // selected. Root only matches on root columns, root plus subaccount matches both, and a
        // full path matches all three.
        if (id[1] == -1) {
            new AppHelper(4, _context).restoreLocaleSettings();
            cursor = db.rawQuery("SELECT " +
                    "Act_id " +
                    ", Act_set " +
                    ", Act_accMember_id " +
                    ", Act_info " +
                    ", Act_amount " +
                    ", Act_accPay_id " +
                    ", Act_pay_Subacc_id " +
                    ", Act_pay_root_id" +
                    ", Act_accRecive_id " +
                    ", Act_rec_Subacc_id " +
                    ", Act_rec_Root_id " +
                    ", Act_date " +
                    ", Act_ser " +
                    ", Act_info " +
                    ", Act_iscash " +
                    ", Act_cheq_id" +
                    ",Act_time" +
                    ",Act_multiId" +
                    " FROM " +
                    "Activity" +
                    " WHERE " + params2 +
                    " (" +
                    "( Act_pay_Root_id = ?) OR (Act_rec_Root_id = ?)) " +
                    "AND (Act_date BETWEEN ? AND ?" +
                    "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " + params1
                    + " ORDER BY Act_date ASC ,  Act_time ASC",
                    new String[]{Integer.toString(id[0]), Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});

        } else {
            if (id[2] == -1) {
                new AppHelper(4, _context).restoreLocaleSettings();
                Log.d("in db line " + 1140 + " ", "We dont have leaf");
                String query1 = "SELECT " +
                        "Act_id " +
                        ", Act_set " +
                        ", Act_accMember_id " +
                        ", Act_info " +
                        ", Act_amount " +
                        ", Act_accPay_id " +
                        ", Act_pay_Subacc_id " +
                        ", Act_pay_root_id" +
                        ", Act_accRecive_id " +
                        ", Act_rec_Subacc_id " +
                        ", Act_rec_Root_id " +
                        ", Act_date " +
                        ", Act_ser " +
                        ", Act_info " +
                        ", Act_iscash " +
                        ", Act_cheq_id" +
                        ",Act_time" +
                        ",Act_multiId" +
                        " FROM " +
                        "Activity" +
                        " WHERE " + params2 +
                        " ( " +
                        "( Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) OR ( Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) )" +
                        " AND ( Act_date BETWEEN ? AND ?" + "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + params1
                        + " ORDER BY Act_date ASC ,  Act_time ASC";
                cursor = db.rawQuery(query1,
                        new String[]{Integer.toString(id[1]),
                                Integer.toString(id[0]),
                                Integer.toString(id[1]),
                                Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});

            } else {
                new AppHelper(4, _context).restoreLocaleSettings();
                Log.d("in db line " + 1152 + " ", "We have leaf");
                String query = "SELECT " +
                        "Act_id " +
                        ", Act_set " +
                        ", Act_accMember_id " +
                        ", Act_info " +
                        ", Act_amount " +
                        ", Act_accPay_id " +
                        ", Act_pay_Subacc_id " +
                        ", Act_pay_root_id" +
                        ", Act_accRecive_id " +
                        ", Act_rec_Subacc_id " +
                        ", Act_rec_Root_id " +
                        ", Act_date " +
                        ", Act_ser " +
                        ", Act_info " +
                        ", Act_iscash " +
                        ", Act_cheq_id" +
                        ",Act_time" +
                        ",Act_multiId" +
                        " FROM " +
                        "Activity" +
                        " WHERE " + params2 +
                        " ( " +
                        "( Act_accPay_id =? AND Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) " +
                        "OR (Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) )  AND " +
                        "( Act_date BETWEEN ? AND ?" + "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + params1 +
                        " ORDER BY Act_date ASC ,  Act_time ASC ";
                cursor = db.rawQuery(query, new String[]{Integer.toString(id[2]), Integer.toString(id[1]), Integer.toString(id[0]),
                        Integer.toString(id[2]), Integer.toString(id[1]),
                        Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});
            }
        }

        if (cursor.moveToFirst()) {
            new AppHelper(4, _context).restoreLocaleSettings();
            if (final_balance) {
                // The opening balance is the total before minDate plus the account's first
                // balance. It is computed only when final_balance is set, and otherwise the
                // running total starts at 0.
                totalAmount = getTotalAmount(id, "", 1, minDate, tags) + getfirstBalanceAccount(id);

            } else {
                totalAmount = 0;
            }
            Log.d("total Amount is ", "" + totalAmount);
            // The first list entry is a header row marked by set -1. It only carries the opening
            // balance that later rows build on.
            Transaction item = new Transaction();
            item.setTotalAmount(totalAmount);
            item.setSet(-1);
            item.setInfo("");
            payBillList.add(item);

            Log.e("debugTestSize", cursor.getCount() + "");
            do {
                Log.e("debugTest", cursor.getPosition() + "");
                // This query selects Act_info twice, so is-cash and cheque id sit at 14 and 15
                // here. In getPassedCheqTransaction they sit at 13 and 14. Keep these offsets in
                // step with the select list.
                item = new Transaction();
                item.setId(cursor.getInt(0));
                item.setAccMemberId(cursor.getInt(2));
                item.setInfo(cursor.getString(3));
                item.setAmount(cursor.getDouble(4));
                item.setIsChash(cursor.getInt(14));
                item.setCheqId(cursor.getInt(15));
                // Cheque rows carry their real amount elsewhere. Above 10 it is read from the
                // incoming cheque by this id, and 0 or 10 from the cheque record. Any other value
                // keeps Act_amount. This must run before the running balance below, which uses the
                // replaced amount.
                if (item.getIsChash() > 10) {
                    item.setAmount((getCheqIncomBySerail(item.getCheqId())).getAmount());

                }
                if (item.getIsChash() == 0 || item.getIsChash() == 10) {
                    item.setAmount((getCheqbyid(item.getCheqId())).getCheqAmount());

                }
                item.setSet(cursor.getInt(1));

                item.setAccPayId(cursor.getInt(5));
                item.setPaySubaccId(cursor.getInt(6));
                item.setPayRootId(cursor.getInt(7));

                int payId[] = {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
                Log.d("payId[2] is ", "" + "payId[0] is " + payId[0] + "" + "payId[1] is " + payId[1] + "" + payId[2]);
                String[] str = getPathName(payId);
                item.setPayName(str[0]);
                item.setPaySubaccName(str[1]);
                item.setPayRootName(str[2]);
                // Column 13 is the second copy of Act_info, so this sets the same value as column
                // 3.
                item.setInfo(cursor.getString(13));
                item.setAccReciveId(cursor.getInt(8));
                item.setRecSubaccId(cursor.getInt(9));
                item.setRecRootId(cursor.getInt(10));

                int recId[] = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
                Log.d("recId[2] is ", "" + "recId[0] is " + recId[0] + "" + "recId[1] is " + recId[1] + "" + recId[2]);
                String[] recStr = getPathName(recId);
                item.setRecName(recStr[0]);
                item.setRecSubaccName(recStr[1]);
                item.setRecRootName(recStr[2]);

                item.setDate(cursor.getString(11));
                item.setSerial(cursor.getInt(12));
                item.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                int multiId = cursor.getInt(cursor.getColumnIndex("Act_multiId"));
                item.setMultiId(multiId);
                if (multiId > 0) {
                    //get multiTransactionPath
                    try {
                        String[] multiPath = getPathMulti(multiId);
                        // A side with a root id uses its own path and drops the first segment when
                        // it is empty, for example "B - C" instead of "A - B - C". A side without
                        // a root takes its part from the multi-transaction path. Any exception
                        // leaves both multi paths unset.
                        if (item.getPayRootId() > 0) {
                            if (str[0].equals(""))
                                item.setPayMultiPath(str[1] + " - " + str[2]);
                            else
                                item.setPayMultiPath(str[0] + " - " + str[1] + " - " + str[2]);
                        } else
                            item.setPayMultiPath(multiPath[0]);
                        if (item.getRecRootId() > 0) {
                            if (recStr[0].equals(""))
                                item.setRecMultiPath(recStr[1] + " - " + recStr[2]);
                            else
                                item.setRecMultiPath(recStr[0] + " - " + recStr[1] + " - " + recStr[2]);
                        } else
                            item.setRecMultiPath(multiPath[1]);
                    } catch (Exception ex) {
                    }
                }
                // Running balance: a matching pay side adds the amount and a matching receive side
                // subtracts it. For example, 100 opening, then pay 30 gives 130, then receive 50
                // gives 80. If both sides match the selected account, the two steps cancel and the
                // balance stays the same.
                if (id[1] == -1 && id[2] == -1) {
                    new AppHelper(4, _context).restoreLocaleSettings();

                    if (id[0] == item.getRecRootId()) {

                        totalAmount = totalAmount - item.getAmount();
                    }
                    if (id[0] == item.getPayRootId()) {

                        totalAmount = item.getAmount() + totalAmount;
                    }
                } else {
                    if (id[2] != -1) {
                        new AppHelper(4, _context).restoreLocaleSettings();
                        if (id[0] == item.getRecRootId() && id[1] == item.getRecSubaccId() && id[2] == item.getAccReciveId()) {
                            totalAmount = totalAmount - item.getAmount();
                        }

                        if (id[0] == item.getPayRootId() && id[1] == item.getPaySubaccId() && id[2] == item.getAccPayId()) {
                            totalAmount = item.getAmount() + totalAmount;
                        }
                    } else {
                        new AppHelper(4, _context).restoreLocaleSettings();
                        if (id[0] == item.getRecRootId() && id[1] == item.getRecSubaccId()) {
                            totalAmount = totalAmount - item.getAmount();
                        }
                        if (id[0] == item.getPayRootId() && id[1] == item.getPaySubaccId()) {
                            totalAmount = item.getAmount() + totalAmount;
                        }
                    }

                }
                new AppHelper(4, _context).restoreLocaleSettings();

                item.setTotalAmount(totalAmount);


                payBillList.add(item);
                if (cursor.getPosition() == 4547) {
                    Log.e("logedebugtest", "" + item.getId());
                }

            } while (cursor.moveToNext());

        } else {
            new AppHelper(4, _context).restoreLocaleSettings();
            // With no rows the list still has one header entry. Here the opening balance is always
            // computed, whatever final_balance says.
            totalAmount = getTotalAmount(id, "", 1, minDate, tags) + getfirstBalanceAccount(id);
            Log.d("total Amount is ", "" + totalAmount);
            Transaction item = new Transaction();

            item.setTotalAmount(totalAmount);
            item.setSet(-1);
            item.setInfo("");
            payBillList.add(item);
        }

        cursor.close();
        db.close();
        return payBillList;
    }

    public int getSarmayeId() {
        SQLiteDatabase db = this.getReadableDatabase();
        int Ac_Id;
        // Finds the top-level account (parent 0) whose title equals this fixed string.
        Cursor res = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='\u0633\u0631\u0645\u0627\u06cc\u0647' AND ac_parent_id=0", null);
        res.moveToFirst();
        Ac_Id = res.getInt(res.getColumnIndex("Ac_id"));
        return Ac_Id;
    }
//endregion


//region Get Splash info

    @Deprecated
    public SplashObject getSplash() {
        SQLiteDatabase db = this.getWritableDatabase();
        SplashObject s = new SplashObject();
        String matchDate = new DateHelper().getCurrentDate();
        // The current date is split on "/" as year, month and day. A single-digit month or day
        // gets a leading zero, for example 5 becomes 05, so the text comparison with startdate and
        // enddate orders dates correctly.
        String[] dates = matchDate.split("/");
        String day = dates[2];
        if (day.length() == 1) {
            day = "0" + day;
        }
        String month = dates[1];
        if (month.length() == 1) {
            month = "0" + month;
        }
        String match = dates[0] + "/" + month + "/" + day;
        // The date is concatenated into the SQL rather than bound as an argument. Its value comes
        // only from DateHelper.
        String query = "SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce FROM " + SplashObject.tableName + " WHERE '" + match + "' between startdate and enddate  ORDER BY isForce";
        Cursor cursor = db.rawQuery(query, null);
        List<SplashObject> list = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                s = new SplashObject();
                s.setId(cursor.getInt(0));
                s.setFileName(cursor.getString(1));
                s.setDelayTime(cursor.getInt(2));
                s.setStartDate(cursor.getString(3));
                s.setEndDate(cursor.getString(4));
                s.setType(cursor.getInt(5));
                s.setUrl(cursor.getString(6));
                s.setPeriority(cursor.getInt(7));
                s.setForce(cursor.getInt(8));
                list.add(s);
            } while (cursor.moveToNext());
        }

        db.close();
        List<SplashObject> listForce = new ArrayList<>();
        for (SplashObject item : list) {
            if (item.isForce() == 1)
                listForce.add(item);
        }

        // Forced splashes take priority. One is picked uniformly at random among them, and only
        // when none exist is the pick made from all splashes that are valid today.
        if (listForce.size() > 0) {
            int randomForce = new Random().nextInt(listForce.size());
            s = listForce.get(randomForce);
        } else {
            int randomForce = new Random().nextInt(list.size());
            s = list.get(randomForce);
        }
        return s;
    }

    /**
     * Returns every splash row, with no date filter. The list is empty when the table is empty.
     */
    public List<SplashObject> getSplashes() {
        SQLiteDatabase db = this.getWritableDatabase();
        SplashObject s;
        String query = "SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce" +
                " FROM " + SplashObject.tableName;
        Cursor cursor = db.rawQuery(query, null);
        List<SplashObject> list = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                s = new SplashObject();
                s.setId(cursor.getInt(0));
                s.setFileName(cursor.getString(1));
                s.setDelayTime(cursor.getInt(2));
                s.setStartDate(cursor.getString(3));
                s.setEndDate(cursor.getString(4));
                s.setType(cursor.getInt(5));
                s.setUrl(cursor.getString(6));
                s.setPeriority(cursor.getInt(7));
                s.setForce(cursor.getInt(8));
                list.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    //endregion
}
