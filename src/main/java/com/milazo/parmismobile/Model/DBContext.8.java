package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Installment.InstallmentBroadCastReciver;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.Currency;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.List;

import converters.DigitConverter;
import singleton.MessageUtils;

public class DBContext extends MyDatabaseHelper {
    Handler mHandler;
    Runnable runnable;
    boolean END = true;
    int time =0;
    /**
     * Creates the loan's own account, an optional fee account and, for unspent loans, the receipt
     * transaction, then inserts the installment master row and returns that row id.
     */
    public long insertIncomeInstallmentMaster(InstallmentMaster installmentMaster,String firstDate){
        long insertId;
        SharedPreferences preferences=_context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        int fiscalid=preferences.getInt("fiscalId",1);

        // The opening balance is the negated loan amount: an amount of 5,000,000 gives -5,000,000.
        // It is used only when getIsSpent() is nonzero.
        double totalAmount=-1*installmentMaster.getAmount();
        // When isSpent is 0 the account starts at zero and the amount is booked by the transaction
        // below. Otherwise the balance is set directly and no transaction is written.
        if (installmentMaster.getIsSpent()==0) {
            insertId = addAccount(installmentMaster.getTitle(), "ایجاد به صورت خودکار", 0, 0, 0, getIncomeInstAccount().getId(), 11);
        }
        else {
            insertId = addAccount(installmentMaster.getTitle(), "ایجاد به صورت خودکار", totalAmount, 0, 0, getIncomeInstAccount().getId(), 11);
            // The parent balances are recalculated only in the branch that writes a nonzero
            // balance.
            recalculateSubaccountBalance(getInstID());
            recalculateSubaccountBalance(8);
        }
        if(installmentMaster.getAmountProfit()>0) {
            addAccount("کارمزد "+installmentMaster.getTitle(), "ایجاد به صورت خودکار", 0, 1, 1,
                    getIncomeInstProfitAcc_new().getId(), 11);
            recalculateSubaccountBalance(getIncomeInstProfitID());
            recalculateSubaccountBalance(1);
        }

        // The new account id is narrowed to int and becomes the sub account on the receiving side.
        int recAccSubId=(int)insertId;
        int recAccChildId=getIncomeInstAccount().getId();
        int recAccParentId=installmentMaster.getRecAccParentId();
        // The master's rec child and sub-child ids feed the pay side of the transaction. They are
        // written back to the same rec columns below, so the stored values do not change.
        int payParentId=installmentMaster.getRecAccChildId();
        int payChildId=installmentMaster.getRecAccSubChildId();
        getIncomeInstProfitAcc_new().getId();
        String desc="بابت مبلغ دریافتی وام "+installmentMaster.getTitle();

        // This stays -1 when isSpent is nonzero, so inst_transactionId_loan stores -1 for such
        // loans.
        long instTId=-1;


        if(installmentMaster.getIsSpent()==0) {
            instTId = addTransaction(setTransactionSerial(), 1, 0, payChildId, payParentId,
                    recAccParentId, recAccSubId, recAccChildId, 8, -1,
                    installmentMaster.getAmount(), firstDate, desc, "", "",
                recAccParentId + "," + payParentId + "," + payChildId, "8," + recAccChildId + "," + recAccSubId, "00:00");


            setTranactionAttribute(instTId,1);
        }
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("inst_transactionId_loan",(int)instTId);
        values.put("inst_title",installmentMaster.getTitle());
        values.put("inst_rec_accparentid",recAccParentId);
        values.put("inst_rec_accChildId",payParentId);
        values.put("inst_rec_accSubChildId",payChildId);
        // The pay and profit columns both point at the fixed id 8 and the new account.
        values.put("inst_pay_accParentId",8);
        values.put("inst_pay_accChildId",recAccChildId);
        values.put("inst_pay_accSubChildId",recAccSubId);
        values.put("inst_profit_accparentid",8);
        values.put("inst_profit_accChildId",recAccChildId);
        values.put("inst_profit_accSubChildId",recAccSubId);
        values.put("inst_amount",installmentMaster.getAmount());
        values.put("inst_dateBegin",DigitConverter.convert(installmentMaster.getDateBegin()));
        values.put("inst_periodtime_type",installmentMaster.getPeriodTimeType());
        values.put("inst_repeat",installmentMaster.getRepeat());
        values.put("inst_description",installmentMaster.getDescription());
        values.put("inst_pic",installmentMaster.getPic());
        values.put("inst_Fiscal_id",fiscalid);
        values.put("inst_DateRecive",DigitConverter.convert(firstDate));
        values.put("inst_isSpent",installmentMaster.getIsSpent());
        values.put("inst_set",0);
        values.put("inst_count_reminder",installmentMaster.getReminderCount());
        long id2 = db.insert("installment",null,values);
        return id2;
    }
    public long insertInstallmentDetail(InstallmentDetail installmentDetail,int distance,int profit){

        SQLiteDatabase db=this.getReadableDatabase();
        // coalesce yields 1 on an empty table. Otherwise the highest existing details_id is taken
        // before this row is inserted, so ids 1..7 give 7.
        String selectMaxId="SELECT coalesce(MAX(details_id),1) FROM instdetails  ";
        Cursor mCount= db.rawQuery(selectMaxId, null);
        mCount.moveToFirst();
        long insertBeforeId = (int) mCount.getInt(0);

        MixedUtilityHelper mixedUtilityHelper=new MixedUtilityHelper(0,_context);
        DateHelper dateHelper=new DateHelper();

        // A reminder is scheduled only for unpaid details (status 0) when distance is not
        // negative. The date must be three '/'-separated integers, or parsing throws.
        if(distance >-1&&installmentDetail.getStatus()==0){
            dateHelper.setDate(Integer.parseInt(installmentDetail.getDate().split("/")[0]),Integer.parseInt(installmentDetail.getDate().split("/")[1]),Integer.parseInt(installmentDetail.getDate().split("/")[2]));
            dateHelper.addDays(distance);
            String dateString=dateHelper.format();
            // The reminder is keyed by the same value stored in Details_ReminderId below.
            mixedUtilityHelper.scheduleReminder((int) insertBeforeId,-1,dateString);
        }

        ContentValues values=new ContentValues();
        values.put("details_instid",installmentDetail.getMasterID());
        values.put("Details_transactionId_pay",0L);
        values.put("Details_transactionId_fine",0L);
        values.put("Details_date",DigitConverter.convert(installmentDetail.getDate()));
        values.put("Details_status",installmentDetail.getStatus());
        values.put("Details_amount",installmentDetail.getAmount());
        values.put("Details_ReminderId",insertBeforeId);
        // Without profit == 1, Details_amount_profit keeps the table default.
        if (profit==1)
            values.put("Details_amount_profit",installmentDetail.getAmountProfit());

        mCount.close();
        long i=db.insert("instdetails",null,values);

        return i;
    }

