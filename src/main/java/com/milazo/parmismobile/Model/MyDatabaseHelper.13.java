package com.milazo.parmismobile.Model;

import app.notify.AppSettingsHolder.AppHelper;

import app.cheq.listeners.ReminderSettings;

import app.listeners.DateHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Cheq.CheqBrodCastReciver;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import textutil.DigitConverter;

public class MyDatabaseHelper extends DatabaseBussines {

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
        if ( cheq.getBankName() != null && cheq.BankName.trim().equals("") )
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
                String today = dateHelper.getToday();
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

}
