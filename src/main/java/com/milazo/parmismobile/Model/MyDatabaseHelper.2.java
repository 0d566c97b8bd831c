package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;
import digits.DigitConverter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.milazo.parmismobile.Cheq.CheqBrodCastReciver;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.Model.Objects.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All database-related things are handled by this class
 */

public class MyDatabaseHelper extends DatabaseBussines {
    private String backupSuffix = ".par";

    /**
     * Inserts one Activity row whose columns depend on isCash. Values 1 and 12 to 15 store -1 as
     * the cheque id and passed flag. Value 10 marks the cheque with this serial as set and stores
     * the serial with passed 1. Value 0 stores the caller's passed flag and then adds a cheq row
     * for the new activity. Any other value gets only the shared columns set after the branches.
     * Returns the insert id, or -1 when the insert fails.
     */
    public long addOutcomeTransaction(int ser,
                                      int set,
                                      int accPay_id, int accPay_Sub_id, int accPay_Root_id,
                                      int accRec_id, int accRec_Sub_id, int accRec_Root_id, int accMember_id, double amount,
                                      String date, String info,
                                      int isCash,
                                      String cheq_serialNumber,
                                      String bankName,
                                      int cheqState,
                                      int isCheq_passed,
                                      String memName, String actBankName, String payName, String reciveName,
                                      String time) {

        Integer intDat = -1;
        date = DigitConverter.convert(date);
        // With no stored fiscalId this method writes fiscal id 0, while addTransaction and
        // addTransaction_new write 1.
        int Fis_id = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getInt("fiscalId", 0);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (isCash == 1 || isCash == 12 || isCash == 13 || isCash == 14 || isCash == 15) {
            values.put("Act_info", info);
            values.put("Act_accRecive_id", accRec_id);
            values.put("Act_rec_Root_id", accRec_Root_id);
            values.put("Act_rec_Subacc_id", accRec_Sub_id);
            values.put("Act_accPay_id", accPay_id);//pay
            values.put("Act_pay_Root_id", accPay_Root_id);
            values.put("Act_pay_Subacc_id", accPay_Sub_id);
            values.put("Act_amount", amount);
            Log.d("Act_accRecive_id", accRec_id + "");
            Log.d("Act_rec_Root_id", accRec_Root_id + "");
            Log.d("Act_rec_Subacc_id", accRec_Sub_id + "");
            Log.d("Act_accPay_id", accPay_id + "");
            Log.d("Act_pay_Root_id", accPay_Root_id + "");
            Log.d("Act_pay_Subacc_id", accPay_Sub_id + "");
            values.put("Act_date", DigitConverter.convert(date));
            values.put("Act_accMember_id", accMember_id);
            values.put("Act_ser", ser);
            values.put("Act_iscash", isCash);
            values.put("Act_set", set);
            values.put("Act_cheq_id", intDat);
            values.put("Act_isCheq_passed", intDat);
        } else if (isCash == 10) {
            // This update runs before the Activity insert and outside any transaction, so the
            // cheque keeps CH_SET=1 whatever the insert returns.
            db.execSQL("UPDATE CHEQ SET CH_SET=1 WHERE ch_serial=?",
                    new String[]{DigitConverter.convert(cheq_serialNumber).trim()});
            values.put("Act_info", info);
            values.put("Act_accRecive_id", accRec_id);
            values.put("Act_rec_Root_id", accRec_Root_id);
            values.put("Act_rec_Subacc_id", accRec_Sub_id);
            values.put("Act_accPay_id", accPay_id);//pay
            values.put("Act_pay_Root_id", accPay_Root_id);
            values.put("Act_pay_Subacc_id", accPay_Sub_id);
            values.put("Act_amount", amount);
            values.put("Act_isCheq_passed", 1);//for pass
            values.put("Act_date", DigitConverter.convert(date));
            values.put("Act_accMember_id", accMember_id);
            values.put("Act_ser", ser);
            values.put("Act_iscash", isCash);
            values.put("Act_set", set);
            values.put("Act_bankName", actBankName);
            values.put("Act_cheq_id", DigitConverter.convert(cheq_serialNumber).trim());
        } else if (isCash == 0) {
            values.put("Act_info", info);
            values.put("Act_accRecive_id", accRec_id);
            values.put("Act_rec_Root_id", accRec_Root_id);
            values.put("Act_rec_Subacc_id", accRec_Sub_id);
            values.put("Act_accPay_id", accPay_id);//pay
            values.put("Act_pay_Root_id", accPay_Root_id);
            values.put("Act_pay_Subacc_id", accPay_Sub_id);
            values.put("Act_amount", amount);
            values.put("Act_isCheq_passed", isCheq_passed);
            values.put("Act_date", DigitConverter.convert(date));
            values.put("Act_accMember_id", accMember_id);
            values.put("Act_ser", ser);
            values.put("Act_iscash", isCash);
            values.put("Act_set", set);
            values.put("Act_bankName", actBankName);

        }
        values.put("Act_memberName", memName);
        values.put("PayPath", payName);
        values.put("RecivePath", reciveName);
        values.put("Act_time", DigitConverter.convert(time));
        values.put("Act_Fiscal_id", Fis_id);

        long id = db.insert("Activity", null, values);
        db.close();

        // Only the cheque branch creates a cheq row; the other cash kinds insert the activity
        // alone.
        if (isCash == 0) {//cheq//pardakht
            // For isCash 0, the new activity id is narrowed to int and links the cheque to this
            // row. The payer is accPay_id unless it is -1; then the sub-account id is used. For
            // example, accPay_id -1 with accPay_Sub_id 42 passes 42. A failed insert passes -1 as
            // the activity id.
            this.addCheq((int) id, cheq_serialNumber, amount, bankName, cheqState, (accPay_id == -1 ? accPay_Sub_id : accPay_id), isCheq_passed);
        }

        db.close();

        return id;
    }


