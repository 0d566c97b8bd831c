/*
 * Packages the app's database into a zip, turns it into an int array for upload to the backup
 * service, and restores a received zip buffer over the main database file. restore first saves a
 * local copy of the current database, then writes the buffer to tempFiles/temp.zip and hands it to
 * ZipManager to unzip over the database. prepareBackup is the follow-up step after a restore: it
 * repairs the database, rebuilds the fiscal-year, password and user-data preferences, sets
 * reminders again and relaunches the app. sendAutoBackUpToServer uploads at most once per stored
 * day number, recorded in the "parmisPreference" preferences only after the server reports
 * success.
 */
package com.milazo.parmismobile.Class;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.milazo.parmismobile.Cheq.CheqReminder;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.Path;
import com.milazo.parmismobile.Class.utility.InstallmentReminder;
import com.milazo.parmismobile.Class.utility.ZipManager;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.SendBackUpDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import app.reminder.TaskReminder;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.api.BackupServices;
import com.milazo.parmismobile.api.utils.JsonListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class BackupOnline {

    /**
     * Used for every path, resource, preference and database helper here, and to start the launch
     * activity at the end of prepareBackup.
     */
    private Context _context;
    /**
     * Shared preferences file holding fiscalId, the fiscal-year flags, "requre password",
     * "userData" and "LastDayBackupOnline".
     */
    private final String PREFERENCE = "parmisPreference";

    public BackupOnline(Context context) {
        _context = context;
    }

    /**
     * The array is sized from file.length() before the stream opens. Opening a missing file
     * throws. On IOException the trace is printed and null is returned.
     */
    private static byte[] readBytesFromFile(File file) {

        byte[] bytesArray = null;

        FileInputStream fis = null;
        try {

            bytesArray = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(bytesArray);

        } catch (IOException e) {
            e.printStackTrace();
            bytesArray = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return bytesArray;
    }

    /**
     * Zips the database into dataDir/databases/tempFiles/temp.zip, reads it back and widens each
     * signed byte to 0..255. Returns null when the zip cannot be read, because the null from
     * readBytesFromFile makes bytesArray.length throw and the catch leaves contentDb unset.
     */
    public int[] backupContent() {

        File backupfile = new File(Path.combine(_context.getApplicationInfo().dataDir, "databases", "tempFiles"));
        final File zipFile = new File(backupfile, "temp.zip");

        // The directory must exist before createZipFile writes temp.zip into it.
        backupfile.mkdirs();
        ZipManager.createZipFile(_context, zipFile.getPath());
        int[] contentDb = null;
        try {
            final byte[] bytesArray = readBytesFromFile(zipFile);
            contentDb = new int[bytesArray.length];
            // The mask removes sign extension, so byte -1 becomes 255 and byte 127 stays 127.
            for (int i = 0; i < bytesArray.length; i++)
                contentDb[i] = (bytesArray[i] & 0xFF);
            // The temp zip is deleted only after the copy loop has finished.
            ZipManager.deleteTempZipFile(zipFile.getPath());
        } catch (Exception ex) {

        }
        return contentDb;
    }

    public void restore(byte[] buffer) {
        try {
            // The current database is saved locally first, so a restore that fails still leaves a
            // copy of the previous data.
            createBackUpDataBaseBeforeRestore();

            final MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(_context);
            String dbPathName = myDatabaseHelper.getDatabasePathAndName();
            final File mainDbFile = new File(dbPathName);
            final File dbFileDir = mainDbFile.getParentFile();
            // tempFiles sits beside the database file; an existing one is emptied so leftover
            // files are not present when the new zip is unpacked.
            File dbTempDir = new File(dbFileDir, "tempFiles");
            if (!dbTempDir.exists())
                dbTempDir.mkdir();
            else
                clearDirectory(dbTempDir);
            final File dbTempZipFile = new File(Path.combine(dbTempDir.getPath(), "temp.zip"));
            // The buffer is written unchanged and must already hold the zip bytes.
            writeZipFile(buffer, dbTempZipFile);
            ZipManager.unZipAndCopyDBFile(_context, dbTempZipFile, mainDbFile);
        } catch (Exception ex) {
            // Every failure is printed and swallowed, so the caller gets no signal that the
            // restore did not happen.
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the direct entries of dir and does not recurse; the boolean from delete is
     * ignored.
     */
    private void clearDirectory(File dir) throws Exception {
        if (dir.exists()) {
            File[] dirFiles = dir.listFiles();
            for (File f : dirFiles) {
                f.delete();
            }
        }
    }

    /**
     * Overwrites path with the whole buffer; the stream is closed in finally even when write
     * throws, and the IOException reaches restore.
     */
    private void writeZipFile(byte[] buffer, File path) throws IOException {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(buffer);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public void prepareBackup() {

        MyDatabaseHelper backupMyDatabaseHelper = new MyDatabaseHelper(_context);
        // The database is repaired before the fiscal-year and user queries below read it.
        backupMyDatabaseHelper.repairDataBase();
        String msg=_context.getResources().getString(R.string.restore_succed);
        ToastKt.showToast(_context, msg);

        FiscalYearsTableModule fiscalYearsTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(_context), _context);
        // A result of 0 means no open fiscal year exists.
        int fiscalYearId = fiscalYearsTableModule.returnOpenFiscalYearId();
        SharedPreferences parmisPreferences = _context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Both branches store the same three values, with noFiscalYear set to true alongside
        // fiscalYearDefined.
        if (fiscalYearId != 0) {
            parmisPreferences.edit().putInt("fiscalId", fiscalYearId).commit();
            parmisPreferences.edit().putBoolean("fiscalYearDefined", true).commit();
            parmisPreferences.edit().putBoolean("noFiscalYear", true).commit();
        } else {
            // With no open year but at least one transaction, a default year is created from the
            // first transaction date to today with status 1, and the id assigned by add is stored.
            // With no transactions no fiscal preference changes.
            if (new ActivityTableModule(new ActivityGateway(_context)).firstTransactionDate() != null) {
                fiscalYearsTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(_context), _context);
                FiscalYearObject fiscalYearObject = new FiscalYearObject();
                fiscalYearObject.setName(_context.getString(R.string.def));
                fiscalYearObject.setBeginDate(new ActivityTableModule(new ActivityGateway(_context)).firstTransactionDate());
                fiscalYearObject.setEndDate(new JavaDateFormatter().getIranianDateData().toString());
                fiscalYearObject.setStatus(1);
                fiscalYearObject = fiscalYearsTableModule.add(fiscalYearObject);
                parmisPreferences.edit().putInt("fiscalId", fiscalYearObject.getId()).commit();
                parmisPreferences.edit().putBoolean("fiscalYearDefined", true).commit();
                parmisPreferences.edit().putBoolean("noFiscalYear", true).commit();
            }
        }
        UserInfoGateway userInfoGateway = new UserInfoGateway(_context);
        String userPass = userInfoGateway.getUserPassword();

        // A null, empty or "0" password stores false and a 32-character one stores true; any other
        // value leaves the stored flag as it was.
        if (userPass == null) {
            parmisPreferences.edit().putBoolean("requre password", false).commit();
        } else if (userPass.equalsIgnoreCase("") || userPass.equals("0")) {
            parmisPreferences.edit().putBoolean("requre password", false).commit();
        } else if (userPass.length() == 32) {
            parmisPreferences.edit().putBoolean("requre password", true).commit();
        }

        try {
            // Failures here are ignored so reminders are still set and the app is still
            // relaunched.
            ConsumerDataDto consumerDataDto = new UserInfoGateway(_context).getUserInfo();
            String jsonConsumer = new Gson().toJson(consumerDataDto);
            _context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString("userData", jsonConsumer).commit();
        } catch (Exception e) {
        }
        // Reminders are set again once the database has been replaced.
        TaskReminder taskReminder = new TaskReminder(_context);
        taskReminder.scheduleTasks();
        CheqReminder cheqReminder = new CheqReminder(_context);
        cheqReminder.setAllReminder();
        InstallmentReminder installmentReminder = new InstallmentReminder(_context);
        installmentReminder.setAllReminder();
        // The launch intent of this package is copied, and CLEAR_TOP removes activities above it
        // if it is already on the stack.
        Intent i = new Intent(_context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _context.startActivity(i);
    }

    /**
     * Saves the current database under "BeforeRestoreBackupOnline " plus today's date with slashes
     * turned into dashes; a failure is ignored so the restore still runs.
     */
    private void createBackUpDataBaseBeforeRestore() {
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        String date = javaDateFormatter.getIranianDate();
        date = DateFormatter.convertLocaleDate(date).replace("/", "-");
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(_context);
        try {
            myDatabaseHelper.dataBackUp(_context, 1, "BeforeRestoreBackupOnline " + date);
        } catch (Exception ex) {
        }
    }

    /**
     * Only the day number is compared: with 12 stored, a call on day 12 sends nothing and a call
     * on day 13 sends. The default 0 lets the first call send.
     */
    public void sendAutoBackUpToServer() {
        try {
            JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
            String date = javaDateFormatter.getIranianDate();
            int day = DateFormatter.getDay(date);
            final SharedPreferences preferences = _context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
            int LastDayBackupOnline = preferences.getInt("LastDayBackupOnline", 0);
            if (LastDayBackupOnline != day) {
                sendBackup(day, preferences);
            }
        } catch (Exception e) {
        }

    }


    private void sendBackup(final int day, final SharedPreferences preferences) {
        int[] bytesArray = backupContent();
        // When the content is null nothing is sent and no day is recorded, so the next call tries
        // again.
        if (bytesArray != null) {
            int consumerId = new UserInfoGateway(_context).getConsumerID();
            String bytesstring = "";
            try {
                try {
                    // The whole int array is serialized to JSON in memory; running out of memory
                    // returns without sending or recording the day.
                    SendBackUpDto backUp = setItemsSendBackUp(consumerId, bytesArray);
                    String json = new Gson().toJson(backUp);

                    bytesstring = json;
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                    return;
                }

                BackupServices services = new BackupServices(_context);
                final String finalBytesstring = bytesstring;
                // The outcome arrives through the listener; only onSuccess can record the day.
                services.tackBackup(finalBytesstring, new JsonListener() {
                    @Override
                    public void onSuccess(JSONObject json) {

                        ActionResultBase resultBase = new Gson().fromJson(json.toString(), ActionResultBase.class);
                        // The day is stored only when the response parses and reports success, so
                        // errors and failed results allow a retry on the next call.
                        if (resultBase != null)
                            if (resultBase.isSuccess()) {
                                preferences.edit().putInt("LastDayBackupOnline", day).commit();
                            }

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });


            } catch (Exception ex) {
            }
        }
    }


    /**
     * Wraps the consumer id, widened from int to long, and the zip content in the DTO that is
     * serialized for upload.
     */
    private SendBackUpDto setItemsSendBackUp(final long consumerId, final int[] bytesArray) {
        SendBackUpDto sendBackUpdto = new SendBackUpDto();
        sendBackUpdto.setConsumerID(consumerId);
        sendBackUpdto.setBackupContent(bytesArray);
        return sendBackUpdto;
    }

}
