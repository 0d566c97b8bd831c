/*
 * Builds account balances for reports from the account tree table and the transaction table.
 * getTotalMemberAmount nets one member's transactions in the saved fiscal year for a root, a
 * sub-account or a leaf account, and getMeParentAcc_Balance runs it once for each qualifying root
 * row. The other methods walk parent and child rows of the account table and add the inherited
 * getTotalAmount result to stored Ac_balance values. They return balances for roots, for direct
 * children as two parallel string lists, or for children mapped to their own children. The
 * list-building methods close their cursors and database before returning, while
 * getTotalMemberAmount closes only its cursors.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.utility.logger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Table names, _context and TRANSLATE_ACCOUNTS are not declared here and come from
 * DatabaseBussines, so every query depends on what that superclass sets up.
 */
public class MyDatabaseHelper extends DatabaseBussines {
    /**
     * Balance of an account for one member in the current fiscal year, between two dates.
     * ids: {root id, sub account id or -1, account id or -1}
     * **/
    public double getTotalMemberAmount(int[] ids , String EnDate, int memberSelected , String StartDate) {
        // The result nets paying against receiving totals. Each branch runs four SUM queries: it
        // subtracts the receiving-side total and adds the paying-side total, first for Act_set 0
        // and then for Act_set 1. For example, receiving sums of 30 and 20 with paying sums of 100
        // and 50 give -30 + 100 - 20 + 50 = 100. Rows whose Act_attribute is 2 are left out, while
        // rows with a null attribute are kept.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        double amount=0;
        // The fiscal year comes from the "parmisPreference" store and falls back to 1 when
        // "fiscalId" has never been saved. Every query below is limited to that year's rows.
        SharedPreferences pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId=pref.getInt("fiscalId", 1);

        // first date
        if (StartDate.equals(""))
            StartDate = "0000/00/00";
        // An empty StartDate has just been replaced by "0000/00/00", which sorts as text at or
        // before any yyyy/mm/dd date, so the lower bound no longer filters anything. Dates are
        // compared as strings, so both bounds must use that same format. An ids[1] of -1 picks
        // root-level matching and ids[2] is never read; for example, {4, -1, -1} sums every
        // transaction whose receiving or paying root is 4.
        if(ids[1] == -1){
            // amount from pay and rec
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_rec_root_id = ? ) AND ( Act_date >= ? AND Act_date <= ?) AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            // Each cursor is closed before the variable is reused. The fourth cursor in each
            // branch is left open here and closed after the branches.
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?)  ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_rec_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?)  ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
        }

        else if(ids[2] == -1){
            // With a sub-account but no leaf account, for example {4, 7, -1}, both the sub-account
            // column and the root column must match. A sub-account id is therefore counted only
            // under its own root.
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
        }

        else if (ids[1] != -1 && ids[2] != -1){
            // Here ids[2] is matched against Act_accRecive_id or Act_accPay_id, together with the
            // sub-account and root columns. For example, {4, 7, 15} counts only transactions on
            // account 15 under sub-account 7 and root 4.
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[2]),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(0),Integer.toString(fiscalId),Integer.toString(ids[2]),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[2]),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount-=cursor.getDouble(0);
            }
            cursor.close();
            cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table+" WHERE ( Act_set = ? ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= ?  AND Act_date <= ?)  AND ( Act_accMember_id = ?) ",
                    new String[]{Integer.toString(1),Integer.toString(fiscalId),Integer.toString(ids[2]),Integer.toString(ids[1]),Integer.toString(ids[0]),StartDate,EnDate,Integer.toString(memberSelected)});
            if (cursor.moveToFirst()) {
                amount+=cursor.getDouble(0);
            }
        }

        // Every ids value reaches exactly one of the three branches above, so this always closes
        // the last query's cursor that the branch left open.
        if (cursor != null)
            cursor.close();
        return amount;
    }

    /*
     * Root accounts (except account 9) with their balances.
     */
    @Deprecated
    public List<Account> getParentAcc_Balance(String StartDate, String EndDate, int istransaction) {
        // Root accounts are rows with Ac_parent_id 0, and the query leaves out Ac_id 9. Each
        // root's figure combines getTotalAmount over the whole root with the summed stored
        // balances of its direct children.
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> AccList = new ArrayList<Account>();

        Cursor   curor = db.rawQuery("SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name +" WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[] {Integer.toString(0)});
        if (curor.moveToFirst()) {
            do {
                Account account = new Account();
                // A second cursor, from a second getReadableDatabase call, sums Ac_balance over
                // the root's direct children while the outer cursor is still positioned on the
                // root.
                SQLiteDatabase db2 = this.getReadableDatabase();
                double firstBlance=0;
                Cursor   curor2= db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name +" WHERE Ac_parent_id = ? " , new String[] {Integer.toString(curor.getInt(0))});
                Log.d("account ID", ""+curor.getInt(0));
                curor.getInt(0);
                // The children's stored balance counts only when istransaction is 1. Any other
                // value leaves the opening part at 0.
                if (curor2.moveToFirst() && istransaction==1){
                    firstBlance=curor2.getDouble(0);
                }

                // When TRANSLATE_ACCOUNTS is set, the column name comes from the R.string.Ac_title
                // resource, so a translated title column is read instead. A null or empty
                // translation falls back to the Ac_title column.
                String title = curor.getString(curor.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
                if(title==null || title.equals(""))
                    title = curor.getString(curor.getColumnIndex("Ac_title"));
                account.setTitle(title);
                account.setId(curor.getInt(0));

                // Only the root slot is filled and the other two slots are -1. This follows the
                // convention that getTotalMemberAmount reads as a root-level-only query.
                int[] ids = new int[3];
                ids[0]=curor.getInt(0);
                ids[1]=-1;
                ids[2]=-1;
                double balance;
                balance=getTotalAmount(ids,StartDate,0,EndDate);

                // For example, a transaction total of 250, with children's stored balances summing
                // to 1000 and istransaction 1, gives 1250.
                account.setTotalBalance(balance+firstBlance);
                AccList.add(account);
                // The inner cursor and its database handle are released on every pass, before the
                // outer cursor moves on.
                if(curor2 != null)
                    curor2.close();
                db2.close();


            } while (curor.moveToNext());
        }
        curor.close();
        db.close();
        return AccList;
    }

    /**
     * Returns exactly two lists of equal length, in query order: titles at index 0 and balances as
     * decimal strings at index 1. When idAc has no children, both lists are still added, just
     * empty.
     */
    public ArrayList<List<String>> getSubAccountsBalance(int idAc,String startDate,String EndDate){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor   curor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar FROM " + acc_table_name +" WHERE Ac_parent_id = ? " , new String[] {Integer.toString(idAc)});
        List<String> name=new ArrayList<String>();
        List<String> amount=new ArrayList<String>();
        ArrayList<List<String>> returnList=new ArrayList<List<String>>();
        if (curor.moveToFirst()) {
            do {
                // Despite its name, parent_id holds the child row's own Ac_id. It becomes the
                // sub-account slot in ids.
                int parent_id=curor.getInt(1);
                int ids[]={idAc,parent_id,-1};
                // The child's stored Ac_balance is always added here, with no istransaction
                // switch. For example, 120.5 from transactions plus 300 stored becomes the string
                // "420.5".
                double temp=getTotalAmount(ids,startDate,0,EndDate)+curor.getDouble(2);
                amount.add(""+temp);

                // Title lookup works the same way as in the other methods: a translated column
                // when TRANSLATE_ACCOUNTS is set, with Ac_title as the fallback for null or empty
                // values.
                String title = curor.getString(curor.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
                if(title==null || title.equals(""))
                    title = curor.getString(curor.getColumnIndex("Ac_title"));
                name.add(title);
            }while(curor.moveToNext());
        }
        returnList.add(name);
        returnList.add(amount);
        curor.close();
        db.close();
        return returnList;
    }

    /**
     * this function  fill parent and sub accounts with history accounts
     * @param id is parent account id for load sub accounts
     * @param SecondDate is a second limit date
     * @param firstDate is start date to get history of calc account
     * @param istransaction {@code 1} start accounts with initial blance
     * {@code other value} start initial balance with zero
     */
    @Deprecated
    public LinkedHashMap<Account, List<Account> > getSubAcc_Balance(int id, String firstDate, String SecondDate, int istransaction) {
        // Two levels are read. Each direct child of id becomes a map key and that child's own
        // children form the list value, and the LinkedHashMap keeps keys in the order the query
        // returned them.
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor  curor=null;
        LinkedHashMap<Account, List<Account> > AccList=new LinkedHashMap<Account, List<Account>>();
        Account Mainaccount;
        // The logger is prepared with this class name before its first write and closed once at
        // the end, after both cursors and databases have been released.
        logger.g().prepare(getClass().getName()).w("start to get subacc balance");
        try {
            logger.g().w("cursor created 4190");
            curor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(id)});
            if (curor.moveToFirst()) {
                do {
                    Mainaccount = new Account();
                    List<Account> buffer = new ArrayList<Account>();

                    int parent_id = curor.getInt(1);

                    String title = curor.getString(curor.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
                    if(title==null || title.equals(""))
                        title = curor.getString(curor.getColumnIndex("Ac_title"));
                    Mainaccount.setTitle(title);
                    // parent_id here is the child's own Ac_id, and the child's Ac_parent_id, equal
                    // to id, is stored separately.
                    Mainaccount.setId(parent_id);
                    Mainaccount.setParentId(curor.getInt(3));

                    double firstBlance = 0;
                    // Stored opening balances are added only when istransaction is 1, at this
                    // level and for grandchildren alike.
                    if (istransaction == 1) {
                        firstBlance = curor.getDouble(2);
                    }
                    // id goes in the first slot and the child in the second, with -1 for the leaf
                    // slot. This gives the child's total across all accounts beneath it.
                    int ids[] = {id, parent_id, -1};
                    double balance;
                    balance = getTotalAmount(ids, SecondDate, 0, firstDate);
                    double mainBalance = balance + firstBlance;
                    Mainaccount.setTotalBalance(mainBalance);


                    Log.d("in  line 1484", "ok ");

                    Cursor curor2 = null;
                    logger.g().w("cursor created 4218");
                    // A separate readable database handle and cursor read the grandchildren. The
                    // inner finally closes both whether or not the read throws.
                    SQLiteDatabase db2 = this.getReadableDatabase();
                    try {
                        curor2 = db2.rawQuery("SELECT  Ac_title , Ac_id , ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(parent_id)});
                        if (curor2.moveToFirst()) {
                            Log.d("in if statement cursor2 line 1487", "ok ");
                            do {
                                Log.d("in do-while statement cursor2 line 1489", "ok ");
                                double firstBlance2 = 0;
                                //مانده با توجه به فیلتر های داده شده
                                Account Mainaccount2 = new Account();
                                String title2 = curor2.getString(curor2.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
                                if(title2==null || title2.equals(""))
                                        title2 = curor2.getString(curor2.getColumnIndex("Ac_title"));
                                Mainaccount2.setTitle(title2);

                                Mainaccount2.setParentId(curor2.getInt(3));
                                Mainaccount2.setId(curor2.getInt(1));

                                // The third slot carries the grandchild's id, so this total is
                                // limited to that single account under the same id and child.
                                int[] ids2 = {id, parent_id, curor2.getInt(1)};
                                if (istransaction == 1) {
                                    firstBlance2 = curor2.getDouble(2);
                                }

                                double balance2 = getTotalAmount(ids2, SecondDate, 0, firstDate);
                                Mainaccount2.setTotalBalance(balance2 + firstBlance2);

                                buffer.add(Mainaccount2);

                                Log.d("child is ", "" + curor2.getString(0));
                            } while (curor2.moveToNext());
                        } else { //در حالتی که حتی یک حساب فرعی هم پیدا نشه، همچنان مقدار ها رو چاپ میکنه
                            Log.d("in empty cursor", "ok ");
                        }
                        // The put sits inside the inner try. An exception while reading
                        // grandchildren therefore logs its message and leaves this child out of
                        // the map, and the outer loop goes on to the next child.
                        AccList.put(Mainaccount, buffer);
                    } catch (Exception ex) {
                        logger.g().w(ex.getMessage() == null ? "emsg null" : ex.getMessage());
                    } finally {
                        logger.g().w("cursor 4218 check null");
                        if (curor2 != null) {
                            curor2.close();
                            logger.g().w("cursor 4218 is closed");
                        }
                        db2.close();
                    }
                } while (curor.moveToNext());
            }
        } catch (Exception ex) {
            // An exception in the outer loop ends the loop. The map is still returned, holding the
            // children gathered before the failure.
            logger.g().w(ex.getMessage() == null ? "emsg null" : ex.getMessage());
        } finally {
            logger.g().w("cursor 4190 check null");
            if (curor != null) {
                curor.close();
                logger.g().w("cursor 4190 is closed");
            }
            db.close();
        }
        logger.g().close();
        return AccList;
    }

    /*
     * Root accounts with id below 3, with the balance of the selected member.
     */
    public List<Account> getMeParentAcc_Balance(String StartDate, String EndDate, int selectedMember) {
        // Only root rows with Ac_id below 3 are listed. Each balance is getTotalMemberAmount with
        // root-only ids, so no stored opening balance is added.
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor  curor=null;
        List<Account> AccList=new ArrayList<Account>();
        curor=db.rawQuery("SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name +" WHERE Ac_parent_id = ? AND Ac_id < ?", new String[]{
                Integer.toString(0),Integer.toString(3)});
        if(curor.moveToFirst()){
            do{
                Account Mainaccount=new Account();
                String title = curor.getString(curor.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
                if(title==null || title.equals(""))
                    title = curor.getString(curor.getColumnIndex("Ac_title"));
                Mainaccount.setTitle(title);
                Mainaccount.setId(curor.getInt(0));
                int[] ids= new int[3];
                ids[0]=curor.getInt(0);
                ids[1]=-1;
                ids[2]=-1;
                // selectedMember limits the sum to transactions whose Act_accMember_id equals it,
                // within the fiscal year read from preferences.
                Mainaccount.setTotalBalance(getTotalMemberAmount(ids,StartDate,selectedMember,EndDate));
                AccList.add(Mainaccount);
            }while (curor.moveToNext());
        }
        curor.close();
        db.close();
        return AccList;
    }
}