    /**
     * store splash object to database
     *
     * @param obj splash object to store
     */
    public void addSplash(SplashObject obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("guid", obj.getAddress());
        values.put("fileName", obj.getFileName());
        values.put("url", obj.getUrl());
        values.put("DelayTime", obj.getDelayTime());
        values.put("StartDate", obj.getStartDate());
        values.put("EndDate", obj.getEndDate());
        values.put("Periority", obj.getPeriority());
        values.put("Type", obj.getType());
        values.put("isForce", obj.isForce());
        db.insert(SplashObject.tableName, null, values);
        if (db.isOpen())
            db.close();
    }


    /**
     * Column mapping differs from addOutcomeTransaction: payName goes to Act_bankName, reciveName
     * to PayPath and path to RecivePath. Callers must keep this argument order.
     */
    public long addTransaction(int ser,
                               int isCash, int set,
                               int accPay_id, int accPay_Sub_id, int accPay_Root_id,
                               int accRec_id, int accRec_Sub_id, int accRec_Root_id, int accMember_id, double amount,
                               String date, String info,
                               String memName, String payName, String reciveName,
                               String path,
                               String time) {

        date = DigitConverter.convert(date);
        // Unlike addOutcomeTransaction, a missing fiscalId defaults to 1 here.
        int Fis_id = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getInt("fiscalId", 1);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Act_info", info);
        values.put("Act_accRecive_id", accRec_id);
        values.put("Act_rec_Root_id", accRec_Root_id);
        values.put("Act_rec_Subacc_id", accRec_Sub_id);
        values.put("Act_accPay_id", accPay_id);//pay
        values.put("Act_pay_Root_id", accPay_Root_id);
        values.put("Act_pay_Subacc_id", accPay_Sub_id);
        values.put("Act_Fiscal_id", Fis_id);

        Log.d("Act_accRecive_id", accRec_id + "");
        Log.d("Act_rec_Root_id", accRec_Root_id + "");
        Log.d("Act_rec_Subacc_id", accRec_Sub_id + "");
        Log.d("Act_accPay_id", accPay_id + "");//pay
        Log.d("Act_pay_Root_id", accPay_Root_id + "");
        Log.d("Act_pay_Subacc_id", accPay_Sub_id + "");
        values.put("Act_amount", amount);
        values.put("Act_date", DigitConverter.convert(date));
        values.put("Act_accMember_id", accMember_id);
        values.put("Act_ser", ser);
        values.put("Act_iscash", isCash);
        values.put("Act_set", set);

        values.put("Act_memberName", memName);
        values.put("Act_bankName", payName);
        values.put("PayPath", reciveName);
        values.put("RecivePath", path);
        values.put("Act_time", DigitConverter.convert(time));
        long id = db.insert("Activity", null, values);
        db.close();
        return id;
    }

