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

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Maps each direct child of parentId to a list of that child's own sub-accounts, in query
     * order. Stored opening balances are added only when showInitialBalance is 1; any other value
     * leaves them out.
     */
    @Deprecated
    public LinkedHashMap<Account, List<Account>> getSubAcc_Balance(int parentId, String startDate,
                                                                   String endDate, int showInitialBalance) {
        SQLiteDatabase db_acc = this.getReadableDatabase();//open
        LinkedHashMap<Account, List<Account>> LAcc = new LinkedHashMap<Account, List<Account>>();


        // GetValue from Ac_parent_id
        MixedUtilityHelper.getInstance().initLogger(this.getClass().getName()).log("start to get subacc balance");
        Cursor cursorAcc_Parnet_id = null;
        try {

            MixedUtilityHelper.getInstance().log("cursor created 4190");
            cursorAcc_Parnet_id = db_acc.rawQuery(
                    "SELECT Ac_title , Ac_id , Ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar " +
                            "FROM Accounts WHERE Ac_parent_id = ? ",
                    new String[]{Integer.toString(parentId)}
            );
            if (cursorAcc_Parnet_id.moveToFirst()) {
                do {
                    Account parent_Acc = new Account();
                    List<Account> lstchild = new ArrayList<>();
                    int accid = cursorAcc_Parnet_id.getInt(1);
                    double total_Balance_parent_Acc = 0;
                    // With TRANSLATE_ACCOUNTS set, the column name comes from a string resource.
                    // That is why the query selects the _en and _ar title columns as well. An
                    // empty or null translated title falls back to Ac_title.
                    String actitle = TRANSLATE_ACCOUNTS ? this._context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex(actitle));
                    if (accountTitle == null || accountTitle.equals(""))
                        accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex("Ac_title"));
                    parent_Acc.setTitle(accountTitle);
                    parent_Acc.setId(accid);
                    parent_Acc.setParentId(cursorAcc_Parnet_id.getInt(3));
                    if (showInitialBalance == 1) {
                        total_Balance_parent_Acc = cursorAcc_Parnet_id.getDouble(2);
                    }
                    double sumBalance = getTotalAmount(new int[]{parentId, accid, -1}, endDate, 0, startDate, new int[]{-1, -1, -1});
                    sumBalance += total_Balance_parent_Acc;
                    parent_Acc.setTotalBalance(sumBalance);
                    Log.d("in  line 1484", "ok ");
                    MixedUtilityHelper.getInstance().log("cursor created 4218");
                    SQLiteDatabase db_acc1 = this.getReadableDatabase();
                    Cursor db_Child_acc = null;
                    try {
                        db_Child_acc = db_acc1.rawQuery("SELECT  Ac_title , Ac_id , ac_balance , Ac_parent_id,Ac_title_en,Ac_title_ar " +
                                "FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(accid)}
                        );
                        if (db_Child_acc.moveToFirst()) {
                            do {
                                Account acc_Child = new Account();
                                actitle = TRANSLATE_ACCOUNTS ? this._context.getResources().getString(R.string.Ac_title) : "Ac_title";

                                accountTitle = db_Child_acc.getString(db_Child_acc.getColumnIndex(actitle));
                                if (accountTitle == null || accountTitle.equals("")) {
                                    accountTitle = db_Child_acc.getString(db_Child_acc.getColumnIndex("Ac_title"));
                                }
                                acc_Child.setTitle(accountTitle);
                                acc_Child.setParentId(db_Child_acc.getInt(3));
                                acc_Child.setId(db_Child_acc.getInt(1));

                                int[] accountIds_child = new int[]{parentId, accid, db_Child_acc.getInt(1)};
                                double total_Balance = 0;
                                if (showInitialBalance == 1) {

                                    total_Balance = db_Child_acc.getDouble(2);
                                }
                                double sumAmount;

                                sumAmount = getTotalAmount(accountIds_child, startDate, 0, endDate, new int[]{-1, -1, -1});

                                total_Balance += sumAmount;
                                acc_Child.setTotalBalance(total_Balance);
                                lstchild.add(acc_Child);

                                Log.d("child is ", "" + db_Child_acc.getString(0));
                            }
                            while (db_Child_acc.moveToNext());
                        } else {
                            Log.d("in empty cursor", "ok ");
                        }
                        // A parent goes into the map only after its child query succeeds. If that
                        // query throws, the catch below skips this put and the parent is missing
                        // from the result.
                        LAcc.put(parent_Acc, lstchild);
                    } catch (Exception ex) {
                        MixedUtilityHelper.getInstance().log(ex.getMessage() == null ? "emsg null" : ex.getMessage());
                    } finally {
                        MixedUtilityHelper.getInstance().log("cursor 4218 check null");
                        if (db_Child_acc != null) {
                            db_Child_acc.close();
                            MixedUtilityHelper.getInstance().log("cursor 4218 is closed");
                        }
                        db_acc1.close();
                    }

                }
                while (cursorAcc_Parnet_id.moveToNext());

            }

        } catch (Exception ex) {
            // Errors are logged and swallowed, so the caller gets whatever parents were collected
            // before the failure, or an empty map.
            MixedUtilityHelper.getInstance().log(ex.getMessage() == null ? "emsg null" : ex.getMessage());
        } finally {

            MixedUtilityHelper.getInstance().log("cursor 4190 check null");
            if (cursorAcc_Parnet_id != null) {
                cursorAcc_Parnet_id.close();
                MixedUtilityHelper.getInstance().log("cursor 4190 is closed");
            }
            db_acc.close();
        }
        // Pairs with the initLogger call at the start of the method.
        MixedUtilityHelper.getInstance().logDestroyed();
        return LAcc;
    }

    /**
     * Returns three parallel lists in this order: titles, balances, icons. Index i in each list
     * refers to the same sub-account. The stored Ac_balance is always added here, and balances are
     * kept as text.
     */
    public ArrayList<List<String>> getSubAccountsBalance(int parentAcId, String startDate, String endDate) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor subAccount = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar,ac_icon " +
                "FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(parentAcId)});

        ArrayList<List<String>> data = new ArrayList<>();

        List<String> Balance = new ArrayList<>();
        List<String> Title = new ArrayList<>();
        List<String> Icon = new ArrayList<>();
        if (subAccount.moveToFirst()) {
            do {
                double accBalance = getTotalAmount(new int[]{parentAcId, subAccount.getInt(1), -1}, startDate, 0, endDate, new int[]{-1, -1, -1});
                accBalance += subAccount.getDouble(2);
                Balance.add("" + accBalance);
                String actitle = TRANSLATE_ACCOUNTS ? this._context.getResources().getString(R.string.Ac_title) : "Ac_title";
                String accountTitle = subAccount.getString(subAccount.getColumnIndex(actitle));
                if (accountTitle == null || accountTitle.equals(""))
                    accountTitle = subAccount.getString(subAccount.getColumnIndex("Ac_title"));
                Title.add(accountTitle);
                String icon = "";
                // If reading the lowercase ac_icon column throws, the read is retried with the
                // Ac_icon spelling.
                try {
                    icon = subAccount.getString(subAccount.getColumnIndex("ac_icon"));
                } catch (Exception ex) {
                    icon = subAccount.getString(subAccount.getColumnIndex("Ac_icon"));
                }
                Icon.add(icon);
            }
            while (subAccount.moveToNext());
        }

        data.add(Title);
        data.add(Balance);
        data.add(Icon);
        subAccount.close();
        db.close();
        return data;
    }

    /**
     * Covers only top-level accounts (parent 0) whose id is below 3. Note the parameter order is
     * endDate first, then startDate.
     */
    public List<Account> getTagParentAcc_Balance(String endDate, String startDate, int _FlagOneTag) {


        SQLiteDatabase db_acc = this.getReadableDatabase();//open

        List<Account> LAcc = new ArrayList<>();


        Cursor cursorAcc_Parnet_id = db_acc.rawQuery(
                "SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id < ?",
                new String[]{Integer.toString(0), Integer.toString(3)});
        if (cursorAcc_Parnet_id.moveToFirst()) {
            do {
                Account parent_Acc = new Account();
                String actitle = TRANSLATE_ACCOUNTS ? this._context.getResources().getString(R.string.Ac_title) : "Ac_title";
                String accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex(actitle));
                if (accountTitle == null || accountTitle.equals(""))
                    accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex("Ac_title"));
                parent_Acc.setTitle(accountTitle);
                parent_Acc.setId(cursorAcc_Parnet_id.getInt(0));
                double total_Balance_parent_Acc = 0.0;
                // The balance is the tag amount alone. No stored opening balance is added.
                total_Balance_parent_Acc += getTotalTagAmount(new int[]{cursorAcc_Parnet_id.getInt(0), -1, -1}, startDate, _FlagOneTag, endDate);
                parent_Acc.setTotalBalance(total_Balance_parent_Acc);

                LAcc.add(parent_Acc);

            }
            while (cursorAcc_Parnet_id.moveToNext());
        }
        cursorAcc_Parnet_id.close();
        db_acc.close();
        return LAcc;

    }

