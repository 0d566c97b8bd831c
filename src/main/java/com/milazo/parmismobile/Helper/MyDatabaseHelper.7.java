/*
 * Computes the net balance of one account over a date window from the transaction table, returned
 * as a single double. getTotalAmount reads the current fiscal id from shared preferences and
 * orders the two date bounds. It then picks inclusive or strict date tests from option, and root,
 * sub account or detail matching from which entries of ids are -1. For each Act_set value 0, 1 and
 * 2 it runs one SUM over rows where the account is on the receiving side and one where it is on
 * the paying side. It subtracts the first and adds the second into one running total. The database
 * handle is closed both on the normal path and in the catch block.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.milazo.parmismobile.utility.logger;

/**
 * Extends DatabaseBussines and uses _context, transaction_table and getSarmayeId from it. It
 * declares no fields of its own, so each call works only on its locals and the database handle it
 * opens.
 */
public class MyDatabaseHelper extends DatabaseBussines {

    // Sums the amounts of the account given by ids (root, sub account, detail account; -1 = not selected)
    // between the two dates: the receiving side is subtracted and the paying side added, for Act_set 0, 1 and 2.
    public double getTotalAmount(int[] ids, String startDate, int option, String secDate) {
        // Opens the private preference file named parmisPreference. The fiscal id stored there
        // scopes every query below, so changing that preference changes which fiscal period all
        // the sums come from.
        SharedPreferences parmisPreferecne = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        // If no fiscalId key has been stored, the default 0 is used, and every query then matches
        // only rows whose Act_Fiscal_id is 0.
        int fiscalId = parmisPreferecne.getInt("fiscalId", 0);
        // One readable handle serves all six queries of whichever branch runs. It is closed after
        // the try block, or inside the catch block when a query fails.
        SQLiteDatabase db = this.getReadableDatabase();
        // Running balance. Each receiving-side sum is subtracted and each paying-side sum is
        // added. It stays 0.0 when option is not 0, 1 or 2, because no branch runs then.
        double totalAmount = 0.0;
        int res = 0;
        String strtmp = "";
        // Both arguments are compared before any defaulting, so an empty secDate reaches
        // JavaDateFormatter.DateCompare as an empty string here.
        res = JavaDateFormatter.DateCompare(startDate, secDate);
        // When the comparison gives -1, the two values trade places through strtmp. Every query
        // binds startDate as the upper end of the window (Act_date <= or <) and secDate as the
        // lower end (Act_date >= or >). This swap therefore decides which argument becomes which
        // end.
        if (res == -1) {
            strtmp = startDate;
            startDate = secDate;
            secDate = strtmp;
        }
        // A single cursor variable is reused by every query. Each cursor is closed before the next
        // rawQuery overwrites the variable.
        Cursor cursor = null;
        // The root id returned here is compared with ids[0] to decide whether rows with
        // Act_attribute 2 take part in the sums.
        int sarmayeId = getSarmayeId();
        String attirbuteClause = "";
        // For any root other than the one getSarmayeId returns, rows with Act_attribute 2 are left
        // out of every sum. The IS NULL test is needed because in SQL, NULL != 2 is not true, so
        // without it rows with no attribute would be dropped as well. For that one root the clause
        // stays empty and rows with any attribute count.
        if (ids[0] != sarmayeId)
            attirbuteClause = " AND (Act_attribute != 2 or Act_attribute is null) ";
        // Logs a fixed marker line before the queries. The finally block logs a matching marker
        // afterwards, whether or not a query failed.
        logger.g().w("cursor created 2915");
        // An empty lower bound becomes 0000/00/00. Compared as text against dates in the same
        // four-digit-year slash form, that value is never above any of them, so the window has no
        // practical lower limit. This runs after the swap, so it applies to whichever value ended
        // up as the lower bound.
        if (secDate.equals("")) secDate = "0000/00/00";
        // Every query runs inside this try. A database error, or a missing ids[2] when ids[1] is
        // not -1, is caught, logged and rethrown below instead of producing a partial total.
        try {
            // If the handle was closed after it was fetched, a fresh readable one replaces it
            // before any query runs.
            if (!db.isOpen()) {
                db = this.getReadableDatabase();
            }
            // option 0 uses inclusive bounds, so transactions dated exactly on either end are
            // counted. Options 1 and 2 use strict bounds and leave both end dates out.
            if (option == 0) {
                if (ids[1] == -1) {//if subAccId = -1, just the root account is selected
                    // Root-only matching tests only the root id column, so every transaction under
                    // ids[0] is summed, whatever its sub or detail account. The five binds follow
                    // the placeholders left to right: Act_set, root id, upper date, lower date,
                    // fiscal id. attirbuteClause adds no placeholders.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_root_id = ? )" + " AND (  Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    // An aggregate without GROUP BY always returns exactly one row, so this test
                    // passes even when no rows match. SUM is NULL in that case rather than 0.
                    if (cursor.moveToFirst()) {
                        // The receiving side of Act_set 0 lowers the balance.
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    // Closed before the variable is reassigned. Otherwise the next rawQuery would
                    // leave this cursor unreferenced but still open.
                    cursor.close();
                    // The paying side of Act_set 0 raises the balance. A row whose receiving and
                    // paying roots are both ids[0] is counted once in each query, so it nets to
                    // zero for this account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // The same pair of queries repeated for Act_set 1, again with the receiving
                    // side first.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side of Act_set 1, added to the total.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 completes the three sets. Rows with any other Act_set value never
                    // enter the total in any branch.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Worked example for root 5 with every set holding rows: set 0 receives 100
                    // and pays 30, set 1 receives 20 and pays 50, set 2 receives 10 and pays 40.
                    // The total moves 0, -100, -70, -90, -40, -50, -10, so the method returns -10.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                } else if (ids[2] == -1) {
                    // Sub account matching, reached when ids[1] is set and ids[2] is -1. A row
                    // counts only when its sub account id equals ids[1] and its root id equals
                    // ids[0], so an equal sub account id under another root is not mixed in. The
                    // binds run Act_set, ids[1], ids[0], upper date, lower date, fiscal id.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    // The same one-row rule applies here: the aggregate always yields a row, even
                    // when the sub account has no transactions.
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // The paying side tests the Act_pay_ sub account and root columns with the
                    // same two ids, and its sum is added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 on the receiving side. The bind order stays the same, with only
                    // the first value changed.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 on the paying side, added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 on the receiving side. After this and the next query, all six sums
                    // for the sub account are in the total.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Last query of the sub account branch: Act_set 2 on the paying side.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                } else if (ids[1] != -1 && ids[2] != -1) {
                    // Detail matching. Earlier tests already guarantee that ids[1] and ids[2] are
                    // both not -1 here, so this test catches every remaining case. A receiving row
                    // must match Act_accRecive_id, sub account and root together, which is
                    // narrower than the sub account branch. The binds pass ids[2], ids[1], ids[0]
                    // in that order to follow the placeholders, seven values in all.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    // Subtracted as the receiving side of Act_set 0 for the detail account.
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // The paying side tests Act_accPay_id with the pay sub account and root
                    // columns, using the same seven-value bind layout.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 on the receiving side for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 on the paying side, added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 on the receiving side. The pattern stays subtract for receiving
                    // and add for paying.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Final detail query of option 0. After it closes, control jumps past the
                    // other option branches to the closing of db.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date <= ? AND Act_date >= ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                }

            } else if (option == 1) {
                // option 1 uses the same three account levels and the same sign rule as option 0,
                // but with strict < and > date tests. When both dates are equal, no Act_date can
                // be both below and above that value, so no row matches, whereas option 0 would
                // sum that single day.
                if (ids[1] == -1) {//if subAccId = -1, just the root account is selected
                    // Root-only receiving sum for Act_set 0 under strict bounds. The binds are the
                    // same five values as in option 0.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side for Act_set 0, added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving, subtracted. Apart from the date operators, the
                    // root-only queries match those of option 0 one for one.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving, subtracted.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 paying, added. This is the last root-only query for option 1.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                } else if (ids[2] == -1) {
                    // Sub account matching under strict bounds. The binds are Act_set, ids[1],
                    // ids[0], upper date, lower date, fiscal id.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side for Act_set 0 on the pay sub account and root columns.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving for the sub account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving for the sub account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 paying for the sub account. The branch ends with six sums applied.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ? ) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                } else if (ids[1] != -1 && ids[2] != -1) {
                    // Detail matching under strict bounds. As in option 0, this test never
                    // rejects, because the two earlier tests already handled either id being -1.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side of Act_set 0 for the detail account, added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Final detail query of option 1, Act_set 2 paying.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                }
            } else if (option == 2) {
                // option 2 runs queries identical in effect to option 1, with the same strict
                // bounds, columns and binds. The two option values therefore produce the same
                // total for the same inputs.
                if (ids[1] == -1) {//if subAccId = -1, just the root account is selected
                    // Root-only receiving sum for Act_set 0. It differs from option 1 only in
                    // spacing inside the SQL text.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side for Act_set 0, added.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving, subtracted.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving, subtracted.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 paying, added. This is the last root-only query of option 2.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                } else if (ids[2] == -1) {
                    // Sub account matching for option 2, keyed on ids[1] under ids[0].
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side for Act_set 0 on the pay sub account and root columns.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving for the sub account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving for the sub account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 paying for the sub account, closing out this branch.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" + " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();

                } else if (ids[1] != -1 && ids[2] != -1) {
                    // Detail matching for option 2, with ids passed detail, sub account, root in
                    // placeholder order.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Paying side of Act_set 0 for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(0), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 1 receiving for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(1), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                    // Act_set 2 receiving for the detail account.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount - cursor.getDouble(0);
                    }
                    cursor.close();
                    // Last query of the method's whole branch tree: Act_set 2 paying for the
                    // detail account under strict bounds.
                    cursor = db.rawQuery("SELECT SUM(Act_amount) From " + transaction_table + " WHERE ( Act_set = ? )"
                                    + " AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? )" +
                                    " AND ( Act_date < ? AND Act_date > ?) AND Act_Fiscal_id=? " + attirbuteClause
                            , new String[]{Integer.toString(2), Integer.toString(ids[2]), Integer.toString(ids[1]), Integer.toString(ids[0]), startDate, secDate, Integer.toString(fiscalId)});
                    if (cursor.moveToFirst()) {
                        totalAmount = totalAmount + cursor.getDouble(0);
                    }
                    cursor.close();
                }
            }

        } catch (Exception eX) {
            // Any query failure lands here. It is logged and passed on to the caller, so a sum
            // of only the queries that finished is never returned as the balance.
            logger.g().w(eX.getMessage() != null ? eX.getMessage() : "emsg null");
            // The handle is closed here because the close after the try is skipped once the
            // exception is rethrown.
            db.close();
            // The original exception is kept as the cause, so callers can still inspect the
            // underlying database or index error.
            throw new RuntimeException(eX);
        } finally {
            // Runs on both paths: after the queries finish normally, or before the wrapped
            // exception leaves the method.
            logger.g().w("cursor 2915 check null");
        }
        // Reached only when every query finished; the catch closes db itself before rethrowing.
        db.close();
        // Paying-side sums minus receiving-side sums for the chosen window. The result is negative
        // when the receiving side is larger, and 0.0 when option matched no branch.
        return totalAmount;
    }
}