    /**
     * add an activity without a time and without closing the database
     */
    public long addTransaction_new(int ser,
                                   int isCash, int set,
                                   int accPay_id, int accPay_Sub_id, int accPay_Root_id,
                                   int accRec_id, int accRec_Sub_id, int accRec_Root_id, int accMember_id, double amount,
                                   String date, String info, String memName, String payName, String reciveName,
                                   String path) {

        date = DigitConverter.convert(date);
        int Fis_id = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getInt("fiscalId", 1);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Act_info", info);
        values.put("Act_accRecive_id", accRec_id);
        values.put("Act_rec_Root_id", accRec_Root_id);
        values.put("Act_rec_Subacc_id", accRec_Sub_id);
        values.put("Act_accPay_id", accPay_id);//pay
        values.put("Act_pay_Root_id", accPay_Root_id);
        values.put("Act_pay_Subacc_id", accPay_Sub_id);

        Log.d("Act_accRecive_id", accRec_id + "");
        Log.d("Act_rec_Root_id", accRec_Root_id + "");
        Log.d("Act_rec_Subacc_id", accRec_Sub_id + "");
        Log.d("Act_accPay_id", accPay_id + "");//pay
        Log.d("Act_pay_Root_id", accPay_Root_id + "");
        Log.d("Act_pay_Subacc_id", accPay_Sub_id + "");
        values.put("Act_amount", amount);
        values.put("Act_date", DigitConverter.convert(date));
        values.put("Act_accMember_id", accMember_id);
        values.put("Act_ser", ser);
        values.put("Act_iscash", isCash);
        values.put("Act_set", set);

        values.put("Act_memberName", memName);
        values.put("Act_bankName", payName);
        values.put("PayPath", reciveName);
        values.put("RecivePath", path);
        values.put("Act_Fiscal_id", Fis_id);
        long id = db.insert("Activity", null, values);
        // The connection stays open after the insert; closing it is left to the caller.
        return id;
    }

    /**
     * return whether a bank account has any cheque
     *
     * @param id bank account id
     */
    public boolean bankHasCheq(int id) {

        String countQuery = "select ch_bankAccount_id from cheq Where ch_bankAccount_id=? ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{Integer.toString(id)});
        // moveToFirst is true as soon as one cheque references the account; no count is read.
        boolean cheqe = cursor.moveToFirst();
        cursor.close();
        return cheqe;
    }

    /**
     * return id of bank_name in Bank Table
     *
     * @param bankName
     */
    public int bankname_c_id(String bankName) {
        String selectQuery = "SELECT id FROM Bank WHERE bank_name = ? ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{bankName});
        // 0 is returned when no bank has this name.
        int id = 0;

        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        Log.d("in bankname_c_id ", "id calculate :" + id);
        cursor.close();
        db.close();

        return id;
    }

    /**
     * return Image name
     *
     * @param bankName bank name
     */
    public String bankname_image(String bankName) {
        // An empty string is returned when no bank has this name.
        String result = "";
        String selectQuery = "SELECT imageName FROM Bank WHERE bank_name = ? ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{bankName});

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * return  boolean exist or not.
     *
     * @param list
     * @param item
     */
    public boolean checkTagOfTagList(List<Tag> list, Tag item) {
        // Tags match by id only, so different objects with the same id count as present. An empty
        // list returns false.
        for (Tag i : list) {
            if (i.getTagId() == item.getTagId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * clear splashObject table
     */
    public boolean clearSplashTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The "1 = 1" clause removes every row. The result is true only when at least one row was
        // deleted, so an empty table gives false.
        return (db.delete("SplashObject", " 1 = 1 ", null) > 0);
    }

    /**
     * create Backup To sdcard
     *
     * @param backupAddress address to save backup
     * @param fileStream    backup content
     * @return true if data backup operation is successfully or false in oppoosite
     */
    public boolean createBackupWithOutputStream(String backupAddress, FileOutputStream fileStream) {
        try {

            // Without external storage nothing is written and false is returned.
            if (!sdCardPresents())
                return false;
            File directory = new File(Environment.DIRECTORY_DOCUMENTS + parmisFilePath);
            if (!directory.exists()) {
                boolean b = directory.mkdir();
                Log.i("lllllll", b + "");
            }

            if (backupAddress.equals("")) {
                DateHelper formatter = new DateHelper();
                String date = formatter.getCurrentDateTime();
                date = date.replace("/", "-");
                date = date.replace(":", "-");
            }

            // The stream is closed here after the encrypted copy is written, so the caller must
            // not write to it again. Any exception, including one from close, yields false.
            encryptCurrentDatabase(fileStream);
            fileStream.close();
            return true;
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "databasehelper");
            return false;
        }
    }

    public void createTable(String query) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception ex) {
        } finally {
            db.execSQL(query);
            db.close();
        }
    }

