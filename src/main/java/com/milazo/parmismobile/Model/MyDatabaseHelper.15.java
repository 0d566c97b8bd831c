package com.milazo.parmismobile.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import app.listeners.DateHelper;

public class MyDatabaseHelper extends DatabaseBussines {


    // Totals amounts for a date range, filtered by tags and an account selection.
    // For each Act_set value the receiving side is subtracted and the paying side added.
    public double getTotalAmount(int[] rec, String startDate, int pageNo, String endDate, int[] tagIds) {
        String fd = startDate;
        String td = endDate;
        int mt = tagIds[0];
        int uti = tagIds[1];
        int act = tagIds[2];
            double total = 0;
            SharedPreferences prefs_code = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int fiscal_id = prefs_code.getInt("fiscalId", 0);

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor2 = null;

            if (DateHelper.compareDates(startDate, endDate) == -1 || startDate.equals("9999/99/99"))
            {
                String exch = fd;
                fd = td;
                td = exch;
            }

            String TblPrefix = "", strSarmayeRestrict = "", strTag;
            if (rec[0] != getSarmayeId())
                strSarmayeRestrict = " AND (Act_attribute != 2 or Act_attribute is null) ";

        MixedUtilityHelper.obtainInstance().log("cursor created 2915");

            if (td.equals(""))
                td = "0000/00/00";

            if ((mt > 0) || (uti > 0) || (act > 0))
            {
                TblPrefix = " Exists(SELECT * FROM TagActivity WHERE Act_id=ActivityId  AND  ";
                strTag = " AND (TagId="+mt+" OR TagId="+uti+" OR TagId="+act+")) ";
            }
            else
            {
                strTag="";
            }

            try {
                if (db.isOpen() == false)
                    db = this.getReadableDatabase();

                if (pageNo == 0) {

                    total = 0;

                    if (rec[1] == -1) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_root_id = ? ) AND (  Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] == -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] != -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date >= '"
                                + fd + "' AND Act_date <=" + "'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    }

                } else if (pageNo == 1) {
                    total = 0;
                    if (rec[1] == -1) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <'"
                                + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] == -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <'" + td + "' ) AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] != -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    }
                } else if (pageNo == 2) {
                    total = 0;
                    if (rec[1] == -1) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_root_id = ? ) AND ( Act_date > '" + fd + "' AND Act_date <"
                                + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] == -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND (Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '" + fd
                                + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    } else if ((rec[1] != -1) && (rec[2] != -1)) {
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(0), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(1), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total -= cursor2.getDouble(0);
                        cursor2.close();
                        cursor2 = db.rawQuery("SELECT SUM(Act_amount) From Activity WHERE " + TblPrefix + " ( Act_set = ? ) AND ( Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ? ) AND ( Act_date > '"
                                + fd + "' AND Act_date <" + "'" + td + "') AND Act_Fiscal_id=? "+strSarmayeRestrict+strTag, new String[]{Integer.toString(2), Integer.toString(rec[2]), Integer.toString(rec[1]), Integer.toString(rec[0]), Integer.toString(fiscal_id)});
                        if (cursor2.moveToFirst())
                            total += cursor2.getDouble(0);
                        cursor2.close();
                    }
                }

            } catch (Exception e) {
                MixedUtilityHelper.obtainInstance().log(e.getMessage() == null ? "emsg null" : e.getMessage());
            } finally {
                MixedUtilityHelper.obtainInstance().log("cursor 2915 check null");
            }

            return total;
    }



}
