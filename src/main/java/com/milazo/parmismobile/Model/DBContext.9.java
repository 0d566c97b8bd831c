package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import com.google.android.gms.internal.measurement.r2_2;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

/**
 * Update and query helpers over the accounts, bank account, installment, person and activity
 * tables. Most writers open the database themselves, and some close it before returning.
 */
public class DBContext extends MyDatabaseHelper {




    /**
     * Writes one bank account to two tables that share one ID: BankAccounts by BAc_ac_id and
     * Accounts by Ac_id. The account title is rebuilt from the code, branch and account number, so
     * those must stay in step with the bank row.
     */
    public void updateBankAccUsing_ac_id(String BAcCode, String Bacinfo, String BAcsheba,String BAcnumber,String BAcaccountid, String Bbname,  int bankid,  double total, int isFav, int isIcon, int ID,String AccImage) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BAc_info", DigitConverter.convert(Bacinfo));
        values.put("BAc_sheba", DigitConverter.convert(BAcsheba));
        values.put("BAc_cart_number", DigitConverter.convert(BAcnumber));
        values.put("BAc_account_cod", DigitConverter.convert(BAcaccountid));
        values.put("BAc_branch_name", DigitConverter.convert(Bbname));
        values.put("BAc_bank_id", bankid);


        // updating row
        db.update("BankAccounts", values, " BAc_ac_id = ? ",
                new String[] { Integer.toString(ID) });

        ///////////////////////// update accounts table also /////////////////////////////
        ContentValues Bcv = new ContentValues();
        // Title layout is code, branch in parentheses, then account number. For example "X", "Y"
        // and "123" give "X (Y) 123".
        Bcv.put("Ac_title", DigitConverter.convert(  BAcCode+" ("+Bbname+") "+ BAcaccountid));
        Bcv.put("Ac_balance", normalizeBalance(total));
        Bcv.put("ac_icon",   AccImage);

