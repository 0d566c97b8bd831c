package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Class.utility.BackupKeyProvider;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {
  private final BackupKeyProvider backupKeyProvider;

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
