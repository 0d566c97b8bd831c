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

import numbers.NumberNormalizer;
import text.InputNormalizer;

public class MyDatabaseHelper extends DatabaseBussines{



    //region change database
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
    private void createBackup(File dest) throws IOException {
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
                amount += Double.valueOf(NumberNormalizer.normalize(String.valueOf(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("Act_amount"))))));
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
        return new String[]{androidx.privacysandbox.ads.adservices.java.internal.a_2.d(1, 0, payPaths),
                androidx.privacysandbox.ads.adservices.java.internal.a_2.d(1, 0, receivePaths)};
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
        String normalizedDate = InputNormalizer.normalize(date);
        int fiscalId = _context.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", 0);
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
            values.put("Act_date", InputNormalizer.normalize(normalizedDate));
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
        values.put("Act_time", InputNormalizer.normalize(time));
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
        String cheqDate = InputNormalizer.normalize(date);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ch_activity_id", Integer.valueOf(activityId));
        values.put("ch_serial", InputNormalizer.normalize(serial).trim());
        values.put("ch_amount", Double.valueOf(amount));
        values.put("ch_date", InputNormalizer.normalize(cheqDate).trim());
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
        values.put("serial", InputNormalizer.normalize(income.getSerial()).trim());
        values.put("cheqDate", InputNormalizer.normalize(income.getCheqDate()));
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

}