    /**
     * @param isBackup {if 1 then save else restore}
     * @return true if data backup operation is successfully or false in oppoosite
     */
    public boolean dataBackUp(Context ctx, int isBackup, String toDirectory) {
        try {
            if (!sdCardPresents())
                return false;
            File dbDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File dir = new File(dbDir + "/ParmisData/Backup");
            if (!dir.exists()) {
                boolean b = dir.mkdirs();
                Log.i("lllllll", b + "");
            }
            // An empty target gets a name from the current date-time. Slashes and colons become
            // dashes, so the name holds no path separators, and its digits are then converted.
            if (toDirectory.equals("")) {
                DateHelper formatter = new DateHelper();
                String date = formatter.getCurrentDateTime();
                date = date.replace("/", "-");
                date = date.replace(":", "-");
                toDirectory = DigitConverter.convert("parmis-" + date);
            }
            if (isBackup == 1) {
                // From Android Q on, a backup goes through MediaStore and returns that result
                // directly. A restore always takes the file path below.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    return createBackupWithMediaStore(ctx, toDirectory);
                }
            }

            String path = "/ParmisData/Backup/" + toDirectory;
            // The suffix is added only when missing, so "x" becomes "x.par" and "x.par" stays as
            // it is.
            if (!path.endsWith(backupSuffix)) path += backupSuffix;
            // The file lies under the public Documents directory, at ParmisData/Backup/<name>.par.
            File bf = new File(dbDir, path);
            Log.i("BackupTest", "Can write? " + bf.canWrite() + " exists: " + bf.exists());
            if (isBackup == 1) {
                createBackup(bf);
            } else {
                restoreBackup(bf);
            }
            // True here means only that neither createBackup nor restoreBackup threw.
            return true;
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "databasehelper");
            return false;
        }
    }

    /**
     * Deletes a BankAccounts record
     * and also its accounts table info

     * @param id id of bank account
     */
    public void deletBankAcc(int id, int acc_id) {
        // id selects the BankAccounts row, and acc_id selects Accounts rows through Ac_bank_ac_id.
        // The two deletes run separately, with no transaction joining them.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("BankAccounts", " BAc_id = ? ", new String[]{Integer.toString(id)});
        db.delete("Accounts", " Ac_bank_ac_id = ? ", new String[]{Integer.toString(acc_id)});

        db.close();
    }

    public void deleteAllTransaction(List<Integer> ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The list's toString form is inlined into the clause with no bound arguments, so [3, 7]
        // becomes "(3, 7)" and Act_id IN (3, 7) removes both rows.
        String idToRemove=ids.toString().replace("[","(").replace("]",")");
        Log.e("deletesssss",""+idToRemove);
        db.delete("Activity", " Act_id IN "+idToRemove, new String[]{});
        db.close();
    }

    /**
     * delete BankName from BANK Table
     *
     * @param name
     */
    public void deleteBankFromBankTable(String name) {
        SQLiteDatabase iDB = getReadableDatabase();
        iDB.delete("Bank", "Bank_name = ?",
                new String[]{name});
        iDB.close();
    }

    /**
     * cancel the cheque alarm and delete the cheques of an activity
     *
     * @param id activity id
     */
    public void deleteCheq(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Intent intent = new Intent(_context, CheqBrodCastReciver.class);
        // The request code is the activity id, so only an alarm registered with the same code and
        // an equal intent is cancelled. Both the alarm and the PendingIntent itself are cancelled.
        PendingIntent contentIntent = PendingIntent.getBroadcast(_context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(contentIntent);
        contentIntent.cancel();
        db.delete("cheq", " Ch_activity_id = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

    /**
     * delete income cheq with id
     * @param id
     */
    public void deleteCheqIncome(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Intent intent = new Intent(_context, CheqBrodCastReciver.class);
        // Here the request code is the income cheque row id, not an activity id.
        PendingIntent contentIntent = PendingIntent.getBroadcast(_context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(contentIntent);
        contentIntent.cancel();
        db.delete("cheqIncome", " id = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

    public void deleteCheqbyid(int cheq_id, int CH_id) {
        Intent intent = new Intent(_context, CheqBrodCastReciver.class);
        // The alarm is looked up by CH_id, but the row is deleted by cheq_id. The two ids are
        // independent, and callers must pass both.
        PendingIntent contentIntent = PendingIntent.getBroadcast(_context, CH_id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(contentIntent);
        contentIntent.cancel();

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("cheq", " ch_id = ? ", new String[]{Integer.toString(cheq_id)});
        db.close();
    }

    /**
     * @param id
     */
    public void deleteIncomeCheq(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The overload runs on this open connection, which is closed only after it returns.
        deleteIncomeCheq(id, db);
        db.close();
    }

    /**
     * delete a transaction by id
     *
     * @param id
     */
    public void deleteOutcomeTransaction(int id, int isCash) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Only isCash 1 deletes the activity alone. Every other value, including 10 and 12 to 15,
        // also deletes cheq and CheqReminder rows tied to the activity. Where none exist, nothing
        // more is removed.
        if (isCash == 1) {
            db.delete("Activity", " Act_id = ? ", new String[]{Integer.toString(id)});
        } else {
            db.delete("Activity", " Act_id = ? ", new String[]{Integer.toString(id)});
            db.delete("cheq", " Ch_activity_id = ? ", new String[]{Integer.toString(id)});
            //cheqReminder
            db.delete("CheqReminder", "Chr_transactionId = ?",
                    new String[]{Integer.toString(id)});
        }
        db.close();
    }

    /**
     * delete a transaction by id
     *
     * @param id
     */
    public void deleteTransaction(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Activity", " Act_id = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

    /**
     * delete an activity by cheq id and cash type
     *
     * @param id cheq id
     * @param id_isCash
     */
    public void deleteTransactionCheq(int id, int id_isCash) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows must match both the cheque id and the cash kind, so the same cheque id under
        // another kind is kept.
        db.delete("Activity", " Act_cheq_id=? AND Act_iscash=?",
                new String[]{Integer.toString(id), Integer.toString(id_isCash)});
        db.close();
    }

    /**
     * Pass a value to the bank account info e.g. enable:1 or disable:0.
     * @param id  bank id
     * @param acc_id account id
     * @param enable 1 enalbe 0 disable
     */
    public void disbaleBankAcc(int id, int acc_id, int enable) {
        // The same enable value goes to BankAccounts.BAc_isenable and to every Accounts row linked
        // by acc_id, so both stay in step.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues accvalues = new ContentValues();
        ContentValues values = new ContentValues();

        accvalues.put("Ac_enable", enable);
        values.put("BAc_isenable", enable);

        db.update("BankAccounts", values, " BAc_id = ? ", new String[]{Integer.toString(id)});
        db.update("Accounts", accvalues, " Ac_bank_ac_id = ? ", new String[]{Integer.toString(acc_id)});
        db.close();
    }

    public boolean existsTransaction(int set) {
        String countQuery = "SELECT COUNT(*) AS RowCount FROM Activity where Act_set= ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{Integer.toString(set)}, null);
        int tempCount;
        if (cursor.moveToFirst()) {
            // COUNT(*) always yields one row, so the else branch only guards the cursor. The
            // column is read through its RowCount alias.
            tempCount = cursor.getInt(cursor.getColumnIndex("RowCount"));
        } else {
            tempCount = 0;
        }
        cursor.close();
        db.close();
        return tempCount > 0;
    }

    /**
     * @param st
     * @param acc_id
     */
    public HashMap<String, String> getAccounrRecords(String st, int acc_id) {
        HashMap<String, String> resultSet = new HashMap<String, String>();
        String selectQuery = "SELECT  Ac_balance , Ac_info , Ac_recivable , Ac_payable , Ac_id , Ac_isLeaf FROM Accounts WHERE (Ac_title = ? OR Ac_title_en = ? OR Ac_title_ar = ?) AND Ac_parent_id = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{st, st, st, Integer.toString(acc_id)});
        // Only the first row is read. The title may match the Persian, English or Arabic column,
        // under the given parent. With no match the map is returned empty.
        if (cursor.moveToFirst()) {
            resultSet.put("Ac_title", st);
            if (cursor.getString(0) != null) {
                // A stored balance is read as a double, so 1500 becomes "1500.0", and a null
                // balance becomes "0".
                resultSet.put("Ac_balance", cursor.getDouble(0) + "");
            } else {
                resultSet.put("Ac_balance", "0");
            }

            if (cursor.getString(1) != null)
                resultSet.put("Ac_info", cursor.getString(1));
            else {
                resultSet.put("Ac_info", "");
            }
            // Payable and receivable go in as stored and may be null.
            resultSet.put("Ac_payable", cursor.getString(3)); // 3
            resultSet.put("Ac_recivable", cursor.getString(2));//2
            resultSet.put("Ac_id", cursor.getString(4));
            // A null leaf flag is reported as "0".
            if (cursor.getString(5) != null)
                resultSet.put("Ac_isLeaf", cursor.getString(5));
            else {
                resultSet.put("Ac_isLeaf", "0");
            }
        }
        cursor.close();
        db.close();
        return resultSet;
    }

    /**
     * Gets an account with its icon by id
     *
     * @param id id of a account
     * @return account
     */
    public Account getAccountForSelect(int id) {
        String selectQuery = "SELECT ac_icon FROM Accounts WHERE  Ac_id = ?  ";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(id)});

        Account account = new Account();
        // The id is set before the lookup, so the returned account always carries the requested
        // id. With no row, its icon is left unset.
        account.setId(id);

        if (cursor.moveToFirst()) {
            try {

                account.setIcon(cursor.getString(0));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursor.close();
        db.close();

        return account;

    }


    public List<CheqIncome> getAllCheqIncome(int value, boolean desc) {
        SQLiteDatabase db = this.getReadableDatabase();
        String descQuery = desc ? " DESC " : " ASC ";
        String orderQuerry = "";
        // 1 orders by cheqDate and 2 by id, in the direction desc chooses. 0 and any other value
        // leave the order to SQLite.
        switch (value) {
            case 0:
                orderQuerry = "";
                break;
            case 1:
                orderQuerry = " ORDER By cheqDate " + descQuery;
                break;
            case 2:
                orderQuerry = " ORDER BY id " + descQuery;
                break;
        }

        // Select All Query
        String selectQuery = "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID ,activity_bank_acc_id FROM "
                + CheqIncome.TableName + orderQuerry;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The list is presized to the row count; an empty table returns an empty list.
        List<CheqIncome> Cheqlist = new ArrayList<>(cursor.getCount());
        CheqIncome cheq = null;
        if (cursor.moveToFirst()) {
            do {
                cheq = new CheqIncome(_context);
                cheq.setSerial(cursor.getString(0));
                cheq.setCheqDate(cursor.getString(1));
                cheq.setAmount(cursor.getDouble(2));
                cheq.setBankName(cursor.getString(3));
                cheq.setCheqState(cursor.getInt(4));
                cheq.setDaryaft_ID(cursor.getInt(5));
                cheq.setPardakht_ID(cursor.getInt(6));
                cheq.setBargasht_ID(cursor.getInt(7));
                cheq.setVosol_ID(cursor.getInt(8));
                cheq.setDescription(cursor.getString(9));
                cheq.setId(cursor.getInt(10));
                cheq.setJarian_ID(cursor.getInt(11));
                cheq.setActivity_bank_acc_id(cursor.getInt(12));

                Cheqlist.add(cheq);
            } while (cursor.moveToNext());
        }
        // The database is closed before the cursor, and all rows are copied into the list before
        // that.
        db.close();
        cursor.close();
        return Cheqlist;
    }

}
