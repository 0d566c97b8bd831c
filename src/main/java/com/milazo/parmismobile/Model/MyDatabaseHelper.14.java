package com.milazo.parmismobile.Model;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import converter.DigitConverter;

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Overwrites every listed column of the Activity row with this Act_id, so callers must pass
     * the full record, not only the changed fields. A null string writes NULL into its column.
     * Returns Act_id whether or not any row matched.
     */
    public long updateTransaction(int Act_id,int Act_iscash, int Act_accPay_id,
            int Act_pay_Subacc_id,int Act_pay_Root_id,int Act_accRecive_id,int Act_rec_Subacc_id,int Act_rec_Root_id,
            int Act_accMember_id,
            double Act_amount,
            String Act_date,
            String Act_info,
            String Act_memberName,
            String Act_bankName,
            String PayPath,
            String RecivePath,
            String time) {
        Act_date = DigitConverter.b(Act_date);

        SQLiteDatabase db = this.getWritableDatabase();
        SharedPreferences sharedPreferences =_context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The row is moved into the fiscal year currently saved in preferences. If none was saved,
        // 0 is written.
        int Act_Fiscal_id = sharedPreferences.getInt("fiscalId", 0);
        ContentValues values = new ContentValues();
        values.put("Act_accRecive_id", Act_accRecive_id);
        values.put("Act_rec_Root_id", Act_rec_Root_id);

        values.put("Act_rec_Subacc_id", Act_rec_Subacc_id);
        values.put("Act_accPay_id", Act_accPay_id);

        values.put("Act_pay_Root_id", Act_pay_Root_id);
        values.put("Act_pay_Subacc_id", Act_pay_Subacc_id);

        values.put("Act_Fiscal_id", Act_Fiscal_id);
        values.put("Act_date", DigitConverter.b(Act_date));
        values.put("Act_amount", Act_amount);

        values.put("Act_info", Act_info);
        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_memberName", Act_memberName);
        values.put("Act_bankName", Act_bankName);
        values.put("PayPath", PayPath);
        values.put("RecivePath", RecivePath);
        values.put("Act_time", DigitConverter.b(time));
        values.put("act_iscash", Act_iscash);

        // The count of updated rows is dropped here. A missing Act_id is therefore not reported to
        // the caller.
        db.update("Activity", values, " Act_id = ? ", new String[]{Integer.toString(Act_id)});
        // Because the database is closed after each call, the next call opens it again through
        // getWritableDatabase.
        db.close();
        return Act_id;
    }

    /**
     * Writes the same columns as updateTransaction except the fiscal year. Unlike it, this returns
     * the number of rows updated, so 0 means no row had this Act_id.
     */
    public long updateTransactionProfit(int Act_id,int Act_iscash, int Act_accPay_id,
                                        int Act_pay_Subacc_id,int Act_pay_Root_id,int Act_accRecive_id,int Act_rec_Subacc_id,int Act_rec_Root_id,
                                        int Act_accMember_id,
                                        double Act_amount,
                                        String Act_date,
                                        String Act_info,
                                        String Act_memberName,
                                        String Act_bankName,
                                        String PayPath,
                                        String RecivePath,
                                        String time) {
        Act_date = DigitConverter.b(Act_date);

        SQLiteDatabase db = this.getWritableDatabase();
        _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The row's fiscal year is left unchanged here.
        ContentValues values = new ContentValues();
        values.put("Act_accRecive_id", Act_accRecive_id);
        values.put("Act_rec_Root_id", Act_rec_Root_id);

        values.put("Act_rec_Subacc_id", Act_rec_Subacc_id);
        values.put("Act_accPay_id", Act_accPay_id);

        values.put("Act_pay_Root_id", Act_pay_Root_id);
        values.put("Act_pay_Subacc_id", Act_pay_Subacc_id);

        values.put("Act_date", DigitConverter.b(Act_date));
        values.put("Act_amount", Act_amount);

        values.put("Act_info", Act_info);
        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_memberName", Act_memberName);
        values.put("Act_bankName", Act_bankName);
        values.put("PayPath", PayPath);
        values.put("RecivePath", RecivePath);
        values.put("Act_time", DigitConverter.b(time));
        values.put("act_iscash", Act_iscash);

        int i = db.update("Activity", values, " Act_id = ? ", new String[]{Integer.toString(Act_id)});
        db.close();
        return i;
    }


}
