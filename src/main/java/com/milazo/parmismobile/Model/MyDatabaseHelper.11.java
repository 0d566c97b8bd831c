package com.milazo.parmismobile.Model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.measurement.r2_2;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import textutil.DigitConverter;

import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Collects transactions whose info, serial, bank name or pay/receive path contains search.
     * Mode 3 applies no Act_set or Act_multiType filter, and any other mode filters on both. An
     * empty search matches every row with a non-zero id, because the serial text is never empty
     * and contains("") is true.
     */
    public List<Transaction> getTransactionsSearch(int mod, String search) {
        List<Transaction> transactions = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();
        Transaction transaction;
        int moad = mod;

        // With no fiscal year stored, fiscal id 0 is used.
        int fiscalId = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 0);

        transaction = null;
        Cursor cur2 = null;
        String w1 = " ";

        // In mode 3, w1 stays a single space, so the query reads "AND 1=1". The trailing 1=1 lets
        // every optional clause end in AND.
        if (moad != 3) {
            w1 = a_2.f(moad, " Act_set = ", " AND ");
        }

        // load the dates that have transactions, with their summed amounts
        String query = "SELECT act_date,SUM(act_amount) FROM activity WHERE "
                + "Act_Fiscal_id=?"
                + " AND (Act_attribute != 2 or Act_attribute is null)"
                + " AND" + w1 +
                (moad != 3 ? " Act_multiType < 2 AND " : " ") + " 1=1 GROUP BY act_date ORDER BY act_date DESC";
        String[] args = new String[]{a_2.e(fiscalId, "")};
        Cursor cur = db.rawQuery(query, args);
        if (cur.moveToFirst()) {
            do {
                // This per-date row has id 0 and carries the date in bank name and the formatted
                // daily sum in cheque bank name. It is never added to the result list.
                Transaction tr = new Transaction();
                tr.setId(0);
                tr.setBankName(cur.getString(0));
                if (moad != 3)
                    tr.setCheqBankName(DateFormatter.format(cur.getDouble(1)));
                SQLiteDatabase xx2 = this.getReadableDatabase();
                // first load the multi ids of this date
                Cursor cur3 = xx2.rawQuery(
                        a_2.q("SELECT act_multiId FROM activity WHERE "
                                + "Act_Fiscal_id=?"
                                + " AND (Act_attribute != 2 or Act_attribute is null) "
                                + " AND", w1, "(Act_date = '")
                                        .append(cur.getString(0)).append("' ) ")
                                .append(" GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC ")
                                .toString(),
                        new String[]{a_2.e(fiscalId, "")});
                if (cur3.moveToFirst()) {
                    do {
                        int count = 0;
                        int multiId = cur3.getInt(0);
                        String group = "";
                        String addtionalSelectCol = "";
                        String orderStat = "";

                        // A multi transaction has several activity rows. Grouping by
                        // Act_multiType, ordering by the group count and limiting to 1 keeps a
                        // single representative row, whose amount and paths are replaced below.
                        if (multiId > 0) {
                            addtionalSelectCol = " ,count(Act_multiType) as count ";
                            group = " GROUP BY Act_multiType ";
                            orderStat = " ,count LIMIT 1 ";
                        }
                        cur2 = xx2.rawQuery(
                                "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_Fiscal_id,Act_multiId "
                                        + addtionalSelectCol
                                        + " FROM Activity WHERE "
                                        + "Act_Fiscal_id=?"
                                        + " AND (Act_attribute != 2 or Act_attribute is null)"
                                        + " AND" + w1
                                        + "(Act_multiId = " + multiId + ") "
                                        + " AND (Act_date = '" + cur.getString(0) + "') " + group
                                        + " ORDER BY Act_date DESC ,  Act_time DESC"
                                        + orderStat,
                                new String[]{a_2.e(fiscalId, "")});
                        if (cur2.moveToFirst()) {
                            do {
                                count++;
                                transaction = new Transaction();
                                transaction.setSet(cur2.getInt(1));
                                transaction.setId(cur2.getInt(0));
                                transaction.setInfo(cur2.getString(3));
                                transaction.setAmount(cur2.getDouble(4));
                                transaction.setTime(cur2.getString(cur2.getColumnIndex("Act_time")));
                                transaction.setFiscalId(cur2.getInt(cur2.getColumnIndex("Act_Fiscal_id")));

                                transaction.setAccPayId(cur2.getInt(5));
                                transaction.setPaySubaccId(cur2.getInt(6));
                                transaction.setPayRootId(cur2.getInt(7));
                                String[] pathes = getPathName(new int[]{cur2.getInt(5),
                                        cur2.getInt(6), cur2.getInt(7)});
                                transaction.setPayName(pathes[0]);
                                transaction.setPaySubaccName(pathes[1]);
                                // This also fills the receive-side ids from columns 8 and 9 and
                                // the pay root name.
                                r2_2.z(transaction, pathes[2], cur2, 8, 9);


                                transaction.setRecRootId(cur2.getInt(10));
                                pathes = getPathName(new int[]{cur2.getInt(8),
                                        cur2.getInt(9), cur2.getInt(10)});
                                transaction.setRecName(pathes[0]);
                                transaction.setRecSubaccName(pathes[1]);
                                transaction.setRecRootName(pathes[2]);
                                // get multipath

                                if (multiId > 0) {
                                    // If the multi lookups throw, the representative row keeps its
                                    // own amount and single paths.
                                    try {
                                        String[] multis = getPathMulti(multiId);
                                        transaction.setPayMultiPath(multis[0]);
                                        transaction.setRecMultiPath(multis[1]);
                                        transaction.setAmount(getAmountMulti(multiId));
                                    } catch (Exception ee) {

                                    }
                                }
                                transaction.setDate(cur2.getString(11));
                                transaction.setSerial(cur2.getInt(12));
                                transaction.setIsChash(cur2.getInt(13));
                                transaction.setCheqId(cur2.getInt(14));
                                transaction.setIsCheqPassed(cur2.getInt(15));
                                transaction.setMultiId(cur2.getInt(cur2.getColumnIndex("Act_multiId")));
                                // Cash flag 0 is a paid cheque, whose serial, final date and bank
                                // account come from the cheq table by Act_cheq_id.
                                if (transaction.getIsChash() == 0) {
                                    SQLiteDatabase xx = getReadableDatabase();
                                    Cursor cure = xx.rawQuery(
                                            "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ",
                                            new String[]{Integer.toString(transaction.getCheqId())});
                                    if (cure.moveToFirst()) {
                                        transaction.setCheqSerial(cure.getString(0));
                                        transaction.setCheqFinalDate(cure.getString(1));
                                        transaction.setCheqBankId(cure.getInt(2));

                                    }
                                    cure.close();
                                    xx.close();


                                } else if (transaction.getIsChash() == 11 || transaction.getIsChash() == 12
                                        || transaction.getIsChash() == 13 || transaction.getIsChash() == 14
                                        || transaction.getIsChash() == 15) {
                                    CheqIncome chequeIncome = getCheqIncomBySerail(transaction.getCheqId());
                                    transaction.setCheqFinalDate(chequeIncome.getCheqDate());
                                    transaction.setCheqBankName(chequeIncome.getBankName());
                                    if (transaction.getIsChash() == 0) {
                                        transaction.setBankName(getbankacc(transaction.getCheqBankId()).getTitle());
                                    }
                                    transaction.setCheqSerial(chequeIncome.getSerial());
                                    transaction.setCheqId(chequeIncome.getId());
                                }

                                // Rows with id 0 are never returned.
                                if (transaction.getId() != 0) {

                                    // An empty pay name starts the path at the sub-account. A null
                                    // name is not empty and prints as "null" in the path.
                                    String payseries = transaction.getPayName() != null && transaction.getPayName().equals("") ?
                                            transaction.getPaySubaccName() + " - " + transaction.getPayRootName() :
                                            transaction.getPayName() + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();

                                    String recseries = transaction.getRecName() != null && transaction.getRecName().equals("") ?
                                            transaction.getRecSubaccName() + " - " + transaction.getRecRootName() :
                                            transaction.getRecName() + " - " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();

                                    // Multi transactions are searched by their combined multi
                                    // paths instead of the single pay/receive paths.
                                    if (transaction.getMultiId() > 0) {
                                        payseries = transaction.getPayMultiPath();
                                        recseries = transaction.getRecMultiPath();
                                    }

                                    // The matching uses String.contains, so it is case-sensitive
                                    // and exact on digits. A non-matching row is skipped, not
                                    // added.
                                    if (!((transaction.getInfo() != null && !transaction.getInfo().isEmpty() && transaction.getInfo().contains(search)) ||
                                            (String.valueOf(transaction.getSerial()) != null && !String.valueOf(transaction.getSerial()).isEmpty() && String.valueOf(transaction.getSerial()).contains(search)) ||
                                            (transaction.getBankName() != null && !transaction.getBankName().isEmpty() && transaction.getBankName().contains(search)) ||
                                            (recseries != null && !recseries.isEmpty() && recseries.contains(search)) || (payseries != null && !payseries.isEmpty() && payseries.contains(search))
                                    ))
                                        continue;
                                    transactions.add(transaction);
                                }
                            } while (cur2.moveToNext());
                        }

                        if (count == 0) {
                            transactions.remove(tr);
                        }
                    } while (cur3.moveToNext());
                }
            } while (cur.moveToNext());
        }
        if (cur2 != null)
            cur2.close();
        cur.close();
        db.close();
        return transactions;
    }



    /**
     * Counts cheques with ch_set 0. Any error also returns 0, so an error cannot be told apart
     * from having no cheques.
     */
    public int getUnpassedCheqsCount() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cr = db.rawQuery("SELECT count(*) FROM cheq WHERE ch_set=?"
                        , new String[]{Integer.toString(0)});
            try {
                if (cr.moveToFirst())
                    return cr.getInt(0);
                return 0;
            } finally {
                cr.close();
                db.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Only accounts under parent 4 (bank accounts) are found. An unknown id returns an empty
     * Account, not null.
     */
    public Account getbankacc(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Account account = new Account();
        Cursor c = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar  FROM Accounts WHERE Ac_parent_id = ? and ac_id=? "
                , new String[]{Integer.toString(4), Long.toString(id)});
        if (c.moveToFirst()) {
            // With translation on, the title column name comes from a string resource. An empty or
            // null translated title falls back to Ac_title.
            String title = c.getString(c.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
            account.setTitle(title != null &&
                    !title.equals("") ? title : c.getString(c.getColumnIndex("Ac_title")));

            account.setId(c.getInt(1));
            account.setBalance(c.getDouble(2));
        }
        c.close();
        db.close();
        return account;
    }



    public boolean hasChild(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        boolean b;
        Cursor c = db.rawQuery("SELECT  Ac_id "
                        + "FROM Accounts WHERE Ac_parent_id = ? "
                , new String[]{Integer.toString(id)});
        b = c.moveToFirst();
        c.close();
        db.close();
        return b;
    }

    public boolean hasTransaction(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean b;
        // The id is matched against both the account and sub-account columns on both the pay and
        // receive sides.
        Cursor c = db.rawQuery("select act_id from Activity where (act_pay_subacc_id = ? ) OR (act_rec_subacc_id = ?) OR (act_accpay_id = ?) OR (act_accrecive_id = ?) "
                , new String[]{Integer.toString(id), Integer.toString(id), Integer.toString(id), Integer.toString(id)});
        b = c.moveToFirst();
        c.close();
        return b;
    }

    /**
     * Returns "" when no account has this id.
     */
    public String id_c_title(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String title = "";
        Cursor c = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_id = ? "
                , new String[]{Integer.toString(id)});
        if (c.moveToFirst()) {
            String Ac_title = c.getString(c.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
            if (Ac_title == null || Ac_title.equals(""))
                Ac_title = c.getString(c.getColumnIndex("Ac_title"));
            title = Ac_title;
        }
        c.close();
        db.close();
        return title;
    }

    /**
     * Returns the new row id, or -1 on failure, including when an exception is caught.
     */
    public long insert(ContentValues contentValues, String table) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.insert(table, null, contentValues);
            db.close();
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Creates the ledger account for a bank account under parent 4, then writes the new account id
     * back into BankAccounts.BAc_ac_id so the two rows reference each other. Returns the Accounts
     * id.
     */
    public long insertBank_account(
            String title,
            double initbalance,
            int acc_id,
            String iconName) {
        long id;

        // acc. list
        SQLiteDatabase db = getWritableDatabase();
        ContentValues arr2 = new ContentValues();
        arr2.put("Ac_title", title);
        // The initial balance passes through normalizeBalance before it is stored.
        arr2.put("Ac_balance", normalizeBalance(initbalance));
        arr2.put("Ac_bank_ac_id", acc_id);
        arr2.put("Ac_enable", 1);
        arr2.put("Ac_payable", 1);
        arr2.put("Ac_isLeaf", 1);
        arr2.put("Ac_recivable", 1);
        arr2.put("Ac_parent_id", 4);
        arr2.put("ac_icon", iconName);
        id = db.insert("Accounts", null, arr2);
        db.close();

        // update bankaccount
        ContentValues arr3 = new ContentValues();
        // SQLiteDatabase.insert returns a long row id. It is narrowed to int to fit BAc_ac_id.
        arr3.put("BAc_ac_id", (int) id);
        db = this.getWritableDatabase();
        db.update("BankAccounts", arr3, "BAc_id = ?", new String[]{Integer.toString(acc_id)});
        db.close();

        return id;
    }

    public long insertBank_bankaccount(String info, String sheba,
                                       String card_number, String account_code, String branch_name,
                                       int bankNameId, double initialbalance, String bankName, String iconName) {

        // The ledger title is built as "bankName (branch) code", e.g. "X (Main) 123", with digits
        // normalized.
        String bankAccountName = DigitConverter.normalize(bankName + " (" + branch_name + ") " +
                           account_code);

        // insert
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BAc_branch_name", DigitConverter.normalize(branch_name));
        values.put("BAc_cart_number", DigitConverter.normalize(card_number));
        values.put("BAc_info", DigitConverter.normalize(info));
        values.put("BAc_account_cod", DigitConverter.normalize(account_code));
        values.put("BAc_cart_number", DigitConverter.normalize(card_number));
        values.put("BAc_bank_id", bankNameId);
        values.put("BAc_sheba", DigitConverter.normalize(sheba));
        values.put("BAc_isenable", 1);

        long id = db.insert("BankAccounts", null, values);

        db.close();

        // The BankAccounts row must exist first, because its id is passed on and updated with the
        // new account id. The value returned is the Accounts id.
        return insertBank_account(bankAccountName, initialbalance, (int) id, iconName);
    }

    public long insertBank_bankaccountSms(String info, String sheba,
                                          String card_number, String account_code, String branch_name,
                                          int bankNameId, double initialbalance, String bankName, String iconName) {

        String bankAccountName = DigitConverter.normalize(bankName + " (" + branch_name + ") " +
                           account_code);
        // insert
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("BAc_branch_name", DigitConverter.normalize(branch_name));
        values.put("BAc_cart_number", DigitConverter.normalize(card_number));
        values.put("BAc_info", DigitConverter.normalize(info));
        values.put("BAc_account_cod", DigitConverter.normalize(account_code));
        values.put("BAc_cart_number", DigitConverter.normalize(card_number));
        values.put("BAc_bank_id", bankNameId);
        values.put("BAc_sheba", DigitConverter.normalize(sheba));
        values.put("BAc_isenable", 1);
        // flag the account for sms reading
        values.put("read_sms", 1);
        long id = db.insert("BankAccounts", null,
                values);


        db.close();
        return insertBank_account(bankAccountName, initialbalance, (int) id, iconName);
    }

    /**
     * Blank or null serials never count as duplicates. Both the normalized digits and their
     * alternate form are checked, so the same serial typed in either digit set matches.
     */
    public boolean isCheqSerialExists(String serial, int excludeChequeId) {
        if (serial == null || serial.trim().isEmpty()) {
            return false;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String normalizedSerial = DigitConverter.normalize(serial).trim();
            String alternateSerial = DigitConverter.toAlternateForm(normalizedSerial);
            // An excludeChequeId above 0 leaves out the cheque being edited. Zero or a negative
            // value checks every cheque.
            String selection = excludeChequeId > 0
                    ? "(ch_serial=? OR ch_serial=?) AND ch_id<>?"
                    : "ch_serial=? OR ch_serial=?";
            String[] selectionArgs = excludeChequeId > 0
                    ? new String[]{normalizedSerial, alternateSerial, Integer.toString(excludeChequeId)}
                    : new String[]{normalizedSerial, alternateSerial};
            cursor = db.query("cheq", new String[]{"ch_id"}, selection, selectionArgs, null, null, null, "1");
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * This is the same rule as isCheqSerialExists, applied to the income cheque table with its own
     * column names.
     */
    public boolean isIncomeCheqSerialExists(String serial, int excludeChequeId) {
        if (serial == null || serial.trim().isEmpty()) {
            return false;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String normalizedSerial = DigitConverter.normalize(serial).trim();
            String alternateSerial = DigitConverter.toAlternateForm(normalizedSerial);
            String selection = excludeChequeId > 0
                    ? "(serial=? OR serial=?) AND id<>?"
                    : "serial=? OR serial=?";
            String[] selectionArgs = excludeChequeId > 0
                    ? new String[]{normalizedSerial, alternateSerial, Integer.toString(excludeChequeId)}
                    : new String[]{normalizedSerial, alternateSerial};
            cursor = db.query(CheqIncome.TableName, new String[]{"id"}, selection, selectionArgs, null, null, null, "1");
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    public void restoreBackup(java.io.File backupFile) throws java.io.IOException {
        // try-with-resources closes the stream once restoring ends, even if it throws.
        try (java.io.FileInputStream inputStream = new java.io.FileInputStream(backupFile)) {
            restoreBackup(inputStream);
        }
    }

    /**
     * Only an exact match on bank_name counts as a duplicate.
     */
    public boolean isBankNameDuplicate(String bankname) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean duplicate;
        Cursor c = db.rawQuery("SELECT bank_name FROM bank WHERE bank_name = ? ",
                new String[]{bankname});
        duplicate = c.moveToFirst();
        c.close();
        db.close();
        return duplicate;
    }

    /**
     * Only titles under parent 4 are compared. Titles saved by insertBank_bankaccount are
     * digit-normalized, so the name passed here must be normalized the same way to match.
     */
    public boolean isDuplicateBankAccount(String bankAccountName) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean duplicate;
        Cursor c = db.rawQuery("Select Ac_id FROM Accounts WHERE "
                        + "Ac_title = ? AND Ac_parent_id = 4 ",
                new String[]{bankAccountName});
        duplicate = c.moveToFirst();
        c.close();
        db.close();
        return duplicate;
    }

}
