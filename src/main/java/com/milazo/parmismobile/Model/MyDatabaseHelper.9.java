package com.milazo.parmismobile.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {



    /**
     * Returns the transactions of the current fiscal year, newest date first, leaving out rows
     * with Act_attribute 2. A set_id of 3 means every set and every multi type; any other value
     * keeps only that set and Act_multiType below 2.
     */
    public List<Transaction> getTransactionsAll(int set_id) {
        List<Transaction> Act = new ArrayList<>();
        // This stays a single space or becomes " Act_set = N AND ", so that "AND" + wq + the next
        // clause is always valid SQL.
        String wq = " ";
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns 0 when no fiscal year has been stored in preferences.
        int fiskalYear = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 0);
        if (set_id != 3) {
            wq = " Act_set = " + set_id + " AND ";
        }

        // SQL treats NULL != 2 as unknown, so rows with no Act_attribute need the explicit IS NULL
        // test to stay in. The trailing 1=1 closes the dangling AND. For set_id 1 the filter reads
        // "Act_set = 1 AND Act_multiType < 2 AND 1=1"; for set_id 3 it reads "AND 1=1".
        String selectQuery = "SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND" + wq + (set_id == 3 ? " " : " Act_multiType < 2 AND ") + " 1=1 GROUP BY act_date ORDER BY act_date DESC ";


        Cursor c = db.rawQuery(selectQuery, new String[]{fiskalYear + ""});
        Cursor cM = null;


        // looping through all dates; the transactions of each date are added to the list
        if (c.moveToFirst()) {
            do {
                Transaction dayAct = new Transaction();
                dayAct.setId(0);
                dayAct.setBankName(c.getString(0));
                if (set_id != 3)
                    dayAct.setCheqBankName(DateFormatter.formatNumber(c.getDouble(1)));

                {
                    // This returns one row per distinct act_multiId on the current date. All rows
                    // with multiId 0 collapse into one row here and are expanded again by the
                    // query below.
                    Cursor cm = getReadableDatabase().rawQuery(
                            "SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " +
                                    " AND" + wq + "(Act_date = ? ) " +
                                    " GROUP BY act_multiId ORDER BY act_date DESC , " +
                                    " Act_time DESC ", new String[]{fiskalYear + "", c.getString(0)});

                    if (cm.moveToFirst()) {
                        do {

                        int ma = cm.getInt(0);

                        String multiCount = "";
                        String GCount = "";
                        String Limit = "";
                        // For a multi transaction (ma > 0), rows are grouped by Act_multiType and
                        // ordered last by their count, with LIMIT 1, so the whole group yields a
                        // single row. With ma 0 there is no grouping, and every row of that date
                        // with multiId 0 is read one by one.
                        if (ma > 0) {
                            multiCount = " ,count(Act_multiType) as count ";
                            GCount = " GROUP BY Act_multiType ";
                            Limit = " ,count LIMIT 1 ";
                        }

                        // The getters below read columns by position (0 to 15), so this column
                        // order must not change without updating them.
                        selectQuery = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_Fiscal_id,Act_multiId " + multiCount
                                + " FROM Activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND" + wq + "(Act_multiId = " + ma + ") " +
                                " AND (Act_date = ?) "
                                + GCount + " ORDER BY Act_date DESC , " +
                                " Act_time DESC" + Limit;
                        cM = getReadableDatabase().rawQuery(selectQuery, new String[]{fiskalYear + "", c.getString(0)});
                        int mCount = 0;
                        if (cM != null && cM.moveToFirst())
                            do {
                                mCount++;
                                Transaction act = new Transaction();
                                act.setSet(cM.getInt(1));
                                act.setId(cM.getInt(0));
                                act.setInfo(cM.getString(3));
                                act.setAmount(cM.getDouble(4));
                                act.setTime(cM.getString(cM.getColumnIndex("Act_time")));
                                act.setFiscalId(cM.getInt(cM.getColumnIndex("Act_Fiscal_id")));
                                act.setAccPayId(cM.getInt(5));
                                act.setPaySubaccId(cM.getInt(6));
                                act.setPayRootId(cM.getInt(7));
                                String[] paths = getPathName(new int[]{cM.getInt(5), cM.getInt(6), cM.getInt(7)});
                                act.setPayName(paths[0]);
                                act.setPaySubaccName(paths[1]);
                                act.setPayRootName(paths[2]);
                                act.setAccReciveId(cM.getInt(8));
                                act.setRecSubaccId(cM.getInt(9));
                                act.setRecRootId(cM.getInt(10));
                                String[] paths1 = getPathName(new int[]{cM.getInt(8), cM.getInt(9), cM.getInt(10)});
                                act.setRecName(paths1[0]);
                                act.setRecSubaccName(paths1[1]);
                                act.setRecRootName(paths1[2]);

                                // For a multi transaction, the paths and amount from the single
                                // row are replaced by the group's combined paths and total. If
                                // that lookup fails, the single-row values stay.
                                if (ma > 0)
                                    try {
                                        paths = getPathMulti(ma);

                                        act.setPayMultiPath(paths[0]);
                                        act.setRecMultiPath(paths[1]);
                                        act.setAmount(getAmountMulti(ma));

                                    } catch (Exception e) {

                                    }

                                act.setDate(cM.getString(11));
                                act.setSerial(cM.getInt(12));
                                act.setIsChash(cM.getInt(13));
                                act.setCheqId(cM.getInt(14));
                                act.setIsCheqPassed(cM.getInt(15));
                                act.setMultiId(cM.getInt(cM.getColumnIndex("Act_multiId")));

                                // Act_iscash 0 takes cheque details from the cheq table. Values 11
                                // to 15 go through getCheqIncomBySerail, whose id then replaces
                                // the stored cheque id.
                                if (act.getIsChash() == 0) {
                                    SQLiteDatabase cheqDb = getReadableDatabase();
                                    Cursor ccc = cheqDb.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq" +
                                            " WHERE Ch_id = ? ", new String[]{Integer.toString(act.getCheqId())});

                                    if (ccc.moveToFirst()) {

                                        act.setCheqSerial(ccc.getString(0));
                                        act.setCheqFinalDate(ccc.getString(1));
                                        act.setCheqBankId(ccc.getInt(2));

                                    }
                                    ccc.close();
                                    cheqDb.close();
                                } else if (act.getIsChash() == 11 || act.getIsChash() == 12 || act.getIsChash() == 13 || act.getIsChash() == 14 || act.getIsChash() == 15) {
                                    CheqIncome ch = getCheqIncomBySerail(act.getCheqId());
                                    act.setCheqFinalDate(ch.getCheqDate());
                                    act.setCheqBankName(ch.getBankName());
                                    if (act.getIsChash() == 0)
                                        act.setBankName(getbankacc(act.getCheqBankId()).getTitle());
                                    act.setCheqSerial(ch.getSerial());
                                    act.setCheqId(ch.getId());
                                }

                                Act.add(act);

                            } while (cM.moveToNext());

                            if (mCount == 0) {
                                Act.remove(dayAct);
                            }
                        } while (cm.moveToNext());
                    }
                }

            } while (c.moveToNext());
        }
        if (cM != null)
            cM.close();
        c.close();

        db.close();
        return Act;
    }

    /**
     * Returns the transactions that match the filter, grouped by date with the newest date first.
     * SQL handles the date, kind, cash or cheque, price, account and details conditions. Tag
     * conditions are checked afterwards in Java.
     */
    public List<Transaction> getTransactionsByAdvanceFilter(ModelFilterTransaction filter) {

        List<Transaction> Act = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        String startDate = filter.getStartDate();
        String endDate = filter.getEndDate();
        // The date range is applied only when both ends are given. If either is empty, every date
        // is read.
        String query1 = "select act_date,SUM(act_amount) from Activity " +
                (startDate.isEmpty() || endDate.isEmpty() ? "" : "where ((Act_date>= ? ) AND (Act_date<= ?))")
                + " GROUP BY Act_date order by Act_date desc ";
        // These arguments must match the placeholders: an empty array when the WHERE clause is
        // left out.
        String[] dateArgs = startDate.isEmpty() || endDate.isEmpty()
                ? new String[]{}
                : new String[]{startDate, endDate};
        Cursor c = db.rawQuery(query1, dateArgs);
        Log.e("query1", query1);
        TagGateway tagGateway = new TagGateway(_context);
        // list of selected transaction kinds: 1 = paid, 0 = received, 2 = transfer
        String act_set="(";
         if(filter.getPardakhti())
              act_set+="1";
        if(filter.getDariafti()){
            if (filter.getPardakhti()){
                act_set+=",";
            }
            act_set+="0";
        } if(filter.getEnteqal()){
            if (filter.getPardakhti() || filter.getDariafti()){
                act_set+=",";
            }
            act_set+="2";
        }
        act_set+=")";
        int fiskalYear = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 0);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Log.e("cur1", c.getString(0));
                StringBuilder query2 = new StringBuilder("( Act_date = ?) ");
                List<String> args = new ArrayList<>();
                args.add(c.getString(0));
                query2.append(" AND Act_Fiscal_id=" + fiskalYear);

                // Only one of cheque or cash narrows the results. If both or neither are chosen,
                // every Act_iscash value passes.
                if (filter.getCheq() && !filter.getCash()) {
                    query2.append(" AND Act_iscash IN (0,10,11,12,13,14,15)");
                } else if (!filter.getCheq() && filter.getCash()) {
                    query2.append(" AND Act_iscash = 1");
                }

                query2.append(" AND Act_set IN "+act_set);
                // A price of 0 means there is no bound on that side.
                if (filter.getStartPrice() != 0) {
                    query2.append(" AND Act_amount >= " + filter.getStartPrice());
                }
                if (filter.getEndPrice() != 0) {
                    query2.append(" AND Act_amount <= " + filter.getEndPrice());
                }
                // A negative id means the field is unset. Once any of the three is set, all three
                // are compared for equality.
                if (filter.getAccReciveId() >= 0 || filter.getRecSubaccId() >= 0 || filter.getRecRootId() >= 0) {
                    query2.append(" AND Act_rec_Root_id=" + filter.getRecRootId()
                            + " AND Act_rec_Subacc_id=" + filter.getRecSubaccId()
                            + " AND Act_accRecive_id=" + filter.getAccReciveId() + " ");
                }
                if (filter.getAccPayId() >= 0 || filter.getPaySubaccId() >= 0 || filter.getPayRootId() >= 0) {
                    query2.append(" AND Act_pay_Root_id=" + filter.getPayRootId()
                            + " AND Act_pay_Subacc_id=" + filter.getPaySubaccId()
                            + " AND Act_accPay_id=" + filter.getAccPayId() + " ");
                }
                // The text is bound as an argument and wrapped in % for a substring match. It
                // comes after the date argument, matching the order of the placeholders.
                if (!filter.getDetails().isEmpty()) {
                    query2.append(" AND Act_info LIKE ?");
                    args.add("%" + filter.getDetails() + "%");
                }
                String querySelectJoin = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id" +
                        ", Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time" +
                        ",Act_Fiscal_id,Act_multiId " +
                        " FROM Activity WHERE " + query2 + " ORDER BY Act_date DESC";
                Log.e("query2", querySelectJoin);
                SQLiteDatabase db1 = this.getReadableDatabase();
                // The date is always the first argument, followed by the LIKE text when details
                // are given.
                Cursor c1 = db1.rawQuery(querySelectJoin, args.toArray(new String[0]));
                if (c1.moveToFirst())
                    do {
                        Transaction act = new Transaction();
                        act.setSet(c1.getInt(1));
                        act.setId(c1.getInt(0));
                        act.setInfo(c1.getString(3));
                        act.setAmount(c1.getDouble(4));
                        act.setTime(c1.getString(c1.getColumnIndex("Act_time")));
                        act.setFiscalId(c1.getInt(c1.getColumnIndex("Act_Fiscal_id")));
                        act.setAccPayId(c1.getInt(5));
                        act.setPaySubaccId(c1.getInt(6));
                        act.setPayRootId(c1.getInt(7));
                        String[] paths = getPathName(new int[]{c1.getInt(5), c1.getInt(6), c1.getInt(7)});
                        act.setPayName(paths[0]);
                        act.setPaySubaccName(paths[1]);
                        act.setPayRootName(paths[2]);
                        act.setAccReciveId(c1.getInt(8));
                        act.setRecSubaccId(c1.getInt(9));
                        act.setRecRootId(c1.getInt(10));
                        String[] paths1 = getPathName(new int[]{c1.getInt(8), c1.getInt(9), c1.getInt(10)});
                        act.setRecName(paths1[0]);
                        act.setRecSubaccName(paths1[1]);
                        act.setRecRootName(paths1[2]);
                        act.setDate(c1.getString(11));
                        act.setSerial(c1.getInt(12));
                        act.setIsChash(c1.getInt(13));
                        act.setCheqId(c1.getInt(14));
                        act.setIsCheqPassed(c1.getInt(15));
                        act.setMultiId(c1.getInt(c1.getColumnIndex("Act_multiId")));
                        if (act.getIsChash() == 0) {
                            Cursor ccc = getReadableDatabase().rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq" +
                                    " WHERE Ch_id = ? ", new String[]{Integer.toString(act.getCheqId())});

                            if (ccc.moveToFirst()) {

                                act.setCheqSerial(ccc.getString(0));
                                act.setCheqFinalDate(ccc.getString(1));
                                act.setCheqBankId(ccc.getInt(2));

                            }
                            ccc.close();
                            db1.close();
                        } else if (act.getIsChash() == 11 || act.getIsChash() == 12 || act.getIsChash() == 13 || act.getIsChash() == 14 || act.getIsChash() == 15) {
                            CheqIncome ch = getCheqIncomBySerail(act.getCheqId());
                            act.setCheqFinalDate(ch.getCheqDate());
                            act.setCheqBankName(ch.getBankName());
                            if (act.getIsChash() == 0)
                                act.setBankName(getbankacc(act.getCheqBankId()).getTitle());
                            act.setCheqSerial(ch.getSerial());
                            act.setCheqId(ch.getId());
                        }

                        // A transaction is kept only when it carries every selected member,
                        // project and event tag. A single missing tag drops it.
                        List<Tag> tagList = tagGateway.getTag(act.getId(), false);
                        boolean remove = false;
                        if (filter.getMember().size() > 0) {
                            for (Tag tag1 : filter.getMember()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (filter.getProject().size() > 0) {
                            for (Tag tag1 : filter.getProject()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (filter.getEvent().size() > 0) {
                            for (Tag tag1 : filter.getEvent()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (remove == false) {
                            Act.add(act);
                        }
                    } while (c1.moveToNext());
            } while (c.moveToNext());
        }

        return Act;
    }

}