    public void insertPinAccountColumn() {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            // ALTER TABLE throws once Ac_pin exists. The catch makes repeated calls harmless.
            db.execSQL("ALTER TABLE accounts ADD Ac_pin NOT NULL DEFAULT 0");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void insertUnregisteredBankAccount(BankAccount bankAccount){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from UnregisteredBankSms where bank_name = ? And bank_account_number = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{bankAccount.getBank_title(), bankAccount.getBank_account_code()});
        // A matching bank name and account number means nothing is inserted. The loop only walks
        // the rows.
        if (c.moveToFirst()){
            while (c.moveToNext());
        }else {
            ContentValues values = new ContentValues();
            values.put("bank_name" , bankAccount.getBank_title());
            values.put("bank_account_number" , bankAccount.getBank_account_code());
            values.put("read_sms" , 1);
            db.insert("UnregisteredBankSms", null, values);
        }
        db.close();
    }
    /**
     * Books the payment, the optional fee and the optional fine, then marks every unpaid detail of
     * the master as fully settled.
     */
    public void installmentFullPay(long id,double total,double paid,int[] firstDate,String currentDate,double profitAmount,boolean fine,String Desc,double unpaid,int profit){
        _context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE).getInt("fiscalId",0);
        SQLiteDatabase db=this.getWritableDatabase();

        // Returns without writing or showing anything when the database is not open.
        if(!db.isOpen())
            return ;

        // Each unpaid detail amount is scaled by paid/total: paid 8,000,000 of total 10,000,000
        // gives 0.8, so a 1,000,000 detail becomes 800,000. A zero total makes the ratio infinite
        // or NaN.
        double pr=paid/total;
        long actId=-1,Pr_actId=0,Fine_actId=0;