//***************************get Root Balance sheet*************//


    public List<Account> getTempRootBalanceSheet( String endDate, String startDate) {
        // Covers top-level accounts except id 9. Each balance is the account's own transaction
        // total plus the stored Ac_balance of its direct children, one level down only.
        SQLiteDatabase db_acc = this.getReadableDatabase();//open
        List<Account> lAcc = new ArrayList<>();
        Cursor cursorAcc_Parnet_id = db_acc.rawQuery(
                "SELECT Ac_id , Ac_title , Ac_balance,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ",
                new String[]{Integer.toString(0)});
        if (cursorAcc_Parnet_id.moveToFirst()) {
            do {
                Account parent_Acc = new Account();
                SQLiteDatabase db_Child_acc1 = this.getReadableDatabase();

                Cursor sumChild = db_Child_acc1.rawQuery("SELECT SUM(Ac_balance) FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursorAcc_Parnet_id.getInt(0))});
                double sumOfChildAccount = 0;
                // A parent with no children adds 0 here.
                if (sumChild.moveToFirst()) {
                    sumOfChildAccount = sumChild.getDouble(0);
                    if (Double.isNaN(sumOfChildAccount))
                        sumOfChildAccount = 0;
                }
                String actitle = TRANSLATE_ACCOUNTS ? this._context.getResources().getString(R.string.Ac_title) : "Ac_title";
                String accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex(actitle));
                if (accountTitle == null || accountTitle.equals(""))
                    accountTitle = cursorAcc_Parnet_id.getString(cursorAcc_Parnet_id.getColumnIndex("Ac_title"));
                parent_Acc.setTitle(accountTitle);
                parent_Acc.setId(cursorAcc_Parnet_id.getInt(0));
                double total_Balance_parent_Acc = 0;

                double sumAmount = getTotalAmount(new int[]{cursorAcc_Parnet_id.getInt(0), -1, -1}, startDate, 0, endDate, new int[]{-1, -1, -1});
                total_Balance_parent_Acc += sumAmount;
                total_Balance_parent_Acc += sumOfChildAccount;

                parent_Acc.setTotalBalance(total_Balance_parent_Acc);
                lAcc.add(parent_Acc);

                sumChild.close();

                db_Child_acc1.close();

            }
            while (cursorAcc_Parnet_id.moveToNext());
        }

        // Initial balance: sum of the balances of all leaf accounts, negated
        SQLiteDatabase db_acc2 = this.getReadableDatabase();//open
        // A leaf is an account that no row names as its parent. For example, leaves with balances
        // 500 and -200 sum to 300, which is shown as -300.
        Cursor cursorAcc_Parnet_id2 = db_acc2.rawQuery(
                " select sum(ac_balance) from accounts as a where (select count (*) from accounts where ac_parent_id=a.ac_id  )=0",
                null);
        // An aggregate query always returns one row, so this entry is always appended, and it
        // always comes after the root accounts.
        if (cursorAcc_Parnet_id2.moveToFirst()) {
            Account parent_Acc2 = new Account();
            parent_Acc2.setTitle(this._context.getResources().getString(R.string.initial_balance));
            // -2 is the id this list uses for the initial-balance row.
            parent_Acc2.setId(-2);

            double sumAmount2 = cursorAcc_Parnet_id2.getDouble(0);
            if (Double.isNaN(sumAmount2))
                sumAmount2 = 0;
            parent_Acc2.setTotalBalance(sumAmount2 * -1);
            lAcc.add(parent_Acc2);
        }
        cursorAcc_Parnet_id2.close();
        db_acc2.close();
        return lAcc;
    }
    /**
     * Shorthand that passes no account filters (-1 in every slot). 9999/99/99 compares greater, as
     * text, than any real date written as yyyy/mm/dd.
     */
    public double getTotalAmount(int[] accountArray) {
        double sumAmount = getTotalAmount(accountArray, "9999/99/99", 0, "", new int[]{-1, -1, -1});
        return sumAmount;
    }


}
