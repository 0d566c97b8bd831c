package com.milazo.parmismobile.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;
import java.util.ArrayList;
import java.util.List;

/**
 * Query helpers reading accounts, bank accounts, activity, asset items and unregistered bank SMS
 * rows into model objects.
 */
public class DBContext extends MyDatabaseHelper{


    /**
     * Children of the given parent carry their stored Ac_balance as total balance, with no date
     * range applied.
     */
    public List<Account> getSubAccountsOfAccount(int id) {


        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The enable filter applies only to children of parent 4. Disabled children of any other
        // parent are still returned.
        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{id + ""});


        if (cursor.moveToFirst()) {


            do {

                Account account = new Account();


                account.setTotalBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));

                // When TRANSLATE_ACCOUNTS is set, a string resource supplies the title column
                // name. An empty or null value in that column falls back to Ac_title.
                String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }

                account.setTitle(title);

                // The cursor keeps the column name as declared, so whichever spelling the result
                // reports is used.
                if (cursor.getColumnIndex("Ac_icon") != -1) {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                } else {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                }
                account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                subAccounts.add(account);


            } while (cursor.moveToNext());
        }
        return subAccounts;
    }


    /**
     * Children of parentId with a balance for the given date range.
     */
    public List<Account> getSubAccountsOfAccountWithValueAssets(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{parentId + ""});

        if (cursor.moveToFirst()) {


            do {
                // A row that throws is skipped and the remaining rows are still read.
                try {

                    Account account = new Account();


                    double balance = 0;
                    // The stored Ac_balance is added only for the exact pair toDate "9999/99/99"
                    // with an empty fromDate. Any other range uses CalcBalance alone.
                    if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                        balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                        // A NaN stored balance counts as 0 before the calculated part is added.
                        if (Double.isNaN(balance)) balance = 0;
                        balance = balance + CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                    } else
                        balance = CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                    account.setTotalBalance(balance);
                    String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);

                    if (cursor.getColumnIndex("Ac_icon") != -1) {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                    } else {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                    }
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    subAccounts.add(account);
                } catch (Exception ex) {

                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return subAccounts;
    }

    public List<Account> getSubAccountsOfID(int id) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = null;
        try {

            // Only children flagged receivable or payable are returned.
            cursor = db.rawQuery(
                    "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND (Ac_recivable=1 OR Ac_payable=1)",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {

                do {

                    Account account = new Account();

                    // The resource-named column must be among the selected ones, which is why
                    // Ac_title_en and Ac_title_ar are listed. Otherwise getColumnIndex yields -1.
                    String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);
                    // Columns are read by position here, so the SELECT list order must stay Ac_id,
                    // Ac_title, ac_isleaf, ac_parent_id, Ac_icon.
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    subAccounts.add(account);

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subAccounts;
    }   public List<Account> getSubAccountsOfIDWithoutPick(int id) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = null;
        try {

            // Same mapping as getSubAccountsOfID, but without the receivable or payable filter.
            cursor = db.rawQuery(
                    "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ?",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {

                do {

                    Account account = new Account();

                    String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    subAccounts.add(account);

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subAccounts;
    }



    /**
     * Same as getSubAccountsOfAccountWithValueAssets, but a failing row is not caught and ends the
     * whole read.
     */
    public List<Account> getSubaccountsOfAccountWithValue(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)", new String[]{parentId + ""});


        if (cursor.moveToFirst()) {


            do {

                Account account = new Account();


                double balance = 0;
                if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                    balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                    if (Double.isNaN(balance)) balance = 0;
                    balance = balance + CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                } else
                    balance = CalcBalance(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                account.setTotalBalance(balance);
                String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }

                account.setTitle(title);

                if (cursor.getColumnIndex("Ac_icon") != -1) {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                } else {
                    account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                }
                account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                subAccounts.add(account);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return subAccounts;
    }




    /**
     * Children of parentId that are linked to an enabled bank account, with total, income and
     * outcome figures plus bank code, card number and bank name.
     */
    public List<Account> getSubaccountsOfAccountWithValueReport(int parentId, String fromDate, String toDate) {

        List<Account> subAccounts = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The inner joins drop accounts that have no bank account or bank row. An account with two
        // enabled bank accounts appears once per bank account.
        Cursor cursor = db.rawQuery("SELECT * from accounts" +
                " INNER JOIN bankaccounts on Ac_id=BAc_ac_id" +
                " INNER JOIN bank on BAc_bank_id=id" +
                " where Ac_parent_id=? AND COALESCE(Ac_enable, 1)=1 AND COALESCE(BAc_isenable, 1)=1", new String[]{parentId + ""});

        if (cursor.moveToFirst()) {


            do {
                // A failing row is logged and skipped, and later rows still load.
                try {

                    Account account = new Account();


                    double balance = 0;
                    double totalbalance = 0;
                    double totalIncomeBalance = 0;
                    double totalOutcomeBalance = 0;
                    // For the open range the stored balance is added to all three figures: total,
                    // income and outcome. For a real range each figure comes from its own
                    // calculation.
                    if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                        balance = cursor.getDouble(cursor.getColumnIndex("Ac_balance"));
                        if (Double.isNaN(balance)) balance = 0;
                        totalbalance = balance + CalcBalanceReport(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                        totalIncomeBalance = balance + CalcIncome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                        totalOutcomeBalance = balance + CalcOutcome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                    } else {
                        balance = CalcBalanceReport(cursor.getInt(cursor.getColumnIndex("Ac_id")), fromDate, toDate);
                        totalbalance = balance;
                        totalIncomeBalance = CalcIncome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                        totalOutcomeBalance = CalcOutcome((cursor.getInt(cursor.getColumnIndex("Ac_id"))), fromDate, toDate);
                    }

                    account.setTotalBalance(totalbalance);
                    account.setTotalIncomeBalance(totalIncomeBalance);
                    account.setTotalOutcomeBalance(totalOutcomeBalance);

                    String title = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title")));
                    if (title == null || title.equals("")) {
                        title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }

                    account.setTitle(title);

                    if (cursor.getColumnIndex("Ac_icon") != -1) {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                    } else {
                        account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));

                    }
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    account.setBankAccountCode(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    account.setBankAccountCartNumber(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    account.setBankName(cursor.getString(cursor.getColumnIndex("Bank_name")));
                    subAccounts.add(account);
                } catch (Exception ex) {
                    Log.i("ex", ex.getMessage());
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return subAccounts;
    }





    public String getTitleAccount(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        String title = "";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar" +
                            " FROM Accounts WHERE Ac_id = ?  ",
                    new String[]{Integer.toString(id)});

            if (cursor.moveToFirst()) {
                // An empty string is returned when no account has this id.
                title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return title;
    }


    public int getTransactionAttribute(long id)
    {
        // -1 is returned when no activity row has this id.
        int statusId=-1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1;
        cursor1 = db.rawQuery("SELECT act_attribute FROM activity WHERE act_id=?", new String[]{ id + "" });
        if(cursor1.moveToFirst()){
            statusId= cursor1.getInt(0);
            cursor1.close();
            return statusId;
        }
        else
        {
            cursor1.close();
            return statusId;
        }
    }


    /**
     * Average cost per unit of a goods item, replayed over its asset transactions.
     */
    public Double getWeightedCost(int goods_id, String start_date, String end_date) {
        Double qty = 0.0;
        Double value = 0.0;
        Double weightedCost = 0.0;

        // here we must use weighted cost to fetch items transactions
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1;
        if (!start_date.equals("") && !end_date.equals("")) {
            // Both ends are exclusive here, and a bound is applied only when both dates are
            // non-empty. Dates are compared as text, so they must share one zero-padded format
            // such as yyyy/MM/dd.
            cursor1 = db.rawQuery("SELECT * FROM " +
                    "  assets_activity_items  WHERE  " +
                    " id_goods = ? AND(assets_act_date < ? AND assets_act_date  > ? ) " +
                    "ORDER BY assets_act_date ASC ,  assets_act_time ASC", new String[]{goods_id + "", end_date, start_date});
        } else {
            cursor1 = db.rawQuery("SELECT * FROM " +
                    "  assets_activity_items  WHERE  " +
                    " id_goods = ?  ORDER BY assets_act_date ASC ,  assets_act_time ASC", new String[]{goods_id + ""});
        }
        // Rows come in date then time order because the average depends on sequence. Reordering
        // the same inputs and outputs gives a different cost.
        if (cursor1.moveToFirst()) {
            do {
                Goods goods = new Goods();
                Warehouse warehouse = new Warehouse();
                AssetsTransactionItem assetsTransactionItem = new AssetsTransactionItem(cursor1.getInt(cursor1.getColumnIndex("id")), cursor1.getInt(cursor1.getColumnIndex("id_assets_activity")), goods, cursor1.getDouble(cursor1.getColumnIndex("item_count")), cursor1.getDouble(cursor1.getColumnIndex("item_deductions")), cursor1.getDouble(cursor1.getColumnIndex("item_additions")), cursor1.getDouble(cursor1.getColumnIndex("price")), cursor1.getDouble(cursor1.getColumnIndex("total_amount")), cursor1.getDouble(cursor1.getColumnIndex("amount")), warehouse, cursor1.getInt(cursor1.getColumnIndex("num_digit_fp")), " ", cursor1.getDouble(cursor1.getColumnIndex("fifo_cost")), cursor1.getString(cursor1.getColumnIndex("assets_act_date")), cursor1.getString(cursor1.getColumnIndex("assets_act_time")), cursor1.getInt(cursor1.getColumnIndex("asset_act_fiscal_id")), cursor1.getInt(cursor1.getColumnIndex("assets_act_type")), 0.0, 0.0, 0.0, cursor1.getDouble(cursor1.getColumnIndex("weighted_cost")));

                // Types 0 to 3 add stock and 4 to 6 remove it. Any other type is skipped and does
                // not affect the result. getTotalAmount uses the same grouping.
                if ((assetsTransactionItem.getType() == 0) || (assetsTransactionItem.getType() == 1) || (assetsTransactionItem.getType() == 2) || (assetsTransactionItem.getType() == 3)) {
                    // this is a input transaction
                    value = value + assetsTransactionItem.getTotalAmount();
                    qty = qty + assetsTransactionItem.getCount();
                    // Running average cost: after inputs of 10 units worth 1000 and 10 worth 1400,
                    // value is 2400 and qty 20, so cost is 120. An input always recomputes it from
                    // the new totals.
                    weightedCost = value / qty;

                } else if ((assetsTransactionItem.getType() == 4) || (assetsTransactionItem.getType() == 5) || (assetsTransactionItem.getType() == 6)) {
                   qty = qty - assetsTransactionItem.getCount();
                   // An output removes count times the current average and leaves the average
                   // unchanged. Taking 5 units from the state above gives qty 15, value 1800, cost
                   // still 120.
                   value = value -( assetsTransactionItem.getCount() * weightedCost);
                   // A negative quantity resets the average to 0, and value is clamped at 0, so
                   // the next input starts the average again from that value.
                   if(qty<0)
                       weightedCost=0.0;
                   if(value<0)
                       value=0.0;

                }
            } while (cursor1.moveToNext());

        } else {
            // no transaction, hense, return 0.0
            return 0.0;
        }
        // The result is floored, so 120.7 is returned as 120. With no rows the method returns 0.0
        // early.
        return Math.floor(weightedCost);
    }


    /**
     * Total input amount minus total output amount for a goods item, optionally within a date
     * range.
     */
    public Double getTotalAmount(int goods_id, String start_date, String end_date) {

        SQLiteDatabase db = this.getReadableDatabase();
        String where = "";
        if (!start_date.equals("") && !end_date.equals("")) {
            where = " (assets_act_date>=? AND assets_act_date<=?) ";
        }

        //receive
        Cursor cursor1;
        // The same where clause is inlined twice, so the arguments repeat as goods id, start, end
        // for each subquery. Both ends are inclusive.
        if (!where.equals(""))
            cursor1 = db.rawQuery("SELECT (SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 ) AND (" + where + " )) as rec," +
                    "(SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  (" + where + " )) as pay ", new String[]{goods_id + "", start_date, end_date, goods_id + "", start_date, end_date});//-- payement
        else
            cursor1 = db.rawQuery("SELECT (SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 OR assets_act_type = 3 )  " +
                    " ) as rec,(SELECT SUM(total_amount) FROM assets_activity_items WHERE id_goods=? AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)  " +
                    " ) as pay ", new String[]{goods_id + "", goods_id + ""});//-- payement

        //total activity
        double total = 0.0;
        if (cursor1 != null && cursor1.moveToFirst()) {
            // SUM over no rows is NULL, and getDouble reads that as 0. For example, received 5000
            // and paid 1200 gives 3800, and with no rows it gives 0.
            total = cursor1.getDouble(cursor1.getColumnIndex("rec")) - cursor1.getDouble(cursor1.getColumnIndex("pay"));
        }

        cursor1.close();
        return total;
    }


    public int getUnregisteredBankAccountReadSmsState(BankAccount bankAccount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 1 is returned when no row matches both bank name and account number. If several rows
        // match, the last one read wins.
        int id_read_sms = 1;
        Cursor c = db.rawQuery("select * from UnregisteredBankSms where bank_name = ? And bank_account_number = ?", new String[]{bankAccount.getBank_title(), bankAccount.getBank_account_code()});
        if (c.moveToFirst()) {

            do {

                try {
                    // A failed read leaves the previous value in place.
                    id_read_sms = c.getInt(c.getColumnIndex("read_sms"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            while (c.moveToNext());

        }

        db.close();
        return id_read_sms;


    }
}
