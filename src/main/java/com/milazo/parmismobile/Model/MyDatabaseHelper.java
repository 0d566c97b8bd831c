package com.milazo.parmismobile.Model;

import app.cheq.listeners.ReminderSettings;

import app.listeners.DateHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Class.utility.BackupKeyProvider;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.BackupKeyStore;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import digits.DigitConverter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import com.milazo.parmismobile.Cheq.CheqBrodCastReciver;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqReminderObject;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.Model.Objects.Transaction;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import app.notify.AppHelper;
import android.content.SharedPreferences;
import java.util.Random;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.google.android.gms.internal.measurement.SharedSteps;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;

/**
 * All database-related things are handled by this class
 */
public class MyDatabaseHelper extends DatabaseBussines{



    //region change database
    /**
     * Number of day groups the last query returned, not the number of transactions.
     */
    public int offset;
    private String backupSuffix = ".par";

    private final BackupKeyProvider backupKeyProvider;

    public MyDatabaseHelper(Context context) {
        super(context, "parmis", null, databaseVersion);
        _context = context;
        backupKeyProvider = new BackupKeyStore();
    }
    /**
     * Writes the backup as a clear header followed by the encrypted database file. Restore
     * therefore has to read the header first to get the key id and IV.
     */
    private void encryptCurrentDatabase(OutputStream outputStream) throws IOException {
        // flush the write-ahead log into the main database file before copying it
        try (Cursor cursor = this.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null)) {
            // The first column of wal_checkpoint is nonzero when the checkpoint was blocked.
            // Copying then could miss committed pages still in the WAL, so the backup is aborted.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                throw new IOException("Unable to checkpoint database before backup");
            }
        }
        File sourceDatabase = new File(getDatabasePathAndName());
        byte[] keyId = "backup-key-1".getBytes(StandardCharsets.UTF_8);
        // Keeps the key id within 1 to 64 bytes before it goes into the header. This literal is 12
        // bytes.
        if (keyId.length == 0 || keyId.length > 64) {
            throw new IOException("Invalid backup key id");
        }
        // A new random 12-byte IV is drawn for every backup and stored in the header next to the
        // key id.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        // the header is written in clear and authenticated as additional data
        byte[] header = BackupCrypto.buildHeader(keyId, iv);

        try (InputStream inputStream = new FileInputStream(sourceDatabase)) {
            // The key is looked up by the same id written into the header, so these two literals
            // must stay equal.
            Cipher cipher = BackupCrypto.createCipher(Cipher.ENCRYPT_MODE, iv, ((BackupKeyStore) backupKeyProvider).getKey("backup-key-1"));
            // With the Cipher API, additional data must be supplied before any update or doFinal
            // call. This line must stay ahead of pipeCipher.
            cipher.updateAAD(header);
            // The header bytes go out unencrypted, ahead of the ciphertext, matching the layout
            // restore expects.
            outputStream.write(header);
            BackupCrypto.pipeCipher(inputStream, outputStream, cipher);
            outputStream.flush();
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to encrypt backup", e);
        }
    }

    /**
     * Creates missing parent directories first; a failed mkdirs surfaces as IOException. An
     * existing file at dest is overwritten from the start.
     */
    public void createBackup(File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create backup directory");
        }
        try (FileOutputStream outputStream = new FileOutputStream(dest)) {
            encryptCurrentDatabase(outputStream);
        }
    }

    private boolean createBackupWithMediaStore(Context context, String backupName) {
        // Appends the suffix only when missing: "weekly" becomes "weekly.par", while "weekly.par"
        // stays unchanged.
        String fileName = backupName.endsWith(backupSuffix) ? backupName : backupName + backupSuffix;
        String relativePath = android.os.Environment.DIRECTORY_DOCUMENTS + "/ParmisData/Backup";
        android.net.Uri collection = android.provider.MediaStore.Files.getContentUri("external");
        try {
            // Removes any earlier entry with the same name and folder so the insert below does not
            // sit beside an older copy. The stored RELATIVE_PATH carries a trailing slash, hence
            // the added "/" here but not in the insert.
            context.getContentResolver().delete(collection,
                    android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + android.provider.MediaStore.MediaColumns.RELATIVE_PATH + "=?",
                    new String[]{fileName, relativePath + "/"});
            ContentValues values = new ContentValues();
            values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
            values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            android.net.Uri uri = context.getContentResolver().insert(collection, values);
            if (uri == null) return false;
            // openOutputStream can return null; that case and any exception, which is logged, both
            // report false.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri, "w")) {
                if (out == null) return false;
                encryptCurrentDatabase(out);
                return true;
            }
        } catch (Exception e) {
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),"databasehelper mediastore backup");
            return false;
        }
    }

    private void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[32 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
    }

    /**
     * Deletes every file next to the given file whose name contains "parmis". The database is
     * opened under that name, so this covers its side files as well as the main file.
     */
    private void removeCurrentDatabase(File parent) {
        File directory = new File(parent.getParent());
        for (File file : directory.listFiles()) {
            if (file.getName().contains("parmis")) {
                file.delete();
            }
        }
    }

    /**
     * A candidate is accepted only if SQLite can open it read-only and it has an accounts table,
     * matched case-insensitively. SQLite errors are rethrown as IOException so callers handle a
     * single exception type. The handle is closed on every path.
     */
    private void validateRestoredDatabase(File candidate) throws IOException {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(candidate.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (android.database.Cursor cursor = db.rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type='table' AND lower(name)='accounts' LIMIT 1", null)) {
                if (!cursor.moveToFirst()) {
                    throw new IOException("Invalid backup: accounts table is missing");
                }
            }
        } catch (SQLiteException e) {
            throw new IOException("Invalid SQLite backup", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as present; a read-only mount returns false.
     */
    private boolean sdCardPresents(){
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        else{
            return true;
        }

    }

    //endregion

    private boolean existsBankAccount() {
        SQLiteDatabase db = getReadableDatabase();
        // Counts only bank accounts whose bank row has systematic = 1.
        Cursor cursor = db.rawQuery("SELECT COUNT(bankacc.BAc_id) AS RowCount FROM BankAccounts as bankacc JOIN Bank as bank on bankacc.BAc_bank_id = bank.id where bank.systematic=1",
                null);
        int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("RowCount")) : 0;
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * Sums Act_amount over rows with multiType 1, passing each value through NumberNormalizer
     * before parsing. Returns 0.0 when no row matches.
     */
    private double getAmountMulti(int multiId) {
        Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT Act_amount FROM Activity WHERE Act_multiId=? AND Act_multiType = 1",
                        new String[]{Integer.toString(multiId)});
        double amount = 0.0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                amount += Double.valueOf(DigitConverter.normalize(String.valueOf(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("Act_amount"))))));
            } while (cursor.moveToNext());
        }
        return amount;
    }

    // returns the account id, its parent id and its grandparent id (-1 where missing)
    private int[] getPathId(int accountId) {
        // The parent is -1 only when the account row itself is absent; a stored parent id is
        // returned as is. A stored grandparent of 0 is reported as -1.
        int[] ids = new int[3];
        SQLiteDatabase db = getReadableDatabase();
        ids[0] = accountId;
        Cursor cursor = db.rawQuery("SELECT Ac_parent_id FROM Accounts WHERE Ac_id = ? ",
                new String[]{Integer.toString(accountId)});
        int grandParentId = -1;
        int parentId;
        if (cursor.moveToFirst()) {
            parentId = cursor.getInt(0);
        } else {
            parentId = -1;
        }
        Cursor parentCursor = db.rawQuery("SELECT Ac_parent_id FROM Accounts WHERE Ac_id = ? ",
                new String[]{Integer.toString(parentId)});
        if (parentCursor.moveToFirst() && parentCursor.getInt(0) != 0) {
            grandParentId = parentCursor.getInt(0);
            Log.d("in database for transId", "" + parentCursor.getInt(0));
        }
        ids[0] = accountId;
        ids[1] = parentId;
        ids[2] = grandParentId;
        cursor.close();
        parentCursor.close();
        db.close();
        return ids;
    }

    /**
     * Builds one line per activity row for each side, and only for sides whose root id is above 0.
     * Three names ["Cash","Assets",""] give "Assets - Cash"; when the third name is present it
     * comes first.
     */
    private String[] getPathMulti(int multiId) {
        Cursor cursor = getReadableDatabase()
                .rawQuery("SELECT * FROM Activity WHERE Act_multiId=?", new String[]{Integer.toString(multiId)});
        String payPaths = "";
        String receivePaths = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int payRootId = cursor.getInt(cursor.getColumnIndex("Act_pay_Root_id"));
                int[] payIds = {payRootId, cursor.getInt(cursor.getColumnIndex("Act_pay_Subacc_id")),
                        cursor.getInt(cursor.getColumnIndex("Act_accPay_id"))};
                int receiveRootId = cursor.getInt(cursor.getColumnIndex("Act_rec_Root_id"));
                int[] receiveIds = {receiveRootId, cursor.getInt(cursor.getColumnIndex("Act_rec_Subacc_id")),
                        cursor.getInt(cursor.getColumnIndex("Act_accRecive_id"))};
                if (payRootId > 0) {
                    String[] pathName = getPathName(payIds);
                    payPaths = payPaths + (pathName[2].equals("") ? pathName[1] + " - " + pathName[0]
                            : pathName[2] + " - " + pathName[1] + " - " + pathName[0]) + "\n";
                }
                if (receiveRootId > 0) {
                    String[] pathName = getPathName(receiveIds);
                    receivePaths = receivePaths + (pathName[2].equals("") ? pathName[1] + " - " + pathName[0]
                            : pathName[2] + " - " + pathName[1] + " - " + pathName[0]) + "\n";
                }
            } while (cursor.moveToNext());
        }
        return new String[]{androidx.privacysandbox.ads.adservices.java.internal.TextSteps.dropLast(1, 0, payPaths),
                androidx.privacysandbox.ads.adservices.java.internal.TextSteps.dropLast(1, 0, receivePaths)};
    }

    /**
     * Expects the array from getPathId. When the parent is -1, the result is the sum of the
     * children's balances. Otherwise it is the balance of the grandparent, or of the parent when
     * there is no grandparent. NaN reads become 0.0, and a missing row leaves 0.0.
     */
    private double getfirstBalanceAccount(int[] ids) {
        SQLiteDatabase db = getReadableDatabase();
        int parentId = ids[1];
        double balance = 0.0;
        Cursor cursor;
        double value;
        if (parentId == -1) {
            // root account: sum the balances of its children
            cursor = db.rawQuery("SELECT SUM(Ac_balance) FROM  Accounts WHERE Ac_parent_id = ? ",
                    new String[]{Integer.toString(ids[0])});
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(0);
                if (Double.isNaN(value)) {
                    value = 0.0;
                }
                balance = 0.0 + value;
            }
        } else {
            int grandParentId = ids[2];
            if (grandParentId == -1) {
                cursor = db.rawQuery("SELECT Ac_balance FROM Accounts WHERE Ac_id = ?",
                        new String[]{Integer.toString(parentId)});
                if (cursor.moveToFirst()) {
                    value = cursor.getDouble(0);
                    if (Double.isNaN(value)) {
                        value = 0.0;
                    }
                    balance = 0.0 + value;
                }
            } else {
                cursor = db.rawQuery("SELECT Ac_balance FROM Accounts WHERE Ac_id = ?",
                        new String[]{Integer.toString(grandParentId)});
                if (cursor.moveToFirst()) {
                    value = cursor.getDouble(0);
                    if (Double.isNaN(value)) {
                        value = 0.0;
                    }
                    balance = 0.0 + value;
                }
            }
        }
        cursor.close();
        return balance;
    }

    /**
     * Type 3 accepts only ids 1 and 2. Other types accept top-level accounts (parent 0) except id
     * 9. Type 1 also requires a receivable child and type 2 a payable child. With no children
     * entry, types 1 and 2 return false.
     */
    private boolean isReportAccountParent(ModelSelectReportAccount account, int type,
            HashMap<Integer, List<ModelSelectReportAccount>> childrenMap) {
        if (type == 3) {
            return account.getId() == 1 || account.getId() == 2;
        }
        if (account.getParentId() == 0 && account.getId() != 9) {
            if (type != 1 && type != 2) {
                return true;
            }
            List<ModelSelectReportAccount> children = childrenMap.get(account.getId());
            if (children == null) {
                return false;
            }
            for (ModelSelectReportAccount child : children) {
                Account childAccount = child.getAccount();
                if (type == 1 && childAccount.getRecivable() == 1) {
                    return true;
                }
                if (type == 2 && childAccount.getPayable() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps NaN and both infinities to 0.0; finite values pass through unchanged.
     */
    private double normalizeBalance(double balance) {
        if (!Double.isNaN(balance) && !Double.isInfinite(balance)) {
            return balance;
        }
        return 0.0;
    }

    /**
     * Lists only enabled children. The title column name comes from a string resource when
     * TRANSLATE_ACCOUNTS is set, falling back to Ac_title when that column is null or empty. Id
     * and balance are read by position, so the SELECT column order must stay.
     */
    public List<Account> accSelectorBank(int parentId) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Account> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT Ac_title , Ac_id , Ac_balance,Ac_title_en,Ac_title_ar  FROM Accounts WHERE Ac_parent_id = ? AND Ac_enable = ? ",
                new String[]{Integer.toString(parentId), Integer.toString(1)});
        if (cursor.moveToFirst()) {
            do {
                Account account = new Account();
                String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS
                        ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals("")) {
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                account.setTitle(title);
                account.setId(cursor.getInt(1));
                account.setBalance(cursor.getDouble(2));
                list.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Searches only under parent 4 and returns the first match, or -1 when none.
     */
    public int accountTableBankId(String title) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select Ac_id FROM Accounts WHERE Ac_title = ? AND Ac_parent_id = 4 ",
                new String[]{title});
        int id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Account, amount and date fields are written only for cash rows (isCash 1), where the cheque
     * fields are set to -1. For isCash 0 a cheque row is added afterwards, tied to the pay
     * account, or to the pay subaccount when accPayId is -1. fiscalId defaults to 0 when the
     * preference is unset.
     */
    public long addAssetsTransaction(int ser, int set, int accPayId, int paySubaccId, int payRootId, int accReceiveId,
            int recSubaccId, int recRootId, int accMemberId, double amount, String date, String info, int isCash,
            String cheqSerial, String cheqDate, int bankAccountId, int cheqSet, String memberName, String note,
            String payPath, String receivePath, String time) {
        Integer noCheq = -1;
        String normalizedDate = DigitConverter.normalize(date);
        int fiscalId = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 0);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Act_Attribute", Integer.valueOf(100));
        if (isCash == 1) {
            values.put("Act_info", info);
            values.put("Act_accRecive_id", Integer.valueOf(accReceiveId));
            values.put("Act_rec_Root_id", Integer.valueOf(recRootId));
            values.put("Act_rec_Subacc_id", Integer.valueOf(recSubaccId));
            Log.d("Act_accRecive_id", "" + accReceiveId);
            Log.d("Act_rec_Root_id", "" + recRootId);
            Log.d("Act_rec_Subacc_id", "" + recSubaccId);
            values.put("Act_accPay_id", Integer.valueOf(accPayId));
            values.put("Act_pay_Root_id", Integer.valueOf(payRootId));
            values.put("Act_pay_Subacc_id", Integer.valueOf(paySubaccId));
            Log.d("Act_accPay_id", "" + accPayId);
            Log.d("Act_pay_Root_id", "" + payRootId);
            Log.d("Act_pay_Subacc_id", "" + paySubaccId);
            values.put("Act_amount", Double.valueOf(amount));
            values.put("Act_date", DigitConverter.normalize(normalizedDate));
            values.put("Act_accMember_id", Integer.valueOf(accMemberId));
            values.put("Act_ser", Integer.valueOf(ser));
            values.put("Act_iscash", Integer.valueOf(isCash));
            values.put("Act_set", Integer.valueOf(set));
            values.put("Act_cheq_id", noCheq);
            values.put("Act_isCheq_passed", noCheq);
        }
        values.put("Act_memberName", memberName);
        values.put("PayPath", payPath);
        values.put("RecivePath", receivePath);
        values.put("Act_time", DigitConverter.normalize(time));
        values.put("Act_Fiscal_id", Integer.valueOf(fiscalId));
        long insert = db.insert("Activity", null, values);
        db.close();
        if (isCash == 0) {
            addCheq((int) insert, cheqSerial, amount, cheqDate, bankAccountId, accPayId != -1 ? accPayId : paySubaccId, cheqSet);
        }
        db.close();
        return insert;
    }

    public void addBankToBankList(String bankName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imageName", "user_bank.png");
        values.put("Bank_name", bankName);
        db.insert("bank", null, values);
        db.close();
    }

    /**
     * Inserts the cheque, then writes its id back into the owning activity's Act_cheq_id.
     */
    public void addCheq(int activityId, String serial, double amount, String date, int bankAccountId, int receivedAccId, int set) {
        String cheqDate = DigitConverter.normalize(date);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ch_activity_id", Integer.valueOf(activityId));
        values.put("ch_serial", DigitConverter.normalize(serial).trim());
        values.put("ch_amount", Double.valueOf(amount));
        values.put("ch_date", DigitConverter.normalize(cheqDate).trim());
        values.put("ch_bankAccount_id", Integer.valueOf(bankAccountId));
        values.put("ch_acc_id_received", Integer.valueOf(receivedAccId));
        values.put("ch_set", Integer.valueOf(set));
        int cheqId = (int) db.insert("cheq", null, values);
        ContentValues activityValues = new ContentValues();
        activityValues.put("Act_cheq_id", Integer.valueOf(cheqId));
        SQLiteDatabase activityDb = getWritableDatabase();
        activityDb.update("Activity", activityValues, "Act_id = ?", new String[]{Integer.toString(activityId)});
        // today's date as yyyy/MM/dd
        DateHelper today = new DateHelper();
        StringBuilder builder = new StringBuilder();
        builder.append(today.year);
        builder.append("/");
        builder.append(String.format("%02d", new Object[]{today.month}));
        builder.append("/");
        builder.append(String.format("%02d", new Object[]{today.day}));
        String todayDate = builder.toString();
        // schedule a reminder for cheques that are not yet due
        if (set == 0 && cheqDate.compareTo(todayDate) >= 0) {
            // NOT EXISTS keeps at most one reminder row per transaction, so repeated calls do not
            // add duplicates.
            activityDb.execSQL("insert into CheqReminder(Chr_uniqId , Chr_date , Chr_transactionId) select ? , ? , ?"
                    + " WHERE NOT EXISTS  (select 1 from CheqReminder WHERE Chr_transactionId = ? )",
                    new Object[]{UUID.randomUUID().toString(), cheqDate, activityId, activityId});
            new ReminderSettings(0, _context).scheduleReminder(activityId, cheqDate);
        }
        db.close();
        activityDb.close();
    }

    /**
     * The serial is normalized and trimmed, while cheqDate is normalized only. Returns the new row
     * id from insert.
     */
    public long addIncomeCheq(CheqIncome income) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("serial", DigitConverter.normalize(income.getSerial()).trim());
        values.put("cheqDate", DigitConverter.normalize(income.getCheqDate()));
        values.put("amount", Double.valueOf(income.Amount));
        values.put("bankname", income.BankName);
        values.put("statusNo", Integer.valueOf(income.getCheqState()));
        values.put("activity_daryaft_id", Long.valueOf(income.getDaryaft_ID()));
        values.put("activity_pardakht_id", Long.valueOf(income.getPardakht_ID()));
        values.put("activity_bargasht_id", Long.valueOf(income.getBargasht_ID()));
        values.put("activity_vosol_id", Long.valueOf(income.getVosol_ID()));
        long insert = db.insert(CheqIncome.TableName, null, values);
        db.close();
        return insert;
    }

    /**
     * Adds items one by one in list order; an empty list adds nothing.
     */
    public void addListSplash(List<SplashObject> list) {
        for (SplashObject object : list) {
            addSplash(object);
        }
    }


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
            throw ex;
        } finally {
            if (db != null) {
                db.execSQL(query);
                db.close();
            }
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

    /*
     * Reads cheques from the cheq table and incoming cheques from the CheqIncome table. Each result
     * row becomes a Cheq, CheqIncome or CheqReminderObject.
     */


    /**
     * Returns the id of the root account (ac_parent_id=0) with the fixed title below.
     */
    public int getAssetManagementAccID() {
        SQLiteDatabase db = this.getReadableDatabase();
        int assetManagementAccIDNumber;

        String ASSET_MANAGEMENT_ACC_QUERY = "SELECT ac_id FROM ACCOUNTS" +
                " WHERE ac_title='حساب مدیریت دارایی'" +
                " AND ac_parent_id=0";
        Cursor assetManagementAccCursor = db.rawQuery(ASSET_MANAGEMENT_ACC_QUERY, null);
        // The account must exist, because the read below takes the first row without checking that
        // there is one.
        assetManagementAccCursor.moveToFirst();

        assetManagementAccIDNumber = assetManagementAccCursor.getInt(assetManagementAccCursor.getColumnIndex("Ac_id"));

        return assetManagementAccIDNumber;
    }

    /**
     * Finds the cheque whose ch_activity_id equals the given transaction id. If no row matches,
     * the returned Cheq is still freshly constructed with no setters called.
     */
    public Cheq getCheq(int cheqTransactionId) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_activity_id = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{Integer.toString(cheqTransactionId)});
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));

            // The account path ids and display name come from the receiving account (column 6),
            // not from the cheque itself.
            int[] pathIds = getPathId(cheqCursor.getInt(6));
            String[] path = getPathName(pathIds);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIds);

            _cheq.setCheqState(cheqCursor.getInt(7));

            // The bank name comes from a separate lookup keyed by the bank account id just set.
            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }
        cheqCursor.close();
        // When no row is found, the database is still closed before the empty Cheq is returned.
        if (db.isOpen())
            db.close();
        return _cheq;
    }

    /**
     * Returns every cheque matching the status, account and date filters. The list is empty when
     * nothing matches.
     */
    public List<Cheq> getCheqs(String startDate,
                               String endDate,
                               int cheqStatus,
                               int dateOption,
                               int[] accIDs) {
        SQLiteDatabase db = this.getReadableDatabase();

        List<Cheq> cheqList = new ArrayList<>();

        String dateQuery = "";
        List<String> queryArgs = new ArrayList<>();

        // -1 and 0 add no date filter. 1 keeps dates from startDate on, 2 keeps dates up to
        // endDate, and 3 keeps the inclusive range. Any other value also adds no filter.
        if (dateOption == -1) {
        } else if (dateOption == 0) {
        } else if (dateOption == 1) {
            dateQuery = " AND ch_date>=? ";
            queryArgs.add(startDate);
        } else if (dateOption == 2) {
            dateQuery = " AND ch_date<=? ";
            queryArgs.add(endDate);
        } else if (dateOption == 3) {
            dateQuery = " AND ch_date BETWEEN ? AND ? ";
            queryArgs.add(startDate);
            queryArgs.add(endDate);
        }

        String ACCOUNT_QUERY = "";

        // filter on the deepest selected account level
        if (accIDs[2] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[2] + " ";
        } else if (accIDs[1] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[1] + " ";
        } else if (accIDs[0] != -1) {
            ACCOUNT_QUERY = "AND ch_acc_id_received=" + accIDs[0] + " ";
        }

        String CHEQ_STATUS_QUERY = " ";
        // 0 keeps every state, 1 keeps ch_set=1 and 2 keeps ch_set=0. Any other value adds no
        // filter.
        if (cheqStatus == 0) {
        } else if (cheqStatus == 1) {
            CHEQ_STATUS_QUERY = " AND ch_set=1 ";
        } else if (cheqStatus == 2) {
            CHEQ_STATUS_QUERY = " AND ch_set=0 ";
        }

        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE 1=1 " + CHEQ_STATUS_QUERY + ACCOUNT_QUERY + dateQuery;

        // The order of queryArgs must match the order of the ? placeholders in the query.
        Cursor cheqCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            do {
                Log.d("database for cheq", "in cheqs setter ");

                Cheq _cheq = new Cheq();
                _cheq.setCheqTransactionId(cheqCursor.getInt(0));
                _cheq.setCheqId(cheqCursor.getInt(1));
                _cheq.setCheqSerial(cheqCursor.getString(2));
                _cheq.setCheqFinalDate(cheqCursor.getString(3));
                _cheq.setCheqAmount(cheqCursor.getDouble(4));
                _cheq.setCheqBankId(cheqCursor.getInt(5));
                _cheq.setCheqReceiverId(cheqCursor.getInt(6));

                int[] pathIDs = getPathId(cheqCursor.getInt(6));
                String[] path = getPathName(pathIDs);
                _cheq.setCheqDirectoryName(path);
                _cheq.setCheqDirectoryId(pathIDs);

                _cheq.setCheqState(cheqCursor.getInt(7));


                cheqList.add(_cheq);
            } while (cheqCursor.moveToNext());
        }
        if (cheqCursor != null) cheqCursor.close();
        return cheqList;
    }

    /**
     * Like getCheqs, but adds a substring match on the serial and an optional sort, and joins each
     * cheque to its Activity row.
     */
    public List<Cheq> getCheqsBySerial(String startDate,
                                       String endDate,
                                       int cheqStatus, int dateOption, int[] accIDs,
                                       int orderByNumber, boolean isAscending, String serial) {
        // A status of -1 returns an empty list without opening the database.
        if (cheqStatus == -1) {
            List<Cheq> cheqList = new ArrayList<>();
            return cheqList;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        List<Cheq> cheqList = new ArrayList<>();

        String datePattern = "";
        List<String> queryArgs = new ArrayList<>();
        // The serial argument goes first because its LIKE placeholder comes before the date
        // placeholders in the final query. Wrapping it in % makes it a substring match, so "12"
        // matches "A1234" and an empty serial matches every row.
        queryArgs.add("%" + serial + "%");

        if (dateOption == -1) {

        } else if (dateOption == 0) {

        } else if (dateOption == 1) {
            datePattern = " AND ch_date>=? ";
            queryArgs.add(startDate);
        } else if (dateOption == 2) {
            datePattern = " AND ch_date<=? ";
            queryArgs.add(endDate);
        } else if (dateOption == 3) {
            datePattern = " AND ch_date BETWEEN ? AND ? ";
            queryArgs.add(startDate);
            queryArgs.add(endDate);
        }

        String ACCOUNT_QUERY = "";

        // filter on the deepest selected account level
        if (accIDs[2] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[2] + " ";
        } else if (accIDs[1] != -1) {
            ACCOUNT_QUERY = " AND ch_acc_id_received=" + accIDs[1] + " ";
        } else if (accIDs[0] != -1) {
            ACCOUNT_QUERY = "AND ch_acc_id_received=" + accIDs[0] + " ";
        }

        String CHEQ_SERIAL_QUERY = "";
        String CHEQ_STATUS_QUERY = " ";
        if (cheqStatus == 0) {

        } else if (cheqStatus == 1) {
            CHEQ_STATUS_QUERY = " AND ch_set=1 ";
        } else if (cheqStatus == 2) {
            CHEQ_STATUS_QUERY = " AND ch_set=0 ";
        }
        String ORDER_BY_QUERY = " ";

        String ASC_DESC_QUERY = "";
        if (!isAscending) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        // Only 1 (date) and 2 (id) add an ORDER BY. Other values leave the row order to SQLite.
        if (orderByNumber == 1) {
            ORDER_BY_QUERY = " ORDER BY ch_date " + ASC_DESC_QUERY;
        } else if (orderByNumber == 2) {
            ORDER_BY_QUERY = "  ORDER BY ch_id " + ASC_DESC_QUERY;
        }

        // This is the only WHERE in the query. The status, account and date fragments that follow
        // it all begin with AND.
        CHEQ_SERIAL_QUERY = " WHERE ch_serial LIKE ?";

        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set , " + "Ch_Act.Act_Pay_Root_Id, " +
                "Ch_Act.Act_Pay_SubAcc_Id , " +
                "Ch_Act.Act_AccPay_Id FROM cheq" +
                " JOIN Activity AS Ch_Act ON " +
                "ch_activity_id=Ch_Act.Act_ID " +
                CHEQ_SERIAL_QUERY + CHEQ_STATUS_QUERY + ACCOUNT_QUERY +
                datePattern + ORDER_BY_QUERY;

        Cursor cheqCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            do {
                Log.d("database for cheq", "in cheqs setter ");

                Cheq _cheq = new Cheq();
                _cheq.setCheqTransactionId(cheqCursor.getInt(0));
                _cheq.setCheqId(cheqCursor.getInt(1));
                _cheq.setCheqSerial(cheqCursor.getString(2));
                _cheq.setCheqFinalDate(cheqCursor.getString(3));
                _cheq.setCheqAmount(cheqCursor.getDouble(4));
                _cheq.setCheqBankId(cheqCursor.getInt(5));
                _cheq.setCheqReceiverId(cheqCursor.getInt(6));

                // Here the path ids come from the joined Activity row, columns 8 to 10, not from
                // getPathId on the receiver account as in the other readers.
                int[] activityPathIds = new int[3];
                activityPathIds[0] = cheqCursor.getInt(8);
                activityPathIds[1] = cheqCursor.getInt(9);
                activityPathIds[2] = cheqCursor.getInt(10);

                String[] path = getPathName(activityPathIds);
                _cheq.setCheqDirectoryName(path);
                _cheq.setCheqDirectoryId(activityPathIds);

                _cheq.setCheqState(cheqCursor.getInt(7));
                cheqList.add(_cheq);
            } while (cheqCursor.moveToNext());
        }
        return cheqList;
    }

    /**
     * Returns 0 when no cheque has this id.
     */
    public int getCheqBankId(Cheq _cheq) {
        int bankId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_bankaccount_id" +
                " FROM cheq WHERE ch_id=?";
        Cursor cheqCurosr = db.rawQuery(query, new String[]{_cheq.getCheqId() + ""});
        if (cheqCurosr.moveToFirst()) {
            bankId = cheqCurosr.getInt(0);
        }
        return bankId;
    }

    /**
     * Matches the serial exactly and reads only the first matching row. When nothing matches, the
     * returned Cheq is freshly constructed with no setters called.
     */
    public Cheq getCheqbySerial(String serial) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_serial = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{serial});
        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));

            int[] pathIDs = getPathId(cheqCursor.getInt(6));
            String[] path = getPathName(pathIDs);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIDs);

            _cheq.setCheqState(cheqCursor.getInt(7));

            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }

        // Both the cursor and the database are closed before returning, whether or not a row was
        // found.
        if (cheqCursor != null) cheqCursor.close();
        db.close();
        return _cheq;
    }

    /**
     * Looks up by ch_id, not by ch_activity_id as getCheq does.
     */
    public Cheq getCheqbyid(int id) {
        Cheq _cheq = new Cheq();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT ch_activity_id , " +
                "ch_id , " +
                "ch_serial , " +
                "ch_date , " +
                "ch_amount ," +
                "ch_bankAccount_id , " +
                "ch_acc_id_received , " +
                "ch_set FROM cheq" +
                " WHERE ch_id = ? ";

        Cursor cheqCursor = db.rawQuery(query, new String[]{Integer.toString(id)});

        if (cheqCursor != null && cheqCursor.moveToFirst()) {
            _cheq.setCheqTransactionId(cheqCursor.getInt(0));
            _cheq.setCheqId(cheqCursor.getInt(1));
            _cheq.setCheqSerial(cheqCursor.getString(2));
            _cheq.setCheqFinalDate(cheqCursor.getString(3));
            _cheq.setCheqAmount(cheqCursor.getDouble(4));
            _cheq.setCheqBankId(cheqCursor.getInt(5));
            _cheq.setCheqReceiverId(cheqCursor.getInt(6));


            int[] pathIDs = getPathId(cheqCursor.getInt(6));
            String[] path = getPathName(pathIDs);
            _cheq.setCheqDirectoryName(path);
            _cheq.setCheqDirectoryId(pathIDs);


            _cheq.setCheqState(cheqCursor.getInt(7));

            _cheq.setBankName(getbankacc(_cheq.getCheqBankId()).getTitle());
        }
        cheqCursor.close();
        return _cheq;
    }


    /**
     * Incoming cheques whose serial contains the given text. The sort follows the same 1/2 scheme,
     * and here true gives ASC.
     */
    public List<CheqIncome> getAllCheqIncomeBySerial(int orderByNum, boolean isAscending,
                                                     String serial) {
        SQLiteDatabase db = this.getReadableDatabase();
        String order_str = "";

        String SEREAL_QUERY = "";
        String ASC_DESC_QUERY = "";
        if (isAscending) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        if (orderByNum == 1) {
            order_str = " ORDER By cheqDate " + ASC_DESC_QUERY;
        } else if (orderByNum == 2) {
            order_str = " ORDER BY id " + ASC_DESC_QUERY;
        }

        SEREAL_QUERY = " WHERE serial LIKE ?";

        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " +
                ",activity_bank_acc_id FROM " + CheqIncome.TableName +
                SEREAL_QUERY +
                order_str;

        Cursor cursor = db.rawQuery(query, new String[]{"%" + serial + "%"});

        // The initial capacity is the row count, so the list never grows while it is filled.
        List<CheqIncome> cList = new ArrayList<CheqIncome>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return cList;
    }


    /**
     * Looks up by the id column, whatever the method name says. Any exception is printed and
     * swallowed, so a failure returns a CheqIncome with no setters called.
     */
    public CheqIncome getCheqIncomBySerail(int id) {
        CheqIncome income = new CheqIncome(_context);
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor q = db.rawQuery("SELECT serial,cheqdate,amount,bankname,statusNo," +
                    "activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID," +
                    "activity_bank_acc_id FROM " + CheqIncome.TableName + " WHERE id=?", new String[]{String.valueOf(id)});
            if (q.moveToFirst()) {
                income.setSerial(q.getString(0));
                income.setCheqDate(q.getString(1));
                income.setAmount(q.getDouble(2));
                income.setBankName(q.getString(3));
                income.setCheqState(q.getInt(4));
                income.setDaryaft_ID(q.getInt(5));
                income.setPardakht_ID(q.getInt(6));
                income.setBargasht_ID(q.getInt(7));
                income.setVosol_ID(q.getInt(8));
                income.setDescription(q.getString(9));
                income.setId(q.getInt(10));
                income.setJarian_ID(q.getInt(11));
                income.setActivity_bank_acc_id(q.getInt(12));
            }
            q.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return income;
    }

    /**
     * fromDate and toDate are used only as filterInt requires, using the same -1/0/1/2/3 scheme as
     * getCheqs. Rows must also have a statusNo in incomeStatus.
     */
    public List<CheqIncome> getAllIncomeCheqFilter(String fromDate, String toDate, int filterInt, List<String> incomeStatus, int orderByNum, boolean isAsc) {
        List<CheqIncome> cList;
        String date_query = "";
        List<String> dateArgs = new ArrayList<>();
        if (filterInt == -1) {

        } else if (filterInt == 0) {

        } else if (filterInt == 1) {
            date_query = " AND cheqdate>=? ";
            dateArgs.add(fromDate);
        } else if (filterInt == 2) {
            date_query = " AND cheqdate<=? ";
            dateArgs.add(toDate);
        } else if (filterInt == 3) {
            date_query = " AND cheqdate BETWEEN ? AND ? ";
            dateArgs.add(fromDate);
            dateArgs.add(toDate);
        }

        // An empty status list returns an empty list before any query is built or the database is
        // opened.
        if (incomeStatus.size() == 0) {
            cList = new ArrayList<>();
            return cList;
        }
        StringBuilder sb = new StringBuilder("(");
        List<String> queryArgs = new ArrayList<>();
        for (String s : incomeStatus) {
            sb.append("?").append(", ");
            queryArgs.add(s);
        }
        // Status values are bound before date values because the IN list comes before the date
        // clause in the WHERE text. With statuses ["1","3"] and filterInt 3 the arguments are [1,
        // 3, fromDate, toDate].
        queryArgs.addAll(dateArgs);
        // Drops the trailing ", " left by the loop, so ["1","3"] becomes "(?, ?)".
        sb.delete(sb.length() - 2, sb.length());
        sb.append(")");

        // Every status value is bound as an argument, so only the placeholder count depends on the
        // list.
        String WHERE_QUERY = "statusNo IN" + sb.toString();

        String order_str = "";
        String ASC_DESC_QUERY = "";
        if (!isAsc) {
            ASC_DESC_QUERY = " ASC ";
        } else {
            ASC_DESC_QUERY = " DESC ";
        }
        if (orderByNum == 1) {
            order_str = " ORDER BY cheqdate" + ASC_DESC_QUERY;
        } else if (orderByNum == 2) {
            order_str = " ORDER BY id" + ASC_DESC_QUERY;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID" + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName + " WHERE " + WHERE_QUERY + date_query + order_str;

        Cursor cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

        cList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllNazdeSandoghCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=1.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=1";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllKharjShodeCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=2.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=2";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>();
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    public List<CheqIncome> getAllDarJaryanCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only rows with statusNo=3.
        String query = "SELECT serial" +
                ",cheqdate" +
                ",amount" +
                ",bankname" +
                ",statusNo" +
                ",activity_daryaft_id" +
                ",activity_pardakht_id" +
                ",activity_bargasht_id" +
                ",activity_vosol_id" +
                ",description" +
                ",id" +
                ",Activity_Jarian_ID " + ",activity_bank_acc_id" +
                " FROM " + CheqIncome.TableName +
                " WHERE statusNo=3";

        Cursor cursor = db.rawQuery(query, null);

        List<CheqIncome> cList;
        cList = new ArrayList<CheqIncome>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                CheqIncome c = new CheqIncome(_context);
                c.setSerial(cursor.getString(0));
                c.setCheqDate(cursor.getString(1));
                c.setAmount(cursor.getDouble(2));
                c.setBankName(cursor.getString(3));
                c.setCheqState(cursor.getInt(4));
                c.setDaryaft_ID(cursor.getInt(5));
                c.setPardakht_ID(cursor.getInt(6));
                c.setBargasht_ID(cursor.getInt(7));
                c.setVosol_ID(cursor.getInt(8));
                c.setDescription(cursor.getString(9));
                c.setId(cursor.getInt(10));
                c.setJarian_ID(cursor.getInt(11));
                c.setActivity_bank_acc_id(cursor.getInt(12));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        return cList;
    }

    /**
     * Cheques with ch_set=0 whose date is on or after todayDate. SQLite compares the stored
     * ch_date values with todayDate, so todayDate must be in the same format as ch_date.
     */
    public List<CheqReminderObject> getAllExsictReminder(String todayDate) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<CheqReminderObject> cList = new ArrayList<CheqReminderObject>();
        Cursor cursor = db.rawQuery("select ch_activity_id , " +
                "ch_date from cheq Where ch_date >= ? AND ch_set=0 ", new String[]{todayDate});
        if (cursor.moveToFirst()) {
            do {
                CheqReminderObject c = new CheqReminderObject();
                c.setReminderActivityId(cursor.getInt(0));
                c.setReminderDate(cursor.getString(1));
                cList.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }




    /**
     * Returns the cheque whose ch_set is 0 and whose ch_date sorts first in SQLite. If no such
     * cheque exists, it returns an empty Cheq rather than null.
     */
    public Cheq getClosestCheq() {

        Cheq posterior = new Cheq();
        String[] state = {Integer.toString(0)};
        SQLiteDatabase db = this.getReadableDatabase();
        // The getInt/getString indices below follow this select list. Reordering the columns here
        // means every index read below must change with it.
        Cursor cur =  db.rawQuery("SELECT  ch_activity_id , ch_id , ch_serial , ch_date , ch_amount ,ch_bankAccount_id , ch_acc_id_received , ch_set FROM cheq WHERE ch_set = ? ORDER BY ch_date ASC  LIMIT 1 " ,state);
        if (cur != null && cur.moveToFirst()) {
            posterior.setCheqTransactionId(cur.getInt(
                    0));
            posterior.setCheqId(cur.getInt(
                    1));
            posterior.setCheqSerial(cur.getString(
                    2));
            posterior.setCheqFinalDate(cur.getString(
                    3));
            posterior.setCheqAmount(cur.getDouble(
                    4));
            posterior.setCheqBankId(cur.getInt(
                    5));
            posterior.setCheqReceiverId(cur.getInt(
                    6));
            // The receiver account id in column 6 supplies both the directory id path and its
            // names, so the two always describe the same account.
            int[] path = getPathId(cur.getInt(6));
            posterior.setCheqDirectoryName(getPathName(path));
            posterior.setCheqDirectoryId(path);
            posterior.setCheqState(
                    cur.getInt(7));
            // Looks up the bank by the id stored from column 5 just above, so this call has to
            // stay after setCheqBankId.
            Account bank = getbankacc(posterior.getCheqBankId());
            posterior.setBankName(bank.getTitle());

        }
        db.close();
        return posterior;
    }

    /**
     * Collects every message under parentId, oldest tk_ticket_id first. With no rows it returns an
     * empty list, never null.
     */
    public LinkedList<Message> getConvertaionList(String parentId) {

        SQLiteDatabase db = this.getReadableDatabase();
        Message message;
        LinkedList<Message> conversation = new LinkedList<Message>();

        //Select Query
        String selectQuery = "SELECT tk_ticket_id , tk_info , tk_time , tk_date , tk_state , tk_answer , tk_parent_id FROM Ticket WHERE tk_parent_id = ? ORDER BY  tk_ticket_id ASC ";
        Cursor c = db.rawQuery(selectQuery, new String[]{parentId});

        // looping through all rows and creating object
        if (c.moveToFirst()) {
            do {
                message = new Message();
                message.setticketId(c.getString(0));
                message.setMessage(c.getString(1));
                message.settime((c.getString(2)));
                message.setdate(c.getString(3));
                message.setstate(c.getInt(4));
                message.setIsAnswer(c.getInt(5));
                message.setParentId(c.getString(6));

                conversation.add(message);
            } while (c.moveToNext());
        } else
            Log.d("database conversation", "No conversation ");

        c.close();
        db.close();
        return conversation;
    }


    /**
     * This only resolves the file path of the database named "parmis". It does not open or create
     * the database.
     */
    public String getDatabasePathAndName() {
        return this._context.getDatabasePath("parmis").getPath();
    }
    /**
     * Returns null when no row matches both the parent id and the ticket id.
     */
    public Message getHeaderMessage(int ticketId,int parentId) {

        Message message;
        SQLiteDatabase db = this.getReadableDatabase();
        message = new Message();

        //Select Query
        String selectQuery = "SELECT tk_title , tk_state , tk_ticket_id , tk_date , tk_time , tk_info , tk_partition_name , tk_priority , tk_notify , tk_id ,tk_parent_id ,tk_answer FROM Ticket WHERE tk_parent_id = ? AND tk_ticket_id = ? ";

        Cursor c = db.rawQuery(selectQuery,new String[]{Integer.toString(parentId),Integer.toString(ticketId)});


        // reading the matching row
        if (c.moveToFirst()) {
                message.setTitle(c.getString(0));
                message.setstate(c.getInt(1));
                message.setticketId(c.getString(2));
                message.setdate(c.getString(3));
                message.settime(c.getString(4));
                message.setMessage(c.getString(5));
                message.setPartition(c.getString(6));
                message.setPriority(c.getString(7));
                message.setNotify(c.getInt(8));
                message.setId(c.getInt(9));
                // Column 11 is tk_answer and column 10 is tk_parent_id. The setter order here does
                // not follow the column order.
                message.setIsAnswer(c.getInt(11));
                message.setParentId(c.getString(10));
        } else {
            c.close();
            return null;
        }

        c.close();
        db.close();
        return message;
    }


    public String getImageNameOfAccount(int accountId){

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT ac_icon FROM Accounts WHERE Ac_id = ? ";

        Cursor c = db.rawQuery(selectQuery,new String[]{Integer.toString(accountId)});
        // An account id with no row yields an empty string.
        String imagename = "";
        // reading the icon of the first row
        if (c.moveToFirst()) {
            imagename = c.getString(0);
        } else
            imagename = "";

        c.close();
        db.close();
        return imagename;

    }


    /**
     * When no row has this id, the result is whatever a fresh CheqIncome reports for its bank
     * account id.
     */
    public int getIncomecheqJarianBankID(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT bankAccount_id_jarian  from " + CheqIncome.TableName
                + " WHERE id" + "=?", new String[]{String.valueOf(id)});
        CheqIncome cheq = new CheqIncome(_context);
        if (cursor.moveToFirst())
            cheq.setActivity_bank_acc_id(cursor.getInt(0));


        return (int) cheq.getActivity_bank_acc_id();
    }
    /**
     * Returns 0 when no splash row has this id. To the caller, a missing splash and one not yet
     * downloaded look the same.
     */
    public int getIsSplashImageDownloaded(int splashId) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT downloaded FROM SplashObject WHERE id=" + splashId ;

        Cursor c = db.rawQuery(selectQuery, null);
        int isDownloaded = 0;
        // reading the flag of the first row
        if (c.moveToFirst()) {
            isDownloaded = c.getInt(c.getColumnIndex("downloaded"));
        }

        c.close();
        return isDownloaded;
    }

    /**
     * The latest ticket under parentId, by the highest tk_ticket_id. The result has the form
     * tk_time-tk_date, or "" when there is no row.
     */
    public String getLastDateTimeFAQConversation(String parentId)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        String date = "";
        // SQLite reads "-" as a string literal here only because no column has that name.
        String selectQuery = "Select (tk_time || \"-\" || tk_date) FROM Ticket WHERE tk_parent_id = ? ORDER BY tk_ticket_id DESC limit 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{parentId});

        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }

        cursor.close();
        db.close();
        return date;
    }
    public String getLastDateTimeFAQTopic()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        String date = "";
        // The latest row by date, then time. With no matching rows the outer select still returns
        // one row, holding NULL, so the result is null, not "".
        String selectQuery = "Select (Select tk_time || \"-\" || tk_date FROM Ticket WHERE tk_parent_id = ? ORDER BY tk_date DESC, tk_time DESC limit 1)";
        Cursor cursor = db.rawQuery(selectQuery,new String[]{Integer.toString(-3)});

        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }

        cursor.close();
        db.close();
        return date;
    }

    public DateHelper getLastTransactionDate(int state){


        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery;
        // State 3 drops the Act_set filter and takes the latest date over all activities. Any
        // other value restricts the search to that Act_set.
        if(state != 3 ){
            selectQuery = "SELECT MAX(act_date) from activity WHERE 1=1  AND Act_set = "+ state+ " ";
        }
        else {

            selectQuery = "SELECT MAX(act_date) from activity WHERE 1=1  ";
        }

        Cursor cursor = db.rawQuery(selectQuery ,null);
        DateHelper date = new DateHelper();
        if (cursor.moveToFirst()) {
            // MAX over zero rows yields NULL, which leads to the else branch below.
            String strdate= cursor.getString(0);
            if(strdate !=null){
                if(!strdate.equals("")){
                    try{
                        // Dates are expected as year/month/day. A string without three numeric
                        // parts throws, and the catch below retries with a dash separator.
                        String[] dateParts = strdate.split("/");
                        int year = Integer.parseInt(dateParts[0]);
                        int month = Integer.parseInt(dateParts[1]);
                        int day = Integer.parseInt(dateParts[2]);

                        date.setDate(year,month,day);
                    }

                    catch (Exception ex){
                        // A string that fits neither form throws out of this method.
                        String[] dateParts = strdate.split("-");
                        int year = Integer.parseInt(dateParts[0]);
                        int month = Integer.parseInt(dateParts[1]);
                        int day = Integer.parseInt(dateParts[2]);
                        date.setDate(year,month,day);
                    }}}

            else {
                // Reached only when MAX returned NULL, so the caller gets a default DateHelper.
                date = new DateHelper();
            }
        }

        cursor.close();
        db.close();
        return date;
    }

    /**
     * Maps each direct child of id to the list of that child's own children, in cursor order,
     * which the LinkedHashMap keeps. The child's balance uses the path {id, child, -1}. Each
     * grandchild uses {id, child, grandchild}.
     */
    public LinkedHashMap<Account, List<Account>> getMemSubAcc_Balance(int id, String first, String last, int stateOfTransaction) {
        SQLiteDatabase db = this.getReadableDatabase();
        LinkedHashMap<Account, List<Account>> accMemSub = new LinkedHashMap<Account, List<Account>>();
        String selectQuery = "SELECT Ac_title, Ac_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? "; //1--> Ac_title 2--> Ac_id
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(id)});
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    List<Account> subAccount = new ArrayList<Account>();

                    int test = cursor.getInt(1);
                    // The resource string names the title column to read. It must be one of the
                    // selected columns Ac_title, Ac_title_en or Ac_title_ar, or getColumnIndex
                    // returns -1.
                    String title = TRANSLATE_ACCOUNTS ?
                            _context.getResources().getString(R.string.Ac_title) :
                            "Ac_title";
                    String accTitle = cursor.getString(cursor.getColumnIndex(title));
                    // An empty or null translated title falls back to Ac_title.
                    if(accTitle == null || accTitle.equals("") ) {
                        accTitle =
                                cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }
                    account.setTitle(accTitle);
                    account.setId(test);
                    double totalBalance = 0;
                    int[] accountGenId = new int[3];
                    accountGenId[0] = id;
                    accountGenId[1] = cursor.getInt(1);
                    accountGenId[2] = -1;
                    totalBalance += getTotalTagAmount(accountGenId, first, stateOfTransaction, last);
                    account.setTotalBalance(totalBalance);

                    Log.d("in  line 1484", "ok ");

                    // A second cursor is opened per child row and closed in the finally block
                    // before the outer cursor advances.
                    SQLiteDatabase secSb = this.getReadableDatabase();
                    Cursor secondCursor = null;
                    try {
                        String selectQuery2 = "SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar,Ac_balance FROM Accounts WHERE Ac_parent_id = ? ";
                        secondCursor = secSb.rawQuery(selectQuery2, new String[]{Integer.toString(cursor.getInt(1))});
                        if (secondCursor.moveToFirst()) {
                            do {
                                Account child = new Account();
                                String childName = TRANSLATE_ACCOUNTS ?
                                        _context.getResources().getString(R.string.Ac_title) :
                                        "Ac_title";
                                String childAccTitle=secondCursor.getString(secondCursor.getColumnIndex(childName));
                                if(childAccTitle == null || childAccTitle.equals("") ) {
                                    childAccTitle =secondCursor.getString(secondCursor.getColumnIndex("Ac_title"));
                                }
                                child.setTitle(childAccTitle);
                                child.setId(secondCursor.getInt(1));
                                double balance = 0.0;
                                balance += getTotalTagAmount(new int[]{id, account.getId(), secondCursor.getInt(1)}, first, stateOfTransaction, last);
                                child.setTotalBalance(balance);
                                subAccount.add(child);
                                Log.d("child is ", "" + secondCursor.getString(0));
                            } while (secondCursor.moveToNext());

                        } else
                            Log.d("in empty cursor", "ok ");
                        // The child is added even when it has no children, with an empty list.
                        accMemSub.put(account, subAccount);
                    } finally {
                        if (secondCursor != null)
                            secondCursor.close();
                    }
                } while (cursor.moveToNext());

            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return accMemSub;
    }







    public List<Account> getMembers() {
        List<Account> memAccount = new ArrayList<Account>();
        SQLiteDatabase db = this.getReadableDatabase();
        Account account;

        //Select Query
        String selectQuery = "Select Ac_id , Ac_title , Ac_recivable , Ac_payable , Ac_balance , Ac_info,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_isMember = ? ";
        // Only accounts with Ac_isMember = 1 are returned.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(1)});

        // looping through all rows and creating object
        if (cursor.moveToFirst()) {
            do {
                account = new Account();
                String title = TRANSLATE_ACCOUNTS ?
                        _context.getResources().getString(R.string.Ac_title) :
                        "Ac_title";
                String accTitle = cursor.getString(cursor.getColumnIndex(title));
                if(accTitle == null || accTitle.equals("") ) {
                    accTitle =
                            cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                account.setTitle(accTitle);
                account.setId(cursor.getInt(0));
                account.setRecivable(cursor.getInt(2));
                account.setPayable(cursor.getInt(3));
                account.setBalance(cursor.getDouble(4));
                account.setInfo(cursor.getString(5));
                memAccount.add(account);
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return memAccount;
    }

    public List<Transaction> getMonthTransactions(String first, String last) {

        List<Transaction> monthTransactions = new ArrayList<Transaction>();
        Transaction record;

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time FROM Activity WHERE "
                + " (Act_date between ? AND ? ) "
                + " ORDER BY Act_date DESC ,  Act_time DESC ";


        Cursor c = db.rawQuery(selectQuery, new String[]{first, last});


        //Going through Activity table to recognize the type (set) of each record
        if (c != null && c.moveToFirst()) {

            do {
                record = new Transaction();
                record.setSet(c.getInt(1));
                record.setId(c.getInt(0));
                record.setAccMemberId(c.getInt(2));
                record.setInfo(c.getString(3));
                record.setAmount(c.getDouble(4));
                record.setAccPayId(c.getInt(5));
                record.setPaySubaccId(c.getInt(6));
                record.setPayRootId(c.getInt(7));
                // The id order pay, sub-account, root matches the order of the names read back
                // from path[0], path[1] and path[2].
                int[] payId = new int[3];
                payId[0] = c.getInt(5);
                payId[1] = c.getInt(6);
                payId[2] = c.getInt(7);


                Log.d("payId[2] is ","" + payId[0]+ "payId[0] is " + "" + payId[1]
                        + "payId[1] is " + "" + payId[2]);
                String[] path = getPathName(payId);
                record.setPayName(path[0]);
                record.setPaySubaccName(path[1]);
                record.setPayRootName((path[2]));
                record.setAccReciveId(c.getInt(8));
                record.setRecSubaccId(c.getInt(9));
                record.setRecRootId(c.getInt(10));
                // The receiving side uses the same three-slot id and name layout as the paying
                // side.
                int[] recId = new int[3];
                recId[0] = c.getInt(8);
                recId[1] = c.getInt(9);
                recId[2] = c.getInt(10);


                Log.d("recId[2] is ","" + recId[0]+ "recId[0] is " + "" + recId[1]
                        + "recId[1] is " + "" + recId[2]);
                String [] recPath = getPathName(recId);
                record.setRecName(recPath[0]);
                record.setRecSubaccName(recPath[1]);
                record.setRecRootName((recPath[2]));
                record.setDate(c.getString(11));
                record.setSerial(c.getInt(12));
                record.setIsChash(c.getInt(13));
                record.setCheqId(c.getInt(14));
                record.setIsCheqPassed((c.getInt(15)));

                //Updating the information of record.
                if (record.getIsChash() == 0) {

                    SQLiteDatabase db1 = this.getReadableDatabase();
                    String selectQuery2 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";

                    Cursor c1 = db1.rawQuery(selectQuery2, new String[]{Integer.toString(record.getCheqId())});
                    if (c1.moveToFirst()) {
                        record.setCheqSerial(c1.getString(0));
                        record.setCheqFinalDate(c1.getString(1));
                        record.setCheqBankId(c1.getInt(2));

                        Log.d(" It's in first record", " Done");
                    }
                    c1.close();
                    db1.close();


                } else if (record.getIsChash() == 11 || record.getIsChash() == 12 || record.getIsChash() == 13 || record.getIsChash() == 14 || record.getIsChash() == 15) {
                    CheqIncome income = getCheqIncomBySerail(record.getCheqId());
                    record.setCheqFinalDate(income.getCheqDate());
                    record.setCheqBankName(income.getBankName());
                    if (record.getIsChash() == 0) {
                        record.setBankName(getbankacc(record.getCheqBankId()).getTitle());
                    }
                    record.setCheqSerial(income.getSerial());
                    record.setCheqId(income.getId());
                }
                monthTransactions.add(record);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return monthTransactions;
    }

    public List<SplashObject> getNotDownloadedSplashes() {

        SQLiteDatabase db = this.getWritableDatabase();
        SplashObject splashObject = new SplashObject();
        // Only splashes whose downloaded flag is 0 are returned. The list is presized to the row
        // count.
        String getSplash = "SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce,guid FROM " + SplashObject.tableName + " WHERE\tdownloaded=? ";

        Cursor cursor = db.rawQuery(getSplash, new String[]{0 + ""});
        List<SplashObject> splashObjectList = new ArrayList<SplashObject>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                SplashObject splash = new SplashObject();
                splash.setId(cursor.getInt(0));
                splash.setFileName(cursor.getString(1));
                splash.setDelayTime(cursor.getInt(2));
                splash.setStartDate(cursor.getString(3));
                splash.setEndDate(cursor.getString(4));
                splash.setType(cursor.getInt(5));
                splash.setUrl(cursor.getString(6));
                splash.setPeriority(cursor.getInt(7));
                splash.setForce(cursor.getInt(8));
                // The guid column is stored through setAddress.
                splash.setAddress(cursor.getString(9));
                splashObjectList.add(splash);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return splashObjectList;
    }


//region get data

    @Deprecated
    public List<Account> getParentAcc_Balance(String maxDate, String minDate, int dateState) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Account> myList = new ArrayList<Account>();
        Account item;
        Cursor cursor = db.rawQuery("SELECT " +
                "Ac_id " +
                ", Ac_title,Ac_title_en,Ac_title_ar" +
                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});

        if (cursor.moveToFirst()) {

            do {
                item = new Account();
                SQLiteDatabase db2 = this.getReadableDatabase();

                Cursor cursor1 = db2.rawQuery("SELECT " +
                        "SUM(Ac_balance)" +
                        " FROM " +
                        "Accounts" +
                        " WHERE " +
                        "Ac_parent_id = ? ", new String[]{Integer.toString(cursor.getInt(0))});
                Log.d("account ID", cursor.getInt(0) + "");
                int Ac_id = cursor.getInt(0);
                double balance = 0;
                if (cursor1.moveToFirst()) {
                    // Only dateState 1 uses the summed child balance. Any other value leaves it at
                    // 0, so the total comes only from activity.
                    switch (dateState) {
                        case 1:
                            balance = (cursor1.getDouble(0));
                            break;

                    }
                    // A NaN sum is treated as 0 so it does not poison the added activity total.
                    if (Double.isNaN(balance)) {
                        balance = 0.0;
                    }
                }
                if (TRANSLATE_ACCOUNTS)
                    item.setTitle(cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor.getString(cursor.getColumnIndex("Ac_title")) : cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title))));
                else
                    item.setTitle(cursor.getString(cursor.getColumnIndex("Ac_title")));
                item.setId(cursor.getInt(0));
                item.setTotalBalance(balance + getTotalAmount(new int[]{cursor.getInt(0), -1, -1}, maxDate, 0, minDate, new int[]{-1, -1, -1}));

                myList.add(item);
                cursor1.close();
                db2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return myList;
    }


    /**
     * Only the first activity with this cheque id and passed flag is used. When none is found, the
     * result is an empty Transaction with its passed flag set to -1, so callers can tell it apart
     * from 0 or 1.
     */
    public Transaction getPassedCheqTransaction(int cheqId, boolean isPassed) {
        SQLiteDatabase db = this.getReadableDatabase();
        Transaction item;
        Cursor cursor1 = db.rawQuery("SELECT " +
                " Act_id " +
                ", Act_set " +
                ", Act_accMember_id " +
                ", Act_info " +
                ", Act_amount " +
                ", Act_accPay_id " +
                ", Act_pay_Subacc_id " +
                ", Act_pay_root_id" +
                ", Act_accRecive_id " +
                ", Act_rec_Subacc_id " +
                ", Act_rec_Root_id " +
                ", Act_date " +
                ", Act_ser " +
                ", Act_iscash " +
                ", Act_cheq_id " +
                ", Act_ischeq_passed" +
                ", Act_time" +
                ", Act_Fiscal_id" +
                " FROM " +
                "activity" +
                " WHERE " +
                "act_isCheq_passed=?" +
                " and " +
                "act_cheq_id=? ", new String[]{(isPassed ? 1 : 0) + "", cheqId + ""});
        item = new Transaction();
        if (cursor1.moveToFirst()) {

            item.setId(cursor1.getInt(0));
            item.setAccMemberId(cursor1.getInt(2));
            item.setInfo(cursor1.getString(3));
            item.setAmount(cursor1.getDouble(4));

            item.setAccPayId(cursor1.getInt(5));
            item.setPaySubaccId(cursor1.getInt(6));
            item.setPayRootId(cursor1.getInt(7));

            item.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
            item.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));

            int payId[] = {cursor1.getInt(5), cursor1.getInt(6), cursor1.getInt(7)};
            Log.d("payId[2] is ", "" + "payId[0] is " + payId[0] + "" + "payId[1] is " + payId[1] + "" + payId[2]);
            String[] str = getPathName(payId);
            item.setPayName(str[0]);
            item.setPaySubaccName(str[1]);
            item.setPayRootName(str[2]);

            item.setAccReciveId(cursor1.getInt(8));
            item.setRecSubaccId(cursor1.getInt(9));
            item.setRecRootId(cursor1.getInt(10));

            int recId[] = {cursor1.getInt(8), cursor1.getInt(9), cursor1.getInt(10)};
            Log.d("recId[2] is ", "" + "recId[0] is " + recId[0] + "" + "recId[1] is " + recId[1] + "" + recId[2]);
            str = getPathName(recId);
            item.setRecName(str[0]);
            item.setRecSubaccName(str[1]);
            item.setRecRootName(str[2]);

            item.setDate(cursor1.getString(11));
            item.setSerial(cursor1.getInt(12));
            item.setIsChash(cursor1.getInt(13));
            item.setCheqId(cursor1.getInt(14));
            item.setIsCheqPassed(cursor1.getInt(15));

            // Cheque serial, date and bank account are loaded only for rows whose is-cash value is
            // 0.
            if (item.getIsChash() == 0) {
                // get the cheq info

                SQLiteDatabase db2 = this.getReadableDatabase();
                Cursor cursor11 = db2.rawQuery("SELECT " +
                        " Ch_serial " +
                        ", Ch_date " +
                        ", Ch_bankAccount_id" +
                        " FROM " +
                        "cheq" +
                        " WHERE " +
                        "Ch_id = ? ", new String[]{Integer.toString(item.getCheqId())});
                if (cursor11.moveToFirst()) {
                    item.setCheqSerial(cursor11.getString(0));
                    item.setCheqFinalDate(cursor11.getString(1));
                    item.setCheqBankId(cursor11.getInt(2));
                    Log.d(" It's in first record", " Done");
                }

                cursor11.close();
                db2.close();

            }


            return item;
        } else {
            item.setIsCheqPassed(-1);
            return item;
        }

    }

    /**
     * myId is root, subaccount and account in that order, and each lookup is independent of the
     * others. An id with no matching account, such as -1, gives an empty string in that slot, so
     * the result always has three non-null entries unless a title column holds NULL.
     */
    public String[] getPathName(int[] myId) {

        SQLiteDatabase db = this.getReadableDatabase();
        String[] item = {"", "", ""};
        Cursor cursor1 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +
                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[0])});
        if (cursor1.moveToFirst()) {
            // With translation on, the title column name comes from a string resource. A NULL or
            // empty translated title falls back to Ac_title.
            if (TRANSLATE_ACCOUNTS) {
                item[0] = cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor1.getString(cursor1.getColumnIndex("Ac_title")) : cursor1.getString(cursor1.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            } else
                item[0] = cursor1.getString(cursor1.getColumnIndex("Ac_title"));
        } else {
            item[0] = "";
            Log.d(" getPath name", "there is no cursor for id " + 1);
        }
        Cursor cursor2 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +

                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[1])});
        if (cursor2.moveToFirst()) {
            if (TRANSLATE_ACCOUNTS)
                item[1] = cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor2.getString(cursor2.getColumnIndex("Ac_title")) : cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            else
                item[1] = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
        } else {
            item[1] = "";
        }

        Cursor cursor3 = db.rawQuery("SELECT " +
                "Ac_title,Ac_title_en,Ac_title_ar" +

                " FROM " +
                "Accounts" +
                " WHERE " +
                "Ac_id = ? ", new String[]{Integer.toString(myId[2])});
        if (cursor3.moveToFirst()) {
            if (TRANSLATE_ACCOUNTS)
                item[2] = cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title))) == null || cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title))).equals("") ? cursor3.getString(cursor3.getColumnIndex("Ac_title")) : cursor3.getString(cursor3.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
            else
                item[2] = cursor3.getString(cursor3.getColumnIndex("Ac_title"));
        } else {
            item[2] = "";
        }
        cursor3.close();
        cursor2.close();
        cursor1.close();
        return item;
    }


    /**
     * Builds an account statement for the fiscal year stored in preferences, which defaults to 0
     * when none is stored. The first entry holds the opening balance and each later entry holds
     * the balance after that row.
     */
    public List<Transaction> getPayBillReport(int id[], String minDate, String maxDate, boolean final_balance, int[] tags) {
        SQLiteDatabase db = this.getReadableDatabase();
        new AppHelper(4, _context).restoreLocaleSettings();
        Cursor cursor;
        ArrayList<Transaction> payBillList = new ArrayList<Transaction>();
        double totalAmount;
        int tagId1 = tags[0];
        int tagId2 = tags[1];
        int tagId3 = tags[2];
        String params1 = " ";
        String params2 = " ";
        SharedPreferences myPref = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        int FiscalId = myPref.getInt("fiscalId", 0);
        // params2 opens an EXISTS subquery and params1 closes it with the extra parenthesis, so
        // both must be set together or both left blank. The filter is used when any of the three
        // tag ids is positive, and all three ids still go into the OR list as given.
        if (tagId1 > 0 || tagId2 > 0 || tagId3 > 0) {
            params1 = " AND (TagId=" + tagId1 + " OR TagId=" + tagId2 +
                    " OR TagId=" + tagId3 + ")) ";
            params2 = " Exists(SELECT * FROM TagActivity WHERE Act_id=ActivityId AND  ";
        }

        // id holds root, subaccount and account ids in that order, and -1 means that level is not
        // selected. Root only matches on root columns, root plus subaccount matches both, and a
        // full path matches all three.
        if (id[1] == -1) {
            new AppHelper(4, _context).restoreLocaleSettings();
            cursor = db.rawQuery("SELECT " +
                    "Act_id " +
                    ", Act_set " +
                    ", Act_accMember_id " +
                    ", Act_info " +
                    ", Act_amount " +
                    ", Act_accPay_id " +
                    ", Act_pay_Subacc_id " +
                    ", Act_pay_root_id" +
                    ", Act_accRecive_id " +
                    ", Act_rec_Subacc_id " +
                    ", Act_rec_Root_id " +
                    ", Act_date " +
                    ", Act_ser " +
                    ", Act_info " +
                    ", Act_iscash " +
                    ", Act_cheq_id" +
                    ",Act_time" +
                    ",Act_multiId" +
                    " FROM " +
                    "Activity" +
                    " WHERE " + params2 +
                    " (" +
                    "( Act_pay_Root_id = ?) OR (Act_rec_Root_id = ?)) " +
                    "AND (Act_date BETWEEN ? AND ?" +
                    "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " + params1
                    + " ORDER BY Act_date ASC ,  Act_time ASC",
                    new String[]{Integer.toString(id[0]), Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});

        } else {
            if (id[2] == -1) {
                new AppHelper(4, _context).restoreLocaleSettings();
                Log.d("in db line " + 1140 + " ", "We dont have leaf");
                String query1 = "SELECT " +
                        "Act_id " +
                        ", Act_set " +
                        ", Act_accMember_id " +
                        ", Act_info " +
                        ", Act_amount " +
                        ", Act_accPay_id " +
                        ", Act_pay_Subacc_id " +
                        ", Act_pay_root_id" +
                        ", Act_accRecive_id " +
                        ", Act_rec_Subacc_id " +
                        ", Act_rec_Root_id " +
                        ", Act_date " +
                        ", Act_ser " +
                        ", Act_info " +
                        ", Act_iscash " +
                        ", Act_cheq_id" +
                        ",Act_time" +
                        ",Act_multiId" +
                        " FROM " +
                        "Activity" +
                        " WHERE " + params2 +
                        " ( " +
                        "( Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) OR ( Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) )" +
                        " AND ( Act_date BETWEEN ? AND ?" + "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + params1
                        + " ORDER BY Act_date ASC ,  Act_time ASC";
                cursor = db.rawQuery(query1,
                        new String[]{Integer.toString(id[1]),
                                Integer.toString(id[0]),
                                Integer.toString(id[1]),
                                Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});

            } else {
                new AppHelper(4, _context).restoreLocaleSettings();
                Log.d("in db line " + 1152 + " ", "We have leaf");
                String query = "SELECT " +
                        "Act_id " +
                        ", Act_set " +
                        ", Act_accMember_id " +
                        ", Act_info " +
                        ", Act_amount " +
                        ", Act_accPay_id " +
                        ", Act_pay_Subacc_id " +
                        ", Act_pay_root_id" +
                        ", Act_accRecive_id " +
                        ", Act_rec_Subacc_id " +
                        ", Act_rec_Root_id " +
                        ", Act_date " +
                        ", Act_ser " +
                        ", Act_info " +
                        ", Act_iscash " +
                        ", Act_cheq_id" +
                        ",Act_time" +
                        ",Act_multiId" +
                        " FROM " +
                        "Activity" +
                        " WHERE " + params2 +
                        " ( " +
                        "( Act_accPay_id =? AND Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) " +
                        "OR (Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) )  AND " +
                        "( Act_date BETWEEN ? AND ?" + "  ) AND Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + params1 +
                        " ORDER BY Act_date ASC ,  Act_time ASC ";
                cursor = db.rawQuery(query, new String[]{Integer.toString(id[2]), Integer.toString(id[1]), Integer.toString(id[0]),
                        Integer.toString(id[2]), Integer.toString(id[1]),
                        Integer.toString(id[0]), minDate, maxDate, Integer.toString(FiscalId)});
            }
        }

        if (cursor.moveToFirst()) {
            new AppHelper(4, _context).restoreLocaleSettings();
            if (final_balance) {
                // The opening balance is the total before minDate plus the account's first
                // balance. It is computed only when final_balance is set, and otherwise the
                // running total starts at 0.
                totalAmount = getTotalAmount(id, "", 1, minDate, tags) + getfirstBalanceAccount(id);

            } else {
                totalAmount = 0;
            }
            Log.d("total Amount is ", "" + totalAmount);
            // The first list entry is a header row marked by set -1. It only carries the opening
            // balance that later rows build on.
            Transaction item = new Transaction();
            item.setTotalAmount(totalAmount);
            item.setSet(-1);
            item.setInfo("");
            payBillList.add(item);

            Log.e("debugTestSize", cursor.getCount() + "");
            do {
                Log.e("debugTest", cursor.getPosition() + "");
                // This query selects Act_info twice, so is-cash and cheque id sit at 14 and 15
                // here. In getPassedCheqTransaction they sit at 13 and 14. Keep these offsets in
                // step with the select list.
                item = new Transaction();
                item.setId(cursor.getInt(0));
                item.setAccMemberId(cursor.getInt(2));
                item.setInfo(cursor.getString(3));
                item.setAmount(cursor.getDouble(4));
                item.setIsChash(cursor.getInt(14));
                item.setCheqId(cursor.getInt(15));
                // Cheque rows carry their real amount elsewhere. Above 10 it is read from the
                // incoming cheque by this id, and 0 or 10 from the cheque record. Any other value
                // keeps Act_amount. This must run before the running balance below, which uses the
                // replaced amount.
                if (item.getIsChash() > 10) {
                    item.setAmount((getCheqIncomBySerail(item.getCheqId())).getAmount());

                }
                if (item.getIsChash() == 0 || item.getIsChash() == 10) {
                    item.setAmount((getCheqbyid(item.getCheqId())).getCheqAmount());

                }
                item.setSet(cursor.getInt(1));

                item.setAccPayId(cursor.getInt(5));
                item.setPaySubaccId(cursor.getInt(6));
                item.setPayRootId(cursor.getInt(7));

                int payId[] = {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
                Log.d("payId[2] is ", "" + "payId[0] is " + payId[0] + "" + "payId[1] is " + payId[1] + "" + payId[2]);
                String[] str = getPathName(payId);
                item.setPayName(str[0]);
                item.setPaySubaccName(str[1]);
                item.setPayRootName(str[2]);
                // Column 13 is the second copy of Act_info, so this sets the same value as column
                // 3.
                item.setInfo(cursor.getString(13));
                item.setAccReciveId(cursor.getInt(8));
                item.setRecSubaccId(cursor.getInt(9));
                item.setRecRootId(cursor.getInt(10));

                int recId[] = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
                Log.d("recId[2] is ", "" + "recId[0] is " + recId[0] + "" + "recId[1] is " + recId[1] + "" + recId[2]);
                String[] recStr = getPathName(recId);
                item.setRecName(recStr[0]);
                item.setRecSubaccName(recStr[1]);
                item.setRecRootName(recStr[2]);

                item.setDate(cursor.getString(11));
                item.setSerial(cursor.getInt(12));
                item.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                int multiId = cursor.getInt(cursor.getColumnIndex("Act_multiId"));
                item.setMultiId(multiId);
                if (multiId > 0) {
                    //get multiTransactionPath
                    try {
                        String[] multiPath = getPathMulti(multiId);
                        // A side with a root id uses its own path and drops the first segment when
                        // it is empty, for example "B - C" instead of "A - B - C". A side without
                        // a root takes its part from the multi-transaction path. Any exception
                        // leaves both multi paths unset.
                        if (item.getPayRootId() > 0) {
                            if (str[0].equals(""))
                                item.setPayMultiPath(str[1] + " - " + str[2]);
                            else
                                item.setPayMultiPath(str[0] + " - " + str[1] + " - " + str[2]);
                        } else
                            item.setPayMultiPath(multiPath[0]);
                        if (item.getRecRootId() > 0) {
                            if (recStr[0].equals(""))
                                item.setRecMultiPath(recStr[1] + " - " + recStr[2]);
                            else
                                item.setRecMultiPath(recStr[0] + " - " + recStr[1] + " - " + recStr[2]);
                        } else
                            item.setRecMultiPath(multiPath[1]);
                    } catch (Exception ex) {
                    }
                }
                // Running balance: a matching pay side adds the amount and a matching receive side
                // subtracts it. For example, 100 opening, then pay 30 gives 130, then receive 50
                // gives 80. If both sides match the selected account, the two steps cancel and the
                // balance stays the same.
                if (id[1] == -1) {
                    new AppHelper(4, _context).restoreLocaleSettings();

                    if (id[0] == item.getRecRootId()) {

                        totalAmount = totalAmount - item.getAmount();
                    }
                    if (id[0] == item.getPayRootId()) {

                        totalAmount = item.getAmount() + totalAmount;
                    }
                } else {
                    if (id[2] != -1) {
                        new AppHelper(4, _context).restoreLocaleSettings();
                        if (id[0] == item.getRecRootId() && id[1] == item.getRecSubaccId() && id[2] == item.getAccReciveId()) {
                            totalAmount = totalAmount - item.getAmount();
                        }

                        if (id[0] == item.getPayRootId() && id[1] == item.getPaySubaccId() && id[2] == item.getAccPayId()) {
                            totalAmount = item.getAmount() + totalAmount;
                        }
                    } else {
                        new AppHelper(4, _context).restoreLocaleSettings();
                        if (id[0] == item.getRecRootId() && id[1] == item.getRecSubaccId()) {
                            totalAmount = totalAmount - item.getAmount();
                        }
                        if (id[0] == item.getPayRootId() && id[1] == item.getPaySubaccId()) {
                            totalAmount = item.getAmount() + totalAmount;
                        }
                    }

                }
                new AppHelper(4, _context).restoreLocaleSettings();

                item.setTotalAmount(totalAmount);


                payBillList.add(item);
                if (cursor.getPosition() == 4547) {
                    Log.e("logedebugtest", "" + item.getId());
                }

            } while (cursor.moveToNext());

        } else {
            new AppHelper(4, _context).restoreLocaleSettings();
            // With no rows the list still has one header entry. Here the opening balance is always
            // computed, whatever final_balance says.
            totalAmount = getTotalAmount(id, "", 1, minDate, tags) + getfirstBalanceAccount(id);
            Log.d("total Amount is ", "" + totalAmount);
            Transaction item = new Transaction();

            item.setTotalAmount(totalAmount);
            item.setSet(-1);
            item.setInfo("");
            payBillList.add(item);
        }

        cursor.close();
        db.close();
        return payBillList;
    }

    public int getSarmayeId() {
        SQLiteDatabase db = this.getReadableDatabase();
        int Ac_Id;
        // Finds the top-level account (parent 0) whose title equals this fixed string.
        Cursor res = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='\u0633\u0631\u0645\u0627\u06cc\u0647' AND ac_parent_id=0", null);
        res.moveToFirst();
        Ac_Id = res.getInt(res.getColumnIndex("Ac_id"));
        res.close();
        return Ac_Id;
    }
//endregion


//region Get Splash info

    @Deprecated
    public SplashObject getSplash() {
        SQLiteDatabase db = this.getWritableDatabase();
        SplashObject s = new SplashObject();
        String matchDate = new DateHelper().getDateString();
        // The current date is split on "/" as year, month and day. A single-digit month or day
        // gets a leading zero, for example 5 becomes 05, so the text comparison with startdate and
        // enddate orders dates correctly.
        String[] dates = matchDate.split("/");
        String day = dates[2];
        if (day.length() == 1) {
            day = "0" + day;
        }
        String month = dates[1];
        if (month.length() == 1) {
            month = "0" + month;
        }
        String match = dates[0] + "/" + month + "/" + day;
        // The date is concatenated into the SQL rather than bound as an argument. Its value comes
        // only from DateHelper.
        String query = "SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce FROM " + SplashObject.tableName + " WHERE '" + match + "' between startdate and enddate  ORDER BY isForce";
        Cursor cursor = db.rawQuery(query, null);
        List<SplashObject> list = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                s = new SplashObject();
                s.setId(cursor.getInt(0));
                s.setFileName(cursor.getString(1));
                s.setDelayTime(cursor.getInt(2));
                s.setStartDate(cursor.getString(3));
                s.setEndDate(cursor.getString(4));
                s.setType(cursor.getInt(5));
                s.setUrl(cursor.getString(6));
                s.setPeriority(cursor.getInt(7));
                s.setForce(cursor.getInt(8));
                list.add(s);
            } while (cursor.moveToNext());
        }

        db.close();
        List<SplashObject> listForce = new ArrayList<>();
        for (SplashObject item : list) {
            if (item.isForce() == 1)
                listForce.add(item);
        }

        // Forced splashes take priority. One is picked uniformly at random among them, and only
        // when none exist is the pick made from all splashes that are valid today.
        if (listForce.size() > 0) {
            int randomForce = new Random().nextInt(listForce.size());
            s = listForce.get(randomForce);
        } else if (list.size() > 0) {
            int randomForce = new Random().nextInt(list.size());
            s = list.get(randomForce);
        }
        return s;
    }

    /**
     * Returns every splash row, with no date filter. The list is empty when the table is empty.
     */
    public List<SplashObject> getSplashes() {
        SQLiteDatabase db = this.getWritableDatabase();
        SplashObject s;
        String query = "SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce" +
                " FROM " + SplashObject.tableName;
        Cursor cursor = db.rawQuery(query, null);
        List<SplashObject> list = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                s = new SplashObject();
                s.setId(cursor.getInt(0));
                s.setFileName(cursor.getString(1));
                s.setDelayTime(cursor.getInt(2));
                s.setStartDate(cursor.getString(3));
                s.setEndDate(cursor.getString(4));
                s.setType(cursor.getInt(5));
                s.setUrl(cursor.getString(6));
                s.setPeriority(cursor.getInt(7));
                s.setForce(cursor.getInt(8));
                list.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    //endregion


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


    /**
     * Nets the tag's amounts for one account path in the current fiscal year. accId is read as
     * {root, subacc, acc}; -1 in slot 1 filters by root only, and -1 in slot 2 filters by root and
     * subacc. Slot 2 is only read when slot 1 is not -1. The result is the pay-side sum minus the
     * receive-side sum, over Act_set 0, 1 and 2.
     */
    public double getTotalTagAmount(int[] accId, String toDate, int tagId, String startDate) {

        SQLiteDatabase database = this.getReadableDatabase();

        // date values are embedded as SQL literals, so single quotes are escaped
        String query =
                "SELECT SUM(Act_amount) From Activity join TagActivity on Act_id=ActivityId " +
                        " WHERE Act_Fiscal_id="+_context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId",1)+" AND (Act_attribute != 2 or Act_attribute is null) "
                        + " AND ( Act_date >= '" + (startDate.equals("")?"0000/00/00":startDate.replace("'", "''")) + "' AND Act_date <='" + String.valueOf(toDate).replace("'", "''") + "')" + " AND TagId = "+tagId;

        Cursor cursor = null;
        double sum = 0;
        try {
            // Each branch runs six queries, one per Act_set value and side. Receive-side sums are
            // subtracted and pay-side sums added. For example, rec 300 and pay 500 in set 0 give
            // +200.
            if (accId[1] == -1) { // اشخاص عمومی
                query += " AND Act_set = ? AND Act_rec_root_id = ? ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[0])});
                // A SUM query always returns one row, even when nothing matches, so the row is
                // present whether or not any activity matched.
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                // Each replace must find the exact text the previous step left in the query. If a
                // fragment is edited in only one place, replace changes nothing and the previous
                // side is summed again with the wrong sign.
                cursor.close();
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

                cursor.close();
                query = query.replace("Act_pay_root_id = ?", "Act_rec_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                cursor.close();
                query = query.replace("Act_pay_root_id = ?", "Act_rec_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("Act_rec_root_id = ?", "Act_pay_root_id = ?");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }
            } else if (accId[2] == -1) {// فقط نوع ثابت شخص نامشخص
                // The placeholders bind in order: set, then subacc, then root. The argument arrays
                // below must list the ids in that same order.
                query += " AND Act_set = ? AND (Act_rec_Subacc_id = ? AND Act_rec_root_id = ?) ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبکار میشویم
                }

                cursor.close();
                query = query.replace("(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                cursor.close();
                query = query.replace("(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

            } else if (accId[1] != -1 && accId[2] != -1) {
                // Binds set, acc, subacc, root in that order, which is why accId is passed from
                // slot 2 down to slot 0.
                query += " AND Act_set = ? AND (Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?) ";
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(0),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبکار میشویم
                }

                cursor.close();
                query = query.replace("(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(1),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلبدار میشویم
                }

                cursor.close();
                query = query.replace("(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)",
                        "(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum -= cursor.getDouble(0);
                }
                cursor.close();
                query = query.replace("(Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_root_id = ?)",
                        "(Act_accPay_id = ? AND Act_pay_Subacc_id = ? AND Act_pay_root_id = ?)");
                cursor = database.rawQuery(query, new String[]{Integer.toString(2),
                        Integer.toString(accId[2]), Integer.toString(accId[1]), Integer.toString(accId[0])});
                if (cursor.moveToFirst()) {
                    sum += cursor.getDouble(0); // طلب دار میشویم
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sum;

    }

    /**
     * Loads the activity with this serial in the fiscal year stored in preferences, which defaults
     * to 1. If no row matches, an empty Transaction is returned, never null.
     */
    public Transaction getTransaction(int serial) {
        SQLiteDatabase database = this.getReadableDatabase();
        Transaction transaction = new Transaction();
        String q="SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id" +
                " , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time, Act_Fiscal_id From Activity " +
                "WHERE Act_ser = ? AND Act_Fiscal_id=? ";

        Cursor cursor = database.rawQuery(q, new String[]{Integer.toString(serial),Integer
                .toString(_context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE).getInt("fiscalId",1))});

        // Most columns are read by position, so the SELECT list order must stay as written. Only
        // the fiscal id and time are looked up by name.
        if (cursor.moveToFirst()) {
            transaction.setId(cursor.getInt(0));
            transaction.setAccMemberId(cursor.getInt(2));
            transaction.setInfo(cursor.getString(3));
            transaction.setAmount(cursor.getDouble(4));
            transaction.setAccPayId(cursor.getInt(5));
            transaction.setPaySubaccId(cursor.getInt(6));
            transaction.setPayRootId(cursor.getInt(7));
            transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
            int[] payId = {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
            Log.d("payId[2] is ", payId[0] + "payId[0] is " + payId[1] + "payId[1] is " + payId[2]);
            // The ids are passed as {acc, subacc, root}, and the names are taken back in that same
            // order.
            String[] pName = this.getPathName(payId);
            transaction.setPayName(pName[0]);
            transaction.setPaySubaccName(pName[1]);
            transaction.setPayRootName(pName[2]);

            transaction.setAccReciveId(cursor.getInt(8));
            transaction.setRecSubaccId(cursor.getInt(9));
            transaction.setRecRootId(cursor.getInt(10));
            int[] recId = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
            Log.d("recId[2] is ", recId[0] + "recId[0] is " + recId[1] + "recId[1] is " + recId[2]);
            String[] rName = this.getPathName(recId);
            transaction.setRecName(rName[0]);
            transaction.setRecSubaccName(rName[1]);
            transaction.setRecRootName(rName[2]);
            transaction.setDate(cursor.getString(11));
            transaction.setSerial(cursor.getInt(12));
            transaction.setIsChash(cursor.getInt(13));
            transaction.setCheqId(cursor.getInt(14));
            transaction.setIsCheqPassed(cursor.getInt(15));
            // Cheque details are filled only for non-cash rows. If no cheque row has this id,
            // those fields stay unset.
            if (transaction.getIsChash() == 0) { // اگر چک بودیم
                SQLiteDatabase localDatabase = this.getReadableDatabase();
                Cursor localCursor = localDatabase.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ",
                        new String[]{Integer.toString(transaction.getCheqId())});
                if (localCursor.moveToFirst()) { // مقادیر چک مانند سریال بانک و تاریخ
                    transaction.setCheqSerial(localCursor.getString(0));
                    transaction.setCheqFinalDate(localCursor.getString(1));
                    transaction.setCheqBankId(localCursor.getInt(2));
                    Log.d(" It's in first record", " Done");
                }
                localCursor.close();
                localDatabase.close();
            }
        }
        cursor.close();
            return transaction;
    }

    /*
     * Reads Activity rows into Transaction objects, adding account path names and cheque details for
     * cheque-type rows.
     */



    /**
     * Returns a flat list, newest day first: for each day a header Transaction with id 0 and the
     * date in bankName, then that day's rows. Fields of transaction act as filters, where -1 ids
     * and amounts of zero or less mean no filter. getInfo() must not be null because it is
     * trimmed.
     */
    public List<Transaction> getTransactionByFilter(Transaction transaction,
                                              double amountMax, String endDate, int fiscalId)  {
         SQLiteDatabase db;
         Cursor date ;
         Cursor m = null;
         Cursor m2;

        db = this.getReadableDatabase();
        List<Transaction> transactions = new ArrayList<>();

        // Dates are compared as strings, so they must be zero-padded year/month/day. These values
        // sort below and above any such date and leave a missing bound open. The caller's
        // transaction is changed in place.
        transaction.setDate(transaction.getDate() != null && !transaction
                .getDate().equals("") ? transaction.getDate() : "1111/12/30");
        if (endDate.equals(""))
            endDate = "9999/12/30";

        // getSet() is a bit mask of the Act_set values 0 (1), 1 (2) and 2 (4)
        String set = " ";
        // type, set2 and type4 each stand for one Act_set value (0, 1, 2) in the day query. -1
        // drops that branch unless a row really has Act_set -1.
        int type = -1, type4 = -1, set2 = -1;
        // Any value outside 1..7 leaves all three at -1 and set blank, so the day query then
        // matches only rows with Act_set -1.
        switch (transaction.getSet()) {
            case 1:
                set = " AND Act_set=0 ";
                type4 = -1;
                type = 0;
                set2 = -1;
                break;
            case 2:
                set = " AND Act_set=1 ";
                type4 = -1;
                type = -1;
                set2 = 1;
                break;
            case 3:
                set = " AND (Act_set=0 OR Act_set=1) ";
                type4 = -1;
                type = 0;
                set2 = 1;
                break;
            case 4:
                set = " AND Act_set=2 ";
                type4 = 2;
                type = -1;
                set2 = -1;
                break;
            case 5:
                set = " AND (Act_set=0 OR Act_set=2) ";
                type4 = 2;
                type = 0;
                set2 = -1;
                break;
            case 6:
                set = " AND (Act_set=1 OR Act_set=2) ";
                type4 = 2;
                type = -1;
                set2 = 1;
                break;
            case 7:
                set = " ";
                type4 = 2;
                type = 0;
                set2 = 1;
                break;
        }

        String info = "";
        // Single quotes are doubled because the text is inlined into a LIKE literal. % and _ typed
        // by the user still act as wildcards.
        if (transaction.getInfo().trim().equals(""))
            info = " ";
        else
            info = " AND Act_info LIKE '%" + transaction.getInfo().trim().replace("'", "''") + "%' ";

        String Accmem = "";
        if (transaction.getAccMemberId() == -1)
            Accmem = " ";
        else
            Accmem = " AND Act_accMember_id=" + transaction.getAccMemberId() + " ";

        String amount = "";


        // Fixed width with one decimal, e.g. 1234.56 becomes "000001234.6", which SQLite reads as
        // the number 1234.6. Bounds are rounded to one decimal, so a minimum of 10.04 becomes
        // 10.0.
        NumberFormat formatter = new DecimalFormat("000000000.0");
        // A bound of zero or less is open. When both are open, no amount clause is added.
        if (!(amountMax <= 0) && !(transaction
                .getAmount() <= 0))
            amount = " AND Act_amount BETWEEN "
                    + formatter.format(transaction.getAmount()) + " AND " +
                    formatter.format(amountMax) + " ";
        else if (!(transaction.getAmount() <= 0) && (amountMax <= 0))
            amount = " AND Act_amount >=" + formatter.format(transaction.getAmount()) + " ";
        else if ((transaction.getAmount() <= 0) && (!(amountMax <= 0)))
            amount = " AND Act_amount <=" + formatter.format(amountMax) + " ";


        String rec = "";

        // The clause is added when any of the three ids is non-negative, and then all three must
        // match. Callers should therefore set all three or none.
        if (transaction.getAccReciveId() < 0
                && transaction.getRecSubaccId() < 0
                && transaction.getRecRootId() < 0)
            rec = "";
        else
            rec = " AND Act_rec_Root_id="
                    + transaction.getRecRootId() + " AND Act_rec_Subacc_id="
                    + transaction.getRecSubaccId() + " AND Act_accRecive_id="
                    + transaction.getAccReciveId() + " ";

        String pay = "";

        // Same all-or-none rule as the receive filter.
        if (transaction.getAccPayId() < 0
                && transaction.getPaySubaccId() < 0
                && transaction.getPayRootId() < 0)
            pay = "";
        else
            pay = " AND Act_pay_Root_id=" + transaction.getPayRootId()
                    + " AND Act_pay_Subacc_id=" + transaction.getPaySubaccId()
                    + " AND Act_accPay_id=" + transaction.getAccPayId() + " ";

        String cash = " ";


        // 2 means any cash state.
        if (transaction.getIsChash() == 2)
            cash = "";
        else
            cash = " AND Act_iscash=" + transaction.getIsChash() + " ";
        // 0 overrides the equality above with "anything but 1", so cheque codes such as 11-15 also
        // match.
        if (transaction.getIsChash() == 0)
            cash = " AND Act_iscash != 1";

        String multi="";
        // Multi types of 2 and above are left out of the day list except when the set mask is 3.
        if (transaction.getSet() != 3)
            multi = " AND Act_multiType < 2";
        else
            multi = " ";



        // The day query uses only set, fiscal year, multi type, cash and attribute. Info, amount,
        // member, pay and receive filters are applied per row below, so a day found here may end
        // up with no rows. The SUM column is not read.
        String s = ("select act_date,SUM(act_amount) from Activity where ((Act_date>= ?"
                + " ) AND (Act_date<= ?"
                + ")) AND (" + "(Act_set=" + set2 + ") OR (Act_set=" + type + ")"
                + " OR (Act_set=" + type4 + ")) AND Act_Fiscal_id="+fiscalId+multi+" ");

        if (transaction.getIsChash() == 2)
            s = s + "";
        else if (transaction.getIsChash() == 1)
            s += " AND Act_iscash=1 ";
        else
            s += " AND Act_iscash!=1 ";
        s+=" AND (Act_attribute != 2 or Act_attribute is null) ";

        s+=   " GROUP BY Act_date order by Act_date desc ";


        date = db.rawQuery(s, new String[]{transaction.getDate(), endDate});

        if (date.moveToFirst()) {
            do {
                // Header row for the day; removed again when the day has no transactions
                Transaction t = new Transaction();

                t.setId(0);
                t.setBankName(date.getString(0));
                transactions.add(t);
                boolean dayHasRows = false;

                // One row per multiId on that day. All single entries share multiId 0 and come
                // back as one group.
                m2 =
                        getReadableDatabase()
                                .rawQuery(
                                        "SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " + set + " AND (Act_date = ?"
                                                + " )  GROUP BY act_multiId ORDER BY act_date DESC , " +
                                                " Act_time DESC ",
                                        new String[]{fiscalId + "", date.getString(0)});


                if (m2.moveToFirst()) {
                    do {

                         String after = "", group = "", limit = "";
                        int mm = m2.getInt(0);

                        // For a multi-entry group, the rows are grouped by Act_multiType and LIMIT
                        // 1 keeps a single representative row. For mm 0, every single entry of the
                        // day is returned.
                        if (mm > 0) {
                            after = " ," +
                                    "count(Act_multiType) as count ";
                            group = " GROUP BY Act_multiType ";
                            limit = " ,count LIMIT 1 ";

                        }
                        SQLiteDatabase db1 =
                                getReadableDatabase();
                        String ali = "select Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id ," +
                                " Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_multiId "
                                +
                                after
                                +
                                " from Activity WHERE 1=1 "
                                +
                                set
                                +
                                cash
                                +
                                pay
                                +
                                rec
                                +
                                amount
                                +
                                info
                                +
                                Accmem
                                +
                                " AND Act_Fiscal_id=? AND (Act_date = ?"
                                +
                                " ) "
                                +
                                " AND (Act_multiId = "
                                +
                                mm
                                +
                                ") "
                                + group
                                +
                                " ORDER BY act_id DESC "
                                +
                                limit;
                        ali = DateFormatter.prepareQuery(ali);
                        m =
                                db1.rawQuery(
                                        ali,
                                        new String[]{fiscalId + "", date.getString(0)});
                        boolean isExist=false;
                        if (m != null && m.moveToFirst()) {
                            do {
                                isExist=true;
                                Transaction t1 = new Transaction();

                                t1.setId(m.getInt(0));
                                t1.setSet(m.getInt(1));

                                t1.setAccMemberId(m.getInt(2));

                                t1.setInfo(m.getString(3));

                                t1.setAmount(m.getDouble(4));

                                t1.setAccPayId(m.getInt(5));

                                t1.setPaySubaccId(m.getInt(6));

                                t1.setPayRootId(m.getInt(7));



                                // Act_time and Act_multiId are looked up by name and only work
                                // while they stay in the select list.
                                String time = m.getString(m.getColumnIndex("Act_time"));


                                t1.setTime(time);
                                int[] payId = new int[3];
                                payId[0] = m.getInt(5);
                                payId[1] = m.getInt(6);
                                payId[2] = m.getInt(7);

                                Log.d("payId[0] is ", "" + payId[0]);
                                Log.d("payId[1] is ", "" + payId[1]);
                                Log.d("payId[2] is ", "" + payId[2]);

                                // The returned names are read in the same order as the ids:
                                // account, subaccount, root.
                                String[] payPath = getPathName(payId);
                                t1.setPayName(payPath[0]);

                                t1.setPaySubaccName(payPath[1]);
                                t1.setPayRootName(payPath[2]);


                                t1.setAccReciveId(m.getInt(8));

                                t1.setRecSubaccId(m.getInt(9));

                                t1.setRecRootId(m.getInt(10));

                                int[] recId = new int[3];
                                recId[0] = m.getInt(8);
                                recId[1] = m.getInt(9);
                                recId[2] = m.getInt(10);

                                Log.d("recId[0] is ", "" + recId[0]);
                                Log.d("recId[1] is ", "" + recId[1]);
                                Log.d("recId[2] is ", "" + recId[2]);

                                String[] recPath = getPathName(recId);
                                t1.setRecName(recPath[0]);

                                t1.setRecSubaccName(recPath[1]);

                                t1.setRecRootName(recPath[2]);

                                // A multi-entry row shows the whole group's paths and amount
                                // instead of its own. If a lookup throws, fields not yet
                                // overwritten keep the values read from the row.
                                if (mm > 0) {
                                    try {
                                        String[] strings = getPathMulti(mm);
                                        t1.setPayMultiPath(strings[0]);
                                        t1.setRecMultiPath(strings[1]);
                                        t1.setAmount(getAmountMulti(mm));

                                    } catch (Exception ex) {

                                    }
                                }

                                t1.setDate(m.getString(11));

                                t1.setSerial(m.getInt(12));

                                t1.setIsChash(m.getInt(13));

                                t1.setCheqId(m.getInt(14));

                                t1.setIsCheqPassed(m.getInt(15));
                                t1.setMultiId(m.getInt(m.getColumnIndex("Act_multiId")));

                                // 0 marks a payment cheque whose details come from the cheq table
                                // by Ch_id. If no cheq row matches, the cheque fields stay unset.
                                if (t1.getIsChash() == 0) {
                                    SQLiteDatabase db2 = getReadableDatabase();

                                    Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                                            "WHERE Ch_id = ? ", new String[]{Integer.toString(t1.getCheqId())});

                                    if (cheq.moveToFirst()) {
                                        t1.setCheqSerial(cheq.getString(0));
                                        t1.setCheqFinalDate(cheq.getString(1));
                                        t1.setCheqBankId(cheq.getInt(2));
                                    }
                                    cheq.close();
                                    db2.close();
                                } else if (t1.getIsChash() == 11
                                        || t1.getIsChash() == 12
                                        || t1.getIsChash() == 13
                                        || t1.getIsChash() == 14
                                        || t1.getIsChash() == 15) {
                                    // Codes 11-15 take cheque details from getCheqIncomBySerail,
                                    // and the row's cheque id is replaced by the id it returns.
                                    CheqIncome c = getCheqIncomBySerail(t1
                                            .getCheqId());
                                    t1.setCheqFinalDate(c.getCheqDate());
                                    t1.setCheqBankName(c.getBankName());
                                    t1.setCheqSerial(c.getSerial());
                                    t1.setCheqId(c.getId());
                                }
                                transactions.add(t1);
                            } while (m.moveToNext());

                        }

                        // Records whether this group produced rows for the day.
                        if (isExist){
                            dayHasRows = true;
                        }

                    } while (m2.moveToNext());

                }

                // The header added for this day is taken out again when no group produced rows.
                if (!dayHasRows){
                    transactions.remove(t);
                }


            } while (date.moveToNext());
        }

        if (m != null)
            m.close();

        date.close();
        db.close();
        return transactions;
    }





    /**
     * When no row has this id, a new Transaction with default field values is returned, never
     * null.
     */
    public Transaction getTransactionById(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("select "

                        + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , " +
                        "Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , " +
                        "Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time , Act_Fiscal_id,Act_multiId "
                        + "from "
                        + "Activity WHERE act_id=?",

                new String[]{id + ""});

        Transaction t = new Transaction();
        if (cursor.moveToFirst()) {
            t.setId(cursor.getInt(0));

            t.setSet(cursor.getInt(1));

            t.setAccMemberId(cursor.getInt(2));

            t.setInfo(cursor.getString(3));

            t.setAmount(cursor.getDouble(4));
            // Fiscal id and multiId are read here but not by the other loaders in this class.
            t.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));

            t.setAccPayId(cursor.getInt(5));

            t.setPaySubaccId(cursor.getInt(6));

            t.setPayRootId(cursor.getInt(7));

            t.setMultiId(cursor.getInt(cursor.getColumnIndex("Act_multiId")));

            String time = cursor.getString(cursor.getColumnIndex("Act_time"));

            t.setTime(time);
            int[] payId = new int[3];
            payId[0] = cursor.getInt(5);
            payId[1] = cursor.getInt(6);
            payId[2] = cursor.getInt(7);

            Log.d("payId[0] is ", "" + payId[0]);
            Log.d("payId[1] is ", "" + payId[1]);
            Log.d("payId[2] is ", "" + payId[2]);

            String[] pay = getPathName(payId);
            t.setPayName(pay[0]);

            t.setPaySubaccName(pay[1]);
            t.setPayRootName(pay[2]);

            t.setAccReciveId(cursor.getInt(8));

            t.setRecSubaccId(cursor.getInt(9));

            t.setRecRootId(cursor.getInt(10));

            int[] recId = new int[3];
            recId[0] = cursor.getInt(8);
            recId[1] = cursor.getInt(9);
            recId[2] = cursor.getInt(10);

            Log.d("recId[0] is ", "" + recId[0]);
            Log.d("recId[1] is ", "" + recId[1]);
            Log.d("recId[2] is ", "" + recId[2]);

            String[] rec = getPathName(recId);
            t.setRecName(rec[0]);

            t.setRecSubaccName(rec[1]);

            t.setRecRootName(rec[2]);

            t.setDate(cursor.getString(11));

            t.setSerial(cursor.getInt(12));

            t.setIsChash(cursor.getInt(13));

            t.setCheqId(cursor.getInt(14));

            t.setIsCheqPassed(cursor.getInt(15));


            if (t.getIsChash() == 0) {
                SQLiteDatabase db2 = getReadableDatabase();

                Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                        "WHERE Ch_id = ? ", new String[]{Integer.toString(t.getCheqId())});

                if (cheq.moveToFirst()) {
                    t.setCheqSerial(cheq.getString(0));
                    t.setCheqFinalDate(cheq.getString(1));
                    t.setCheqBankId(cheq.getInt(2));
                    Log.d(" It's in first record", " Done");
                }
                cheq.close();
                db2.close();

            } else if (t.getIsChash() == 11 || t.getIsChash() == 12
                    || t.getIsChash() == 13 || t.getIsChash() == 14 || t.getIsChash() == 15) {
                CheqIncome c = getCheqIncomBySerail(t.getCheqId());
                t.setCheqFinalDate(c.getCheqDate());
                t.setCheqBankName(c.getBankName());
                t.setCheqSerial(c.getSerial());
                t.setCheqId(c.getId());
            }

        }

        cursor.close();
        return t;
    }


    /**
     * Counts rows of one Act_set dated on or before date, across all fiscal years. The date is
     * compared as a string, so it must use the same zero-padded format.
     */
    public int getTransactionCountByDate(String date, int set) {
        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Activity WHERE " +
                "Act_set=" + set + " AND Act_date <= ?", new String[]{date});

        int count = 0;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);

        cursor.close();
        db.close();

        return count;
    }

    /**
     * Rows dated from select to select2 inclusive, newest first, across all fiscal years. A set of
     * 3 means every Act_set value. Cheque details are filled as in getTransactionByFilter.
     */
    public List<Transaction> getTransactions(int set, String select,
                                             String select2) {
        List<Transaction> transaction = new ArrayList<>();
        String str = "";
        if (set != 3) {
            str = " Act_set = " + set + " AND ";
        } else
            str = " ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT "
                                + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , " +
                                "Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time "
                                + "FROM Activity WHERE " + str
                                + " (Act_date between ? AND "
                                + "? )  ORDER BY Act_date DESC ,  Act_time DESC ", new String[]{select, select2});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Transaction t = new Transaction();

                t.setSet(cursor.getInt(1));

                t.setId(cursor.getInt(0));

                t.setAccMemberId(cursor.getInt(2));

                t.setInfo(cursor.getString(3));

                t.setAmount(cursor.getDouble(4));

                t.setAccPayId(cursor.getInt(5));

                t.setPaySubaccId(cursor.getInt(6));

                t.setPayRootId(cursor.getInt(7));

                int[] payId = new int[3];
                payId[0] = cursor.getInt(5);
                payId[1] = cursor.getInt(6);
                payId[2] = cursor.getInt(7);

                Log.d("payId[0] is ", "" + payId[0]);
                Log.d("payId[1] is ", "" + payId[1]);
                Log.d("payId[2] is ", "" + payId[2]);

                String[] pay = getPathName(payId);
                t.setPayName(pay[0]);

                t.setPaySubaccName(pay[1]);

                t.setPayRootName(pay[2]);

                t.setAccReciveId(cursor.getInt(8));

                t.setRecSubaccId(cursor.getInt(9));

                t.setRecRootId(cursor.getInt(10));

                int[] recId = new int[3];
                recId[0] = cursor.getInt(8);
                recId[1] = cursor.getInt(9);
                recId[2] = cursor.getInt(10);

                Log.d("recId[0] is ", "" + recId[0]);
                Log.d("recId[1] is ", "" + recId[1]);
                Log.d("recId[2] is ", "" + recId[2]);

                String[] rec = getPathName(recId);
                t.setRecName(rec[0]);

                t.setRecSubaccName(rec[1]);

                t.setRecRootName(rec[2]);

                t.setDate(cursor.getString(11));

                t.setSerial(cursor.getInt(12));

                t.setIsChash(cursor.getInt(13));

                t.setCheqId(cursor.getInt(14));

                t.setIsCheqPassed(cursor.getInt(15));


                if (t.getIsChash() == 0) {
                    SQLiteDatabase db2 = getReadableDatabase();

                    Cursor cheq = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq " +
                            "WHERE Ch_id = ? ", new String[]{Integer.toString(t.getCheqId())});

                    if (cheq.moveToFirst()) {
                        t.setCheqSerial(cheq.getString(0));
                        t.setCheqFinalDate(cheq.getString(1));
                        t.setCheqBankId(cheq.getInt(2));
                        Log.d(" It's in first record", " Done");
                    }
                    cheq.close();
                    db2.close();

                } else if (t.getIsChash() == 11 || t.getIsChash() == 12
                        || t.getIsChash() == 13 || t.getIsChash() == 14 || t.getIsChash() == 15) {
                    CheqIncome c = getCheqIncomBySerail(t.getCheqId());
                    t.setCheqFinalDate(c.getCheqDate());
                    t.setCheqBankName(c.getBankName());
                    if(t.getIsChash()==0) {
                        t.setBankName(getbankacc(t.getCheqBankId()).getTitle());
                    }
                    t.setCheqSerial(c.getSerial());
                    t.setCheqId(c.getId());
                }

                transaction.add(t);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return transaction;
    }




    /**
     * Returns the transactions of the current fiscal year, newest date first, leaving out rows
     * with Act_attribute 2. A set_id of 3 means every set and every multi type; any other value
     * keeps only that set and Act_multiType below 2.
     */
    public List<Transaction> getTransactionsAll(int set_id) {
        List<Transaction> Act = new ArrayList<>();
        // This stays a single space or becomes " Act_set = N AND ", so that "AND" + wq + the next
        // clause is always valid SQL.
        String wq = " ";
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns 0 when no fiscal year has been stored in preferences.
        int fiskalYear = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 0);
        if (set_id != 3) {
            wq = " Act_set = " + set_id + " AND ";
        }

        // SQL treats NULL != 2 as unknown, so rows with no Act_attribute need the explicit IS NULL
        // test to stay in. The trailing 1=1 closes the dangling AND. For set_id 1 the filter reads
        // "Act_set = 1 AND Act_multiType < 2 AND 1=1"; for set_id 3 it reads "AND 1=1".
        String selectQuery = "SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND" + wq + (set_id == 3 ? " " : " Act_multiType < 2 AND ") + " 1=1 GROUP BY act_date ORDER BY act_date DESC ";


        Cursor c = db.rawQuery(selectQuery, new String[]{fiskalYear + ""});
        Cursor cM = null;


        // looping through all dates; the transactions of each date are added to the list
        if (c.moveToFirst()) {
            do {
                Transaction dayAct = new Transaction();
                dayAct.setId(0);
                dayAct.setBankName(c.getString(0));
                if (set_id != 3)
                    dayAct.setCheqBankName(DateFormatter.formatNumber(c.getDouble(1)));

                {
                    // This returns one row per distinct act_multiId on the current date. All rows
                    // with multiId 0 collapse into one row here and are expanded again by the
                    // query below.
                    Cursor cm = getReadableDatabase().rawQuery(
                            "SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) " +
                                    " AND" + wq + "(Act_date = ? ) " +
                                    " GROUP BY act_multiId ORDER BY act_date DESC , " +
                                    " Act_time DESC ", new String[]{fiskalYear + "", c.getString(0)});

                    if (cm.moveToFirst()) {
                        do {

                        int ma = cm.getInt(0);

                        String multiCount = "";
                        String GCount = "";
                        String Limit = "";
                        // For a multi transaction (ma > 0), rows are grouped by Act_multiType and
                        // ordered last by their count, with LIMIT 1, so the whole group yields a
                        // single row. With ma 0 there is no grouping, and every row of that date
                        // with multiId 0 is read one by one.
                        if (ma > 0) {
                            multiCount = " ,count(Act_multiType) as count ";
                            GCount = " GROUP BY Act_multiType ";
                            Limit = " ,count LIMIT 1 ";
                        }

                        // The getters below read columns by position (0 to 15), so this column
                        // order must not change without updating them.
                        selectQuery = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_Fiscal_id,Act_multiId " + multiCount
                                + " FROM Activity WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND" + wq + "(Act_multiId = " + ma + ") " +
                                " AND (Act_date = ?) "
                                + GCount + " ORDER BY Act_date DESC , " +
                                " Act_time DESC" + Limit;
                        cM = getReadableDatabase().rawQuery(selectQuery, new String[]{fiskalYear + "", c.getString(0)});
                        int mCount = 0;
                        if (cM != null && cM.moveToFirst())
                            do {
                                mCount++;
                                Transaction act = new Transaction();
                                act.setSet(cM.getInt(1));
                                act.setId(cM.getInt(0));
                                act.setInfo(cM.getString(3));
                                act.setAmount(cM.getDouble(4));
                                act.setTime(cM.getString(cM.getColumnIndex("Act_time")));
                                act.setFiscalId(cM.getInt(cM.getColumnIndex("Act_Fiscal_id")));
                                act.setAccPayId(cM.getInt(5));
                                act.setPaySubaccId(cM.getInt(6));
                                act.setPayRootId(cM.getInt(7));
                                String[] paths = getPathName(new int[]{cM.getInt(5), cM.getInt(6), cM.getInt(7)});
                                act.setPayName(paths[0]);
                                act.setPaySubaccName(paths[1]);
                                act.setPayRootName(paths[2]);
                                act.setAccReciveId(cM.getInt(8));
                                act.setRecSubaccId(cM.getInt(9));
                                act.setRecRootId(cM.getInt(10));
                                String[] paths1 = getPathName(new int[]{cM.getInt(8), cM.getInt(9), cM.getInt(10)});
                                act.setRecName(paths1[0]);
                                act.setRecSubaccName(paths1[1]);
                                act.setRecRootName(paths1[2]);

                                // For a multi transaction, the paths and amount from the single
                                // row are replaced by the group's combined paths and total. If
                                // that lookup fails, the single-row values stay.
                                if (ma > 0)
                                    try {
                                        paths = getPathMulti(ma);

                                        act.setPayMultiPath(paths[0]);
                                        act.setRecMultiPath(paths[1]);
                                        act.setAmount(getAmountMulti(ma));

                                    } catch (Exception e) {

                                    }

                                act.setDate(cM.getString(11));
                                act.setSerial(cM.getInt(12));
                                act.setIsChash(cM.getInt(13));
                                act.setCheqId(cM.getInt(14));
                                act.setIsCheqPassed(cM.getInt(15));
                                act.setMultiId(cM.getInt(cM.getColumnIndex("Act_multiId")));

                                // Act_iscash 0 takes cheque details from the cheq table. Values 11
                                // to 15 go through getCheqIncomBySerail, whose id then replaces
                                // the stored cheque id.
                                if (act.getIsChash() == 0) {
                                    SQLiteDatabase cheqDb = getReadableDatabase();
                                    Cursor ccc = cheqDb.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq" +
                                            " WHERE Ch_id = ? ", new String[]{Integer.toString(act.getCheqId())});

                                    if (ccc.moveToFirst()) {

                                        act.setCheqSerial(ccc.getString(0));
                                        act.setCheqFinalDate(ccc.getString(1));
                                        act.setCheqBankId(ccc.getInt(2));

                                    }
                                    ccc.close();
                                    cheqDb.close();
                                } else if (act.getIsChash() == 11 || act.getIsChash() == 12 || act.getIsChash() == 13 || act.getIsChash() == 14 || act.getIsChash() == 15) {
                                    CheqIncome ch = getCheqIncomBySerail(act.getCheqId());
                                    act.setCheqFinalDate(ch.getCheqDate());
                                    act.setCheqBankName(ch.getBankName());
                                    if (act.getIsChash() == 0)
                                        act.setBankName(getbankacc(act.getCheqBankId()).getTitle());
                                    act.setCheqSerial(ch.getSerial());
                                    act.setCheqId(ch.getId());
                                }

                                Act.add(act);

                            } while (cM.moveToNext());

                            if (mCount == 0) {
                                Act.remove(dayAct);
                            }
                        } while (cm.moveToNext());
                    }
                }

            } while (c.moveToNext());
        }
        if (cM != null)
            cM.close();
        c.close();

        db.close();
        return Act;
    }

    /**
     * Returns the transactions that match the filter, grouped by date with the newest date first.
     * SQL handles the date, kind, cash or cheque, price, account and details conditions. Tag
     * conditions are checked afterwards in Java.
     */
    public List<Transaction> getTransactionsByAdvanceFilter(ModelFilterTransaction filter) {

        List<Transaction> Act = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        String startDate = filter.getStartDate();
        String endDate = filter.getEndDate();
        // The date range is applied only when both ends are given. If either is empty, every date
        // is read.
        String query1 = "select act_date,SUM(act_amount) from Activity " +
                (startDate.isEmpty() || endDate.isEmpty() ? "" : "where ((Act_date>= ? ) AND (Act_date<= ?))")
                + " GROUP BY Act_date order by Act_date desc ";
        // These arguments must match the placeholders: an empty array when the WHERE clause is
        // left out.
        String[] dateArgs = startDate.isEmpty() || endDate.isEmpty()
                ? new String[]{}
                : new String[]{startDate, endDate};
        Cursor c = db.rawQuery(query1, dateArgs);
        Log.e("query1", query1);
        TagGateway tagGateway = new TagGateway(_context);
        // list of selected transaction kinds: 1 = paid, 0 = received, 2 = transfer
        String act_set="(";
         if(filter.getPardakhti())
              act_set+="1";
        if(filter.getDariafti()){
            if (filter.getPardakhti()){
                act_set+=",";
            }
            act_set+="0";
        } if(filter.getEnteqal()){
            if (filter.getPardakhti() || filter.getDariafti()){
                act_set+=",";
            }
            act_set+="2";
        }
        act_set+=")";
        int fiskalYear = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 0);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Log.e("cur1", c.getString(0));
                StringBuilder query2 = new StringBuilder("( Act_date = ?) ");
                List<String> args = new ArrayList<>();
                args.add(c.getString(0));
                query2.append(" AND Act_Fiscal_id=" + fiskalYear);

                // Only one of cheque or cash narrows the results. If both or neither are chosen,
                // every Act_iscash value passes.
                if (filter.getCheq() && !filter.getCash()) {
                    query2.append(" AND Act_iscash IN (0,10,11,12,13,14,15)");
                } else if (!filter.getCheq() && filter.getCash()) {
                    query2.append(" AND Act_iscash = 1");
                }

                query2.append(" AND Act_set IN "+act_set);
                // A price of 0 means there is no bound on that side.
                if (filter.getStartPrice() != 0) {
                    query2.append(" AND Act_amount >= " + filter.getStartPrice());
                }
                if (filter.getEndPrice() != 0) {
                    query2.append(" AND Act_amount <= " + filter.getEndPrice());
                }
                // A negative id means the field is unset. Once any of the three is set, all three
                // are compared for equality.
                if (filter.getAccReciveId() >= 0 || filter.getRecSubaccId() >= 0 || filter.getRecRootId() >= 0) {
                    query2.append(" AND Act_rec_Root_id=" + filter.getRecRootId()
                            + " AND Act_rec_Subacc_id=" + filter.getRecSubaccId()
                            + " AND Act_accRecive_id=" + filter.getAccReciveId() + " ");
                }
                if (filter.getAccPayId() >= 0 || filter.getPaySubaccId() >= 0 || filter.getPayRootId() >= 0) {
                    query2.append(" AND Act_pay_Root_id=" + filter.getPayRootId()
                            + " AND Act_pay_Subacc_id=" + filter.getPaySubaccId()
                            + " AND Act_accPay_id=" + filter.getAccPayId() + " ");
                }
                // The text is bound as an argument and wrapped in % for a substring match. It
                // comes after the date argument, matching the order of the placeholders.
                if (!filter.getDetails().isEmpty()) {
                    query2.append(" AND Act_info LIKE ?");
                    args.add("%" + filter.getDetails() + "%");
                }
                String querySelectJoin = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id" +
                        ", Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time" +
                        ",Act_Fiscal_id,Act_multiId " +
                        " FROM Activity WHERE " + query2 + " ORDER BY Act_date DESC";
                Log.e("query2", querySelectJoin);
                SQLiteDatabase db1 = this.getReadableDatabase();
                // The date is always the first argument, followed by the LIKE text when details
                // are given.
                Cursor c1 = db1.rawQuery(querySelectJoin, args.toArray(new String[0]));
                if (c1.moveToFirst())
                    do {
                        Transaction act = new Transaction();
                        act.setSet(c1.getInt(1));
                        act.setId(c1.getInt(0));
                        act.setInfo(c1.getString(3));
                        act.setAmount(c1.getDouble(4));
                        act.setTime(c1.getString(c1.getColumnIndex("Act_time")));
                        act.setFiscalId(c1.getInt(c1.getColumnIndex("Act_Fiscal_id")));
                        act.setAccPayId(c1.getInt(5));
                        act.setPaySubaccId(c1.getInt(6));
                        act.setPayRootId(c1.getInt(7));
                        String[] paths = getPathName(new int[]{c1.getInt(5), c1.getInt(6), c1.getInt(7)});
                        act.setPayName(paths[0]);
                        act.setPaySubaccName(paths[1]);
                        act.setPayRootName(paths[2]);
                        act.setAccReciveId(c1.getInt(8));
                        act.setRecSubaccId(c1.getInt(9));
                        act.setRecRootId(c1.getInt(10));
                        String[] paths1 = getPathName(new int[]{c1.getInt(8), c1.getInt(9), c1.getInt(10)});
                        act.setRecName(paths1[0]);
                        act.setRecSubaccName(paths1[1]);
                        act.setRecRootName(paths1[2]);
                        act.setDate(c1.getString(11));
                        act.setSerial(c1.getInt(12));
                        act.setIsChash(c1.getInt(13));
                        act.setCheqId(c1.getInt(14));
                        act.setIsCheqPassed(c1.getInt(15));
                        act.setMultiId(c1.getInt(c1.getColumnIndex("Act_multiId")));
                        if (act.getIsChash() == 0) {
                            Cursor ccc = getReadableDatabase().rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq" +
                                    " WHERE Ch_id = ? ", new String[]{Integer.toString(act.getCheqId())});

                            if (ccc.moveToFirst()) {

                                act.setCheqSerial(ccc.getString(0));
                                act.setCheqFinalDate(ccc.getString(1));
                                act.setCheqBankId(ccc.getInt(2));

                            }
                            ccc.close();
                            db1.close();
                        } else if (act.getIsChash() == 11 || act.getIsChash() == 12 || act.getIsChash() == 13 || act.getIsChash() == 14 || act.getIsChash() == 15) {
                            CheqIncome ch = getCheqIncomBySerail(act.getCheqId());
                            act.setCheqFinalDate(ch.getCheqDate());
                            act.setCheqBankName(ch.getBankName());
                            if (act.getIsChash() == 0)
                                act.setBankName(getbankacc(act.getCheqBankId()).getTitle());
                            act.setCheqSerial(ch.getSerial());
                            act.setCheqId(ch.getId());
                        }

                        // A transaction is kept only when it carries every selected member,
                        // project and event tag. A single missing tag drops it.
                        List<Tag> tagList = tagGateway.getTag(act.getId(), false);
                        boolean remove = false;
                        if (filter.getMember().size() > 0) {
                            for (Tag tag1 : filter.getMember()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (filter.getProject().size() > 0) {
                            for (Tag tag1 : filter.getProject()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (filter.getEvent().size() > 0) {
                            for (Tag tag1 : filter.getEvent()) {
                                if (!checkTagOfTagList(tagList, tag1)) {
                                    remove = true;
                                }
                            }
                        }
                        if (remove == false) {
                            Act.add(act);
                        }
                    } while (c1.moveToNext());
            } while (c.moveToNext());
        }

        return Act;
    }

    /*
     * Builds transaction lists from the Activity table for the fiscal year stored under "fiscalId" in
     * the "parmisPreference" preferences (0 when nothing is stored), adding cheque details by the
     * Act_iscash code.
     */


    /**
     * Runs one detail query per distinct Act_date in the filter's range, newest date first. The
     * range applies only to the date query; fiscal year, cash/cheque and Act_set filters apply
     * only to the detail query, so a date may yield no rows.
     */
    public List<Transaction> getTransactionsBySimpleFilter(ModelFilterTransaction filter){
        List<Transaction> _Object = new ArrayList<Transaction>();

        // The converted dates are written back, so the caller's filter object is changed as well.
        filter.setStartDate(DigitConverter.convert(filter.getStartDate()));
        filter.setEndDate(DigitConverter.convert(filter.getEndDate()));
        String selectQuery = "select act_date,SUM(act_amount) from Activity where ((Act_date>= ? ) AND (Act_date<= ?)) GROUP BY Act_date order by Act_date desc ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(filter.getStartDate()), String.valueOf(filter.getEndDate())});
        Log.e("query1",selectQuery);
        String typeQuery = "";
        // Builds the Act_set IN list from the three flags, e.g. Pardakhti and Enteqal give "(1,2)"
        // and all three give "(1,0,2)". With no flag set the list is "()", which SQLite accepts
        // and which matches no row.
        if (filter.getPardakhti()){
            typeQuery=typeQuery+"(1";
        }else typeQuery=typeQuery+"(";
        if (filter.getDariafti()){//0
            if (filter.getPardakhti()){
                typeQuery=typeQuery+",";
            }
            typeQuery=typeQuery+"0";
        }
        if (filter.getEnteqal()){//2
            if (filter.getPardakhti() || filter.getDariafti()){
                typeQuery=typeQuery+",";
            }
            typeQuery=typeQuery+"2";
        }
        typeQuery=typeQuery+")";
        SharedPreferences preferences = _context.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);
        if (cursor.moveToFirst()) {
            do {
                Log.e("cur1",cursor.getString(0));
                StringBuilder builder = new StringBuilder();
                // The date comes from the first cursor and is put into the SQL text inside quotes,
                // not bound.
                builder.append("( Act_date = '"+cursor.getString(0)+"') ");

                builder.append("AND Act_Fiscal_id=" + fiscalId + " ");
                // Only one of cheq or cash narrows Act_iscash; with both or neither set, every
                // Act_iscash value is kept.
                if (filter.getCheq() && !filter.getCash())
                    builder.append("AND Act_iscash IN (0,10,11,12,13,14,15)");
                else if (!filter.getCheq() && filter.getCash())
                    builder.append("AND Act_iscash = 1");

                // The getters below read columns 0 to 15 by position, so this select list's order
                // must stay as it is. Later columns are looked up by name.
                selectQuery = "SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                        "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                        "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                        "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                        "Act_time,Act_Fiscal_id,Act_multiId  FROM Activity WHERE ";

                // append returns the builder, and the string concatenation turns it into its text.
                selectQuery += builder.append(" AND Act_set IN "+typeQuery);
                selectQuery += " ORDER BY Act_date DESC";
                Log.e("query2",selectQuery);
                db = this.getReadableDatabase();

                // Every value is already in the SQL text, so no arguments are bound.
                Cursor detailCursor = db.rawQuery(selectQuery, new String[]{});
                // looping through all rows and adding to list
                if (detailCursor.moveToFirst()) {
                    do {
                        Transaction _data = new Transaction();
                        _data.setSet(detailCursor.getInt(1));
                        _data.setId(detailCursor.getInt(0));
                        _data.setInfo(detailCursor.getString(3));
                        _data.setAmount(detailCursor.getDouble(4));
                        _data.setTime(detailCursor.getString(detailCursor.getColumnIndex("Act_time")));
                        _data.setFiscalId(detailCursor.getInt(detailCursor.getColumnIndex("Act_Fiscal_id")));

                        _data.setAccPayId(detailCursor.getInt(5));
                        _data.setPaySubaccId(detailCursor.getInt(6));
                        _data.setPayRootId(detailCursor.getInt(7));
                        // Account, subaccount and root ids go in this order, and result[0..2] are
                        // stored in the same order.
                        String[] result = getPathName(new int[]{
                                detailCursor.getInt(5),
                                detailCursor.getInt(6),
                                detailCursor.getInt(7)
                        });
                        _data.setPayName(result[0]);
                        _data.setPaySubaccName(result[1]);
                        _data.setPayRootName(result[2]);
                        _data.setAccReciveId(detailCursor.getInt(8));
                        _data.setRecSubaccId(detailCursor.getInt(9));

                        _data.setRecRootId(detailCursor.getInt(10));
                        result = getPathName(new int[]{
                                detailCursor.getInt(8),
                                detailCursor.getInt(9),
                                detailCursor.getInt(10)

                        });

                        _data.setRecName(result[0]);
                        _data.setRecSubaccName(result[1]);
                        _data.setRecRootName(result[2]);
                        _data.setDate(detailCursor.getString(11));
                        _data.setSerial(detailCursor.getInt(12));
                        _data.setIsChash(detailCursor.getInt(13));
                        _data.setCheqId(detailCursor.getInt(14));
                        _data.setIsCheqPassed(detailCursor.getInt(15));
                        _data.setMultiId(detailCursor.getInt(detailCursor.getColumnIndex("Act_multiId")));
                        // Act_iscash 0 reads serial, date and bank account from the cheq table by
                        // Act_cheq_id. When no cheq row matches, these fields stay unset.
                        if (_data.getIsChash() == 0) {
                            String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";

                            Cursor cursor1 = this.getReadableDatabase().rawQuery(selectQuery1, new String[]{Integer.toString(_data.getCheqId())});
                            if (cursor1.moveToFirst()) {
                                _data.setCheqSerial(cursor1.getString(0));
                                _data.setCheqFinalDate(cursor1.getString(1));
                                _data.setCheqBankId(cursor1.getInt(2));
                            }
                            cursor1.close();
                            db.close();
                        } else if (_data.getIsChash() == 11 || _data.getIsChash() == 12 || _data.getIsChash() == 13 || _data.getIsChash() == 14 || _data.getIsChash() == 15) {
                            CheqIncome cheqIncome = getCheqIncomBySerail(_data.getCheqId());
                            _data.setCheqFinalDate(cheqIncome.getCheqDate());
                            _data.setCheqBankName(cheqIncome.getBankName());

                            if (_data.getIsChash() == 0) {
                                _data.setBankName(getbankacc(_data.getCheqBankId()).getTitle());
                            }
                            _data.setCheqSerial(cheqIncome.getSerial());
                            // Replaces the id read from Act_cheq_id with the id of the returned
                            // CheqIncome.
                            _data.setCheqId(cheqIncome.getId());

                        }
                        Log.e("dataItem",_data.getDate());
                        _Object.add(_data);

                    } while (detailCursor.moveToNext());
                }
            } while (cursor.moveToNext());
        }

     return _Object;
    }
    /**
     * Lists transactions between startDate and endDate inclusive, grouped by day and then by
     * Act_multiId, newest first. Rows with Act_attribute 2 are left out.
     */
    public List<Transaction> getTransactionsMonth(String startDate, final String endDate) {
        List<Transaction> _Object = new ArrayList<>();
        String betweenDate = " (Act_date between ? AND ? ) ";
        final SQLiteDatabase db = getReadableDatabase();
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);
        // "!= 2" alone is NULL for a NULL Act_attribute and would drop those rows, so "is null"
        // keeps them.
        Cursor cursor2 =db.rawQuery("SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? " +
                        "AND (Act_attribute != 2 or Act_attribute is null) AND" + betweenDate +
                        " AND    1=1 GROUP BY act_date " +
                        "ORDER BY act_date DESC  ",
                new String[]{Integer.toString(fiscalId), String.valueOf(startDate), String.valueOf(endDate)});
        offset =cursor2.getCount();
        Cursor cursor1 = null;
        if (cursor2.moveToFirst()) {
            do {
                // day header row; it is only ever removed from the list, never added
                Transaction _data = new Transaction();
                _data.setId(0);
                _data.setBankName(cursor2.getString(0));
                // One group per Act_multiId on this day. All rows with multiId 0 fall into a
                // single group, and its detail query returns every one of them.
                Cursor cursor3 = getReadableDatabase().rawQuery("SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? " +
                                "AND (Act_attribute != 2 or Act_attribute is null) "
                                + " AND" +betweenDate +
                                " AND  (Act_date = '" + cursor2.getString(0) +
                                "' ) " + " " +
                                "GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC "
                        ,new String[]{Integer.toString(fiscalId), String.valueOf(startDate), String.valueOf(endDate)});
                if (cursor3.moveToFirst()) {
                    do {

                        String ismulti = "";
                        int multi =  cursor3.getInt(0);
                        String multigroup = "";
                        String deletedistinct = "";
                        // For a multi transaction (id above 0), rows are grouped by Act_multiType
                        // and "ORDER BY ..., count LIMIT 1" keeps a single row, so the whole set
                        // appears as one entry. Ids of 0 or below take the plain path.
                        if (multi > 0) {
                            ismulti = " ,count(Act_multiType) as count " ;
                            multigroup = " GROUP BY Act_multiType ";
                            // Appended after "Act_time DESC", so it becomes a third sort key,
                            // giving "Act_time DESC ,count LIMIT 1".
                            deletedistinct = " ,count LIMIT 1 ";

                        }
                        cursor1 = getReadableDatabase().rawQuery("SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                                        "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                                        "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                                        "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                                        "Act_time,Act_Fiscal_id,Act_multiId " + ismulti +
                                        " FROM Activity WHERE " +
                                        "Act_Fiscal_id=? " +
                                     "AND (Act_attribute != 2 or Act_attribute is null)" +
                                        " AND (Act_multiId = " + multi +
                                        ") " + " AND (Act_date = '" + cursor2.getString(0)
                                        + "') " + multigroup +
                                        " ORDER BY Act_date DESC , " + " Act_time DESC" +deletedistinct,
                                new String[]{Integer.toString(fiscalId)});

                        int countDetail = 0;
                        if (cursor1 != null && cursor1.moveToFirst()) {
                            do {
                                countDetail++;
                                Transaction _child = new Transaction();

                                _child.setSet(cursor1.getInt(1));
                                _child.setId(cursor1.getInt(0));
                                _child.setInfo(cursor1.getString(3));
                                _child.setAmount(cursor1.getDouble(4));
                                _child.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));
                                _child.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
                                _child.setAccPayId(cursor1.getInt(5));
                                _child.setPaySubaccId(cursor1.getInt(6));
                                _child.setPayRootId(cursor1.getInt(7));
                                String[] result = getPathName(new int[]{
                                        cursor1.getInt(5),
                                        cursor1.getInt(6),
                                        cursor1.getInt(7)
                                });
                                _child.setPayName(result[0]);
                                _child.setPaySubaccName(result[1]);
                                _child.setPayRootName(result[2]);
                                _child.setAccReciveId(cursor1.getInt(8));
                                _child.setRecSubaccId(cursor1.getInt(9));
                                _child.setRecRootId(cursor1.getInt(10));
                                result = getPathName(new int[]{
                                        cursor1.getInt(8),
                                        cursor1.getInt(9),
                                        cursor1.getInt(10)

                                });

                                _child.setRecName(result[0]);
                                _child.setRecSubaccName(result[1]);
                                _child.setRecRootName(result[2]);
                                if (multi > 0) {
                                    // If any multi lookup throws, the entry keeps the names from
                                    // getPathName and the amount of its own row.
                                    try {
                                        result = getPathMulti(multi);
                                        _child.setPayMultiPath(result[0]);
                                        _child.setRecMultiPath(result[1]);
                                        // Overwrites the single-row amount set above with the
                                        // amount from getAmountMulti for the whole multi id.
                                        _child.setAmount(getAmountMulti(multi));
                                    } catch (Exception e) {
                                    }
                                }
                                _child.setDate(cursor1.getString(11));
                                _child.setSerial(cursor1.getInt(12));
                                _child.setIsChash(cursor1.getInt(13));
                                _child.setCheqId(cursor1.getInt(14));
                                _child.setIsCheqPassed(cursor1.getInt(15));
                                _child.setMultiId(cursor1.getInt(cursor1.getColumnIndex("Act_multiId")));

                                // Same cheque handling as in getTransactionsBySimpleFilter: 0
                                // reads the cheq table, and 11 to 15 use getCheqIncomBySerail.
                                if (_child.getIsChash() == 0) {
                                    String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";
                                    SQLiteDatabase chequeDb = this.getReadableDatabase();

                                    Cursor cursor = chequeDb.rawQuery(selectQuery1, new String[]{Integer.toString(_child.getCheqId())});
                                    if (cursor.moveToFirst()) {
                                        _child.setCheqSerial(cursor.getString(0));
                                        _child.setCheqFinalDate(cursor.getString(1));
                                        _child.setCheqBankId(cursor.getInt(2));
                                    }
                                    cursor.close();
                                    chequeDb.close();
                                } else if (_child.getIsChash() == 11 || _child.getIsChash() == 12 || _child.getIsChash() == 13 || _child.getIsChash() == 14 || _child.getIsChash() == 15) {
                                    CheqIncome cheqIncome = getCheqIncomBySerail(_child.getCheqId());
                                    _child.setCheqFinalDate(cheqIncome.getCheqDate());
                                    _child.setCheqBankName(cheqIncome.getBankName());

                                    if (_child.getIsChash() == 0) {
                                        _child.setBankName(getbankacc(_child.getCheqBankId()).getTitle());
                                    }
                                    _child.setCheqSerial(cheqIncome.getSerial());
                                    _child.setCheqId(cheqIncome.getId());

                                }
                                _Object.add(_child);
                            } while (cursor1.moveToNext());
                        }

                        if (cursor1 != null)
                            cursor1.close();
                        if(countDetail==0){
                            _Object.remove(_data);
                        }
                    } while (cursor3.moveToNext());

                }
                cursor3.close();


            } while (cursor2.moveToNext());
        }
        if (cursor1 != null)
            cursor1.close();
        cursor2.close();
        db.close();
        return _Object;
    }

    /**
     * Pages by day, not by row. limit and skip count distinct Act_date values, e.g. limit 10 and
     * skip 20 give the 21st to 30th newest days with all their transactions. set 3 means no
     * Act_set filter.
     */
    public List<Transaction> getTransactionsNew(int set, int limit, int skip) {
        List<Transaction> transactions = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();
        SharedPreferences preferences = _context.
                getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = preferences.getInt("fiscalId", 0);


        String setFilter;
        if (set!=3){
            // Ends in " AND " so the next condition can follow. With set 1 the text reads "AND
            // Act_set = 1 AND (Act_date ...", and with set 3 it reads "AND (Act_date ...".
            setFilter = " Act_set = " + set + " AND ";
        } else {
            setFilter = " ";
        }

            // Also excludes Act_multiType 2 and above when a set is chosen. That condition is only
            // in this day query, not in the detail queries below.
            Cursor cursor2 = db.rawQuery("SELECT act_date,SUM(act_amount) FROM activity WHERE Act_Fiscal_id=? " +
                            "AND (Act_attribute != 2 or Act_attribute is null) AND" + setFilter +
                            (set !=3? " Act_multiType < 2 AND ":" ") +
                            " 1=1 " +
                            "GROUP BY act_date " +
                            "ORDER BY act_date DESC LIMIT " + limit + " OFFSET " + skip
                    , new String[]{Integer.toString(fiscalId)});
            // Number of days on this page, at most limit.
            offset = cursor2.getCount();
            Cursor cursor1 = null;
            if (cursor2.moveToFirst()) {
                do {
                    // day header row; it is only ever removed from the list, never added
                    Transaction _data = new Transaction();
                    _data.setId(0);
                    _data.setBankName(cursor2.getString(0));
                    if (set!=3){
                        // The day's SUM(act_amount) from the day query, formatted and kept on the
                        // header row.
                        _data.setCheqBankName(DateFormatter.format(cursor2.getDouble(1)));
                    }
                    Cursor cursor3 = getReadableDatabase().rawQuery("SELECT act_multiId FROM activity WHERE Act_Fiscal_id=? " +
                                    "AND (Act_attribute != 2 or Act_attribute is null)  AND"
                                    + setFilter + "(Act_date = '" + cursor2.getString(0) + "' )" + " " +
                                    " GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC "
                            , new String[]{Integer.toString(fiscalId)});
                    if (cursor3.moveToFirst()) {
                        do {

                            String ismulti = "";
                            int multi = cursor3.getInt(0);
                            String multigroup = "";
                            String deletedistinct = "";
                            if (multi > 0) {
                                ismulti = " ,count(Act_multiType) as count ";
                                multigroup = " GROUP BY Act_multiType ";
                                deletedistinct = " ,count LIMIT 1 ";

                            }
                            // Same per-group detail query as in getTransactionsMonth, with the
                            // Act_set filter added and no date range beyond the single day.
                            cursor1 = getReadableDatabase().rawQuery("SELECT  Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , " +
                                            "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, " +
                                            "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , " +
                                            "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, " +
                                            "Act_time,Act_Fiscal_id,Act_multiId " + ismulti +
                                            " FROM Activity WHERE Act_Fiscal_id=? " +
                                            "AND (Act_attribute != 2 or Act_attribute is null)" +
                                            " AND" + setFilter + "(Act_multiId = " + multi + ") " +
                                            " AND (Act_date = '" + cursor2.getString(0) + "') " + multigroup +
                                            " ORDER BY Act_date DESC , " + " Act_time DESC" + deletedistinct,
                                    new String[]{Integer.toString(fiscalId)});

                            int countDetail = 0;
                            if (cursor1 != null && cursor1.moveToFirst()) {
                                do {
                                    countDetail++;
                                    Transaction _child = new Transaction();

                                    _child.setSet(cursor1.getInt(1));
                                    _child.setId(cursor1.getInt(0));
                                    _child.setInfo(cursor1.getString(3));
                                    _child.setAmount(cursor1.getDouble(4));
                                    _child.setTime(cursor1.getString(cursor1.getColumnIndex("Act_time")));
                                    _child.setFiscalId(cursor1.getInt(cursor1.getColumnIndex("Act_Fiscal_id")));
                                    _child.setAccPayId(cursor1.getInt(5));
                                    _child.setPaySubaccId(cursor1.getInt(6));
                                    _child.setPayRootId(cursor1.getInt(7));
                                    String[] result = getPathName(new int[]{
                                            cursor1.getInt(5),
                                            cursor1.getInt(6),
                                            cursor1.getInt(7)
                                    });
                                    _child.setPayName(result[0]);
                                    _child.setPaySubaccName(result[1]);
                                    _child.setPayRootName(result[2]);
                                    _child.setAccReciveId(cursor1.getInt(8));
                                    _child.setRecSubaccId(cursor1.getInt(9));
                                    _child.setRecRootId(cursor1.getInt(10));
                                    result = getPathName(new int[]{
                                            cursor1.getInt(8),
                                            cursor1.getInt(9),
                                            cursor1.getInt(10)

                                    });

                                    _child.setRecName(result[0]);
                                    _child.setRecSubaccName(result[1]);
                                    _child.setRecRootName(result[2]);
                                    if (multi > 0) {
                                        try {
                                            result = getPathMulti(multi);
                                            _child.setPayMultiPath(result[0]);
                                            _child.setRecMultiPath(result[1]);
                                            _child.setAmount(getAmountMulti(multi));
                                        } catch (Exception e) {
                                        }
                                    }
                                    _child.setDate(cursor1.getString(11));
                                    _child.setSerial(cursor1.getInt(12));
                                    _child.setIsChash(cursor1.getInt(13));
                                    _child.setCheqId(cursor1.getInt(14));
                                    _child.setIsCheqPassed(cursor1.getInt(15));
                                    _child.setMultiId(cursor1.getInt(cursor1.getColumnIndex("Act_multiId")));

                                    if (_child.getIsChash() == 0) {
                                        String selectQuery1 = "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ";
                                        SQLiteDatabase chequeDb = this.getReadableDatabase();

                                        Cursor cursor = chequeDb.rawQuery(selectQuery1, new String[]{Integer.toString(_child.getCheqId())});
                                        if (cursor.moveToFirst()) {
                                            _child.setCheqSerial(cursor.getString(0));
                                            _child.setCheqFinalDate(cursor.getString(1));
                                            _child.setCheqBankId(cursor.getInt(2));
                                        }
                                        cursor.close();
                                    } else if (_child.getIsChash() == 11 || _child.getIsChash() == 12 || _child.getIsChash() == 13 || _child.getIsChash() == 14 || _child.getIsChash() == 15) {
                                        CheqIncome cheqIncome = getCheqIncomBySerail(_child.getCheqId());
                                        _child.setCheqFinalDate(cheqIncome.getCheqDate());
                                        _child.setCheqBankName(cheqIncome.getBankName());

                                        if (_child.getIsChash() == 0) {
                                            _child.setBankName(getbankacc(_child.getCheqBankId()).getTitle());
                                        }
                                        _child.setCheqSerial(cheqIncome.getSerial());
                                        _child.setCheqId(cheqIncome.getId());

                                    }
                                    transactions.add(_child);
                                } while (cursor1.moveToNext());
                            }
                            cursor1.close();

                            if (countDetail == 0) {
                                transactions.remove(_data);
                            }
                        } while (cursor3.moveToNext());

                    }
                    cursor3.close();


                } while (cursor2.moveToNext());
            }

        cursor2.close();
        db.close();

        return transactions;
    }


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
        int fiscalId = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 0);

        transaction = null;
        Cursor cur2 = null;
        String w1 = " ";

        // In mode 3, w1 stays a single space, so the query reads "AND 1=1". The trailing 1=1 lets
        // every optional clause end in AND.
        if (moad != 3) {
            w1 = TextSteps.enclose(moad, " Act_set = ", " AND ");
        }

        // load the dates that have transactions, with their summed amounts
        String query = "SELECT act_date,SUM(act_amount) FROM activity WHERE "
                + "Act_Fiscal_id=?"
                + " AND (Act_attribute != 2 or Act_attribute is null)"
                + " AND" + w1 +
                (moad != 3 ? " Act_multiType < 2 AND " : " ") + " 1=1 GROUP BY act_date ORDER BY act_date DESC";
        String[] args = new String[]{TextSteps.withSuffix(fiscalId, "")};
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
                        TextSteps.builderOf("SELECT act_multiId FROM activity WHERE "
                                + "Act_Fiscal_id=?"
                                + " AND (Act_attribute != 2 or Act_attribute is null) "
                                + " AND", w1, "(Act_date = '")
                                        .append(cur.getString(0)).append("' ) ")
                                .append(" GROUP BY act_multiId ORDER BY act_date DESC ,  Act_time DESC ")
                                .toString(),
                        new String[]{TextSteps.withSuffix(fiscalId, "")});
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
                                new String[]{TextSteps.withSuffix(fiscalId, "")});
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
                                SharedSteps.setPayRootAndReceiver(transaction, pathes[2], cur2, 8, 9);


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

                                    // An empty or null pay name starts the path at the sub-account.
                                    String payseries = transaction.getPayName() == null || transaction.getPayName().equals("") ?
                                            transaction.getPaySubaccName() + " - " + transaction.getPayRootName() :
                                            transaction.getPayName() + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();

                                    String recseries = transaction.getRecName() == null || transaction.getRecName().equals("") ?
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

    /**
     * Builds a flat list for display. Each day with data gets a header Transaction (id 0) followed
     * by that day's matching transactions, newest day first. o picks an Act_set, with 3 meaning
     * all sets. q is matched as a substring.
     */
    public List<Transaction> searchTransactions(int o, String q) {
        List<Transaction> trans = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;

        Log.d("search trans", "" + db.isOpen());

        String O = " ";
        String OAc = " ";
        String multiTypeFilter = " ";
        // With a specific set, both the day totals and the detail rows are limited to it, and rows
        // with Act_multiType 2 or more are left out of the total. With o == 3, no total is shown.
        if (o != 3) {
            O = " AND Act_set = " + o;
            OAc = " AND x.Act_set = " + o;
            multiTypeFilter = " AND Act_multiType < 2";
        }
        String SQL1 = "SELECT act_date,SUM(act_amount)"
                + " FROM activity"
                + " WHERE 1=1 "
                + O
                + multiTypeFilter
                + "  GROUP BY act_date"
                + " ORDER BY act_date DESC ";
       // Day headers are not filtered by fiscal year or by the search. A day survives only if SQL3
       // returns rows for it.
       Cursor cursor1 = db.rawQuery(SQL1, null);
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Falls back to fiscal id 1 when no fiscal year is stored.
        final int fiscal = preferences.getInt("fiscalId", 1);

        if (cursor1.moveToFirst()) {
            do {
                // Date header row: bank name holds the date, cheque bank name the day's total
                Transaction transaction = new Transaction();
                // Id 0 marks a header row for the UI. The date goes in bank name and the day's
                // total in cheque bank name.
                transaction.setId(0);
                transaction.setBankName(cursor1.getString(0));
                if (o != 3) {
                    transaction.setCheqBankName(DateFormatter.formatAmount(cursor1.getDouble(1)));
                }

                trans.add(transaction);

                // Grouping by act_multiId gives one row per multiId on this day. Every activity
                // sharing a multiId, including 0, collapses into one row here and is expanded
                // again by SQL3.
                String SQL2 = "SELECT act_multiId FROM activity"
                        + " WHERE "
                        + "Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) "
                        + O
                        + " AND (Act_date = '"+cursor1.getString(0)+"' )"
                        + "  GROUP BY act_multiId"
                        + " ORDER BY act_date DESC ,  Act_time DESC ";
                String selectArgs2[] = new String[]{String.valueOf(fiscal)};

                Cursor cursor2 = this.getReadableDatabase().rawQuery(SQL2, selectArgs2);
                int countChild = 0;
                if (cursor2.moveToFirst()) {
                    do {
                        int mId = cursor2.getInt(0);
                        String groupTypeStr="";
                        String countStr="";

                        String limitStr="";
                        // For a grouped entry (mId > 0) the rows are grouped by Act_multiType and
                        // cut to one row, so the whole group shows once. The extra count column
                        // lands after Act_multiType, so indices 0 to 20 are unchanged. For mId 0
                        // or below, every matching row with that multiId is returned.
                        if (mId>0) {
                            groupTypeStr=" GROUP BY x.Act_multiType ";
                            countStr=" ,count(x.Act_multiType) as count ";
                            limitStr= " ,count LIMIT 1 ";
                        }
                        // Wraps the query for a substring match, e.g. "12" becomes "%12%". A null
                        // q becomes the literal "%null%".
                        String searchPattern = "%" + q + "%";
                        // SQL3 unions three sources: activities whose linked account title (column
                        // named by R.string.ac_ac_title) or own fields match the pattern,
                        // activities referenced by a cheque whose date or serial matches, and
                        // activities linked to a cheqincome row whose cheqdate matches. UNION
                        // drops duplicate rows, and the outer WHERE keeps only rows of this day,
                        // fiscal year, set and multiId.
                        String SQL3 =" SELECT * "+countStr+
                                " FROM  (select act.Act_id , act.Act_set , act.Act_accMember_id , " +
                                "act.Act_info , act.Act_amount ,  act.Act_accPay_id , " +
                                "act.Act_pay_Subacc_id , act.Act_pay_root_id , act.Act_accRecive_id , " +
                                "act.Act_rec_Subacc_id , act.Act_rec_Root_id , act.Act_date , " +
                                "act.Act_ser , act.Act_iscash , act.Act_cheq_id , " +
                                "act.Act_ischeq_passed, act.Act_time,act.Act_Fiscal_id,act.Act_Attribute ,act.Act_multiId,act.Act_multiType"
                                + " FROM activity as act  JOIN accounts"
                                +" as ac on ac.ac_id=act.act_rec_subacc_id"
                                +"  OR ac.ac_id=act.act_rec_root_id"
                                +"  OR ac.ac_id=act.act_accRecive_id"
                                +"  OR ac.ac_id=act.act_pay_subacc_id"
                                +"  OR ac.ac_id=act.act_pay_root_id"
                                +"  OR ac.ac_id=act.act_accpay_id"
                                + "  WHERE "
                                + _context.getResources().getString(R.string.ac_ac_title) +" LIKE ?"
                                + " OR act.act_info LIKE ? "
                                + " OR act.act_memberName LIKE ? "
                                + " OR act.act_amount like ?"
                                + " OR act.act_date LIKE ? "
                                + " OR act.act_ser LIKE ? "

                                + " UNION "
                                + " select Act_id , act.Act_set , Act_accMember_id , " +
                                "Act_info , Act_amount ,  Act_accPay_id , " +
                                "Act_pay_Subacc_id , Act_pay_root_id , Act_accRecive_id , " +
                                "Act_rec_Subacc_id , Act_rec_Root_id , Act_date , " +
                                "Act_ser , Act_iscash , Act_cheq_id , " +
                                "Act_ischeq_passed,Act_time,Act_Fiscal_id,Act_Attribute,act.Act_multiId,act.Act_multiType from activity AS act"
                                + " where act_id in "
                                + " (select ch_activity_id from cheq"
                                + " where ch_date like ? "
                                + " OR ch_serial LIKE ? )"

                                + " UNION "
                                + " SELECT act.Act_id , act.Act_set , act.Act_accMember_id , " +
                                "act.Act_info , act.Act_amount ,  act.Act_accPay_id , " +
                                "act.Act_pay_Subacc_id , act.Act_pay_root_id , act.Act_accRecive_id , " +
                                "act.Act_rec_Subacc_id , act.Act_rec_Root_id , act.Act_date , " +
                                "act.Act_ser , act.Act_iscash , act.Act_cheq_id , " +
                                "act.Act_ischeq_passed,act.Act_time,act.Act_Fiscal_id,act.Act_Attribute ,act.Act_multiId,act.Act_multiType"
                                + "  FROM activity AS act JOIN "+
                                "cheqincome AS chi"
                                +"  ON act.act_id=chi.activity_daryaft_id"
                                +"  OR act.act_id=chi.activity_pardakht_id"
                                +"  OR act.act_id=chi.activity_jarian_id"
                                +"  OR act.act_id=chi.activity_vosol_id"
                                +"  OR act.act_id=chi.activity_bargasht_id"
                                + "  WHERE "
                                + " chi.cheqdate LIKE ?) AS x "

                                + " WHERE x.act_date"
                                + "= '"+cursor1.getString(0)+"'"
                            + " AND x.Act_Fiscal_id="+ fiscal
                     + " AND (x.Act_Attribute!=2 OR x.Act_Attribute is null) "

                                + OAc
                                + " AND (x.Act_multiId = "+mId+") "
                                +groupTypeStr
                                +" ORDER BY x.act_time DESC "
                                +limitStr;
                        // Nine placeholders in SQL3: six in the first branch, two in the cheq
                        // subquery and one in the cheqincome branch. The array length must match
                        // whenever a LIKE is added or removed.
                        String selectArgs3[] = new String[]{searchPattern, searchPattern, searchPattern,
                                searchPattern, searchPattern, searchPattern,
                                searchPattern, searchPattern, searchPattern};

                        cursor = this.getReadableDatabase().rawQuery(SQL3, selectArgs3);
                        if (cursor.moveToFirst()) {
                            do {
                                ++countChild;
                                Transaction transaction0 = new Transaction();

                                // Indices follow the SQL3 select list, from 0 Act_id to 15
                                // Act_ischeq_passed. Time, fiscal id and multiId are read by name
                                // instead.
                                transaction0.setSet(cursor.getInt(1));
                                transaction0.setId(cursor.getInt(0));
                                transaction0.setAccMemberId(cursor.getInt(2));
                                transaction0.setInfo(cursor.getString(3));
                                transaction0.setAmount(cursor.getDouble(4));
                                transaction0.setAccPayId(cursor.getInt(5));
                                transaction0.setPaySubaccId(cursor.getInt(6));
                                transaction0.setPayRootId(cursor.getInt(7));

                                // Ids are ordered account, subaccount, root. The setters below
                                // take the names from getPathName in that same order.
                                int payId[] = new int[]{cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
                                String strPay = "";

                                strPay += "" + payId[0];
                                Log.d("payId[0] is ", strPay + "");

                                strPay += "" + payId[1];
                                Log.d("payId[1] is ", strPay + "");

                                strPay += "" + payId[2];
                                Log.d("payId[2] is ", strPay + "");
                                String payPathName[] = getPathName(payId);
                                transaction0.setPayName(payPathName[0]);
                                transaction0.setPaySubaccName(payPathName[1]);
                                transaction0.setPayRootName(payPathName[2]);

                                transaction0.setAccReciveId(cursor.getInt(8));
                                transaction0.setRecSubaccId(cursor.getInt(9));
                                transaction0.setRecRootId(cursor.getInt(10));

                                int recId[] = new int[]{cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};

                                strPay = "";
                                strPay += "" + recId[0];
                                Log.d("recId[0] is ", strPay + "");

                                strPay += "" + recId[1];
                                Log.d("recId[1] is ", strPay + "");

                                strPay += "" + recId[2];
                                Log.d("recId[2] is ", strPay + "");

                                String recPathName[] = getPathName(recId);
                                transaction0.setRecName(recPathName[0]);
                                transaction0.setRecSubaccName(recPathName[1]);
                                transaction0.setRecRootName(recPathName[2]);

                                // For a grouped entry, the shown paths and amount describe the
                                // whole group and replace this row's own amount. Any failure is
                                // swallowed and leaves the row's values.
                                if(mId>0){
                                    try {
                                        String multiPath[] = getPathMulti(mId);
                                        transaction0.setPayMultiPath(multiPath[0]);
                                        transaction0.setRecMultiPath(multiPath[1]);
                                        transaction0.setAmount(getAmountMulti(mId));
                                    }catch (Exception e){

                                    }
                                }
                                transaction0.setDate(cursor.getString(11));
                                transaction0.setSerial(cursor.getInt(12));
                                transaction0.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                                transaction0.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
                                transaction0.setIsChash(cursor.getInt(13));
                                transaction0.setCheqId(cursor.getInt(14));
                                transaction0.setIsCheqPassed(cursor.getInt(15));
                                transaction0.setMultiId(cursor.getInt(cursor.getColumnIndex("Act_multiId")));
                                // Act_iscash 0 means a cheque: its serial, date and bank account
                                // come from the cheq table by Ch_id. Codes 11 to 15 use cheqincome
                                // instead. There, cheqId is the lookup key for
                                // getCheqIncomBySerail and is then replaced by the record's id.
                                if (transaction0.getIsChash() == 0) {
                                    SQLiteDatabase db3 = this.getReadableDatabase();
                                    String SQL4 = "SELECT  Ch_serial , " +
                                            "Ch_date , " +
                                            "Ch_bankAccount_id FROM cheq"
                                            + " WHERE Ch_id = ? ";
                                    String selectArgs4[] = new String[]{Integer.toString(transaction0.getCheqId())};
                                    Cursor cursor3 = db3.rawQuery(SQL4, selectArgs4);
                                    if (cursor3.moveToFirst()) {
                                        transaction0.setCheqSerial(cursor3.getString(0));
                                        transaction0.setCheqFinalDate(cursor3.getString(1));
                                        transaction0.setCheqBankId(cursor3.getInt(2));
                                        Log.d(" It's in first record", " Done");
                                    }
                                    cursor3.close();
                                    db3.close();
                                } else if (transaction0.getIsChash() == 11 || transaction0.getIsChash() == 12 || transaction0.getIsChash() == 13
                                        || transaction0.getIsChash() == 14 || transaction0.getIsChash() == 15) {
                                    CheqIncome cheqIncome = getCheqIncomBySerail(transaction0.getCheqId());
                                    transaction0.setCheqFinalDate(cheqIncome.getCheqDate());
                                    transaction0.setCheqBankName(cheqIncome.getBankName());
                                    if (transaction0.getIsChash() == 0) {
                                        Account account = getbankacc(transaction0.getCheqBankId());
                                        transaction0.setBankName(account.getTitle());
                                    }
                                    transaction0.setCheqSerial(cheqIncome.getSerial());
                                    transaction0.setCheqId(cheqIncome.getId());
                                }
                                trans.add(transaction0);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
                // countChild is not reset per group, so it spans every group of the day. The
                // header is removed only when no group of the day produced a row.
                if(countChild==0){
                    trans.remove(transaction);
                }
            } while (cursor1.moveToNext());
        }
        cursor1.close();

        return trans;
    }

    /**
     * Returns two parallel arrays: index 0 holds titles, index 1 holds the matching ids. Flag 1
     * lists top-level accounts (parent 0) with at least one receivable child, flag 2 those with a
     * payable child, flag 3 only accounts 1 and 2, and anything else all top-level accounts.
     * Account 9 is excluded in every case except flag 3.
     */
    public List<String[]> selectParentAccSelector(int flag) {
        List<String[]> DEFAULT_DATA = new ArrayList<String[]>();
        int pid = 0;
        int topid = 9;


        String S1 [] = new String[]{Integer.toString(pid) , Integer.toString(topid)};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        if (flag == 1) {
            cursor = db.rawQuery("SELECT Ac_title"
                    +" , Ac_id"
                    +",Ac_title_en,Ac_title_ar FROM Accounts"
                    +" as DB1"
                    +" WHERE Ac_parent_id = "+ S1[0]
                    +" AND Ac_id in ( SELECT Ac_parent_id FROM Accounts"
                    +" as DB2"
                    +" WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_recivable = 1 "
                    +" ) AND Ac_id != "+S1[1]+" "
                    , null);
        } else if (flag == 2) {
            cursor = db.rawQuery("SELECT Ac_title , Ac_id"
                    +",Ac_title_en,Ac_title_ar FROM Accounts"
                    +" as DB1"
                    +" WHERE Ac_parent_id = "+S1[0]
                    +" AND Ac_id in ( SELECT Ac_parent_id FROM Accounts"
                    +" as DB2"
                    +" WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_payable = 1 "
                    +" ) AND Ac_id != "+S1[1]+" "
                    , null);
        } else if (flag == 3) {
            cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts"
                    +" WHERE Ac_id"
                    +" = 1 OR Ac_id = 2 "
                    , null);
        } else {
            cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts"
                            +" WHERE Ac_parent_id = ? AND Ac_id != ? "
                    , S1);
        }
        // Both arrays are sized from the row count so they stay aligned. No rows gives two empty
        // arrays, not null.
        String accountNames[] = new String[cursor.getCount()];
        String accountIds[] = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                Log.d("account names ", cursor.getString(0) + "");
                accountIds[i] = Integer.toString(cursor.getInt(1));
                // The resource string must name one of the selected title columns, otherwise the
                // column lookup fails. An empty or null localized title falls back to Ac_title.
                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?
                        _context.getResources().getString(R.string.Ac_title)
                        : "Ac_title"));
                accountNames[i] = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;
                ++i;
            } while (cursor.moveToNext());
        }

        DEFAULT_DATA.add(accountNames);
        DEFAULT_DATA.add(accountIds);

        cursor.close();
        db.close();
        return DEFAULT_DATA;
    }

    /**
     * Reads all accounts in one query and builds a tree of at most three levels (root, child,
     * grandchild) in memory. Which rows become roots is decided by isReportAccountParent.
     */
    public List<ModelSelectReportAccount> selectReportAccountsTree(int rootParentId, int maxLevel) {
        SQLiteDatabase db = this.getReadableDatabase();
        LinkedHashMap<Integer, ModelSelectReportAccount> flattenedAccounts =
                new LinkedHashMap<Integer, ModelSelectReportAccount>();
        // Children are grouped by parent id in cursor order. Top-level accounts land under key 0.
        HashMap<Integer, List<ModelSelectReportAccount>> childrenByParent =
                new HashMap<Integer, List<ModelSelectReportAccount>>();
        Cursor cursor = null;

        try {
            String selectQuery = "SELECT Ac_id"
                    + ", Ac_parent_id"
                    + ", Ac_title"
                    + ", Ac_title_en"
                    + ", Ac_title_ar"
                    + ", ac_icon"
                    + ", Ac_recivable"
                    + ", Ac_payable"
                    + " FROM Accounts";

            cursor = db.rawQuery(selectQuery, null);

            String localizedTitleColumn = DatabaseBussines.TRANSLATE_ACCOUNTS
                    ? _context.getResources().getString(R.string.Ac_title)
                    : "Ac_title";
            // Maps the localized column to its cursor index: 2 for Ac_title, 3 for Ac_title_en, 4
            // for Ac_title_ar. Any other name stays on 2.
            int localizedColumnIndex = 2;

            if ("Ac_title_en".equalsIgnoreCase(localizedTitleColumn)) {
                localizedColumnIndex = 3;
            } else if ("Ac_title_ar".equalsIgnoreCase(localizedTitleColumn)) {
                localizedColumnIndex = 4;
            }

            if (cursor.moveToFirst()) {
                do {
                    int accountId = cursor.getInt(0);
                    int parentId = cursor.getInt(1);
                    String localizedTitle = cursor.getString(localizedColumnIndex);
                    if (localizedTitle == null || localizedTitle.equals("")) {
                        localizedTitle = cursor.getString(2);
                    }

                    Account account = new Account();
                    account.setId(accountId);
                    account.setParentId(parentId);
                    account.setTitle(localizedTitle);
                    account.setIcon(cursor.getString(5));
                    account.setRecivable(cursor.getInt(6));
                    account.setPayable(cursor.getInt(7));

                    ModelSelectReportAccount model = new ModelSelectReportAccount();
                    model.setId(accountId);
                    model.setParentId(parentId);
                    model.setName(localizedTitle);
                    model.setAccount(account);

                    flattenedAccounts.put(accountId, model);

                    List<ModelSelectReportAccount> children = childrenByParent.get(parentId);
                    if (children == null) {
                        children = new ArrayList<ModelSelectReportAccount>();
                        childrenByParent.put(parentId, children);
                    }
                    children.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        List<ModelSelectReportAccount> result = new ArrayList<ModelSelectReportAccount>();
        for (ModelSelectReportAccount rootCandidate : flattenedAccounts.values()) {
            if (!isReportAccountParent(rootCandidate, rootParentId, childrenByParent)) {
                continue;
            }

            // Levels are written into the shared model objects. Grandchildren get no child lists
            // of their own, which keeps the depth at three.
            rootCandidate.setLevel(0);
            List<ModelSelectReportAccount> level2 = childrenByParent.get(rootCandidate.getId());
            List<ModelSelectReportAccount> level2Result = new ArrayList<ModelSelectReportAccount>();

            if (level2 != null) {
                for (ModelSelectReportAccount child : level2) {
                    child.setLevel(1);
                    List<ModelSelectReportAccount> level3 = childrenByParent.get(child.getId());
                    List<ModelSelectReportAccount> level3Result = new ArrayList<ModelSelectReportAccount>();

                    if (level3 != null) {
                        for (ModelSelectReportAccount grandChild : level3) {
                            grandChild.setLevel(2);
                            level3Result.add(grandChild);
                        }
                    }

                    child.setChilds(level3Result);
                    level2Result.add(child);
                }
            }

            rootCandidate.setChilds(level2Result);
            result.add(rootCandidate);

            // maxLevel caps the number of root entries, not the depth, which is fixed at three
            // levels. Since the size is checked after each add, 0 or a negative value never
            // matches and all roots are returned.
            if (result.size() == maxLevel) {
                break;
            }
        }

        return result;
    }

    /**
     * Maps each child title of parentSelected to the titles of its own children, in query order. A
     * child without children maps to an empty list.
     */
    public LinkedHashMap<String, List<String>> selectSubAccount(int parentSelected) {
        String id[] = new String[]{Integer.toString(parentSelected)};
        List<String> temp = new ArrayList<String>();
        LinkedHashMap<String, List<String>> subMap = new LinkedHashMap<String, List<String>>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Ac_title , "
                + "Ac_id"+",Ac_title_en,Ac_title_ar FROM Accounts"
                +" WHERE Ac_parent_id = ? ", id);
        if (cursor.moveToFirst()) {
            do {
                List<String> temp2 = new ArrayList<String>();
                int idtemp = cursor.getInt(1);
                Log.d("account names ", cursor.getString(0) + "");

                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                        :"Ac_title"));
                title2Acc = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;
                temp.add(title2Acc);

                Cursor cursor2 = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM Accounts"
                        +" WHERE Ac_parent_id = ? ", new String[]{Integer.toString(idtemp)});
                if (cursor2.moveToFirst()) {
                    do {
                        String title=cursor2.getString(cursor2.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                                :"Ac_title"));
                        temp2.add((title==null||title.equals(""))?cursor2.getString(cursor2.getColumnIndex("Ac_title")):title);
                        Log.d("child is ", cursor2.getString(0) + "");
                    } while (cursor2.moveToNext());
                } else {
                    Log.d("in empty cursor", "ok ");
                }
                // Keys are titles, so two children with the same title share one entry. The later
                // list replaces the earlier one, and the first one's position is kept.
                subMap.put(title2Acc, temp2);
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return subMap;
    }


    /**
     * Same as selectSubAccount, but keyed by an Account carrying title, icon and id. This lets
     * callers tell apart children with equal titles, depending on Account's equality.
     */
    public LinkedHashMap<Account, List<String>> selectSubAccountFullData(int parentSelected) {
        String id[] = new String[]{Integer.toString(parentSelected)};
        List<String> temp = new ArrayList<String>();
        LinkedHashMap<Account, List<String>> subMap = new LinkedHashMap<Account, List<String>>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar"
                +",ac_icon FROM Accounts"
                +" WHERE Ac_parent_id = ? ", id);
        if (cursor.moveToFirst()) {
            do {
                List<String> temp2 = new ArrayList<String>();
                int idtemp = cursor.getInt(1);
                Log.d("account names ", cursor.getString(0) + "");
                String title2Acc = cursor.getString(cursor.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                        :"Ac_title"));
                title2Acc = (title2Acc==null||title2Acc.equals(""))?cursor.getString(cursor.getColumnIndex("Ac_title")):title2Acc;

                Account accSub = new Account();
                accSub.setTitle(title2Acc);

                // If the lookup by "ac_icon" throws, it is retried with the "Ac_icon" spelling.
                try {
                    accSub.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
                }catch (Exception e){
                    accSub.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));
                }
                accSub.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));

                temp.add(title2Acc);

                Cursor cursor2 = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar"
                        +" FROM Accounts"
                        +" WHERE Ac_parent_id = ? ", new String[]{Integer.toString(idtemp)});
                if (cursor2.moveToFirst()) {
                    do {
                        String title=cursor2.getString(cursor2.getColumnIndex((DatabaseBussines.TRANSLATE_ACCOUNTS)?_context.getResources().getString(R.string.Ac_title)
                                :"Ac_title"));
                        temp2.add((title==null||title.equals(""))?cursor2.getString(cursor2.getColumnIndex("Ac_title")):title);
                        Log.d("child is ", cursor2.getString(0) + "");
                    } while (cursor2.moveToNext());
                } else {
                    Log.d("in empty cursor", "ok ");
                }
                subMap.put(accSub, temp2);
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return subMap;
    }


    /**
     * Maps the display name of each direct child of parent_id, in Ac_id order, to the names of
     * that child's own children, which is an empty list if it has none. One of payable or
     * recivable must be 1, since otherwise no query runs. When both are 1, the receivable query is
     * the one used. Children sharing a display name collapse into one entry, and the later one
     * wins.
     */
    public LinkedHashMap<String, List<String>> select_Pay_Rec_SubAccount(int parent_id, int payable, int recivable){
        String getId = Integer.toString(parent_id);
        LinkedHashMap<String, List<String>> countries = new LinkedHashMap<>();
        ArrayList<String> Accnames = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (payable == 1) {
            cursor = db.rawQuery(
                    "SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_payable = ? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1) ORDER BY Ac_id",
                    new String[]{getId, Integer.toString(1)});
        }
        if (recivable == 1) {
            cursor = db.rawQuery(
                    "SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_recivable = ? AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1) ORDER BY Ac_id",
                    new String[]{getId, Integer.toString(1)});
        }
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> subAccname = new ArrayList<>();
                int accountId = cursor.getInt(1);
                Log.d("account names ", "" + cursor.getString(0));
                String _name;
                if (TRANSLATE_ACCOUNTS) {
                    // Uses the column named by the localized R.string.Ac_title resource, falling
                    // back to Ac_title when that translation is null or empty.
                    _name = cursor.getString(cursor.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
                    if(_name == null || _name.equals(""))
                        _name = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                else {
                    _name = cursor.getString(cursor.getColumnIndex("Ac_title"));
                }
                Accnames.add(_name);
                Cursor cursor2 = null;
                if (payable == 1) {
                    // The second level has no enable filter and no ORDER BY, so it lists disabled
                    // accounts too, in whatever order SQLite returns them.
                    cursor2 = db.rawQuery(
                            "SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_payable = ? ",
                            new String[]{Integer.toString(accountId), Integer.toString(1)});
                }
                if (recivable == 1) {
                    cursor2 = db.rawQuery(
                            "SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_recivable = ? ",
                            new String[]{Integer.toString(accountId), Integer.toString(1)});
                }
                if (cursor2.moveToFirst()) {
                    do {
                        String subaccountName;
                        if (TRANSLATE_ACCOUNTS) {
                            subaccountName = cursor2.getString(cursor2.getColumnIndex(_context.getResources().getString(R.string.Ac_title)));
                            if(subaccountName == null || subaccountName.equals("") )
                                subaccountName = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
                        }
                        else {
                            subaccountName = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
                        }
                        subAccname.add(subaccountName);
                        Log.d("child is ", "" + cursor2.getString(0));
                    } while (cursor2.moveToNext());
                } else {
                    Log.d("in empty cursor", "ok ");
                }
                countries.put(_name, subAccname);
                cursor2.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return countries;
    }

    public ArrayList<List<String>> selectbanks() {
        ArrayList<List<String>> selectedbanks = new ArrayList<>();
        ArrayList<String> selectedBanks_BankName = new ArrayList<>();
        ArrayList<String> selectedBanks_Systematic  = new ArrayList<>();
        boolean isIranLocale = AppHelper.getLocaleType() == LocaleTypes.PersianIR;
        String selectQuery;
        // Outside the PersianIR locale, only banks with systematic=0 are offered until a bank
        // account exists.
        if (!isIranLocale && !existsBankAccount())
            selectQuery = "SELECT bank_name , systematic FROM Bank where systematic=0";
        else
            selectQuery = "SELECT bank_name , systematic FROM Bank";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String bankName = cursor.getString(0);
                selectedBanks_BankName.add(bankName);
                String systematic = cursor.getString(1);
                selectedBanks_Systematic.add(systematic);
            } while (cursor.moveToNext());
        }
        // The result holds two parallel lists: index 0 has the names and index 1 the systematic
        // flags. The same position pairs a name with its flag.
        selectedbanks.add(selectedBanks_BankName);
        selectedbanks.add(selectedBanks_Systematic);
        cursor.close();
        db.close();
        return selectedbanks;
    }

    public void setBankAccountEnabled(int accountId, int enabled) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both flags change in one transaction so Accounts and BankAccounts cannot disagree. If
        // either update throws, endTransaction rolls both back.
        db.beginTransaction();
        try {
            ContentValues accountValues = new ContentValues();
            accountValues.put("Ac_enable", enabled);
            db.update("Accounts", accountValues, "Ac_id = ?",
                    new String[]{Integer.toString(accountId)});

            ContentValues bankAccountValues = new ContentValues();
            bankAccountValues.put("BAc_isenable", enabled);
            db.update("BankAccounts", bankAccountValues, "BAc_ac_id = ?",
                    new String[]{Integer.toString(accountId)});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void setCheqStatusNo(CheqIncome cheq ,cheqStates cheqState, long activityId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("serial", DigitConverter.convertDigits(cheq.getSerial()).trim());
        cv.put("cheqDate", DigitConverter.convertDigits(cheq.getCheqDate()));
        cv.put("amount", cheq.Amount);
        if ( cheq.getBankName() != null && !cheq.BankName.trim().equals("") )
            cv.put("bankname", cheq.BankName);
        cv.put("statusNo", cheqState.getStatusNo());
        // Only the activity column matching the new state is set. States not listed here change
        // only statusNo.
        switch (cheqState){
            case kharj_shode:
                cv.put("activity_pardakht_id", activityId);
                break;
            case dar_jaryane_vosol:
                cv.put("activity_jarian_id", activityId);
                break;
            case vosol_shode:
                cv.put("activity_vosol_id", activityId);
                break;
            case bargasht:
                cv.put("activity_bargasht_id", activityId);
                break;
        }

        db.update(CheqIncome.TableName, cv, "id=?"
                ,new String[]{ "" + cheq.getId() });
    }

    public void setDownloaded(String guid, boolean editing) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("downloaded", editing);

        db.update(SplashObject.tableName, cv, "guid=?"
                ,new String[]{  guid  });
        if (db.isOpen())
            db.close();
    }

    public void setIncomeCheqJarianBankID(int cheqId, int bankAccId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("bankAccount_id_jarian", bankAccId);

        db.update(CheqIncome.TableName, cv, "id=?"
                , new String[]{  String.valueOf(cheqId)  });
    }

    public boolean setTransactionCheqIncomeID(long cheqId, long transactionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = true;
        // Returns false only when the statement throws. An act_id that matches no row still
        // returns true, since execSQL reports no row count.
        try {
            db.execSQL("UPDATE activity SET act_cheq_id =? WHERE act_id=? "
                    , new String[] {String.valueOf(cheqId), String.valueOf(transactionId)});
        }catch (Exception e){
            result = false;
        }
        return result;
    }

    public int setTransactionSerial () {
        SQLiteDatabase getDataQuery = this.getReadableDatabase();
        int serial = 0;
        SharedPreferences getPrefrence = _context.getSharedPreferences("parmisPreference",
                Context.MODE_PRIVATE);
        int fiscalId = getPrefrence.getInt("fiscalId", 0);
        // Takes Act_ser of the row with the highest Act_id in the current fiscal year, not the
        // highest Act_ser, and adds one. A last row with serial 41 gives 42. A year with no rows
        // starts at 1, and a missing fiscalId preference is read as 0.
        Cursor cursor = getDataQuery.rawQuery(
                "SELECT Act_ser FROM Activity WHERE Act_id = (SELECT MAX(Act_id) FROM Activity WHERE Act_Fiscal_id=?)",
                new String[]{ Integer.toString(fiscalId) });

        if (cursor.moveToFirst()) {
            serial = cursor.getInt(0);
            serial++;
            cursor.close();
        } else {
            serial = 1;
            cursor.close();
        }
        return serial;
    }
    public void storeConversation(String tk_time, String tk_date, String tk_system_name,
                                  String tk_title, String tk_info, String tk_partition_name,
                                  String tk_priority, String tk_parent_id, String tk_ticket_id,
                                  int tk_state, int tk_answer, int tk_notify) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Only tk_date goes through DigitConverter; tk_time is stored as given.
        tk_date = DigitConverter.convertDigits(tk_date);
        cv.put("tk_time", tk_time);
        cv.put("tk_date", tk_date);
        cv.put("tk_system_name", tk_system_name);
        cv.put("tk_title", tk_title);
        cv.put("tk_info", tk_info);
        cv.put("tk_partition_name", tk_partition_name);
        cv.put("tk_priority", tk_priority);
        cv.put("tk_parent_id", tk_parent_id);
        cv.put("tk_ticket_id", tk_ticket_id);
        cv.put("tk_state", tk_state);
        cv.put("tk_answer", tk_answer);
        cv.put("tk_notify", tk_notify);

        db.insert("Ticket", null, cv);
        db.close(); // Closing database connection
    }

    public int title_c_id(String title, int parentId) {
        SQLiteDatabase db = this.getReadableDatabase();
        int titleId = -1;
        Cursor cursor = db.rawQuery(
                "SELECT  Ac_id FROM Accounts"
                        + " WHERE (Ac_title = ? OR Ac_title_en = ? OR Ac_title_ar = ?) AND Ac_parent_id = ?  ",
                new String[]{ title, title, title, Integer.toString(parentId) });
        // A title matches in any of the three languages. The first matching child's id is
        // returned, or -1 if none matches.
        if (cursor.moveToFirst()) {
            titleId = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return titleId;
    }

    public List<Transaction> transactionsWithFiscalYearConflicts(FiscalYearObject fiscalYearCandidate) {
        return transactionsWithFiscalYearConflicts(fiscalYearCandidate, -1, 0);
    }

    public int transferFiscalYearConflicts(FiscalYearObject fiscalYearOld, int fiscalIdNew) {
        SQLiteDatabase db = this.getWritableDatabase();
        int conf = 0;
        ContentValues cv = new ContentValues();
        cv.put("Act_Fiscal_id", fiscalIdNew);

        // Moves rows of the old fiscal year dated outside its begin and end into fiscalIdNew, and
        // returns how many moved. The IS NULL clause is needed because NULL != 2 is not true in
        // SQL, so rows without an attribute would otherwise be skipped. Dates compare as text, so
        // DateFormatter output must sort in date order.
        conf = db.update("Activity", cv,
                "Act_Fiscal_id=? AND (Act_date < ? OR Act_date > ?) AND (Act_attribute != 2 OR Act_attribute IS NULL)",
                new String[] {String.valueOf(fiscalYearOld.getId()),
                        DateFormatter.format(fiscalYearOld.getBeginDate()),
                        DateFormatter.format(fiscalYearOld.getEndDate())});
        db.close();
        return conf;

    }

    public void updateBankAcc(String BAc_bankName, String info, String sheba, String cart_number,
                              String account_cod, String branch_name, int bank_id,
                              double balance, int accountId, int subAccountId){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cvBackAcc = new ContentValues();
        cvBackAcc.put("BAc_info", DigitConverter.convertDigits(info));
        cvBackAcc.put("BAc_sheba", DigitConverter.convertDigits(sheba));
        cvBackAcc.put("BAc_cart_number", DigitConverter.convertDigits(cart_number));
        cvBackAcc.put("BAc_account_cod", DigitConverter.convertDigits(account_cod));
        cvBackAcc.put("BAc_branch_name", DigitConverter.convertDigits(branch_name));
        cvBackAcc.put("BAc_bank_id", bank_id);

        // BankAccounts is matched by accountId, while Accounts is matched by subAccountId through
        // Ac_bank_ac_id.
        db.update("BankAccounts", cvBackAcc, " BAc_id = ? "
                ,new String[] { Integer.toString(accountId)  });

        ContentValues cvAcc = new ContentValues();
        // The account title is rebuilt from bank, branch and code. For example, bank A, branch B
        // and code 123 give "A (B) 123". BAc_bankName is stored only inside this title.
        cvAcc.put("Ac_title", DigitConverter.convertDigits(BAc_bankName + " (" + branch_name + ") "
                + account_cod));
        double normalizedBalance = normalizeBalance(balance);
        cvAcc.put("Ac_balance", normalizedBalance);

        db.update("Accounts", cvAcc, " Ac_bank_ac_id = ? "
                ,new String[] { Integer.toString(subAccountId)  });
        db.close();
    }

    public void updateBankFromBankTable(String name, String newBankName){


        SQLiteDatabase db = this.getReadableDatabase();

        // Renames every Bank row whose name equals name. SQLite column names ignore case, so
        // Bank_name and bank_name are the same column.
        db.execSQL("update bank set bank_name = ? where Bank_name = ? "
                ,new String[] { newBankName, name  });

        db.close();
    }

    public void updateIncomeCheq(CheqIncome cheqIncome) {
        SQLiteDatabase db = this.getReadableDatabase();
        if(!db.isOpen()) db = this.getWritableDatabase();
        // Every column is overwritten from cheqIncome, so it must carry all current values, not
        // just the changed ones.
        ContentValues cv = new ContentValues();
        cv.put("id", cheqIncome.getId());
        cv.put("serial", DigitConverter.convertDigits(cheqIncome.getSerial()).trim());
        cv.put("cheqDate", DigitConverter.convertDigits(cheqIncome.getCheqDate()));
        cv.put("amount", cheqIncome.Amount);
        cv.put("bankname", cheqIncome.BankName);
        cv.put("statusNo", cheqIncome.CheqState);
        cv.put("activity_daryaft_id", cheqIncome.getDaryaft_ID());
        cv.put("activity_pardakht_id", cheqIncome.getPardakht_ID());
        cv.put("activity_bargasht_id", cheqIncome.getBargasht_ID());
        cv.put("activity_jarian_id", cheqIncome.getJarian_ID());
        cv.put("activity_vosol_id", cheqIncome.getVosol_ID());
        db.update(CheqIncome.TableName, cv, "id=?" ,
                new String[] { "" + cheqIncome.getId() });
        db.close();
    }

    public void updateIsleaf(int isLeaf, int accountid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  Ac_id FROM Accounts"
                +  " WHERE Ac_parent_id = ? ",new String[] { Integer.toString(accountid)});
        boolean moveToFirst = cursor.moveToFirst();
        // A request to mark the account as a leaf becomes 0 while it still has children. A request
        // for 0 is stored as given.
        if (isLeaf == 1)  {
            isLeaf = moveToFirst ? 0:1;
        }
        db.execSQL("update Accounts set Ac_isLeaf= ?  where Ac_id = ? "
                ,new String[]{Integer.toString(isLeaf) , Integer.toString(accountid)});
        cursor.close();

        db.close();
    }

    /**
     * {@code cheqSerial}, {@code cheqDate} and {@code cheqBankAccountId} are used
     * only for non-cash transactions ({@code isCash != 1}).
     */
    public void updateOutcomeTransaction(int ser, int set, int accPayId, int payerSubAccId,
                                         int payRootId, int accReciveId, int recivSubAccId,
                                         int recivRootId, int accMemberId,
                                         double amount, String date, String info, int isCash,
                                         String cheqSerial, String cheqDate,
                                         int cheqBankAccountId, int isCheqPassed,
                                         int hasCheq, int trId,
                                         String memberName, String bankName,
                                         String payPath, String recivePath, String time) {
        date = DigitConverter.convertDigits(date);
        SharedPreferences getPrefrence = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalid = getPrefrence.getInt("fiscalId", 0);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        ContentValues cvCheq = new ContentValues();
        cv.put("Act_time", DigitConverter.convertDigits(time));
        // The row moves into the fiscal year stored in preferences at edit time, or 0 if none is
        // stored.
        cv.put("Act_Fiscal_id", fiscalid);
        // hasCheq and isCash pick one of four paths. With hasCheq 1, a cash edit drops the cheque
        // row and its alarm, while a non-cash edit adds a new cheque through addCheq. With hasCheq
        // not 1, a non-cash edit updates the existing cheque row in place.
        if (hasCheq == 1) {
            if ( isCash == 1) {
                cv.put("Act_info", info);
                cv.put("Act_accRecive_id", accReciveId);
                cv.put("Act_rec_Root_id", recivRootId);
                cv.put("Act_rec_Subacc_id", recivSubAccId);
                cv.put("Act_accPay_id", accPayId);
                cv.put("Act_pay_Root_id", payRootId);
                cv.put("Act_pay_Subacc_id", payerSubAccId);
                cv.put("Act_amount", amount);
                cv.put("Act_date", DigitConverter.convertDigits(date));
                cv.put("Act_accMember_id", accMemberId);
                cv.put("Act_ser", ser);
                cv.put("Act_iscash", isCash);
                cv.put("Act_set", set);
                // A cash transaction keeps no cheque link, so the cheque id and the passed flag
                // are both reset to -1.
                cv.put("Act_cheq_id", -1);
                cv.put("Act_isCheq_passed", -1);
                cv.put("Act_memberName",memberName);
                cv.put("Act_bankName",bankName);
                cv.put("PayPath",payPath);
                cv.put("RecivePath",recivePath);
                Log.d("delete cheq", "Done");

                db.update("Activity", cv, " Act_id = ? "
                        ,new String[] { Integer.toString(trId)  });

                db.delete("cheq", " Ch_activity_id = ? "
                        ,new String[] { Integer.toString(trId)  });

                // This PendingIntent must match the one used when the reminder was scheduled, with
                // the same receiver class and request code trId. Otherwise cancel() finds no alarm
                // to remove.
                Intent intent = new Intent(_context, CheqBrodCastReciver.class);
                PendingIntent pendingIntent = PendingIntent.
                        getBroadcast(_context, trId, intent, PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }else{
                // Act_cheq_id is not written on this path, so any existing link to a cheque stays.
                cv.put("Act_info", info);
                cv.put("Act_accRecive_id", accReciveId);
                cv.put("Act_rec_Root_id", recivRootId);
                cv.put("Act_rec_Subacc_id", recivSubAccId);
                cv.put("Act_accPay_id", accPayId);
                cv.put("Act_pay_Root_id", payRootId);
                cv.put("Act_pay_Subacc_id", payerSubAccId);
                cv.put("Act_amount", amount);
                cv.put("Act_isCheq_passed", isCheqPassed);
                cv.put("Act_date", DigitConverter.convertDigits(date));
                cv.put("Act_accMember_id", accMemberId);
                cv.put("Act_ser", ser);
                cv.put("Act_iscash", isCash);
                cv.put("Act_set", set);
                cv.put("Act_memberName",memberName);
                cv.put("Act_bankName",bankName);
                cv.put("PayPath",payPath);
                cv.put("RecivePath",recivePath);
                // Falls back to the payer sub-account when accPayId is -1.
                final int bankAcc_used = accPayId == -1 ? payerSubAccId : accPayId;

                Log.d("add cheq", "Done");
                db.update("Activity", cv, " Act_id = ? "
                        ,new String[]{Integer.toString(trId)});
                addCheq(trId, cheqSerial, amount, cheqDate, cheqBankAccountId, bankAcc_used, isCheqPassed);
            }
        }else {
            if (isCash == 1) {
                cv.put("Act_info", info);
                cv.put("Act_accRecive_id", accReciveId);
                cv.put("Act_rec_Root_id", recivRootId);
                cv.put("Act_rec_Subacc_id", recivSubAccId);
                cv.put("Act_accPay_id", accPayId);
                cv.put("Act_pay_Root_id", payRootId);
                cv.put("Act_pay_Subacc_id", payerSubAccId);
                cv.put("Act_amount", amount);
                cv.put("Act_date", DigitConverter.convertDigits(date));
                cv.put("Act_accMember_id", accMemberId);
                cv.put("Act_ser", ser);
                cv.put("Act_iscash", isCash);
                cv.put("Act_set", set);
                cv.put("Act_cheq_id", -1);
                cv.put("Act_isCheq_passed", -1);
                cv.put("Act_memberName",memberName);
                cv.put("Act_bankName",bankName);
                cv.put("PayPath",payPath);
                cv.put("RecivePath",recivePath);
                db.update("Activity", cv, " Act_id = ? "
                        ,new String[] { Integer.toString(trId)  });
            } else {
                cv.put("Act_info", info);
                cv.put("Act_accRecive_id", accReciveId);
                cv.put("Act_rec_Root_id", recivRootId);
                cv.put("Act_rec_Subacc_id", recivSubAccId);
                cv.put("Act_accPay_id", accPayId);
                cv.put("Act_pay_Root_id", payRootId);
                cv.put("Act_pay_Subacc_id", payerSubAccId);
                cv.put("Act_amount", amount);
                cv.put("Act_isCheq_passed", isCheqPassed);
                cv.put("Act_date", DigitConverter.convertDigits(date));
                cv.put("Act_accMember_id", accMemberId);
                cv.put("Act_ser", ser);
                cv.put("Act_iscash", isCash);
                cv.put("Act_set", set);
                cv.put("Act_memberName",memberName);
                cv.put("Act_bankName",bankName);
                cv.put("PayPath",payPath);
                cv.put("RecivePath",recivePath);
                // As in the cheque-adding path, the payer sub-account stands in for accPayId when
                // it is -1, and the result is stored as ch_acc_id_received.
                final int bankAcc_id = accPayId == -1 ? payerSubAccId : accPayId;

                cvCheq.put("ch_serial", DigitConverter.convertDigits(cheqSerial).trim());
                cvCheq.put("ch_amount", amount);
                cvCheq.put("ch_date", DigitConverter.convertDigits(cheqDate).trim());
                cvCheq.put("ch_bankAccount_id", cheqBankAccountId);
                cvCheq.put("ch_acc_id_received", bankAcc_id);
                cvCheq.put("ch_set", isCheqPassed);

                db.update("Activity", cv, " Act_id = ? "
                        ,new String[] { Integer.toString(trId)  });
                db.update("cheq", cvCheq, " Ch_activity_id = ? "
                        ,new String[] { Integer.toString(trId)  });

                ReminderSettings settings = new ReminderSettings(0,_context);
                DateHelper dateHelper = new DateHelper();
                String today = dateHelper.getDateString();
                // Any earlier alarm for this transaction is cancelled before deciding whether to
                // schedule a new one. A cheque marked passed, or moved into the past, therefore
                // leaves no stale alarm.
                Intent intent = new Intent(settings.context, CheqBrodCastReciver.class);
                PendingIntent pendingIntent = PendingIntent.
                        getBroadcast(settings.context, trId, intent, PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) settings.context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                // Dates are compared as strings, so cheqDate and today must share the same
                // zero-padded format for the order to hold. A cheque dated today still gets a
                // reminder.
                if(isCheqPassed == 0 && cheqDate.compareTo(today) >= 0) {
                    // The NOT EXISTS guard keeps at most one CheqReminder row per transaction. An
                    // existing row is left as it is, so its Chr_date is not changed here.
                    db.execSQL("insert into CheqReminder" +
                            "(Chr_date,Chr_transactionId,Chr_uniqId) " +
                            "select ? , '"+ trId +"' ,'"+UUID.randomUUID().
                            toString()+"'" +
                           " WHERE NOT EXISTS  (select 1 from CheqReminder WHERE " +
                            "Chr_transactionId =" + trId+" )",
                            new Object[]{ cheqDate });
                    settings.scheduleReminder(trId,cheqDate);
                }
            }
        }
        db.close();
    }

    public void updateSubaccountBalance(int subacc, double amount, int depositOption) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (depositOption == 0)
            db.execSQL("UPDATE Accounts SET Ac_balance = Ac_balance + "+amount+" WHERE Ac_id = " + subacc + " ");
        else
            db.execSQL("UPDATE Accounts SET Ac_balance = Ac_balance + "+amount+" WHERE Ac_id = " + subacc + " ");
        db.close();
    }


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
        Act_date = DigitConverter.toEnglishDigits(Act_date);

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
        values.put("Act_date", DigitConverter.toEnglishDigits(Act_date));
        values.put("Act_amount", Act_amount);

        values.put("Act_info", Act_info);
        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_memberName", Act_memberName);
        values.put("Act_bankName", Act_bankName);
        values.put("PayPath", PayPath);
        values.put("RecivePath", RecivePath);
        values.put("Act_time", DigitConverter.toEnglishDigits(time));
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
        Act_date = DigitConverter.toEnglishDigits(Act_date);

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

        values.put("Act_date", DigitConverter.toEnglishDigits(Act_date));
        values.put("Act_amount", Act_amount);

        values.put("Act_info", Act_info);
        values.put("Act_accMember_id", Act_accMember_id);
        values.put("Act_memberName", Act_memberName);
        values.put("Act_bankName", Act_bankName);
        values.put("PayPath", PayPath);
        values.put("RecivePath", RecivePath);
        values.put("Act_time", DigitConverter.toEnglishDigits(time));
        values.put("act_iscash", Act_iscash);

        int i = db.update("Activity", values, " Act_id = ? ", new String[]{Integer.toString(Act_id)});
        db.close();
        return i;
    }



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


  public List<Cheq> getCheqs(String startDate, String endDate, int cheqSetType, int dateType, int[] categoryIds, int selectedColumn, boolean isDescending) {
      // A cheqSetType of -1 returns an empty list without opening the database.
      if (cheqSetType == -1)
          return new ArrayList<>();

      SQLiteDatabase db = this.getReadableDatabase();
      List<Cheq> cheqs = new ArrayList<Cheq>();
      List<String> selectionArgs = new ArrayList<String>();
      // Every fragment starts with AND because the final query prefixes it with WHERE 1=1.
      String whereClause = " ";
      //-----------------date---------------------
      switch (dateType) {
          case -1:
              whereClause += " ";
              break;
          case 0:
              whereClause += " ";
              break;
          case 1:
              whereClause += " AND ch_date>=? ";//all records on or after the begin date
              // selectionArgs must stay in the same order as the ? placeholders. Only the date
              // bounds are bound, so there are zero, one or two arguments.
              selectionArgs.add(String.valueOf(startDate));
              break;
          case 2:
              whereClause += " AND ch_date<=? ";//all records on or before the end date
              selectionArgs.add(String.valueOf(endDate));
              break;
          case 3:
              whereClause += " AND ch_date BETWEEN ? AND ? ";
              selectionArgs.add(String.valueOf(startDate));
              selectionArgs.add(String.valueOf(endDate));
              break;
      }
      //-----------------category---------------------
      if (categoryIds[2] != -1) {// category is set
          whereClause += " AND ch_acc_id_received=" + categoryIds[2] + " ";
      } else {
          if (categoryIds[1] != -1)
              whereClause += " AND ch_acc_id_received=" + categoryIds[1] + " ";
          else if (categoryIds[0] != -1)
              whereClause += "AND ch_acc_id_received=" + categoryIds[0] + " ";
      }
      //-----------------state---------------------
      switch (cheqSetType) {
          // 0 keeps every cheque, 1 keeps ch_set=1, 2 keeps ch_set=0, and other values add no
          // filter.
          case 0:
              break;
          case 1:
              whereClause += " AND ch_set=1 ";
              break;
          case 2:
              whereClause += " AND ch_set=0 ";
              break;
      }
      //-----------------AscDesc---------------------
      String ascDescQuery = "";
          if(!isDescending)
          ascDescQuery = " ASC ";
          else
          ascDescQuery = " DESC ";

      //-----------------SelectedColumn---------------------
      switch (selectedColumn) {
          case 1://date
              whereClause += " ORDER BY ch_date " + ascDescQuery;
              break;
          case 2://id
              whereClause += "  ORDER BY ch_id " + ascDescQuery;
              break;
      }

      //--------------------------------------------
      String selectQuery = "SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount ,ch_bankAccount_id , ch_acc_id_received , ch_set , Ch_Act.Act_Pay_Root_Id, Ch_Act.Act_Pay_SubAcc_Id , Ch_Act.Act_AccPay_Id FROM cheq JOIN Activity AS Ch_Act ON ch_activity_id=Ch_Act.Act_ID  WHERE 1=1  " + whereClause;

      Cursor c = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
      if (c != null && c.moveToFirst()) {
          do {
              Log.d( "database for cheq" ,"in cheqs setter ");
              Cheq cheq = new Cheq();
              cheq.setCheqTransactionId(c.getInt(0));
              cheq.setCheqId(c.getInt(1));
              cheq.setCheqSerial(c.getString(2));
              cheq.setCheqFinalDate(c.getString(3));
              cheq.setCheqAmount(c.getDouble(4));
              cheq.setCheqBankId(c.getInt(5));
              cheq.setCheqReceiverId(c.getInt(6));
              // The id array follows column order: pay root, pay sub-account, then pay account.
              int[] id = {c.getInt(8), c.getInt(9), c.getInt(10)};
              String[] name = getPathName(id);
              cheq.setCheqDirectoryName(name);
              cheq.setCheqDirectoryId(id);
              cheq.setCheqState(c.getInt(7));
              cheqs.add(cheq);
          } while (c.moveToNext());
      }
      c.close();
      return cheqs;
  }

  /**
   * If no row matches, the Cheq returned has only default fields. Only the first matching row is
   * read.
   */
  public Cheq getCheqbySerial(int serial) {
      Cheq cheq = new Cheq();

      String selectQuery = "SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount ,ch_bankAccount_id , ch_acc_id_received , ch_set FROM cheq WHERE ch_serial = ? ";

      SQLiteDatabase db = this.getReadableDatabase();
      Cursor c = db.rawQuery(selectQuery, new String[]{Integer.toString(serial)});

      if (c != null && c.moveToFirst()) {
          cheq.setCheqTransactionId(c.getInt(0));
          cheq.setCheqId(c.getInt(1));
          cheq.setCheqSerial(c.getString(2));
          cheq.setCheqFinalDate(c.getString(3));
          cheq.setCheqAmount(c.getDouble(4));
          cheq.setCheqBankId(c.getInt(5));
          cheq.setCheqReceiverId(c.getInt(6));
          // Here the path ids come from getPathId on the receiver, not from Activity columns as in
          // getCheqs.
          int[] id = getPathId(c.getInt(6));
          String[] name = getPathName(id);
          cheq.setCheqDirectoryName(name);
          cheq.setCheqDirectoryId(id);
          cheq.setCheqState(c.getInt(7));
          cheq.setBankName(getbankacc(cheq.getCheqBankId()).getTitle());
      }
      c.close();
      return cheq;
  }

  /**
   * If the serial is not found, the CheqIncome returned has only default fields. Only the first
   * match is read.
   */
  public CheqIncome getCheqIncomBySerail(String serial) {
      //looks up the incoming cheque whose serial equals the given one.
      String SELECTREQUEST = "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID,activity_bank_acc_id FROM " + CheqIncome.TableName + " WHERE serial=?";

      SQLiteDatabase db = this.getWritableDatabase();

      Cursor cursor = db.rawQuery(SELECTREQUEST, new String[]{String.valueOf(serial)});

      CheqIncome cheqIncome = new CheqIncome(_context);

      if (cursor.moveToFirst()) {
          cheqIncome.setSerial(cursor.getString(0));
          cheqIncome.setCheqDate(cursor.getString(1));
          cheqIncome.setAmount(cursor.getDouble(2));
          cheqIncome.setBankName(cursor.getString(3));
          cheqIncome.setCheqState(cursor.getInt(4));
          cheqIncome.setDaryaft_ID(cursor.getInt(5));
          cheqIncome.setPardakht_ID(cursor.getInt(6));
          cheqIncome.setBargasht_ID(cursor.getInt(7));
          cheqIncome.setVosol_ID(cursor.getInt(8));
          cheqIncome.setDescription(cursor.getString(9));
          cheqIncome.setId(cursor.getInt(10));
          cheqIncome.setJarian_ID(cursor.getInt(11));
          cheqIncome.setActivity_bank_acc_id(cursor.getInt(12));
      }

      return cheqIncome;
  }

    //Returns the transactions of the given fiscal year whose date is outside its range. When a limit is given, they are sorted by id in descending order and paged.
    public List<Transaction> transactionsWithFiscalYearConflicts(FiscalYearObject f , int limit , int offset) {
      List<Transaction> transactionList = new ArrayList<Transaction>();

      SQLiteDatabase db = this.getReadableDatabase();
      // Act_attribute 2 is excluded. The explicit IS NULL keeps rows with no attribute, because !=
      // against NULL is not true in SQL. With limit <= 0, every row is returned unsorted and
      // offset is ignored.
      Cursor cursor = db.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time FROM Activity " +
                      "WHERE Act_Fiscal_id=? " +
                      "AND (Act_date < ? OR Act_date > ?) " +
                      "AND (Act_attribute != 2 or Act_attribute is null)"
              + (limit > 0 ? (" ORDER BY Act_id DESC LIMIT " + limit + " OFFSET " + offset) : ""),
          new String[]{String.valueOf(f.getId()), DateFormatter.formatDate(f.getBeginDate()), DateFormatter.formatDate(f.getEndDate())}
      );
      if (cursor != null && cursor.moveToFirst()) {
          do {
              Transaction transaction = new Transaction();
              transaction.setSet(cursor.getInt(1));
              transaction.setId(cursor.getInt(0));
              transaction.setAccMemberId(cursor.getInt(2));
              transaction.setInfo(cursor.getString(3));
              transaction.setAmount(cursor.getDouble(4));
              transaction.setAccPayId(cursor.getInt(5));
              transaction.setPaySubaccId(cursor.getInt(6));
              transaction.setPayRootId(cursor.getInt(7));
              // The payId order is account, sub-account, root, and the indices of name are read in
              // that same order.
              int[] payId = {cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
              Log.d("payId[2] is ", payId[0] + "payId[0] is " + "" + payId[1] + "payId[1] is " + "" + payId[2]);
              String[] name = getPathName(payId);
              transaction.setPayName(name[0]);
              transaction.setPaySubaccName(name[1]);
              transaction.setPayRootName(name[2]);
              //getting the details of the receiving account.
              transaction.setAccReciveId(cursor.getInt(8));
              transaction.setRecSubaccId(cursor.getInt(9));
              transaction.setRecRootId(cursor.getInt(10));
              int[] recId = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
              Log.d("recId[2] is ", recId[0] + "recId[0] is " + "" + recId[1] + "recId[1] is " + "" + recId[2]);
              String[] nameRec = getPathName(recId);
              transaction.setRecName(nameRec[0]);
              transaction.setRecSubaccName(nameRec[1]);
              transaction.setRecRootName(nameRec[2]);
              transaction.setDate(cursor.getString(11));
              transaction.setSerial(cursor.getInt(12));
              transaction.setIsChash(cursor.getInt(13));
              transaction.setCheqId(cursor.getInt(14));
              transaction.setIsCheqPassed(cursor.getInt(15));
              transaction.setTime(cursor.getString(16));
              // Value 0 reads cheque details from the cheq table, and values 11 to 15 read them
              // from the income cheque table. Any other value gets no cheque details.
              if (transaction.getIsChash() == 0) {
                  SQLiteDatabase db2 = this.getReadableDatabase();
                  Cursor cursor2 = db2.rawQuery("SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM cheq WHERE Ch_id = ? ", new String[]{Integer.toString(transaction.getCheqId())});
                  if (cursor2.moveToFirst()) {
                      transaction.setCheqSerial(cursor2.getString(0));
                      transaction.setCheqFinalDate(cursor2.getString(1));
                      transaction.setCheqBankId(cursor2.getInt(2));
                      Log.d(" It's in first record", " Done");
                  }
                  cursor2.close();
                  db2.close();
              } //Getting the Cheq details of incomes.
              else if (transaction.getIsChash() == 11 || transaction.getIsChash() == 12 || transaction.getIsChash() == 13 || transaction.getIsChash() == 14 || transaction.getIsChash() == 15) {
                  CheqIncome cheqIncome = getCheqIncomBySerail(transaction.getCheqId());
                  transaction.setCheqFinalDate(cheqIncome.getCheqDate());
                  transaction.setCheqBankName(cheqIncome.getBankName());
                  // never true here, as this branch only runs for the values 11 to 15.
                  if (transaction.getIsChash() == 0) {
                      transaction.setBankName(getbankacc(transaction.getCheqBankId()).getTitle());
                  }
                  transaction.setCheqSerial(cheqIncome.getSerial());
                  // The cheque id is replaced by the income cheque's own id after the lookup.
                  transaction.setCheqId(cheqIncome.getId());
              }

              transactionList.add(transaction);
          } while (cursor.moveToNext());
      }
      cursor.close();
      db.close();
      return transactionList;
  }

  /**
   * This closes the handle passed in, so the caller must not use db after this call.
   */
  public void deleteTransaction(int id, SQLiteDatabase db) {
      String deleteQuery = " Act_id = ? ";
      db.delete("Activity", deleteQuery, new String[]{Integer.toString(id)});
      db.close();
  }

  public void deleteIncomeCheq(int cheqId , SQLiteDatabase database) {

      // A closed handle is swapped for a fresh writable one, but only inside this method. The
      // caller's reference is not updated.
      if (!database.isOpen()) {
          database = getWritableDatabase();
      }

      // All activity deletes and the row delete commit together. An exception skips
      // setTransactionSuccessful, so endTransaction rolls everything back.
      database.beginTransaction();

      Cursor cursor = null;

      try {
          cursor = database.rawQuery("SELECT activity_daryaft_id, Activity_Pardakht_ID, Activity_Jarian_ID, Activity_Vosol_ID, Activity_Bargasht_ID FROM " + CheqIncome.TableName + " WHERE id=?", new String[]{Integer.toString(cheqId)});

          if (cursor.moveToFirst()) {
              // Every selected column is an activity id. Values of zero or less are skipped.
              for (int i = 0;i < cursor.getColumnCount(); i++) {
                  int activityId = cursor.getInt(i);

                  if (activityId > 0) {
                      database.delete("Activity", "Act_id=?", new String[]{Integer.toString(activityId)});
                  }
              }
          }

          // The income cheque row is deleted even when no row or no linked activity was found.
          database.delete(CheqIncome.TableName, "id=?", new String[]{Integer.toString(cheqId)});

          database.setTransactionSuccessful();
      } finally {
          if(cursor != null)
              cursor.close();
          database.endTransaction();
      }
  }

    /**
     * A return of false means there is no storage card or an exception was logged.
     */
    public boolean dataBackUp(Context c, int i, String filename, FileInputStream fileInputStream)//i=1 for backup, any other value for restore
    {
        try {
            if (!sdCardPresents())
                return false;
            // The folder check uses the relative DIRECTORY_DOCUMENTS name joined with
            // parmisFilePath, while the file itself is placed under the absolute public Documents
            // directory below.
            File folderParent = new File(Environment.DIRECTORY_DOCUMENTS + parmisFilePath);
            if (!folderParent.exists()) {
                boolean isCreated = folderParent.mkdir();
                Log.i("lllllll", isCreated + "");
            }
            String string = filename;
            // An empty filename gets a generated name in which slashes and colons from the
            // date-time are replaced by hyphens, so they do not become path separators.
            if (string.equals("")) {
                DateHelper datehlpr = new DateHelper();
                string = "parmis-" + datehlpr.getCurrentDateTime().replace("/", "-").replace(":", "-");
            }
            File folder;
            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            String path = parmisFilePath + "/" + string;
            // .par is appended only when missing, so a name already ending in .par is kept as is.
            if (!path.endsWith(".par")) {
                path += ".par";
            }
            folder = new File(sdCard, path);

            // The computed file is used only for backup. Restore reads from fileInputStream alone.
            if (i == 1) {
                createBackup(folder);
            } else {
                restoreBackup(fileInputStream);
            }

            return true;
        } catch (Exception ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "databasehelper");
            return false;
        }
    }

    /**
     * The order matters: decrypt into a temp file, validate it, and only then close and replace
     * the live database. A failed decryption or validation leaves the current database untouched.
     */
    public void restoreBackup(FileInputStream fileInputStream) throws IOException {
        File current = new File(getDatabasePathAndName());
        // The temp file sits beside the database file, so the final copy stays in that directory.
        File tempRestore = new File(current.getParent(), "restore_backup.tmp");
        // A leftover temp file from an earlier attempt is removed first. If it cannot be removed,
        // the restore stops before anything is written.
        if (tempRestore.exists() && !tempRestore.delete()) {
            throw new IOException("Unable to clear temporary restore file");
        }
        try {
            BackupCrypto.decryptBackupFile(fileInputStream, tempRestore, backupKeyProvider);
            validateRestoredDatabase(tempRestore);
            close();
            removeCurrentDatabase(current);
            copyFile(tempRestore, current);
        } finally {
            // The temp file is removed on every exit path. If deletion fails, it is scheduled for
            // deletion when the JVM exits.
            if (tempRestore.exists() && !tempRestore.delete()) {
                tempRestore.deleteOnExit();
            }
        }
    }
}