        InstallmentMaster installmentMaster=getInstallmentByID((int) id);
        // firstDate goes in reversed order to the date fields, but in its own order into the
        // trailing "0-1-2" string.
        actId=addTransaction_new(setTransactionSerial(),1,1,installmentMaster.getPayAccSubChildId(),installmentMaster.getPayAccChildId(), installmentMaster.getPayAccParentId(),firstDate[2],firstDate[1],firstDate[0],-1,
                paid,Desc,currentDate,"","",""+installmentMaster.getPayAccParentId()+"-"+installmentMaster.getPayAccChildId()+"-"+installmentMaster.getPayAccSubChildId(),firstDate[0]+"-"+firstDate[1]+"-"+firstDate[2]);
        if(profit==1) {
            Pr_actId = addTransaction_new(setTransactionSerial(), 1, 2, (int) installmentMaster.getProfitCostAccSubChildID(), getIncomeInstProfitAcc_new().getId(), 1,
                    (int) createBahreAccountIfNotExist(installmentMaster.getTitle()), getIncomeInstTempProfitAcc().getId(), 8,
                    -1, unpaid, Desc, _context.getString(R.string.babat_full_tasviye), "", "", "1" + "," + getIncomeInstProfitAcc_new().getId() + "," + (int) installmentMaster.getProfitCostAccSubChildID(), "8," + getIncomeInstTempProfitAcc().getId() + "," + createBahreAccountIfNotExist(installmentMaster.getTitle()));
            setTranactionAttribute(Pr_actId,1);
        }
        setTranactionAttribute(actId,1);
        if(fine){
            Fine_actId=addTransaction_new(setTransactionSerial(),1,1,(int)createFineAccountIfNotExists(installmentMaster.getTitle()),getFineAccount().getId(),1,firstDate[2],firstDate[1],firstDate[0],-1,
                  paid,Desc," جریمه "+installmentMaster.getTitle(),"","",
                    (int)createFineAccountIfNotExists(installmentMaster.getTitle())+","+getFineAccount().getId()+",1",firstDate[0]+"-"+firstDate[1]+"-"+firstDate[2]);
            setTranactionAttribute(Fine_actId,1);
        }
        SQLiteDatabase dd=this.getWritableDatabase();
        // Only status 0 rows are touched, so details already paid keep their amounts and links.
        Cursor cursorDetails=dd.rawQuery("SELECT details_amount,details_id,details_reminderID,details_amount_profit FROM instDetails WHERE details_instid=? AND details_status=?",new String[]{""+id,"0"});
        if(cursorDetails.moveToFirst()){
            do{

                ContentValues cv=new ContentValues();

                cv.put("details_amount",cursorDetails.getDouble(0)*pr);
                cv.put("details_amount_profit", 0.0);
                // Status 3 is what isFullPayedInstallment looks for.
                cv.put("details_status", 3);
                cv.put("Details_transactionId_pay",actId);
                // Fine_actId stays 0 without a fine, and Pr_actId stays 0 unless profit == 1.
                cv.put("Details_transactionId_fine",Fine_actId);
                cv.put("details_transactionid_profit",Pr_actId);
                dd.update(InstallmentDetail.tableName,cv,"details_id=?",new String[]{""+cursorDetails.getInt(1)});

                // cancel the pending reminder alarm of this detail
                Context a=_context;
                Intent intent = new Intent(a, InstallmentBroadCastReciver.class);
                // The request code and intent must match those used when the alarm was registered,
                // or cancel matches nothing. FLAG_IMMUTABLE is required for PendingIntents on
                // newer Android versions.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(a, cursorDetails.getInt(0)+20000, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();

            }while (cursorDetails.moveToNext());
        }
        cursorDetails.close();


