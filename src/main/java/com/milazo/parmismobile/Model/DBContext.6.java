package com.milazo.parmismobile.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DBContext extends MyDatabaseHelper {

    public Double getPrice(int id, String startDate, String rnd){
        // calculate Diff of price and return Numeric Value of balance
        String whereL = "";
        // Both dates must be non-null; the range filter applies only when both are non-empty,
        // otherwise all dates are summed.
        if (!startDate.equals("") &&!rnd.equals("")) {
            // date range filter, values are bound as query arguments
            whereL += " (assets_act_date>=? AND assets_act_date<=?) ";
        }

        Double check = 0d;

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT ";
        countQuery += "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 ) AND ("+whereL+" )) ";
        countQuery += "as rec,";
        countQuery += "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  ("+whereL+" )) ";
        countQuery += "as pay ";

        Cursor cursor;
        if (!whereL.equals("")) {
            // Arguments follow placeholder order across both subqueries: id, start, end for "rec",
            // then id, start, end for "pay".
            cursor = db.rawQuery(countQuery, new String[]{Integer.toString(id), startDate, rnd, Integer.toString(id), startDate, rnd});
        } else {
            cursor = db.rawQuery("SELECT " +
                    "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 )   ) " +
                    "as rec," +
                    "(SELECT SUM(price) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)   ) " +
                    "as pay "
                    , new String[]{Integer.toString(id),Integer.toString(id)});
        }

        if (cursor != null && cursor.moveToFirst()) {
            // Types 0 to 3 add and types 4 to 6 subtract, e.g. rec 500 and pay 200 give 300. A SUM
            // over no rows is NULL, which getDouble reads as 0.
            check = cursor.getDouble(cursor.getColumnIndex("rec"))-cursor.getDouble(cursor.getColumnIndex("pay"));
        }
        cursor.close();

        // Stays 0 when the cursor has no first row.
        return check;
    }
    /***********
     *
     * @param id =>Id of parent Account
     * @param status =>1 adds each account's stored balance to its calculated balance
     * @param startDate
     * @param endDate
     * @return Linked Hash Map of each sub-account to its own sub-accounts
     */
    @Override
    public LinkedHashMap<Account, List<Account>> getSubAcc_Balance(int id, String startDate, String endDate,int status ){

        SQLiteDatabase db = this.getReadableDatabase();

        LinkedHashMap<Account, List<Account>>  mainObject = new LinkedHashMap<Account, List<Account>>();

        MixedUtilityHelper.getInstance().initLogger(this.getClass().getName()).log("start to get subacc balance");
        Cursor cursor = null;
        try {
            MixedUtilityHelper.getInstance().log("cursor created 4190");
            // Code below reads columns by position in this SELECT: 1 is Ac_id, 2 is Ac_balance, 3
            // is Ac_parent_id. Reordering the list breaks it.
            cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
                do {


                    Account accountParent = new Account();
                    List<Account> child = new ArrayList<>();
                    int ac_id = cursor.getInt(1);
                    // get title according to language
                    String colToTs = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String ac_titleTS=cursor.getString(cursor.getColumnIndex(colToTs));

                    // Falls back to Ac_title when the translated column is null or empty.
                    accountParent.setTitle((ac_titleTS==null||ac_titleTS.equals("")||ac_titleTS.isEmpty())?cursor.getString(cursor.getColumnIndex("Ac_title")):ac_titleTS);
                    accountParent.setId(ac_id);
                    accountParent.setParentId(cursor.getInt(3));

                    // With status 1, e.g. stored 1000 plus calculated 250 gives 1250; any other
                    // status uses only the calculated balance.
                    double parentBalance = status == 1 ? cursor.getDouble(2) : 0.0;
                    int[] accIDS = new int[]{id, ac_id, -1};
                    accountParent.setTotalBalance(CalcBalance(accIDS[1], startDate, endDate) + parentBalance);
                    Log.d("in  line 1484","ok ");

                    MixedUtilityHelper.getInstance().log("cursor created 4218");

                    SQLiteDatabase dbb = this.getReadableDatabase();
                    // Only one level below each sub-account is read, so grandchildren of the
                    // parent never appear in the map.
                    String cDes = "SELECT  Ac_title , Ac_id , ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                    Cursor cDescursor = null;
                    try {
                        cDescursor = dbb.rawQuery(cDes, new String[]{Integer.toString(ac_id)});
                        Account child_accountt;
                        if (cDescursor.moveToFirst()) {
                            do {
                                child_accountt = new Account();
                                String colToTsInner = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                                String ac_titleTSInner=cDescursor.getString(cDescursor.getColumnIndex(colToTsInner));
                                child_accountt.setTitle((ac_titleTSInner==null||ac_titleTSInner.equals("")||ac_titleTSInner.isEmpty())?cDescursor.getString(cDescursor.getColumnIndex("Ac_title")):ac_titleTSInner);
                                child_accountt.setParentId(cDescursor.getInt(3));
                                child_accountt.setId(cDescursor.getInt(1));
                                int[] accIDSChild = new int[]{id, ac_id, cDescursor.getInt(1)};
                                // Same balance rule as the parent: stored balance only when status
                                // is 1.
                                child_accountt.setTotalBalance((status == 1 ? cDescursor.getDouble(2):0) + CalcBalance(accIDSChild[2], startDate, endDate));
                                child.add(child_accountt);
                                Log.d("child is ", "" + cDescursor.getString(0));
                            } while (cDescursor.moveToNext());
                        }else{
                            Log.d("in empty cursor","ok ");
                        }
                        // Runs only after every child is read, so a failure in the child query
                        // leaves this sub-account out of the map while the outer loop goes on.
                        mainObject.put(accountParent, child);
                    }catch (Exception e){
                        MixedUtilityHelper.getInstance().log(e.getMessage()==null?"emsg null":e.getMessage());
                    } finally {
                        MixedUtilityHelper.getInstance().log("cursor 4218 check null");
                        if (cDescursor != null) {
                            cDescursor.close();
                            MixedUtilityHelper.getInstance().log("cursor 4218 is closed");
                        }
                        dbb.close();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An error here stops the outer loop, and the entries added so far are still returned.
            MixedUtilityHelper.getInstance().log(e.getMessage()==null?"emsg null":e.getMessage());
        } finally {
            MixedUtilityHelper.getInstance().log("cursor 4190 check null");
            if (cursor != null) {
                cursor.close();
                MixedUtilityHelper.getInstance().log("cursor 4190 is closed");
            }
            db.close();
        }

        MixedUtilityHelper.getInstance().logDestroyed();
        // Iteration order follows the order the query returned the sub-accounts, and the map is
        // empty when the parent has none.
        return mainObject;
    }//end of getSubAcc_Balance method

    public int getSubAccountCount(int id){
        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT Count(*) FROM Accounts WHERE Ac_parent_id = ?  ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(countQuery, new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }finally {
            if (cursor != null) cursor.close();

        }

        // Returns 0 when the query yields no row.
        return count;
    }
}