        db.update("Accounts", Bcv, " Ac_id = ? ",
                new String[] { Integer.toString(ID) });
        db.close();
    }

    /**
     * Same two-table update as updateBankAccUsing_ac_id, except that it also sets read_sms to 1 on
     * the bank row.
     */
    public void updateBankAccUsing_ac_id_readSmS(String BAcCode, String Bacinfo, String BAcsheba,String BAcnumber,String BAcaccountid, String Bbname,  int bankid,  double total, int isFav, int isIcon, int ID,String AccImage) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BAc_info", DigitConverter.convert(Bacinfo));
        values.put("BAc_sheba", DigitConverter.convert(BAcsheba));
        values.put("BAc_cart_number", DigitConverter.convert(BAcnumber));
        values.put("BAc_account_cod", DigitConverter.convert(BAcaccountid));
        values.put("BAc_branch_name", DigitConverter.convert(Bbname));
        values.put("BAc_bank_id", bankid);
        values.put("read_sms", 1);

        // updating row
        db.update("BankAccounts", values, " BAc_ac_id = ? ",
                new String[] { Integer.toString(ID) });

        ///////////////////////// update accounts table also /////////////////////////////
        ContentValues Bcv = new ContentValues();
        Bcv.put("Ac_title", DigitConverter.convert(  BAcCode+" ("+Bbname+") "+ BAcaccountid));
        Bcv.put("Ac_balance", normalizeBalance(total));
        Bcv.put("ac_icon",   AccImage);

        db.update("Accounts", Bcv, " Ac_id = ? ",
                new String[] { Integer.toString(ID) });
        db.close();
    }
    public void updateInstallment(InstallmentMaster InstallmentMaster) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("inst_transactionId_loan", InstallmentMaster.getTransactionIdLoan());
        values.put("inst_title", InstallmentMaster.getTitle());
        values.put("inst_rec_accparentid", InstallmentMaster.getRecAccParentId());
        values.put("inst_rec_accChildId", InstallmentMaster.getRecAccChildId());
        values.put("inst_rec_accSubChildId", InstallmentMaster.getRecAccSubChildId());
        values.put("inst_pay_accParentId", InstallmentMaster.getPayAccParentId());
        values.put("inst_pay_accChildId", InstallmentMaster.getPayAccChildId());
        values.put("inst_pay_accSubChildId", InstallmentMaster.getPayAccSubChildId());
        values.put("inst_profit_accparentid", InstallmentMaster.getProfitAccParentId());
        values.put("inst_profit_accChildId", InstallmentMaster.getProfitAccChildId());
        values.put("inst_profit_accSubChildId", InstallmentMaster.getProfitAccSubChildId());
        values.put("inst_amount", InstallmentMaster.getAmount());
        values.put("inst_dateBegin", DigitConverter.convert(InstallmentMaster.getDateBegin()));
        values.put("inst_periodtime_type", InstallmentMaster.getPeriodTimeType());
        values.put("inst_repeat", InstallmentMaster.getRepeat());
        values.put("inst_description", InstallmentMaster.getDescription());
        values.put("inst_pic", InstallmentMaster.getPic());
        values.put("inst_DateRecive", DigitConverter.convert(InstallmentMaster.getDateRecive()));
        values.put("inst_isSpent", InstallmentMaster.getIsSpent());
        values.put("inst_count_reminder", InstallmentMaster.getReminderCount());
        // The row is matched on inst_id. Every listed column is overwritten, so the caller must
        // pass a fully populated master.
        db.update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{a_2.h(InstallmentMaster, new StringBuilder(), "")});
    }

    /**
     * Day is the number of days from the installment date to the reminder. Any value of -1 or
     * below cancels the reminder and schedules no new one.
     */
    public void updateInstallmentDetail(InstallmentDetail InstallmentDetail, int Day) {
        SQLiteDatabase db = this.getReadableDatabase();
        long ReminderId = InstallmentDetail.getID();

        MixedUtilityHelper mixedUtilityHelper = new MixedUtilityHelper(0, _context);
        DateHelper dateHelper = new DateHelper();
        // The old reminder is cancelled before any new one is scheduled, so a detail never holds
        // two alarms under the same ID.
        mixedUtilityHelper.cancelReminder((int) ReminderId);

        if (Day > -1) {

            String date = InstallmentDetail.getDate();

            // The date must be three slash-separated integers, year first. Anything else throws
            // NumberFormatException before the row is written.
            String[] Datex = date.split("/");

            int y = Integer.parseInt(Datex[0]);
            int m = Integer.parseInt(Datex[1]);
            int d = Integer.parseInt(Datex[2]);

            dateHelper.setDate(y, m,d);
            dateHelper.shiftDays(Day);

            mixedUtilityHelper.scheduleReminder((int) ReminderId, -1, dateHelper.getCalendar());
        }

        ContentValues values = new ContentValues();
        values.put("details_instid", InstallmentDetail.getMasterID());
        // Both transaction links are reset to 0 on every update, whatever the detail held before.
        values.put("Details_transactionId_pay", 0L);
        values.put("Details_transactionId_fine", 0L);
        values.put("Details_date", InstallmentDetail.getDate());
        values.put("Details_status", InstallmentDetail.getStatus());
        values.put("Details_amount", InstallmentDetail.getAmount());
        // The reminder ID is the detail's own ID, which keeps cancelReminder above able to find it
        // next time.
        values.put("Details_ReminderId", ReminderId);
        db.update(InstallmentDetail.tableName, values, "details_id=?", new String[]{Integer.toString(InstallmentDetail.getID())});
    }

    public void updatePerson(Person Person) {
        ContentValues values = new ContentValues();

        values.put("per_name", Person.getName());
        values.put("per_family", Person.getFamily());
        values.put("per_contact_id", Person.getContactID());
        values.put("per_phoneno", Person.getPhoneNo());

        try {

            // Convert the image to byte array
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bitmap = Person.getPic();
            // For PNG the quality argument is ignored because the format is lossless. If the
            // picture is null, the exception is logged and per_pic is left out, so the stored
            // picture stays.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            values.put("per_pic", byteArray);
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logTagged(ex.getMessage(), "update person dbcontext");
        }

        // The linked account is renamed to "name family" before the person row is written.
        updateAccount(Person.getName() + " " + Person.getFamily(), Person.getAccounts().getBalance(), Person.getAccounts().getInfo(), 1, 1, Person.getAccounts().getId(), Person.getAccounts().getIcon());

        this.getWritableDatabase().update("person", values, "per_id=?", new String[]{"" + Person.getID()});
    }

    public void deleteInstallmentDetail(String IDs) {
        SQLiteDatabase db = this.getReadableDatabase();
        // IDs is appended directly after IN, so it must carry its own parentheses, for example
        // "(3,5,8)".
        db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_id IN" + IDs);
    }
    /**
     * Returns payments minus receipts for account D2 within the current fiscal year. With receipts
     * of 300 and payments of 1000 the result is 700.
     */
    public double CalcBalance(int D2, String fromDate, String toDate, boolean fromReport,boolean sortedTotalApi) {
        SQLiteDatabase db = this.getReadableDatabase();
        double result = 0;

        SharedPreferences _sharedpreferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // With no fiscal year stored, the ID defaults to 0.
        int fFiscalId=_sharedpreferences.getInt("fiscalId", 0);
        int res = DateHelper.compareDates(fromDate, toDate);
        // The clause below matches nothing when the lower bound is later than the upper, so a -1
        // result swaps the two bounds.
        if (res == -1) {
            String temp = fromDate;
            fromDate = toDate;
            toDate = temp;
        }
        String sql = "";
        String rec = "";
        String pay = "";
        String date = "";
        // The account's level picks which activity columns hold it: root, sub-account or leaf.
        int level = GetLevelOfAccount(D2);

        switch (level) {
            case 1:
                pay = "act_pay_root_id";
                rec = "act_rec_root_id";
                break;
            case 2:
                pay = "act_pay_subacc_id";
                rec = "act_rec_subacc_id";

                break;
            case 3:
                pay = "act_accpay_id";
                rec = "act_accRecive_id";

                break;
        }

        // The date range is applied only when both bounds are non-empty. Otherwise every date in
        // the fiscal year counts.
        if (!fromDate.equals("") && !toDate.equals(""))
            date = a_2.n(" AND (act_date>='", fromDate, "' AND act_date<='", toDate, "') ");

        // The IS NULL test is needed because "!= 2" is never true for NULL, and rows with no
        // attribute would otherwise be dropped.
        sql = r2_2.q(new StringBuilder("SELECT (SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ")
                .append(rec).append(" = ").append(D2).append(date)
                .append(" ) as rec,(SELECT SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND ")
                .append(pay).append(" = ").append(D2), date, " ) as pay ");

        Cursor c = db.rawQuery(sql, new String[]{a_2.e(fFiscalId, ""), a_2.e(fFiscalId, "")});
        double bdInput = 0;
        double bdOutput = 0;
        // SUM over no rows gives NULL, which reads as 0 here.
        if (c.moveToFirst()) {
            bdInput = c.getDouble(0);
            bdOutput = c.getDouble(1);
            if (Double.isNaN(bdInput))
                bdInput = 0;
            if (Double.isNaN(bdOutput))
                bdOutput = 0;
        }

        // Receipts count against the account and payments count for it.
        bdInput = 0 - bdInput;
        bdOutput = 0 + bdOutput;
        result = bdInput + bdOutput;
        c.close();
        db.close();
        return result;
    }

    ////////////////// // return list of account includes its values by giving ParentID///////////////////////////////////////////

    public List<Account> getSubaccountsOfAccountWithValue(int ParentID, String fromDate, String toDate, boolean[] cheked) {
        double balance = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> accountlist = new ArrayList();


        // Children of account 4 are listed only when enabled. A NULL Ac_enable counts as enabled.
        String selectQuery = "SELECT * from accounts where Ac_parent_id=? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1)";

        Cursor c = db.rawQuery(selectQuery, new String[]{a_2.e(ParentID, "")});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            int i = 0;
            do {
                try {
                    // cheked is indexed by row position, so it must follow this query's row order.
                    // A missing entry throws, and the catch skips the row.
                    if (cheked[i]) {
                        Account Account = new Account();
                        // An empty start date with "9999/99/99" as the end means the whole range.
                        // In that case the stored Ac_balance is added as an opening amount. Any
                        // real range counts only activity inside it.
                        if (toDate.equals("9999/99/99") && fromDate.equals("")) {
                            balance = c.getDouble(c.getColumnIndex("Ac_balance"));
                            if (Double.isNaN(balance))
                                balance = 0;
                            balance += CalcBalance(c.getInt(c.getColumnIndex("Ac_id")), fromDate, toDate);
                        } else {
                            balance = CalcBalance(c.getInt(c.getColumnIndex("Ac_id")), fromDate, toDate);
                        }
                        Account.setTotalBalance(balance);
                        // The title column name comes from a string resource when translation is
                        // on. An empty or NULL value falls back to Ac_title.
                        String name = c.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (name == null || name.equals("")) {
                            name = c.getString(c.getColumnIndex("Ac_title"));
                        }
                        Account.setTitle(name);
                        // getColumnIndex returns -1 for an absent column, so whichever spelling of
                        // the icon column exists is used.
                        if(c.getColumnIndex("Ac_icon")!= -1)
                            Account.setIcon(c.getString(c.getColumnIndex("Ac_icon")));
                        else
                            Account.setIcon(c.getString(c.getColumnIndex("ac_icon")));

                        Account.setId(c.getInt(c.getColumnIndex("Ac_id")));
                        Account.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                        accountlist.add(Account);
                    }

                    i++;
                } catch (Exception ex) {

                }
            } while (c.moveToNext());
        }

        c.close();
        return accountlist;
    }


    public List<Account> getAllFavAccount() {
        ///Ac_id", "Ac_parent_id", "Ac_isLeaf", "Ac_payable", "  "Ac_balance", "Ac_recivable", "Ac_Icon", "Ac_title
        List<Account> accountlist = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        try {
            c = db.rawQuery("SELECT * FROM accounts WHERE Ac_Fav==1 ", new String[]{});

            if (c.moveToFirst()) {
                do {


                    Account Account = new Account();
                    Account.setId(c.getInt(c.getColumnIndex("Ac_id")));
                    Account.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                    Account.setIsleaf(c.getInt(c.getColumnIndex("Ac_isLeaf")));
                    Account.setPayable(c.getInt(c.getColumnIndex("Ac_payable")));
                    Account.setRecivable(c.getInt(c.getColumnIndex("Ac_recivable")));
                    Account.setBalance(c.getDouble(c.getColumnIndex("Ac_balance")));
                    String name = c.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (name == null || name.equals("")) {
                        name = c.getString(c.getColumnIndex("Ac_title"));
                    }
                    Account.setTitle(name);
                    if(c.getColumnIndex("Ac_icon")== -1)
                        Account.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    else
                        Account.setIcon(c.getString(c.getColumnIndex("Ac_icon")));

                    String ParentID = Account.getParentId() + "";
                    // A favourite is added only if its parent row is found. Its parent's parent ID
                    // is also recorded.
                    Cursor x = db.rawQuery("SELECT * FROM accounts WHERE Ac_id==? ", new String[]{ParentID});

                    if (x.moveToFirst()) {


                        Account Parent = new Account();


                        Parent.setId(x.getInt(x.getColumnIndex("Ac_id")));
                        Parent.setParentId(x.getInt(x.getColumnIndex("Ac_parent_id")));
                        Parent.setIsleaf(x.getInt(x.getColumnIndex("Ac_isLeaf")));
                        Parent.setPayable(x.getInt(x.getColumnIndex("Ac_payable")));
                        Parent.setRecivable(x.getInt(x.getColumnIndex("Ac_recivable")));
                        Parent.setBalance(x.getDouble(x.getColumnIndex("Ac_balance")));
                        String name2 = x.getString(c.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (name2 == null || name2.equals("")) {
                            name2 = x.getString(x.getColumnIndex("Ac_title"));
                        }
                        Parent.setTitle(name2);

                        int iconIndex;
                        if(x.getColumnIndex("Ac_icon")== -1)
                            iconIndex = x.getColumnIndex("ac_icon");
                        else
                            iconIndex = x.getColumnIndex("Ac_icon");
                        Parent.setIcon(x.getString(iconIndex));

                        // A favourite still on the default picture takes its parent's icon
                        // instead.
                        if (Account.getIcon().equalsIgnoreCase("defaultpic")) {
                            Account.setIcon(x.getString(iconIndex));
                        }
                        Account.setParentParentId(Parent.getParentId());
                        accountlist.add(Account);
                    }

                } while
                (c.moveToNext());
            }
        } catch (
                Exception ex) {

        }

        return accountlist;
    }


}