        MessageUtils.show(_context,_context.getResources().getString(R.string.full_settlement_done));



    }


    public boolean isFullPayedInstallment(long mastedid){
        boolean full=false;
        SQLiteDatabase db=this.getReadableDatabase();
        // One detail with status 3 is enough to report the master as fully paid.
        Cursor cursor=db.rawQuery("SELECT * FROM instDetails WHERE details_status=3 AND details_instid=? ",new String[]{""+mastedid});
        if(cursor.moveToFirst()){
            cursor.close();
            full=true;
        }
        else{

            cursor.close();
        }
        return full;

    }

    public void refreshUnregisteredBank(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM UnregisteredBankSms");
        db.close();
    }

    public void repairAccountFiscalYear(){
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            // Only logs leaf accounts with a positive balance. Nothing is written.
            String query ="select * from accounts where Ac_isLeaf=1 AND  Ac_balance>0";
            Cursor c =db.rawQuery(query,new String[]{});
            if (c.moveToFirst()){
                do {
                    Log.d("account fisc",c.getString(c.getColumnIndex("Ac_title"))+"\n"+c.getString(c.getColumnIndex("Ac_balance"))+"\n"+c.getInt(c.getColumnIndex("Ac_Fiscal_id"))+"\n"+"*****");
                } while (c.moveToNext());
            }

        }catch (Exception e){

        }
    }


    public void repairFiscalYearInActivity(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // شروع تراکنش
            db.beginTransaction();

            // دریافت تمام دوره‌های مالی
            String query = "SELECT fiscal_id, fiscal_beginDate, fiscal_endDate FROM fiscalyear";
            cursor = db.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    int fiscalId = cursor.getInt(0); // Fiscal_id
                    String beginDate = cursor.getString(1); // Fiscal_beginDate
                    String endDate = cursor.getString(2); // Fiscal_endDate

                    // به‌روزرسانی تراکنش‌ها در Activity
                    ContentValues values = new ContentValues();
                    values.put("Act_Fiscal_id", fiscalId); // مقداردهی شناسه فیسکال

                    // Dates are compared as text, so the stored format must sort
                    // lexicographically. Both ends are inclusive. If fiscal years overlap, the
                    // later row in the cursor wins.
                    String whereClause = "Act_date >= ? AND Act_date <= ? AND Act_Fiscal_id != ?";
                    String[] whereArgs = {beginDate, endDate,String.valueOf(fiscalId)};

                    db.update("Activity", values, whereClause, whereArgs);
                } while (cursor.moveToNext());
            }

            // کامیت تراکنش
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // لاگ خطا
            Log.d("ttestt",e.getMessage()+"");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Ending without setTransactionSuccessful rolls back every update made in the loop.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

     /**
      * Every detail, whatever its status, gets its old reminder cancelled and a new one at its
      * date plus distance days.
      */
     public void restInstallmentMasterReminders(long masterId,int distance){
         this.getReadableDatabase();
         List<InstallmentDetail> installmentDetails=getInstallmentsDetails((int)masterId);
         MixedUtilityHelper mixedUtilityHelper=new MixedUtilityHelper(0,_context);
         for(InstallmentDetail installmentDetail:installmentDetails){
             mixedUtilityHelper.cancelReminder(installmentDetail.getReminderID());
             DateHelper dateHelper=new DateHelper();
             dateHelper.setDate(Integer.parseInt(installmentDetail.getDate().split("/")[0]),Integer.parseInt(installmentDetail.getDate().split("/")[1]),Integer.parseInt(installmentDetail.getDate().split("/")[2]));
             dateHelper.addDays(distance);
             String dateString=dateHelper.format();
             // The new reminder is keyed by the detail id, not the previously stored reminder id.
             mixedUtilityHelper.scheduleReminder(installmentDetail.getID(),-1,dateString);
         }

    }


    public List<Currency> searchCurrencies(String query) {
        List<Currency> result = new ArrayList<>();
        // Any % or _ in the query also acts as a wildcard. An empty query matches every row.
        String pattern = "%" + query + "%";
        SQLiteDatabase db=this.getReadableDatabase();
        // DISTINCT collapses the duplicates the country joins produce when a currency belongs to
        // several countries.
        String sql =
                "SELECT DISTINCT cur.* " +
                        "FROM country cur " +
                        "LEFT JOIN countrycurrency cc ON cur.id = cc.id_currency " +
                        "LEFT JOIN country c ON cc.id_country = c.id " +
                        "WHERE cur.iso_code LIKE ? " +
                        "OR cur.name_en LIKE ? " +
                        "OR cur.name_fa LIKE ? " +
                        "OR cur.name_ar LIKE ? " +
                        "OR c.title_en LIKE ? " +
                        "OR c.title_fa LIKE ? " +
                        "OR c.title_ar LIKE ? " +
                        "ORDER BY cur.iso_code";

        Cursor c = db.rawQuery(sql, new String[]{
                pattern, pattern, pattern, pattern,
                pattern, pattern, pattern
        });
        while (c.moveToNext()) {
            Currency currency=new Currency();
            currency.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            currency.setIsoCode(c.getString(c.getColumnIndexOrThrow("iso_code")));
            int nIdx = c.getColumnIndexOrThrow("numeric_code");
            // A null numeric code or minor unit leaves the Currency field at its default.
            if (!c.isNull(nIdx)) currency.setNumericCode(c.getInt(nIdx));
            int muIdx = c.getColumnIndexOrThrow("minor_unit");
            if (!c.isNull(muIdx)) currency.setMinorUnit(c.getInt(muIdx));
            currency.setCountryIso2(c.getString(c.getColumnIndexOrThrow("country_iso2")));
            currency.setNameEn(c.getString(c.getColumnIndexOrThrow("name_en")));
            currency.setNameFa(c.getString(c.getColumnIndexOrThrow("name_fa")));
            currency.setNameAr(c.getString(c.getColumnIndexOrThrow("name_ar")));
            currency.setSymbolEn(c.getString(c.getColumnIndexOrThrow("symbol_en")));
            currency.setSymbolFa(c.getString(c.getColumnIndexOrThrow("symbol_fa")));
            currency.setSymbolAr(c.getString(c.getColumnIndexOrThrow("symbol_ar")));
            result.add(currency);
        }
        c.close();
        db.close();

        return result;
    }
    public List<ModelSelectReportAccount> searchWithParentIdAndQuery(int parentId,int level,String query) {
        SQLiteDatabase db=this.getReadableDatabase();
        List<ModelSelectReportAccount> accounts = new ArrayList<>();

        Cursor cursor=null;
        try {
            // Matches only direct children of parentId, not deeper descendants.
            cursor = db.rawQuery("SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND  Ac_title LIKE ?" , new String[]{Integer.toString(parentId), "%"+query+"%"});
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    // With TRANSLATE_ACCOUNTS set, the column name comes from a resource string. A
                    // null or empty translated title falls back to Ac_title.
                    String value = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (value == null||value.equals("")) {
                        value = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    }
                    account.setTitle(value);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelSelectReportAccount = new ModelSelectReportAccount();
                    modelSelectReportAccount.setId(cursor.getInt(0));
                    // The name always holds the untranslated Ac_title, while the Account keeps the
                    // translated one.
                    modelSelectReportAccount.setName(cursor.getString(1));
                    modelSelectReportAccount.setLevel(level);
                    modelSelectReportAccount.setAccount(account);
                    modelSelectReportAccount.setParentId(cursor.getInt(3));


                    accounts.add(modelSelectReportAccount);
                } while (cursor.moveToNext());
            }
        }finally {
            if (cursor!=null)
            cursor.close();
        }

        return accounts;
    }
    public void setFavAccountColumn(int id,boolean isFav) {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            db.execSQL("UPDATE accounts SET Ac_fav = ? WHERE Ac_id = ? ",new String[]{isFav?"1":"0",String.valueOf(id)});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setPinAccountColumn(int id,boolean isPin) {
        SQLiteDatabase db=this.getReadableDatabase();
        try {
            db.execSQL("UPDATE accounts SET Ac_pin = ? WHERE Ac_id = ? ",new String[]{isPin?"1":"0",String.valueOf(id)});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setTranactionAttribute(long actId,int attr){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValuesUpdate=new ContentValues();
        contentValuesUpdate.put("act_attribute",attr);
        db.update("Activity",contentValuesUpdate,"act_id=?",new String[]{""+actId});
    }
    /**
     * Counts seconds in time by reposting the runnable every 1000 ms while END is false. Setting
     * END stops rescheduling after the next tick.
     */
    public void startCounting(){

        time = 0;
        END = false;
        try {
            // Looper.prepare throws on a thread that already has a Looper. The exception is
            // swallowed so the handler can still be created.
            Looper.prepare();
        }catch (Exception e){e.toString();}
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                time++;
                if(!END)
                mHandler.postDelayed(this, 1000);
            }
        };

        mHandler.postDelayed(runnable, 1000);

    }

    public List<Transaction> transactionsWithError(){
        List<Transaction> transactions=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // Rows with -1 as either root id are the ones returned. Only id, date and amount are
        // filled in.
        Cursor cc=db.rawQuery("SELECT Act_id, Act_date, Act_amount FROM activity WHERE Act_pay_Root_id=? OR Act_rec_Root_id=?",new String[]{"-1","-1"});
        if(cc.moveToFirst()){
            do{
                Transaction t=new Transaction();
                t.setId(cc.getInt(0));
                t.setDate(cc.getString(1));
                t.setAmount(cc.getDouble(2));
                transactions.add(t);
                Log.d("new temp made:",""+t.getId());
            }while (cc.moveToNext());
        }
        cc.close();
        return transactions;
    }


}
