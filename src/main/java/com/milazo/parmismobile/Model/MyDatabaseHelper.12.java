package com.milazo.parmismobile.Model;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {
    /**
     * Builds a flat list for display. Each day with data gets a header Transaction (id 0) followed
     * by that day's matching transactions, newest day first. o picks an Act_set, with 3 meaning
     * all sets. q is matched as a substring.
     */
    public List<Transaction> searchTransactions(int o, String q) {
        List<Transaction> trans = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;

        Log.d("search trans", "" + db.isOpen());

        String O = " ";
        String OAc = " ";
        String multiTypeFilter = " ";
        // With a specific set, both the day totals and the detail rows are limited to it, and rows
        // with Act_multiType 2 or more are left out of the total. With o == 3, no total is shown.
        if (o != 3) {
            O = " AND Act_set = " + o;
            OAc = " AND x.Act_set = " + o;
            multiTypeFilter = " AND Act_multiType < 2";
        }
        String SQL1 = "SELECT act_date,SUM(act_amount)"
                + " FROM activity"
                + " WHERE 1=1 "
                + O
                + multiTypeFilter
                + "  GROUP BY act_date"
                + " ORDER BY act_date DESC ";
       // Day headers are not filtered by fiscal year or by the search. A day survives only if SQL3
       // returns rows for it.
       Cursor cursor1 = db.rawQuery(SQL1, null);
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", 0);
        // Falls back to fiscal id 1 when no fiscal year is stored.
        final int fiscal = preferences.getInt("fiscalId", 1);

        if (cursor1.moveToFirst()) {
            do {
                // Date header row: bank name holds the date, cheque bank name the day's total
                Transaction transaction = new Transaction();
                // Id 0 marks a header row for the UI. The date goes in bank name and the day's
                // total in cheque bank name.
                transaction.setId(0);
                transaction.setBankName(cursor1.getString(0));
                if (o != 3) {
                    transaction.setCheqBankName(DateFormatter.formatAmount(cursor1.getDouble(1)));
                }

                trans.add(transaction);

                // Grouping by act_multiId gives one row per multiId on this day. Every activity
                // sharing a multiId, including 0, collapses into one row here and is expanded
                // again by SQL3.
                String SQL2 = "SELECT act_multiId FROM activity"
                        + " WHERE "
                        + "Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + O
                        + " AND (Act_date = '"+cursor1.getString(0)+"' )"
                        + "  GROUP BY act_multiId"
                        + " ORDER BY act_date DESC ,  Act_time DESC ";
                String selectArgs2[] = new String[]{String.valueOf(fiscal)};

                Cursor cursor2 = this.getReadableDatabase().rawQuery(SQL2, selectArgs2);
                int countChild = 0;
                if (cursor2.moveToFirst()) {
                    do {
                        int mId = cursor2.getInt(0);
                        String groupTypeStr="";
                        String countStr="";

                        String limitStr="";
                        // For a grouped entry (mId > 0) the rows are grouped by Act_multiType and
                        // cut to one row, so the whole group shows once. The extra count column
                        // lands after Act_multiType, so indices 0 to 20 are unchanged. For mId 0
                        // or below, every matching row with that multiId is returned.
                        if (mId>0) {
                            groupTypeStr=" GROUP BY x.Act_multiType ";
                            countStr=" ,count(x.Act_multiType) as count ";
                            limitStr= " ,count LIMIT 1 ";
                        }
                        // Wraps the query for a substring match, e.g. "12" becomes "%12%". A null
                        // q becomes the literal "%null%".
                        String searchPattern = "%" + q + "%";
                        // SQL3 unions three sources: activities whose linked account title (column
                        // named by R.string.ac_ac_title) or own fields match the pattern,
                        // activities referenced by a cheque whose date or serial matches, and
                        // activities linked to a cheqincome row whose cheqdate matches. UNION
                        // drops duplicate rows, and the outer WHERE keeps only rows of this day,
                        // fiscal year, set and multiId.
                        String SQL3 =" SELECT * "+countStr+
                                " FROM  (select act.Act_id , act.Act_set , act.Act_accMember_id , " +
                                "act.Act_info , act.Act_amount ,  act.Act_accPay_id , " +
                                "act.Act_pay_Subacc_id , act.Act_pay_root_id , act.Act_accRecive_id , " +
                                "act.Act_rec_Subacc_id , act.Act_rec_Root_id , act.Act_date , " +
                                "act.Act_ser , act.Act_iscash , act.Act_cheq_id , " +
                                "act.Act_ischeq_passed, act.Act_time,act.Act_Fiscal_id,act.Act_Attribute ,act.Act_multiId,act.Act_multiType"
                                + " FROM activity as act  JOIN accounts"
                                +" as ac on ac.ac_id=act.act_rec_subacc_id"
                                +"  OR ac.ac_id=act.act_rec_root_id"
                                +"  OR ac.ac_id=act.act_accRecive_id"
                                +"  OR ac.ac_id=act.act_pay_subacc_id"
                                +"  OR ac.ac_id=act.act_pay_root_id"
                                +"  OR ac.ac_id=act.act_accpay_id"
                                + "  WHERE "
                                + _context.getResources().getString(R.string.ac_ac_title) +" LIKE ?"
                                + " OR act.act_info LIKE ? "
                                + " OR act.act_memberName LIKE ? "
                                + " OR act.act_amount like ?"
                                + " OR act.act_date LIKE ? "
                                + " OR act.act_ser LIKE ? "

                                + " UNION "
                                + " select Act_id , act.Act_set , Act_accMember_id , " +
                                "Act_info , Act_amount ,  Act_accPay_id , " +
                                "Act_pay_Subacc_id , Act_pay_root_id , Act_accRecive_id , " +
                                "Act_rec_Subacc_id , Act_rec_Root_id , Act_date , " +
                                "Act_ser , Act_iscash , Act_cheq_id , " +
                                "Act_ischeq_passed,Act_time,Act_Fiscal_id,Act_Attribute,act.Act_multiId,act.Act_multiType from activity AS act"
                                + " where act_id in "
                                + " (select ch_activity_id from cheq"
                                + " where ch_date like ? "
                                + " OR ch_serial LIKE ? )"

                                + " UNION "
                                + " SELECT act.Act_id , act.Act_set , act.Act_accMember_id , " +
                                "act.Act_info , act.Act_amount ,  act.Act_accPay_id , " +
                                "act.Act_pay_Subacc_id , act.Act_pay_root_id , act.Act_accRecive_id , " +
                                "act.Act_rec_Subacc_id , act.Act_rec_Root_id , act.Act_date , " +
                                "act.Act_ser , act.Act_iscash , act.Act_cheq_id , " +
                                "act.Act_ischeq_passed,act.Act_time,act.Act_Fiscal_id,act.Act_Attribute ,act.Act_multiId,act.Act_multiType"
                                + "  FROM activity AS act JOIN "+
                                "cheqincome AS chi"
                                +"  ON act.act_id=chi.activity_daryaft_id"
                                +"  OR act.act_id=chi.activity_pardakht_id"
                                +"  OR act.act_id=chi.activity_jarian_id"
                                +"  OR act.act_id=chi.activity_vosol_id"
                                +"  OR act.act_id=chi.activity_bargasht_id"
                                + "  WHERE "
                                + " chi.cheqdate LIKE ?) AS x "

                                + " WHERE x.act_date"
                                + "= '"+cursor1.getString(0)+"'"
                            + " AND x.Act_Fiscal_id="+ fiscal
                     + " AND (x.Act_Attribute!=2 OR x.Act_Attribute is null) "

                                + OAc
                                + " AND (x.Act_multiId = "+mId+") "
                                +groupTypeStr
                                +" ORDER BY x.act_time DESC "
                                +limitStr;
                        // Nine placeholders in SQL3: six in the first branch, two in the cheq
                        // subquery and one in the cheqincome branch. The array length must match
                        // whenever a LIKE is added or removed.
                        String selectArgs3[] = new String[]{searchPattern, searchPattern, searchPattern,
                                searchPattern, searchPattern, searchPattern,
                                searchPattern, searchPattern, searchPattern};

                        cursor = this.getReadableDatabase().rawQuery(SQL3, selectArgs3);
                        if (cursor.moveToFirst()) {
                            do {
                                ++countChild;
                                Transaction transaction0 = new Transaction();

                                // Indices follow the SQL3 select list, from 0 Act_id to 15
                                // Act_ischeq_passed. Time, fiscal id and multiId are read by name
                                // instead.
                                transaction0.setSet(cursor.getInt(1));
                                transaction0.setId(cursor.getInt(0));
                                transaction0.setAccMemberId(cursor.getInt(2));
                                transaction0.setInfo(cursor.getString(3));
                                transaction0.setAmount(cursor.getDouble(4));
                                transaction0.setAccPayId(cursor.getInt(5));
                                transaction0.setPaySubaccId(cursor.getInt(6));
                                transaction0.setPayRootId(cursor.getInt(7));

                                // Ids are ordered account, subaccount, root. The setters below
                                // take the names from getPathName in that same order.
                                int payId[] = new int[]{cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
                                String strPay = "";

                                strPay += "" + payId[0];
                                Log.d("payId[0] is ", strPay + "");

                                strPay += "" + payId[1];
                                Log.d("payId[1] is ", strPay + "");

                                strPay += "" + payId[2];
                                Log.d("payId[2] is ", strPay + "");
                                String payPathName[] = getPathName(payId);
                                transaction0.setPayName(payPathName[0]);
                                transaction0.setPaySubaccName(payPathName[1]);
                                transaction0.setPayRootName(payPathName[2]);

                                transaction0.setRecAccId(cursor.getInt(8));
                                transaction0.setSubaccId(cursor.getInt(9));
                                transaction0.setRecRootId(cursor.getInt(10));

                                int recId[] = new int[]{cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};

                                strPay = "";
                                strPay += "" + recId[0];
                                Log.d("recId[0] is ", strPay + "");

                                strPay += "" + recId[1];
                                Log.d("recId[1] is ", strPay + "");

                                strPay += "" + recId[2];
                                Log.d("recId[2] is ", strPay + "");

                                String recPathName[] = getPathName(recId);
                                transaction0.setRecName(recPathName[0]);
                                transaction0.setRecSubaccName(recPathName[1]);
                                transaction0.setRecRootName(recPathName[2]);

                                // For a grouped entry, the shown paths and amount describe the
                                // whole group and replace this row's own amount. Any failure is
                                // swallowed and leaves the row's values.
                                if(mId>0){
                                    try {
                                        String multiPath[] = getPathMulti(mId);
                                        transaction0.setPayMultiPath(multiPath[0]);
                                        transaction0.setRecMultiPath(multiPath[1]);
                                        transaction0.setAmount(getAmountMulti(mId));
                                    }catch (Exception e){

                                    }
                                }
                                transaction0.setDate(cursor.getString(11));
                                transaction0.setSerial(cursor.getInt(12));
                                transaction0.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                                transaction0.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
                                transaction0.setIsChash(cursor.getInt(13));
                                transaction0.setCheqId(cursor.getInt(14));
                                transaction0.setIsCheqPassed(cursor.getInt(15));
                                transaction0.setMultiId(cursor.getInt(cursor.getColumnIndex("Act_multiId")));
                                // Act_iscash 0 means a cheque: its serial, date and bank account
                                // come from the cheq table by Ch_id. Codes 11 to 15 use cheqincome
                                // instead. There, cheqId is the lookup key for
                                // getCheqIncomBySerail and is then replaced by the record's id.
                                if (transaction0.getIsChash() == 0) {
                                    SQLiteDatabase db3 = this.getReadableDatabase();
                                    String SQL4 = "SELECT  Ch_serial , " +
                                            "Ch_date , " +
                                            "Ch_bankAccount_id FROM cheq"
                                            + " WHERE Ch_id = ? ";
                                    String selectArgs4[] = new String[]{Integer.toString(transaction0.getCheqId())};
                                    Cursor cursor3 = db3.rawQuery(SQL4, selectArgs4);
                                    if (cursor3.moveToFirst()) {
                                        transaction0.setCheqSerial(cursor3.getString(0));
                                        transaction0.setCheqFinalDate(cursor3.getString(1));
                                        transaction0.setCheqBankId(cursor3.getInt(2));
                                        Log.d(" It's in first record", " Done");
                                    }
                                    cursor3.close();
                                    db3.close();
                                } else if (transaction0.getIsChash() == 11 || transaction0.getIsChash() == 12 || transaction0.getIsChash() == 13
                                        || transaction0.getIsChash() == 14 || transaction0.getIsChash() == 15) {
                                    CheqIncome cheqIncome = getCheqIncomBySerail(transaction0.getCheqId());
                                    transaction0.setCheqFinalDate(cheqIncome.getCheqDate());
                                    transaction0.setCheqBankName(cheqIncome.getBankName());
                                    if (transaction0.getIsChash() == 0) {
                                        Account account = getbankacc(transaction0.getCheqBankId());
                                        transaction0.setBankName(account.getTitle());
                                    }
                                    transaction0.setCheqSerial(cheqIncome.getSerial());
                                    transaction0.setCheqId(cheqIncome.getId());
                                }
                                trans.add(transaction0);
                            } while (cursor.moveToNext());
                        }
                        // countChild is not reset per group, so it spans every group of the day.
                        // The header is removed only while no group handled so far for the day has
                        // produced a row.
                        if(countChild==0){
                            trans.remove(transaction);
                        }
                    } while (cursor2.moveToNext());
                }
            } while (cursor1.moveToNext());
        }

        return trans;
    }

    /**
     * Returns two parallel arrays: index 0 holds titles, index 1 holds the matching ids. Flag 1
     * lists top-level accounts (parent 0) with at least one receivable child, flag 2 those with a
     * payable child, flag 3 only accounts 1 and 2, and anything else all top-level accounts.
     * Account 9 is excluded in every case except flag 3.
     */
    public List<String[]> selectParentAccSelector(int flag) {
        List<String[]> DEFAULT_DATA = new ArrayList<String[]>();
        int pid = 0;
        int topid = 9;


        String S1 [] = new String[]{Integer.toString(pid) , Integer.toString(topid)};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        if (flag == 1) {
            cursor = db.rawQuery("SELECT Ac_title"
                    +" , Ac_id"
                    +",Ac_title_en,Ac_title_ar FROM Accounts"
                    +" as DB1"
                    +" WHERE Ac_parent_id = "+ S1[0]
                    +" AND Ac_id in ( SELECT Ac_parent_id FROM Accounts"
                    +" as DB2"
                    +" WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_recivable = 1 "
                    +" ) AND Ac_id != "+S1[1]+" "
                    , null);
        } else if (flag == 2) {
            cursor = db.rawQuery("SELECT Ac_title , Ac_id"
                    +",Ac_title_en,Ac_title_ar FROM Accounts"
                    +" as DB1"
                    +" WHERE Ac_parent_id = "+S1[0]
                    +" AND Ac_id in ( SELECT Ac_parent_id FROM Accounts"
                    +" as DB2"
                    +" WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_payable = 1 "
                    +" ) AND Ac_id != "+S1[1]+" "
                    , null);
        } else if (flag == 3) {
            cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts"
                    +" WHERE Ac_id"
                    +" = 1 OR Ac_id = 2 "
                    , null);
        } else {
            cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts"
                            +" WHERE Ac_parent_id = ? AND Ac_id != ? "
                    , S1);
        }
        // Both arrays are sized from the row count so they stay aligned. No rows gives two empty
        // arrays, not null.
        String accountNames[] = new String[cursor.getCount()];
        String accountIds[] = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                Log.d("account names ", cursor.getString(0) + "");
                accountIds[i] = Integer.toString(cursor.getInt(1));
                // The resource string must name one of the selected title columns, otherwise the
                // column lookup fails. An empty or null localized title falls back to Ac_title.
                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?
                        _context.getResources().getString(R.string.Ac_title)
                        : "Ac_title"));
                accountNames[i] = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;
                ++i;
            } while (cursor.moveToNext());
        }

        DEFAULT_DATA.add(accountNames);
        DEFAULT_DATA.add(accountIds);

        cursor.close();
        db.close();
        return DEFAULT_DATA;
    }

    /**
     * Reads all accounts in one query and builds a tree of at most three levels (root, child,
     * grandchild) in memory. Which rows become roots is decided by isReportAccountParent.
     */
    public List<ModelSelectReportAccount> selectReportAccountsTree(int rootParentId, int maxLevel) {
        SQLiteDatabase db = this.getReadableDatabase();
        LinkedHashMap<Integer, ModelSelectReportAccount> flattenedAccounts =
                new LinkedHashMap<Integer, ModelSelectReportAccount>();
        // Children are grouped by parent id in cursor order. Top-level accounts land under key 0.
        HashMap<Integer, List<ModelSelectReportAccount>> childrenByParent =
                new HashMap<Integer, List<ModelSelectReportAccount>>();
        Cursor cursor = null;

        try {
            String selectQuery = "SELECT Ac_id"
                    + ", Ac_parent_id"
                    + ", Ac_title"
                    + ", Ac_title_en"
                    + ", Ac_title_ar"
                    + ", ac_icon"
                    + ", Ac_recivable"
                    + ", Ac_payable"
                    + " FROM Accounts";

            cursor = db.rawQuery(selectQuery, null);

            String localizedTitleColumn = DatabaseBussines.TRANSLATE_ACCOUNTS
                    ? _context.getResources().getString(R.string.Ac_title)
                    : "Ac_title";
            // Maps the localized column to its cursor index: 2 for Ac_title, 3 for Ac_title_en, 4
            // for Ac_title_ar. Any other name stays on 2.
            int localizedColumnIndex = 2;

            if ("Ac_title_en".equalsIgnoreCase(localizedTitleColumn)) {
                localizedColumnIndex = 3;
            } else if ("Ac_title_ar".equalsIgnoreCase(localizedTitleColumn)) {
                localizedColumnIndex = 4;
            }

            if (cursor.moveToFirst()) {
                do {
                    int accountId = cursor.getInt(0);
                    int parentId = cursor.getInt(1);
                    String localizedTitle = cursor.getString(localizedColumnIndex);
                    if (localizedTitle == null || localizedTitle.equals("")) {
                        localizedTitle = cursor.getString(2);
                    }

                    Account account = new Account();
                    account.setId(accountId);
                    account.setParentId(parentId);
                    account.setTitle(localizedTitle);
                    account.setIcon(cursor.getString(5));
                    account.setRecivable(cursor.getInt(6));
                    account.setPayable(cursor.getInt(7));

                    ModelSelectReportAccount model = new ModelSelectReportAccount();
                    model.setId(accountId);
                    model.setParentId(parentId);
                    model.setName(localizedTitle);
                    model.setAccount(account);

                    flattenedAccounts.put(accountId, model);

                    List<ModelSelectReportAccount> children = childrenByParent.get(parentId);
                    if (children == null) {
                        children = new ArrayList<ModelSelectReportAccount>();
                        childrenByParent.put(parentId, children);
                    }
                    children.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        List<ModelSelectReportAccount> result = new ArrayList<ModelSelectReportAccount>();
        for (ModelSelectReportAccount rootCandidate : flattenedAccounts.values()) {
            if (!isReportAccountParent(rootCandidate, rootParentId, childrenByParent)) {
                continue;
            }

            // Levels are written into the shared model objects. Grandchildren get no child lists
            // of their own, which keeps the depth at three.
            rootCandidate.setLevel(0);
            List<ModelSelectReportAccount> level2 = childrenByParent.get(rootCandidate.getId());
            List<ModelSelectReportAccount> level2Result = new ArrayList<ModelSelectReportAccount>();

            if (level2 != null) {
                for (ModelSelectReportAccount child : level2) {
                    child.setLevel(1);
                    List<ModelSelectReportAccount> level3 = childrenByParent.get(child.getId());
                    List<ModelSelectReportAccount> level3Result = new ArrayList<ModelSelectReportAccount>();

                    if (level3 != null) {
                        for (ModelSelectReportAccount grandChild : level3) {
                            grandChild.setLevel(2);
                            level3Result.add(grandChild);
                        }
                    }

                    child.setChilds(level3Result);
                    level2Result.add(child);
                }
            }

            rootCandidate.setChilds(level2Result);
            result.add(rootCandidate);

            // maxLevel caps the number of root entries, not the depth, which is fixed at three
            // levels. Since the size is checked after each add, 0 or a negative value never
            // matches and all roots are returned.
            if (result.size() == maxLevel) {
                break;
            }
        }

        return result;
    }

    /**
     * Maps each child title of parentSelected to the titles of its own children, in query order. A
     * child without children maps to an empty list.
     */
    public LinkedHashMap<String, List<String>> selectSubAccount(int parentSelected) {
        String id[] = new String[]{Integer.toString(parentSelected)};
        List<String> temp = new ArrayList<String>();
        LinkedHashMap<String, List<String>> subMap = new LinkedHashMap<String, List<String>>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Ac_title , "
                + "Ac_id"+",Ac_title_en,Ac_title_ar FROM Accounts"
                +" WHERE Ac_parent_id = ? ", id);
        if (cursor.moveToFirst()) {
            do {
                List<String> temp2 = new ArrayList<String>();
                int idtemp = cursor.getInt(1);
                Log.d("account names ", cursor.getString(0) + "");

                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                        :"Ac_title"));
                title2Acc = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;
                temp.add(title2Acc);

                Cursor cursor2 = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM Accounts"
                        +" WHERE Ac_parent_id = ? ", new String[]{Integer.toString(idtemp)});
                if (cursor2.moveToFirst()) {
                    do {
                        String title=cursor2.getString(cursor2.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                                :"Ac_title"));
                        temp2.add((title==null||title.equals(""))?cursor2.getString(cursor2.getColumnIndex("Ac_title")):title);
                        Log.d("child is ", cursor2.getString(0) + "");
                    } while (cursor2.moveToNext());
                } else {
                    Log.d("in empty cursor", "ok ");
                }
                // Keys are titles, so two children with the same title share one entry. The later
                // list replaces the earlier one, and the first one's position is kept.
                subMap.put(title2Acc, temp2);
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return subMap;
    }


    /**
     * Same as selectSubAccount, but keyed by an Account carrying title, icon and id. This lets
     * callers tell apart children with equal titles, depending on Account's equality.
     */
    public LinkedHashMap<Account, List<String>> selectSubAccountFullData(int parentSelected) {
        String id[] = new String[]{Integer.toString(parentSelected)};
        List<String> temp = new ArrayList<String>();
        LinkedHashMap<Account, List<String>> subMap = new LinkedHashMap<Account, List<String>>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar"
                +",ac_icon FROM Accounts"
                +" WHERE Ac_parent_id = ? ", id);
        if (cursor.moveToFirst()) {
            do {
                List<String> temp2 = new ArrayList<String>();
                int idtemp = cursor.getInt(1);
                Log.d("account names ", cursor.getString(0) + "");
                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                        :"Ac_title"));
                title2Acc = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;

                Account accSub = new Account();
                accSub.setTitle(title2Acc);

                // If the lookup by "ac_icon" throws, it is retried with the "Ac_icon" spelling.
                try {
                    accSub.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
                }catch (Exception e){
                    accSub.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                }
                accSub.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));

                temp.add(title2Acc);

                Cursor cursor2 = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar"
                        +" FROM Accounts"
                        +" WHERE Ac_parent_id = ? ", new String[]{Integer.toString(idtemp)});
                if (cursor2.moveToFirst()) {
                    do {
                        String title=cursor2.getString(cursor2.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                                :"Ac_title"));
                        temp2.add((title==null||title.equals(""))?cursor2.getString(cursor2.getColumnIndex("Ac_title")):title);
                        Log.d("child is ", cursor2.getString(0) + "");
                    } while (cursor2.moveToNext());
                } else {
                    Log.d("in empty cursor", "ok ");
                }
                subMap.put(accSub, temp2);
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return subMap;
    }

}
