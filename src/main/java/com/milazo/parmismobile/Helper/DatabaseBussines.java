/*
 * Keeps an asset-packaged SQLite accounting database, opened through SQLiteAssetHelper, at the
 * current schema and data layout, and reads and writes its accounts tree, activity rows, banks,
 * cheques, installments and people. repairDataBase is the central routine. It runs a long fixed
 * sequence of steps: CREATE TABLE IF NOT EXISTS, ALTER TABLE ADD COLUMN whose duplicate-column
 * failure is caught, lookup-then-insert for fixed accounts and banks, and bulk data rewrites. It
 * writes databaseVersion into user_version only when the main sequence completes. Those steps
 * share one SQLiteDatabase handle that each block reopens after an earlier catch or helper has
 * closed it. The other members look up accounts by fixed title and parent id, insert and update
 * accounts, repair activity and account links, and wrap execSQL, rawQuery, insert, update and
 * delete for other classes.
 */
package com.milazo.parmismobile.Helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.milazo.parmismobile.DailyAlarm;
import com.milazo.parmismobile.Gateways.BudgetGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Gateways.RemainedGateway;
import com.milazo.parmismobile.Gateways.SMSGateway;
import com.milazo.parmismobile.Gateways.TutorialsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplateGateway;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.SplashObject;
import com.milazo.parmismobile.utility.logger;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseBussines extends SQLiteAssetHelper {



    static String database_name = "parmis";
    public static final String budget_table = "Budget";


    //db version------------------------------------------------------------------------------------
    //change this version when (database version) insert a new item to data base or edit database  --
    static int databaseVersion = 6; // current version of database
    //----------------------------------------------------------------------------------------------


    static String acc_table_name = "Accounts";
    static String accbank_table_name = "BankAccounts";
    static String bank_name_table = "Bank";
    /**
     * The queries in this class write this table as "activity" or "Activity"; SQLite table names
     * are case-insensitive, so every spelling reaches the same table.
     */
    public static String transaction_table = "Activity";
    static String cheq_table = "cheq";
    static String user_table = "Users";
    static String cheq_reminder = "CheqReminder";
    static String ticket_table = "Ticket";
    /**
     * Private "dbpref" preferences opened in the constructor. They hold the "TranslateAccount"
     * flag read below and the one-time "bankimage" flag that setImageNameToBanks checks and then
     * sets.
     */
    public SharedPreferences shp;
    /**
     * Static, so the value loaded by the most recently constructed helper applies to every
     * instance. getAccount uses it to choose which title column it reads.
     */
    public static boolean TRANSLATE_ACCOUNTS = false;


    String parmisFilePath = "/ParmisData/database";
    /**
     * Context used for the gateways, resources, preferences, assets and the alarm service. This
     * constructor does not set it, so it must hold a context before repairDataBase, getAccount,
     * CreatePersonOfAccount, scheduleAlarm or addTableCountryList run.
     */
    protected Context _context;

    /**
     * Passes name, factory and version to SQLiteAssetHelper, which opens the database or copies
     * the packaged one on first access. Then loads the translation flag, which defaults to true
     * when it has never been stored.
     */
    public DatabaseBussines(Context context,String dbname,SQLiteDatabase.CursorFactory sqLiteFactory,int dbVersion)
    {

        super(context,dbname,sqLiteFactory,dbVersion);

        shp = context.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
        TRANSLATE_ACCOUNTS = shp.getBoolean("TranslateAccount",true);

    }


/**
 * Returns true only when the main sequence finished without an escaping exception and user_version
 * was then written. It is built to run again and again: each step is guarded by IF NOT EXISTS, an
 * existence query, or a catch that absorbs the error an already-applied change raises. Order
 * matters. Localized columns and gateway tables come first. Capital is created before its child.
 * removeExtraAccounts runs before the simlarSub checks that add missing loan accounts. Serials,
 * dates and paths are rewritten after the columns they need exist.
 */
public boolean repairDataBase(){

    // Runs first so that the Ac_title_en and Ac_title_ar columns exist, and are filled, before
    // later steps read accounts through getAccount. getAccount may use a translated column name.
    checkIsTitleAccountsTranslated();
    new BudgetGateway(_context).create();//create budget table
    new TemplateGateway(_context).create();
    new SMSGateway(_context).create();
    new FiscalYearsGateway(_context).create();
    new RemainedGateway(_context).create();
    new TutorialsGateway(_context).create();

    SQLiteDatabase db = null;
    try {
        // Looper.prepare throws when the calling thread already has a Looper. That case is caught
        // and only logged, so the method runs both on threads that have a Looper and on threads
        // that do not.
        Looper.prepare();
    }
    catch (Exception e)
    {
        Log.d("repair db", "looper prepare");
    }
    // Stays false unless the large try block below reaches its last statement. It decides both
    // whether user_version is written and what the method returns.
    boolean up = false;
    try
    {
        db= this.getWritableDatabase();
    }
    catch (Exception ex)
    {
    }
try
{
    // Each step repeats this isOpen check because many catch blocks, and helpers such as
    // simlarSub, addAccount and updateAccount, close the shared handle. Reopening it keeps one
    // failed or closing step from breaking the steps after it.
    if (!db.isOpen()) {
        db = this.getWritableDatabase();
    }
    // Looks for the top-level People account, titled "اشخاص" with parent 0. When it is absent, it
    // is inserted as systematic, non-leaf, payable and receivable with zero balance, and the
    // first-page preferences are repaired through PreferenceHelper.
    String qry ="SELECT * FROM ACCOUNTS WHERE ac_title='اشخاص' AND ac_parent_id=0";
    Cursor c = null;
    c = db.rawQuery(qry, null);
    if(!c.moveToFirst()) {
        db.execSQL("INSERT INTO ACCOUNTS(ac_isSystematic,ac_isLeaf,ac_Payable,ac_recivable,ac_balance,ac_parent_Id,ac_title) VALUES(1,0,1,1,0,0,'اشخاص')");

        PreferenceHelper preferenceHelper = new PreferenceHelper(_context);
        preferenceHelper.repairFirstPagePreference();
    }
    c.close();
}
catch (Exception ex){
            db.close();
    }

                // createSarmayeAccount must run before createSoodZianAccount, which reads the
                // Capital account's id to use as its parent. Both receive db and close it when
                // they fail, which is why the next step checks isOpen.
                createSarmayeAccount( db);
                createSoodZianAccount( db);

    try
    {
        if(!db.isOpen())
        {
            db = this.getWritableDatabase();
        }
        // Adds ac_icon with the default 'defaultpic'. When the column already exists, SQLite
        // rejects the ALTER with a duplicate-column error; this catch only logs it and leaves db
        // open.
        db.execSQL("alter table accounts add column ac_icon text default 'defaultpic'");
    }
    catch (Exception ex)
    {
        Log.d("reapair db",ex.getMessage());
    }


    try {
        //create ticket table if not exist
        db.execSQL("CREATE TABLE IF NOT EXISTS Ticket (" +
                "tk_notify INTEGER, " +
                "tk_id INTEGER PRIMARY KEY, " +
                "tk_time TEXT, " +
                "tk_date TEXT, " +
                "tk_system_name TEXT, " +
                "tk_title TEXT, " +
                "tk_info TEXT, " +
                "tk_partition_name TEXT, " +
                "tk_priority TEXT, " +
                "tk_parent_id TEXT, " +
                "tk_ticket_id TEXT, " +
                "tk_state INTEGER, "+
                "tk_answer INTEGER"+
                ")");

        // CREATE TABLE IF NOT EXISTS leaves an existing Bill table untouched. A column added to
        // this list therefore reaches only databases that had no Bill table yet.
        String qbill = "CREATE TABLE IF NOT EXISTS Bill (" +
                "Bill_Id INTEGER PRIMARY KEY, " +
                "Bill_serial INTEGER, " +
                "Bill_Identity INTEGER, " +
                "Bill_Pay_Identity INTEGER, " +
                "Bill_Amount REAL, " +
                "Bill_Date TEXT, " +
                "Bill_Time TEXT, " +
                "Bill_Transaction_Id INTEGER, " +
                "Bill_Bank_Id INTEGER, " +
                "Bill_Cart_Number INTEGER, " +
                "Bill_Account_Id INTEGER" +
                ")";

        //--------------------- create bill table

        db.execSQL(qbill);


        // Each name is inserted only when no bank row has exactly that Bank_name, so running
        // repair again adds no duplicates. Rows inserted here read systematic=1 once the ALTER
        // further down adds that column with its default.
        setNameOfBank(db,"پست بانک");

        setNameOfBank(db,"صنعت و معدن");

        setNameOfBank(db,"توسعه تعاون");

        setNameOfBank(db,"\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646");
        setNameOfBank(db,"\u0633\u0631\u0645\u0627\u064a\u0647");
        setNameOfBank(db,"رفاه کارگران");
        setNameOfBank(db,"\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646");
        setNameOfBank(db,"\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646");
        setNameOfBank(db,"گردشگری");
        setNameOfBank(db,"\u0642\u0648\u0627\u0645\u064a\u0646");
        setNameOfBank(db,"\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647");
        setNameOfBank(db,"رسالت");
        setNameOfBank(db,"مهر اقتصاد");

        // add کوثر
        setBankName1(db,"ثامن الحجج");
        // Differs from setNameOfBank only by writing systematic=1 in the INSERT, so it needs the
        // Bank.systematic column to exist at the time of the call.
        setBankName1(db,"کوثر");
        setBankName1(db,"نور");
        setBankName1(db,"ثامن");
        setBankName1(db,"توسعه");
        setBankName1(db,"عسکریه");

        // Check if there is an account with title 'اسناد دریافتنی'
        Cursor cursorTemp = db.rawQuery("SELECT * FROM accounts WHERE ac_title LIKE ?",new String[]{"%اسناد دریافتنی%"});
        // The LIKE pattern matches any title that contains the text. An existing child such as the
        // "in Fund" notes account alone counts as a match and skips all three inserts.
        int count = cursorTemp.getCount();
        if (count == 0) { // There isnt any account with title 'اسناد دریافتنی'
            // Each insert sets ac_id to the current highest ac_id plus one, read inside the same
            // statement. With a highest id of 200, the rows get 201 (parent 7), then 202, whose
            // parent is 201, the row just inserted. Then 203, whose parent is also 201, found by
            // its exact title.
            db.execSQL("insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'اسناد دریافتنی',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,7);");
            db.execSQL("insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'اسناد دریافتنی نزد صندوق',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,(select ac_id from  accounts order By ac_id desc limit 1));");
            db.execSQL("insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'اسناد دریافتنی درجریان وصول',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,(select ac_id from  accounts where ac_title='اسناد دریافتنی'));");
        }
        cursorTemp.close();
        //replace Persian digits in activity dates with Latin digits
        String[] persian_numbers = new String[]{"\u06f0" , "\u06f1" , "\u06f2" , "\u06f3" , "\u06f4" , "\u06f5" , "\u06f6" , "\u06f7" , "\u06f8" , "\u06f9"};
        // One pass per Persian digit: pass i replaces digit i with the ASCII digit
        // String.valueOf(i). A date text "۱۲" becomes "12" after passes 1 and 2; ASCII digits are
        // left as they are.
        for (int i = 0; i < persian_numbers.length ; i++)
        {
            db.execSQL("update activity set act_date=replace(act_date,? ,?) ", new String[]{persian_numbers[i], String.valueOf(i)});
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // Adds Bank.systematic with default 1. When the column is added now, every existing
            // bank row, including those just inserted by setNameOfBank, reads 1.
            db.execSQL("alter table bank add column systematic INTEGER default 1");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // Created only when missing and with the base columns only. The activity-link,
            // Description, StatusNo and bankAccount_id_jarian columns come from the ALTERs that
            // follow, which also reach databases whose table already existed.
            db.execSQL("CREATE TABLE IF NOT EXISTS  cheqIncome (id INTEGER PRIMARY KEY autoincrement, serial TEXT, cheqDate TEXT, amount REAL, bankName TEXT, cheqState INTEGER, receiveId INTEGER, payId INTEGER, returnId INTEGER, transferId INTEGER)");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS Users (Usr_temp2 TEXT, Usr_temp1 INTEGER, Usr_id INTEGER PRIMARY KEY, Usr_password TEXT, Usr_number TEXT, Usr_email TEXT, Usr_name TEXT, Usr_memberId INTEGER)");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // Act_time, Act_latitude and Act_longitude are each added in their own try. A column
            // that already exists fails only its own ALTER, and the catch closes db for the next
            // block to reopen.
            db.execSQL("alter table Activity ADD coLumn Act_time TEXT");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table Activity ADD coLumn Act_latitude TEXT");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table Activity ADD coLumn Act_longitude TEXT");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // Adds bank.imageName with the default 'user_bank' on databases without it.
            // setImageNameToBanks later overwrites it per bank name.
            db.execSQL("alter table bank  add column imageName TEXT default 'user_bank' ");
        }
        catch (Exception ex) {
            db.close();
        }

        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // The member name, bank name, PayPath and RecivePath columns default to '', so
            // existing activity rows read an empty string, not NULL. The People path rebuild
            // further down fills the two path columns.
            db.execSQL("ALTER TABLE Activity  ADD COLUMN Act_memberName text DEFAULT ''");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE Activity  ADD COLUMN Act_bankName text DEFAULT ''");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE Activity  ADD COLUMN PayPath text DEFAULT ''");
        }
        catch (Exception ex) {
            db.close();
        }
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE Activity  ADD COLUMN RecivePath text DEFAULT ''");
        }
        catch (Exception ex) {
            db.close();
        }


        // These cheqIncome ALTERs only log when they fail and keep db open. Each int column
        // defaults to 0, so existing cheques read 0 in the new link columns.
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column activity_daryaft_id int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Activity_Pardakht_ID int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Activity_Jarian_ID int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Activity_Vosol_ID int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Activity_Bargasht_ID int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Activity_Bank_acc_ID int default 0");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column Description text default ''");
        } catch (Exception ex) {
            Log.d("reapair db", ex.getMessage());
        }
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // From StatusNo on, a failed ALTER closes db as well as logging the error; the next
            // block's isOpen check reopens it.
            db.execSQL("alter table cheqIncome add column StatusNo int default 0");
        } catch (Exception ex) {
                 db.close();
            Log.d("reapair db", ex.getMessage());
        }
//---------------------------------------------------------------------------
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            db.execSQL("alter table cheqIncome add column bankAccount_id_jarian int default 0");
        } catch (Exception ex) {
            db.close();
            Log.d("reapair db", ex.getMessage());
        }

        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // Runs on every repair, so any change made elsewhere to the Ac_isLeaf of account id 10
            // is reset to 0 here.
            db.execSQL("update accounts set Ac_isLeaf=0  where ac_id=?",new String[]{"10"});
        } catch (Exception ex) {
            db.close();
            Log.d("reapair db", ex.getMessage());
        }
        /////////////////////////////
        scheduleAlarm();

        //recalculate the balance of every account that has children from its children
        try
        {
            if(!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            // Rows are visited in descending ac_parent_id order. For each account, the sum and
            // count of its direct children are read. Only when the count is above zero is
            // Ac_balance overwritten, so childless accounts keep their own stored balance.
            // Example: an account whose children hold 100.0 and 250.5 is set to 350.5. A failure
            // here is logged and does not stop the main sequence.
            Cursor cur = db.rawQuery("SELECT ac_id, Ac_isLeaf,ac_parent_id FROM accounts order by ac_parent_id desc" ,null);
            int accountId=0;
            if (cur.moveToFirst())
            {
                do
                {
                    accountId = cur.getInt(0);
                    double acbalance = 0.0;
                        Cursor c = db.rawQuery("SELECT SUM(Ac_Balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[]{Integer.toString(accountId)});
                        if (c.moveToFirst())
                        {
                            acbalance = c.getDouble(0);
                        }
                        else
                        {
                            Log.d("MyDatebaseHelper.RecalculateSubaccountBalance" , "Error the selected cursor does'nt select");
                        }
                        c.close();

                    Cursor c2 = db.rawQuery("SELECT count(*) FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[]{Integer.toString(accountId)});
                    c2.moveToFirst();
                    if(c2.getInt(0)>0) {
                        // The double is concatenated into the SQL as Java's decimal text, for
                        // example 350.5, not bound as a parameter.
                        db.execSQL("UPDATE " + acc_table_name + " SET Ac_balance = " + acbalance + " WHERE Ac_id = " + accountId + " ");
                        Log.d("repairshodan", "" + accountId);
                    }
                    else
                    Log.d("repairdorosnis", "hfsoajfdosjfsdjfdkjfd");
                    c2.close();
                }
                while (cur.moveToNext());
            }
            cur.close();
        }
        catch (Exception ex)
        {
            Log.d("repair db update ac balance", ex.getMessage()==null?"null":ex.getMessage());
        }

        // Reached only when every statement above either succeeded or was absorbed by its own
        // inner try.
        up=true;

        db.close();

} catch (Exception e) {
    // Any exception that escapes the inner handlers keeps up false, so user_version is not
    // written. The steps after this block still run.
    up=false;
        Log.d("repair db", e.getMessage() == null ? "" : e.getMessage());
    if (db != null) {
        if (db.isOpen())
            db.close();
    }
    }

    //give every activity without a serial the next serial
    try
    {
        // Each pass fixes one activity row with a NULL act_ser by giving it the current maximum
        // plus one, or 1 when every act_ser is NULL. The while test reuses the cursor read before
        // that update, so the loop makes one more pass after the last fix, finds no row and ends.
        // With a maximum of 5 and two NULL rows, they get 6 and 7.
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        Cursor curser = null;
        do {
            if (curser != null)
                curser.close();
            curser = db.rawQuery("SELECT act_id FROM activity WHERE  act_ser is null ",null);
            if(curser.moveToFirst())
                db.execSQL("update activity set act_ser=ifnull((select max(act_ser) from activity),0)+1  where act_id=?",new String[]{""+curser.getInt(0)});

        }
        while (curser.moveToFirst());

        curser.close();
    }
    catch (Exception ex){
        Log.d("fix null serials",ex.getMessage()==null?"":ex.getMessage());
    }

    //table for scheduled splash images
    try
    {
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        // Plain CREATE TABLE without IF NOT EXISTS. On later runs it throws, and the catch only
        // logs, so existing splash rows are kept.
        String qury =  "CREATE TABLE "+ SplashObject.tableName+
                " ( `id` integer primary key autoincrement , `guid` varchar(36) NOT NULL," +
                " `fileName` varchar(60) NULL," +
                " `delayTime` int(11) DEFAULT NULL," +
                " `startDate` varchar(10) DEFAULT NULL," +
                " `endDate` varchar(10)  DEFAULT NULL," +
                " `isForce` tinyint(1) NOT NULL DEFAULT '0'," +
                " `periority` int(11) DEFAULT 0," +
                " `url` text ," +
                " `type` int(11) DEFAULT NULL ," +
                " `downloaded` tinyint(1) DEFAULT 0 )";
        db.execSQL(qury);
    }
    catch (Exception ex){
        Log.d("table not create splash",ex.getMessage()==null?"":ex.getMessage());
    }
    //change - to / in activity dates
    try
    {
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        // Turns each '-' in every act_date into '/'. Rows that already use '/' are unchanged, so
        // repeated runs give the same result.
        String qry =  "update activity set act_date= replace( act_date,'-','/')";
        db.execSQL(qry);
    }
    catch (Exception ex){
        ex.printStackTrace();
        db.close();
    }

try {
    //add table for person
    if (!db.isOpen()) {
        db = this.getWritableDatabase();
    }
    // per_pic receives the PNG bytes written by CreatePersonOfAccount, and per_acc_id receives the
    // account id passed there.
    String qry = "CREATE TABLE IF NOT EXISTS person (" +
            "per_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "per_name TEXT," +
            "per_family TEXT," +
            "per_acc_id INTEGER," +
            "per_pic BLOB," +
            "per_is_member INTEGER," +
            "per_contact_id INTEGER," +
            "per_phoneno TEXT)";

    db.execSQL(qry);
}
catch (Exception ex){
    db.close();
}

        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            ContentValues cv = new ContentValues();
            cv.put("ac_isleaf", 1);
            // Sets Ac_isLeaf=1 on every direct child of account id 4, on every run.
            db.update("accounts", cv, "ac_parent_id=?", new String[]{"4"});
        }
        catch (Exception ex){
            db.close();
        }

            try
            {
                if (!db.isOpen()) {
                    db = this.getWritableDatabase();
                }

                // The base column list only. inst_DateRecive, inst_isSpent, the reminder and
                // profit columns and inst_Fiscal_id are added by later ALTERs, which also cover
                // tables created before those columns existed.
                String qry =    "CREATE TABLE if not exists Installment (inst_id INTEGER PRIMARY KEY NOT NULL," +
                                "inst_transactionId_loan INTEGER," +
                                "inst_transactionId_profit INTEGER," +
                                "inst_title TEXT," +
                                "inst_rec_accParentId INTEGER," +
                                "inst_rec_accChildId INTEGER," +
                                "inst_rec_accSubChildId INTEGER," +
                                "inst_pay_accParentId INTEGER," +
                                "inst_pay_accChildId INTEGER," +
                                "inst_pay_accSubChildId INTEGER," +
                                "inst_amount REAL," +
                                "inst_amount_profit REAL," +
                                "inst_amount_pay REAL," +
                                "inst_count INTEGER," +
                                "inst_dateBegin TEXT," +
                                "inst_periodTime_type INTEGER," +
                                "inst_count_payBefore INTEGER," +
                                "inst_amount_payBefore REAL," +
                                "inst_profit_accParentId INTEGER," +
                                "inst_profit_accChildId INTEGER," +
                                "inst_profit_accSubChildId INTEGER," +
                                "inst_repeat INTEGER," +
                                "inst_set INTEGER," +
                                "inst_pic TEXT," +
                                "inst_description TEXT)";
                db.execSQL(qry);
            }
            catch (Exception ex){
                db.close();
            }

            try
            {
                if (!db.isOpen()) {
                    db = this.getWritableDatabase();
                }

                String qry = "ALTER TABLE Bank  ADD COLUMN imageName text DEFAULT ''";
                db.execSQL(qry);
            }
            catch (Exception ex){
                db.close();
            }
            try
            {
                if (!db.isOpen()) {
                    db = this.getWritableDatabase();
                }

                // Whichever inst_DateRecive ALTER in this method runs first adds the column. The
                // others then throw a duplicate-column error, and their catch closes db for the
                // next block to reopen.
                String qry = "alter table installment add column inst_DateRecive TEXT DEFAULT ''";
                db.execSQL(qry);
            }
            catch (Exception ex){
                Log.d("testtag",ex.getMessage());
                ex.printStackTrace();
                db.close();
            }

        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }

            String qry = "alter table installment add column inst_isSpent INTEGER default 0";
            db.execSQL(qry);
        }
        catch (Exception ex){
            db.close();
        }

        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }

            //add columns to installment table in upgrading database
            String qry = "alter table installment add column inst_DateRecive TEXT DEFAULT ''";
            db.execSQL(qry);
        }
        catch (Exception ex){
          db.close();
        }


        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // details_amount_profit and details_transactionId_profit are not in this list; ALTERs
            // further down add them with default 0.
            String qry =    "CREATE TABLE if not exists InstDetails (Details_id INTEGER PRIMARY KEY NOT NULL," +
                            "Details_instId INTEGER," +
                            "Details_transactionId_pay INTEGER," +
                            "Details_transactionId_fine INTEGER," +
                            "Details_date TEXT," +
                            "Details_status INTEGER," +
                            "Details_amount REAL," +
                            "Details_ReminderId INTEGER)";
            db.execSQL(qry);
        }
        catch (Exception ex){
            db.close();
        }

        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // removeExtraAccounts opens its own handle. Its failures are ignored so that the
            // missing-account checks below still run.
            removeExtraAccounts();
        }
        catch (Exception ex){
        }
        try
        {
            // simlarSub and addAccount close the helper's shared database, which is the same
            // object db refers to. Later blocks therefore depend on their isOpen checks.
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }

            // Runs after removeExtraAccounts, which keeps one copy of a title that appears more
            // than once. These checks then add a single row for the titles they cover when absent.
            // simlarSub returns true when the title is absent under that parent.
            if(simlarSub(8 ,"وام بانکی"))
                addAccount("وام بانکی", "ایجاد به صورت خود کار", 0.0, 0, 0, 8, 10);
            // The charges account is added only when neither the older title nor the newer "هزینه
            // کارمزدوبهره" (Charges) exists under account 1.
            if(simlarSub(1,"هزینه سود پ کارمزد وام بانکی")&& simlarSub(1,"هزینه کارمزدوبهره"))
                addAccount("هزینه سود پ کارمزد وام بانکی","ایجاد به صورت خود کار",0.0,0,0,1,10);
            if(simlarSub(1,"جریمه دیرکرد وام بانکی"))
                addAccount("جریمه دیرکرد وام بانکی","ایجاد به صورت خود کار",0.0,0,0,1,10);
            if(simlarSub(8,"بهره سنوات آتی"))
                addAccount("بهره سنوات آتی","ایجاد به صورت خود کار",0.0,0, 0, 8, 10);

        }
        catch (Exception ex){
            db.close();
        }

        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // GetPersonsAccount returns -2 when People is missing, in which case this query
            // selects no rows and only the path updates below run.
            Cursor cur = db.rawQuery("SELECT ac_id FROM accounts where ac_parent_id=?",new String[]{""+ GetPersonsAccount()});

            if (cur.moveToFirst()) {
                do {

                    ContentValues cv=new ContentValues();
                    cv.put("act_pay_subacc_id",cur.getInt(0));
                    cv.put("act_accpay_id","-1");

                    // Activity rows whose pay leaf is a person account move that id into the
                    // sub-account column and set the leaf to -1. For a person account 40, a row
                    // with act_accpay_id 40 ends with act_pay_subacc_id 40 and act_accpay_id -1.
                    // The receive side is handled the same way just below.
                    db.update("activity",cv,"act_accpay_id=?",new String[]{""+cur.getInt(0)});

                    ContentValues cv2=new ContentValues();
                    cv2.put("act_rec_subacc_id",cur.getInt(0));
                    cv2.put("act_accrecive_id","-1");

                    db.update("activity",cv2,"act_accrecive_id=?",new String[]{""+cur.getInt(0)});

                }while (cur.moveToNext());
            }
            cur.close();

            // Builds RecivePath and PayPath as "root,subacc,leaf" for rows rooted at People. After
            // the step above, a People row rooted at 5 reads "5,40,-1".
            db.execSQL("UPDATE activity SET recivepath=act_rec_root_id || ',' || act_rec_subacc_id || ',' || act_accRecive_id WHERE act_rec_root_id=? ",
                    new String[]{"" + GetPersonsAccount()});
            db.execSQL("UPDATE activity SET paypath=act_pay_root_id || ',' || act_pay_subacc_id || ',' || act_accpay_id WHERE act_pay_root_id=? ",
                    new String[]{"" + GetPersonsAccount()});
        }
        catch (Exception ex){
            db.close();
        }
        try
        {
            if (!db.isOpen()) {
                // These blocks reopen through getReadableDatabase and ignore failures without
                // closing db. An existing column therefore leaves the handle open for the next
                // block.
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table activity  add column Act_attribute int default 0");
        }
        catch (Exception ex){
        }
        try
        {
            if (!db.isOpen()) {
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table installment  add column inst_count_reminder int default -1");
        }
        catch (Exception ex){
        }


        try
        {
            if (!db.isOpen()) {
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table installment  add column inst_profit_type int default 0");
        }
        catch (Exception ex){
        }
        try
        {
            if (!db.isOpen()) {
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table installment  add column inst_profit_cost_accsubchildId int default 0");
        }
        catch (Exception ex){
        }

        try
        {
            if (!db.isOpen()) {
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table instDetails  add column details_amount_profit real default 0");
        }
        catch (Exception ex){
        }
        try {
            if(!db.isOpen())
            {
                db = this.getReadableDatabase();
            }
            db.execSQL("alter table instDetails  add column details_transactionId_profit int default 0");
        }
        catch (Exception ex){

        }
        
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
            // Rewrites the account found under the older profit title with the newer title, info
            // and icon, keeping its balance and pay/receive flags.
            Account oldProfit = getAccount(getIncomeInstProfitAccd().getId());
            // Looks up the older-title account twice, once as the source of balance and flags and
            // once as the row to rewrite. updateAccount closes the shared handle, so the next
            // block reopens it. Any failure here is ignored.
            updateAccount("هزینه کارمزدوبهره", oldProfit.getBalance(), "ایجاد بصورت خودکار", oldProfit.getPayable(),
                    oldProfit.getRecivable(), getIncomeInstProfitAccd().getId(), "defaultpic");
        } catch (Exception ex){
        }
        try {
            // Resets the payable/receivable flags of accounts 1 to 10 on every run; errors are
            // ignored.
            setPayRec();
        } catch (Exception ex){

        }
        try {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }

            //rebuild cheqIncome when it still has the misspelled column Activity_Barghasht_ID
            Cursor cur1 = db.rawQuery("SELECT Activity_Barghasht_ID FROM cheqIncome", new String[]{});

            // When the column is present, the table is renamed, recreated with
            // Activity_Bargasht_ID, refilled from the renamed copy, and the copy is dropped. These
            // four statements must run in this order.
            if (cur1.getColumnIndex("Activity_Barghasht_ID") != -1) {
                db.execSQL("alter table cheqIncome RENAME TO tmp_cheqIncome");
                db.execSQL("create table cheqIncome(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "serial TEXT," +
                        "cheqDate TEXT," +
                        "amount REAL," +
                        "bankName TEXT," +
                        "cheqState INTEGER," +
                        "receiveId INTEGER," +
                        "payId INTEGER," +
                        "returnId INTEGER," +
                        "transferId INTEGER," +
                        "statusNo INTEGER," +
                        "activity_daryaft_id INTEGER," +
                        "Activity_Pardakht_ID INTEGER," +
                        "Activity_Jarian_ID INTEGER," +
                        "Activity_Vosol_ID INTEGER," +
                        "Activity_Bargasht_ID INTEGER," +
                        "Activity_Bank_acc_ID INTEGER," +
                        "Description TEXT," +
                        "bankAccount_id_jarian INTEGER" +
                        ")");
                // Copies each row and moves Activity_Barghasht_ID into Activity_Bargasht_ID.
                // cheqState, receiveId, payId, returnId and transferId are not in the column list,
                // so the copied rows hold NULL in them.
                db.execSQL("insert into cheqIncome(id,serial ,cheqDate ,amount ,bankName ,statusNo ,activity_daryaft_id ,Activity_Pardakht_ID ,Activity_Jarian_ID ,Activity_Vosol_ID ,Activity_Bargasht_ID ,Activity_Bank_acc_ID ,Description ,bankAccount_id_jarian )select id,serial,cheqDate,amount ,bankName ,statusNo ,activity_daryaft_id ,Activity_Pardakht_ID ,Activity_Jarian_ID ,Activity_Vosol_ID ,Activity_Barghasht_ID ,Activity_Bank_acc_ID ,Description ,bankAccount_id_jarian from tmp_cheqIncome");
                db.execSQL("drop table tmp_cheqIncome");
            }
            cur1.close();

            String qry = "alter table installment add column inst_DateRecive TEXT DEFAULT ''";
            db.execSQL(qry);

        } catch (Exception ex) {
            Log.d("testtag",ex.getMessage());
            ex.printStackTrace();
            db.close();
        }

        // The Fiscal_id columns default to 1. These steps run after the main sequence, and none of
        // them can change up. deleteInstallmentProfitDuplicateAccounts relies on inst_profit_type,
        // which the ALTERs above add.
        createFiscalIdColumnInActivity(db);
        createFiscalIdColumnInInstallment(db);
        deleteInstallmentProfitDuplicateAccounts();
        setImageNameToBanks();
        deletedAccounts();

        setAccountsIcon(getWritableDatabase());
    try
    {
        // user_version is written only when up is true, so a failed main sequence leaves the
        // stored version as it was.
        db = this.getWritableDatabase();
        if (up) {
            db.execSQL("pragma user_version=" + databaseVersion);
        }

        db.close();
    }
    catch(Exception ex1)
    {
        Log.d("version not upgraded in repair db", ex1.getMessage()==null?"":ex1.getMessage());
        logger.g().w("version not upgraded in repair db","repairdb");
        logger.g().w(ex1.getMessage());
        // An exception while writing the version returns false even when up was true; finally
        // still closes db.
        return false;
    }
    finally
    {

        if(db.isOpen())
            db.close();
    }

        return up;
    }

    /**
     * Inserts a bank with systematic=1 only when no row has exactly this Bank_name. The name is
     * placed inside a single-quoted SQL literal rather than bound.
     */
    private void setBankName1(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT * FROM bank WHERE Bank_name=?", new String[]{name});
        int size = cursor.getCount();
        if (size <= 0)
            db.execSQL("insert into Bank (Bank_name,systematic) values ('"+name+"',1)");
        cursor.close();
    }

    /**
     * Inserts a bank only when no row has exactly this Bank_name; the name is placed inside a
     * single-quoted SQL literal and systematic is left to the column default.
     */
    private void setNameOfBank(SQLiteDatabase db,String bankName)
    {
        Cursor cursor = db.rawQuery("SELECT * FROM bank WHERE Bank_name=?", new String[]{bankName});
        int size = cursor.getCount();
        if (size <= 0)
            db.execSQL("insert into Bank (Bank_name) values ('"+bankName+"')");
        cursor.close();
    }

    /**
     * Adds "سود و زیان" (Benefit/Loss) as a payable, receivable leaf child of the top-level
     * Capital account, with icon 60, when that child is missing. It needs the Capital row. If
     * Capital is absent, reading the empty cursor throws, the catch logs and closes db, and
     * nothing is inserted.
     */
    private void createSoodZianAccount(SQLiteDatabase db)
    {
        try
        {
            Cursor cursor = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0", null);
            cursor.moveToFirst();
            int sarmayeAccountId = cursor.getInt(cursor.getColumnIndex("Ac_id"));
            cursor.close();
            if (!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            String query = "SELECT * FROM ACCOUNTS WHERE ac_title='سود و زیان' AND ac_parent_id=?";
            Cursor cr = db.rawQuery(query, new String[]{"" + sarmayeAccountId});
            if (!cr.moveToFirst())
            {
                db.execSQL("INSERT INTO ACCOUNTS(ac_enable,AC_issystematic,ac_payable,ac_recivable,ac_parent_id,Ac_isLeaf,Ac_icon,ac_title)  VALUES(1,1,1,1," + sarmayeAccountId + ",1,60," + "'سود و زیان')");
            }
            cr.close();
        }
        catch (Exception ex)
        {
            Log.d("createSoodZianAccount",ex.getMessage()==null?"":ex.getMessage());
            db.close();
        }
    }

    /**
     * Always returns a one-element list. getAccount yields an unfilled Account when acId has no
     * row, so even a missing id gives one entry.
     */
    public List<Account> getCustomAccount(int acId) {
        List<Account> accounts = new ArrayList<>();
        accounts.add(getAccount(acId));
        return accounts;
    }

    /**
     * Returns the top-level Capital account in a one-element list. Capital must exist: with no
     * row, reading the empty cursor throws.
     */
    public List<Account> getSarmayeAccount()
    {
        List<Account> accounts = new ArrayList<>();
        Cursor cursor = null;
        cursor = this.getReadableDatabase().rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0", null);
        cursor.moveToFirst();
        int sarmayeAccountId = cursor.getInt(cursor.getColumnIndex("Ac_id"));
        cursor.close();
        accounts.add(getAccount(sarmayeAccountId));
        return accounts;
    }

    /**
     * Inserts the top-level Capital account, titled "سرمایه" with parent 0, as systematic,
     * non-leaf, payable and receivable with zero balance, but only when no such row exists.
     * Failures are logged and close db.
     */
    private void createSarmayeAccount(SQLiteDatabase db)
    {
        try
        {
            if (!db.isOpen())
            {
                db = this.getWritableDatabase();
            }
            String query = "SELECT * FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0";
            Cursor cursor = db.rawQuery(query, null);
            if (!cursor.moveToFirst())
            {
                db.execSQL("INSERT INTO ACCOUNTS(ac_isSystematic,ac_isLeaf,ac_Payable,ac_recivable,ac_balance,ac_parent_Id,ac_title) VALUES(1,0,1,1,0,0,'سرمایه')");
            }
            cursor.close();
        }
        catch(Exception ex)
        {
            Log.d("createSarmayeAccount", ex.getMessage()==null?"":ex.getMessage());
            db.close();
        }
    }

    /**
     * Adds inst_Fiscal_id with default 1, so every existing installment reads fiscal id 1. When
     * the column already exists, the error is only logged and db stays open.
     */
    private void createFiscalIdColumnInInstallment(SQLiteDatabase db)
    {
        try
        {
            if (!db.isOpen()) {
                db = this.getWritableDatabase();
            }
                db.execSQL("alter table Installment ADD coLumn inst_Fiscal_id INTEGER default 1");

        }
        catch (Exception ex)
        {
            Log.d("createFiscalIdColumnInInstallment", ex.getMessage()==null?"":ex.getMessage());
        }
    }

    /**
     * Adds Act_Fiscal_id with default 1, so every existing activity row reads fiscal id 1. When
     * the column already exists, the error is only logged.
     */
    private void createFiscalIdColumnInActivity(SQLiteDatabase db)
    {
        try
    {
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
            db.execSQL("alter table ACTIVITY ADD coLumn Act_Fiscal_id INTEGER default 1");

    }
    catch (Exception ex)
    {
        Log.d("creatinfFiscalIdColumnInActivity", ex.getMessage()==null?"":ex.getMessage());
    }
}

    /**
     * Sets fixed payable/receivable pairs for accounts 1 to 10: ids 1 and 9 payable only, id 2
     * receivable only, ids 3 to 8 and 10 both. Updates go through getReadableDatabase, which
     * SQLiteOpenHelper serves with the writable handle when it can open one. The handle is left
     * open.
     */
    public void setPayRec()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ac_payable", 1);
        cv.put("ac_recivable", 0);
        db.update(acc_table_name, cv, "ac_id=?", new String[]{Integer.toString(1)});

        ContentValues cv1 = new ContentValues();
        cv1.put("ac_payable", 0);
        cv1.put("ac_recivable", 1);
        db.update(acc_table_name, cv1, "ac_id=?", new String[]{Integer.toString(2)});

        ContentValues cv2 = new ContentValues();
        cv2.put("ac_payable", 1);
        cv2.put("ac_recivable", 1);
        db.update(acc_table_name, cv2, "ac_id=?", new String[]{Integer.toString(3)});

        ContentValues cv3 = new ContentValues();
        cv3.put("ac_payable", 1);
        cv3.put("ac_recivable", 1);
        db.update(acc_table_name, cv3, "ac_id=?", new String[]{Integer.toString(4)});

        ContentValues cv4 = new ContentValues();
        cv4.put("ac_payable", 1);
        cv4.put("ac_recivable", 1);
        db.update(acc_table_name, cv4, "ac_id=?", new String[]{Integer.toString(5)});

        ContentValues cv5 = new ContentValues();
        cv5.put("ac_payable", 1);
        cv5.put("ac_recivable", 1);
        db.update(acc_table_name, cv5, "ac_id=?", new String[]{Integer.toString(6)});

        ContentValues cv6 = new ContentValues();
        cv6.put("ac_payable", 1);
        cv6.put("ac_recivable", 1);
        db.update(acc_table_name, cv6, "ac_id=?", new String[]{Integer.toString(7)});

        ContentValues cv7 = new ContentValues();
        cv7.put("ac_payable", 1);
        cv7.put("ac_recivable", 1);
        db.update(acc_table_name, cv7, "ac_id=?", new String[]{Integer.toString(8)});

        ContentValues cv8 = new ContentValues();
        cv8.put("ac_payable", 1);
        cv8.put("ac_recivable", 0);
        db.update(acc_table_name, cv8, "ac_id=?", new String[]{Integer.toString(9)});

        ContentValues cv9 = new ContentValues();
        cv9.put("ac_payable", 1);
        cv9.put("ac_recivable", 1);
        db.update(acc_table_name, cv9, "ac_id=?", new String[]{Integer.toString(10)});
    }

    /**
     * Overwrites title, balance, info, both flags and icon of the row with Ac_id. Returns the
     * number of rows changed, which is 0 when the id is absent. It closes the shared database
     * afterwards, so a caller still holding a handle must reopen it.
     */
    public int updateAccount(String title, double balance, String info, int payable, int recivable, int Ac_id, String icon) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Ac_title", title);
        values.put("Ac_balance", balance);
        values.put("Ac_info", info);
        values.put("Ac_payable", payable);
        values.put("Ac_recivable", recivable);
        values.put("Ac_icon", icon);

        int returnValue = db.update(acc_table_name, values, "Ac_id = ?", new String[]{String.valueOf(Ac_id)});
        db.close();
        return returnValue;
    }

    /**
     * root selects the flag set: 1 plain leaf, 0 plain non-leaf, 2 member leaf, 10 non-leaf with
     * Ac_isSystematic 2. Any other value leaves Ac_isSystematic, Ac_isLeaf, Ac_bank_ac_id and
     * Ac_isMember to the table defaults. Returns the new row id, or -1 when the insert fails, and
     * closes the shared database.
     */
    public long addAccount(String title, String info, double balance, int payable, int recivable, int parrentId, int root, String icon) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Ac_title", title);                 //set account title
        values.put("Ac_info", info);                   //set account info
        values.put("Ac_balance", balance);             //set account balance
        values.put("Ac_recivable", recivable);         //set account recivable
        values.put("Ac_payable", payable);             //set account payable
        values.put("Ac_parent_id", parrentId);         //set account parent id
        values.put("Ac_icon", icon);
        if (root == 1) //leaf account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 1);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);

        } else if (root == 0)  //ordinary account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 0);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);

        } else if (root == 2)  //member account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 1);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 1);

        } else if (root == 10) {
            values.put("Ac_isSystematic", 2);              //ac_isSystematic==2 that's not deletable and editable
            values.put("Ac_isLeaf", 0);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);
        }

        long id = db.insert(acc_table_name, null, values);        //insert into data base
        db.close();
        return id;                                     //return the inserted id
    }

    /**
     * Same as the icon overload, without Ac_icon, plus root 11 for a leaf with Ac_isSystematic 2.
     * repairDataBase calls it with root 10 for the loan, charge, fine and interest accounts.
     */
    public long addAccount(String title, String info, double balance, int payable, int recivable, int parrentId, int root) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Ac_title", title);                 //set account title
        values.put("Ac_info", info);                   //set account info
        values.put("Ac_balance", balance);             //set account balance
        values.put("Ac_recivable", recivable);         //set account recivable
        values.put("Ac_payable", payable);             //set account payable
        values.put("Ac_parent_id", parrentId);         //set account parent id
        if (root == 1) //leaf account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 1);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);

        } else if (root == 0)  //ordinary account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 0);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);

        } else if (root == 2)  //member account
        {
            values.put("Ac_isSystematic", 0);
            values.put("Ac_isLeaf", 1);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 1);

        } else if (root == 10) {
            values.put("Ac_isSystematic", 2);              //ac_isSystematic==2 that's not deletable and editable
            values.put("Ac_isLeaf", 0);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);
        } else if (root == 11) //systematic leaf account
        {
            values.put("Ac_isSystematic", 2);
            values.put("Ac_isLeaf", 1);
            values.put("Ac_bank_ac_id", -1);
            values.put("Ac_isMember", 0);
        }

        long id = db.insert(acc_table_name, null, values);        //insert into data base
        db.close();

        return id;                                     //return the inserted id
    }

    /**
     * For four fixed title and parent pairs, deletes every row except the lowest ac_id when more
     * than one exists. Example: three rows titled "وام بانکی" under 8 with ids 30, 55 and 90 leave
     * only 30. A single or missing row is left alone.
     */
    public void removeExtraAccounts() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?", new String[]{"وام پرداختی به دیگران", "7"});
        // More than one match deletes all matches but the one with the lowest ac_id.
        if (cur.getCount() > 1) {
            db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)", new String[]{"وام پرداختی به دیگران", "7", "وام پرداختی به دیگران", "7"});
        }
        cur.close();
        Cursor cur1 = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?", new String[]{"وام بانکی", "8"});
        if (cur1.getCount() > 1) {
            db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)", new String[]{"وام بانکی", "8", "وام بانکی", "8"});
        }
        cur1.close();
        Cursor cur2 = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?", new String[]{"کارمزد وام پرداختی به دیگران","2"});
        if (cur2.getCount() > 1) {
            db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)", new String[]{"کارمزد وام پرداختی به دیگران","2","کارمزد وام پرداختی به دیگران","2"});
        }
        cur2.close();
        Cursor cur3 = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?", new String[]{"هزینه سود پ کارمزد وام بانکی","1"});
        if (cur3.getCount() > 1) {
            db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)", new String[]{"هزینه سود پ کارمزد وام بانکی","1","هزینه سود پ کارمزد وام بانکی","1"});
        }
        cur3.close();
    }

    /**
     * Moves each child of rootId, and each child of those children, directly under the People
     * account, creating a person row for every moved account. A child's own children are moved
     * before the child itself. An exception stops the walk with earlier moves kept, and is logged.
     * finally closes the shared database.
     */
    public void transmitt(int rootId) {
        Cursor cur = null;
        Cursor cur2 = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_parent_id=?", new String[]{"" + rootId});
            if (cur.moveToFirst()) {
                do {
                    cur2 = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_parent_id=? ", new String[]{"" + cur.getInt(0)});
                    if (cur2.moveToFirst()) {
                        do {
                            CreatePersonOfAccount(getAccount(cur2.getInt(0)), false);
                            db.execSQL("UPDATE accounts SET ac_parent_id=? WHERE ac_id=?", new String[]{"" + GetPersonsAccount(), "" + cur2.getInt(0)});

                        } while (cur2.moveToNext());
                    }
                    cur2.close();
                    CreatePersonOfAccount(getAccount(cur.getInt(0)), false);
                    db.execSQL("UPDATE accounts SET ac_parent_id=? WHERE ac_id=?", new String[]{"" + GetPersonsAccount(), "" + cur.getInt(0)});

                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
            Log.d("transmit people failed", e.getMessage() == null ? "" : e.getMessage());
            e.printStackTrace();
            logger.g().w(e.getMessage(),"transmit");
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Inserts a person named after the account title, with an empty family name, the userpic
     * drawable encoded as PNG, the account id and the member flag. PNG ignores the quality
     * argument 0. Nothing checks for an existing person for the account, so two calls give two
     * rows.
     */
    public void CreatePersonOfAccount(Account acc, boolean IsMember) {
        //add a person row for the account
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("per_name", acc.getTitle());
        cv.put("per_family", "");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.userpic);
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        cv.put("per_pic", stream.toByteArray());
        cv.put("per_acc_Id", acc.getId());
        cv.put("per_is_member", IsMember ? 1 : 0);
        db.insert("person", null, cv);
    }

    /**
     * Returns an Account filled from the row with Ac_id, or the unfilled new Account when no row
     * matches. With TRANSLATE_ACCOUNTS true, the title comes from the column named by the
     * R.string.Ac_title resource. It falls back to Ac_title when that value is null or empty.
     */
    public Account getAccount(int id) {
        Account account = new Account();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + acc_table_name + " WHERE Ac_id = ?", new String[]{Integer.toString(id)});
        if (cursor.moveToFirst()) {

            account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
            account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
            account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
            account.setAc_bank_ac_id(cursor.getInt(cursor.getColumnIndex("Ac_bank_ac_id")));
            account.setInfo(cursor.getString(cursor.getColumnIndex("Ac_info")));
            account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
            account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
            String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS?_context.getResources().getString(R.string.Ac_title):"Ac_title"));
            if(title == null || title.equals(""))
                title = cursor.getString(cursor.getColumnIndex("Ac_title"));
            account.setTitle(title);
            // Reads the lower-case "ac_icon" name when "Ac_icon" is not found under that exact
            // spelling.
            account.setIcon(cursor.getColumnIndex("Ac_icon") == -1 ? cursor.getString(cursor.getColumnIndex("ac_icon")) :
                    cursor.getString(cursor.getColumnIndex("Ac_icon")));

        }
        cursor.close();
        return account;
    }

    /**
     * Returns true when no account under parent_root has exactly this title, that is, when the
     * title is still free, which is the case where repairDataBase adds it. Closes the shared
     * database.
     */
    public boolean simlarSub(int parent_root, String title) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  Ac_title FROM " + acc_table_name + " WHERE Ac_title = ? AND Ac_parent_id = ? ", new String[]{title, Integer.toString(parent_root)});
        boolean flag;
        if(cursor.moveToFirst())
            flag=false;
        else
            flag=true;

        cursor.close();
        db.close();
        return flag;
    }

    /**
     * Id of the top-level People account ("اشخاص", parent 0), or -2 when it is missing. The
     * database is left open.
     */
    public int GetPersonsAccount() {
        int id = -2;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Ac_id FROM " + acc_table_name + " Where Ac_title =? AND Ac_parent_id=?", new String[]{"اشخاص","0"});
            if (cursor.moveToFirst())
            {
                id = cursor.getInt(0);
            }
        }
        finally
        {
            if(cursor!=null)
                cursor.close();
        }
        return id;
    }
    /**
     * Matches the title under any parent and returns the first row's Ac_id, or -2 when none
     * matches. The three getFundDocumentId methods differ only in the title, and only
     * getFundDocumentId2 closes the database.
     */
    public int getFundDocumentId()
    {
        int id = -2;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT Ac_id FROM " + acc_table_name + " Where Ac_title =? ", new String[]{"اسناد دریافتنی نزد صندوق"});
        if (cursor.moveToFirst())
        {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }
    public int getFundDocumentId2()
    {
        int id = -2;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT Ac_id FROM " + acc_table_name + " Where Ac_title =? ", new String[]{"اسناد دریافتنی درجریان وصول"});
        if (cursor.moveToFirst())
        {
            id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return id;
    }
    public int getFundDocumentId3()
    {
        int id = -2;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Ac_id FROM " + acc_table_name + " Where Ac_title =? ", new String[]{"اسناد دریافتنی"});
        if (cursor.moveToFirst())
        {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Keys are icon ids and values are account ids, so each icon id goes to one account; for
     * example, account 17 gets icon 10. Three values come from title lookups resolved while the
     * map is filled: the new charges account, the receivable notes account and the loans account.
     */
    public void setAccountsIcon(SQLiteDatabase db)
    {
        //icon id -> account id
        LinkedHashMap<Integer,Integer> icons = new LinkedHashMap<Integer,Integer>();
        icons.put(10,17);
        icons.put(62,12);
        icons.put(63,14);
        icons.put(33,16);
        icons.put(9,20);

        icons.put(3,15);
        icons.put(31,22);
        icons.put(49,23);
        icons.put(12,18);

        icons.put(5,13);
        icons.put(14,19);
        icons.put(38,getIncomeInstProfitAcc_new().getId());
        icons.put(71,21);

        icons.put(8,36);
        icons.put(15,40);
        icons.put(18,38);
        icons.put(16,37);
        icons.put(73,39);

        icons.put(19,154);
        icons.put(36,152);
        icons.put(65,153);
        icons.put(72,getFundDocumentId3());

        icons.put(68,getIncomeInstAccount().getId());
        icons.put(70,11);

        icons.put(2,149);
        icons.put(20,151);
        icons.put(29,150);


        //***************

        for (Integer x : icons.keySet()) {
            ContentValues cv = new ContentValues();
            cv.put("ac_icon", x);
            db.update(acc_table_name,cv,"ac_id=?",new String[]{""+ String.valueOf(icons.get(x))});
        }

//******************** set bank account icon from db
        Cursor cur  =db.rawQuery("SELECT BAc_ac_id, BAc_bank_id FROM BankAccounts",new String[]{});
        if(cur.moveToNext()) {
            do
            {
                int acid = cur.getInt(0);
                String icon = "user_bank.png";
                Cursor cur2 = db.rawQuery("SELECT imageName FROM bank WHERE id = ?",new String[]{""+cur.getInt(1)});
                if(cur2.moveToFirst())
                    icon = cur2.getString(0);
                cur2.close();
                ContentValues cv = new ContentValues();
                cv.put("ac_icon", "3"+icon);
                db.update(acc_table_name,cv,"ac_id=?",new String[]{""+acid});
            }
            while (cur.moveToNext());
        }
        cur.close();
    }

    /**
     * Runs once: the "bankimage" preference is checked first and set to true at the end. ImageName
     * and bankName are parallel 36-entry arrays, so entry i of one belongs to entry i of the
     * other. An addition must go into both at the same position.
     */
    public void setImageNameToBanks()
    {
        if(!shp.getBoolean("bankimage",false))
        {
        String[] ImageName = new String[]{
                "maskan.png",  "dey.png",  "melli.png", "mellat.png", "pasargad.png",
                "parsian.png", "shahr.png","ayande.png","saman.png","tejarat.png",
                "saderat.png","sepah.png","eghtesadnovin.png","ansar.png",
                "sina.png","keshavarzi.png","mehr.png","postbank.png","sanatomadan.png","tosetaavan.png",
                "karafarin.png","sarmaye.png","refah.png","hekmatiranean.png",
                "iranzamin.png",  "gardeshgari.png" ,  "ghavamin.png", "khavarmiane.png" ,
                "resalat.png", "mehreghtesad.png","kosar.png","hojaj.png","noor.png",
            "samen.png","tosee.png","askarie.png"
        };
        String[] bankName = new String[]{"مسکن", "دی", "ملی", "ملت", "پاسارگاد", "پارسیان", "شهر","آینده", "سامان",
                        "تجارت", "صادرات", "سپه", "اقتصاد نوین", "انصار", "سینا", "کشاورزی", "مهر", "پست بانک","صنعت و معدن",
                        "توسعه تعاون", "\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646", "\u0633\u0631\u0645\u0627\u064a\u0647", "رفاه کارگران",
                        "\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646", "\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646",
                        "گردشگری", "\u0642\u0648\u0627\u0645\u064a\u0646", "\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647",
                        "رسالت", "مهر اقتصاد", "کوثر","ثامن الحجج","نور","ثامن","توسعه","عسکریه"
        };
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 1; i <= ImageName.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("imageName", ImageName[i - 1]);
            db.update("bank", cv, "Bank_name=?", new String[]{"" + bankName[i - 1]});
        }
        // Only the first bank whose imageName is empty, or is the two-character text '', gets
        // user_bank.png. Any further such rows keep their value.
        Cursor cursor = db.rawQuery("SELECT id FROM Bank WHERE imageName = ? OR imageName = ?", new String[]{"", "''"});
        if (cursor.moveToFirst())
        {
            ContentValues cv = new ContentValues();
            cv.put("imageName", "user_bank.png");
            db.update("bank", cv,"id=?",new String[]{""+cursor.getInt(0)});
        }
        shp.edit().putBoolean("bankimage",true).apply();
    }
    }

    /**
     * Finds "وام بانکی" (Loans) under account 8, reading only id, title and parent. It returns the
     * unfilled Account when the row is absent.
     */
    public Account getIncomeInstAccount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",new String[]{"وام بانکی","8"});
        Account acc = new Account();
        if (cur.moveToFirst())
        {
            acc.setId(cur.getInt(0));
            acc.setTitle(cur.getString(1));
            acc.setParentId(cur.getInt(2));
        }
        cur.close();
        return acc;
    }

    /**
     * Same lookup for the older charges title under account 1, which repairDataBase reads once to
     * copy its balance and flags into the newer title.
     */
    @Deprecated
    public Account getIncomeInstProfitAccd()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",new String[]{"هزینه سود پ کارمزد وام بانکی","1"});
        Account acc = new Account();
        if (cur.moveToFirst())
        {
            acc.setId(cur.getInt(0));
            acc.setTitle(cur.getString(1));
            acc.setParentId(cur.getInt(2));
        }
        cur.close();
        return acc;
    }

    /**
     * Finds the newer charges title "هزینه کارمزدوبهره" under account 1; setAccountsIcon uses its
     * id for icon 38.
     */
    public Account getIncomeInstProfitAcc_new()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",new String[]{"هزینه کارمزدوبهره","1"});
        Account acc = new Account();
        if (cur.moveToFirst())
        {
            acc.setId(cur.getInt(0));
            acc.setTitle(cur.getString(1));
            acc.setParentId(cur.getInt(2));
        }
        cur.close();
        return acc;
    }

    /**
     * Same account as getIncomeInstProfitAcc_new, returning only the id, or -1 when it is missing
     * rather than an unfilled Account.
     */
    public int getIncomeInstProfitID()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = null;
        int id = -1;
        try
        {
            cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? AND ac_parent_id=?", new String[]{"هزینه کارمزدوبهره", "1"});
            if (cur.moveToFirst())
                id = cur.getInt(0);

        }
        finally
        {
            if(cur!=null)
                cur.close();
        }
        return id;
    }

    /**
     * For activity rows in fiscal id 2 with act_id above 1916, sets Act_ser to act_id minus 1846.
     * act_id 1917 gets serial 71 and act_id 1920 gets 74, so serials follow act_id with the same
     * gaps.
     */
    public void fiscalSerial()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur=null;
        int ser=0;
        try {
            cur = db.rawQuery("SELECT act_id from activity where act_fiscal_id=2 AND act_id > 1916",null);
            if(cur.moveToFirst()) {
                do {
                    ser = cur.getInt(0) - 1846;
                    db.execSQL("UPDATE activity SET Act_ser = " + ser + " WHERE Act_id = " + cur.getInt(0) + " ");
                }
                while (cur.moveToNext());
            }
        }
        finally {
            if(cur!=null)
                cur.close();
        }
    }

    /**
     * Id of the Loans account under account 8, or -1 when it is missing.
     */
    public int getInstID()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur =null;
        int id = -1;
        try {
            cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
                    new String[]{"وام بانکی", "8"});
            if (cur.moveToFirst())
                id = cur.getInt(0);
        }
        finally
        {
            if(cur!=null)
                cur.close();
        }
        return id;
    }

    /**
     * finally closes the cursor after the Account has been filled, so the returned object holds
     * copied values only.
     */
    public Account getIncomeInstTempProfitAcc()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur =null;
        try {
            cur = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
                    new String[]{"بهره سنوات آتی", "8"});
            Account acc = new Account();
            if (cur.moveToFirst()) {
                acc.setId(cur.getInt(0));
                acc.setTitle(cur.getString(1));
                acc.setParentId(cur.getInt(2));
            }

            return acc;
        }
        finally {
            if(cur!=null)
                cur.close();
        }

    }
    
    /**
     * Runs the statement on the shared writable handle and leaves it open.
     */
    public void execSQL(String query,String[] args)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query,args);
    }

        /**
         * The returned cursor stays open and belongs to the caller, who must close it.
         */
        public Cursor rawQuery(String query,  String[] strings)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur;
        cur = db.rawQuery(query, strings);
        return cur;
    }
    
    /**
     * Unlike update, this closes the shared database after the update and returns no row count.
     */
    public void Update(String table,ContentValues cv,String whereClause,String[] whereArgs)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(table,cv,whereClause,whereArgs);
        db.close();
    }
    
    /**
     * Returns the new row id, or -1 on failure, and leaves the database open.
     */
    public long insert(String table,ContentValues cv)
    {
         SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(table,null,cv);
    }
    
    public int update(String table,ContentValues cv,String whereClause,String[] whereArgs)
    {
         SQLiteDatabase db = this.getWritableDatabase();
        return db.update(table,cv,whereClause,whereArgs);
    }
    
    public int delete(String table,String whereClause,String[] whereArgs)
    {
         SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table,whereClause,whereArgs);
    }

    /**
     * Writes the SUM of the direct children's Ac_Balance into account id. An aggregate query
     * returns one row even with no children, so a childless account reaches the update too, unlike
     * the count-guarded loop in repairDataBase.
     */
    public void recalculateSubaccountBalance(int id)
    {
        //set the account balance to the sum of its children's balances
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(Ac_Balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[]{Integer.toString(id)});
        double balance=0.0;
        if (cursor.moveToFirst())
        {
            balance=cursor.getDouble(0);
        }
        else
        {
            Log.d("MyDatebaseHelper.RecalculateSubaccountBalance" , "Error the selected cursor does'nt select");
        }

        db.execSQL("UPDATE " + acc_table_name + " SET Ac_balance = " + balance + " WHERE Ac_id = " + id + " ");

        cursor.close();
    }

    /**
     * first and last are the ac_id of the first and last rows of an unordered SELECT, and an id
     * must fall between them before its parent is looked up. At least one account must exist,
     * since the first row is read without a check.
     */
    public void repairTransactionTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        //find first and last account to compare values
        int first=0; int last=0;
        Cursor cr2 = db.rawQuery("SELECT ac_id FROM accounts",new String[]{});
        cr2.moveToFirst();
        first=cr2.getInt(0);
        Log.d("first:",""+first);
        cr2.moveToLast();
        last=cr2.getInt(0);
        Log.d("last:",""+last);
        cr2.close();

        int accrec = -1;
        int accpay = -1;
        int leafrec = -1;
        int leafpay = -1;

        //repair
        Cursor cursor = db.rawQuery("SELECT Act_rec_Subacc_id, Act_accRecive_id, Act_pay_Subacc_id, Act_accPay_id FROM activity" , new String[]{});
        if (cursor.moveToFirst())
        {
            do
            {
                accrec = cursor.getInt(0);
                accpay = cursor.getInt(2);
                leafrec = cursor.getInt(1);
                leafpay = cursor.getInt(3);

                // For an in-range leaf, every activity row with that leaf gets the leaf's parent
                // as sub-account. Example: pay leaf 50 with parent 12 sets Act_pay_subacc_id=12 on
                // all rows whose Act_accPay_id is 50.
                if(leafpay>=first&&leafpay<=last){
                    Cursor cr1 = db.rawQuery("SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",new String[]{""+leafpay});
                    if(cr1.moveToFirst())
                        db.execSQL("UPDATE activity SET Act_pay_subacc_id = " + cr1.getInt(0) + " WHERE Act_accPay_id = " + leafpay + " ");
                    cr1.close();
                }

                if(leafrec>=first&&leafrec<=last){
                    Cursor cr1 = db.rawQuery("SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",new String[]{""+leafrec});
                    if(cr1.moveToFirst())
                        db.execSQL("UPDATE activity SET Act_rec_subacc_id = " + cr1.getInt(0) + " WHERE Act_accRecive_id = " + leafrec + " ");
                    cr1.close();
                }


                // Roots are looked up from the sub-account ids read for this row before the leaf
                // updates above ran.
                if(accpay>=first&&accpay<=last){
                    Cursor cr1 = db.rawQuery("SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",new String[]{""+accpay});
                    if(cr1.moveToFirst())
                        db.execSQL("UPDATE activity SET Act_pay_root_id = " + cr1.getInt(0) + " WHERE Act_pay_subacc_id = " + accpay + " ");
                    cr1.close();
                }

                if(accrec>=first&&accrec<=last){
                    Cursor cr1 = db.rawQuery("SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",new String[]{""+accrec});
                    if(cr1.moveToFirst())
                        db.execSQL("UPDATE activity SET Act_rec_Root_id = " + cr1.getInt(0) + " WHERE Act_rec_subacc_id = " + accrec + " ");
                    cr1.close();
                }

            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * acc is the "بهره سنوات آتی" (Upcoming Year Interest) account under 8. For each installment
     * with inst_profit_type 1, it looks for other accounts under acc titled with the installment
     * title behind one of three prefixes. For a title "Car", that includes "profit Car". Each such
     * duplicate has its activity pay and receive links moved to the installment's own profit
     * account and is then deleted.
     */
    public void deleteInstallmentProfitDuplicateAccounts()
    {
        int acc=getIncomeInstTempProfitAcc().getId();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr1 = db.rawQuery("SELECT inst_title, inst_profit_accSubChildId FROM installment WHERE inst_profit_type=?",new String[]{"1"});
        if(cr1.moveToFirst())
        {
            do
            {
                Cursor cursor = db.rawQuery("SELECT  Ac_id FROM " + acc_table_name + " WHERE (Ac_title = ? OR Ac_title = ? OR Ac_title = ?) AND Ac_parent_id = ? AND Ac_id != ?", new String[]{"بهره " + cr1.getString(0), "profit " + cr1.getString(0), "رسوم "+cr1.getString(0),Integer.toString(acc),""+cr1.getInt(1)});
                if (cursor.moveToFirst()) {
                    do {
                        db.execSQL("UPDATE activity SET Act_accPay_id = " + cr1.getInt(1) + " WHERE Act_accPay_id = " + cursor.getInt(0) + " ");
                        db.execSQL("UPDATE activity SET Act_accRecive_id = " + cr1.getInt(1) + " WHERE Act_accRecive_id = " + cursor.getInt(0) + " ");
                        db.execSQL("DELETE FROM accounts WHERE ac_id=? and ac_parent_id=?", new String[]{""+cursor.getInt(0), Integer.toString(acc)});
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            while(cr1.moveToNext());
            cr1.close();
        }
    }

    /**
     * For each non-root account whose parent id has no row, deletes every account under that
     * missing parent. Rows deleted this way can still come up in the cursor read before the
     * deletes.
     */
    public void deleteAccountsThatDontHaveParent()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr1 = db.rawQuery("SELECT Ac_parent_id FROM accounts WHERE Ac_parent_id != ?",new String[]{"0"});
        if(cr1.moveToFirst())
        {
            do
            {
                Cursor cursor = db.rawQuery("SELECT Ac_id FROM Accounts WHERE Ac_id=?", new String[]{""+cr1.getInt(0)});
                if (!cursor.moveToFirst())
                {
                    Log.d("deleted", ""+cr1.getInt(0));
                    db.execSQL("DELETE FROM accounts WHERE ac_parent_id=?", new String[]{""+cr1.getInt(0)});
                }
                cursor.close();
            }
            while(cr1.moveToNext());
        }
        cr1.close();
    }

    /**
     * Deletes activity rows with receive root 232 whose receive sub-account no longer exists in
     * Accounts.
     */
    public void deleteTransactionsThatAccountOfItIsDeleted()
    {
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cr1 = db.rawQuery("SELECT Act_rec_Subacc_id FROM activity WHERE Act_rec_Root_id = ?",new String[]{"232"});
    if(cr1.moveToFirst())
    {
        do
        {
            Cursor cursor = db.rawQuery("SELECT Ac_id FROM Accounts WHERE Ac_id=?", new String[]{""+cr1.getInt(0)});
            if (!cursor.moveToFirst())
            {
                Log.d("deletedact", ""+cr1.getInt(0));
                db.execSQL("DELETE FROM activity WHERE Act_rec_Subacc_id=?", new String[]{""+cr1.getInt(0)});
            }
            cursor.close();
        }
        while(cr1.moveToNext());
    }
    cr1.close();
}
    
    /**
     * Does nothing unless the "activated" preference is 1. Otherwise it sets a daily inexact
     * RTC_WAKEUP broadcast to DailyAlarm at the stored time. The request code is fixed and
     * FLAG_UPDATE_CURRENT is used, so every call refers to the same PendingIntent and replaces the
     * earlier alarm rather than adding one.
     */
    public void scheduleAlarm()
    {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference" , Context.MODE_PRIVATE);
        int isActivate = preferences.getInt("activated" , 0);

        if(isActivate==1)
        {
            // The stored time has the form "H : M" with spaces; a value without " : " fails when
            // time[1] is read. Writing it back normalizes it, so "08 : 05" is stored as "8 : 5".
            String[] time = preferences.getString("notificationAlarmTime" , "20 : 00").split(" : ");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            preferences.edit().putString("notificationAlarmTime" , hour+" : "+minute).commit();
            preferences.edit().putInt("activated",1).commit();
            
            Calendar calendar = Calendar.getInstance();
            // This set call changes only date, hour and minute, so seconds and milliseconds stay
            // those of the current moment.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) , calendar.get(Calendar.DAY_OF_MONTH) , hour , minute);

            Intent intent = new Intent(_context.getApplicationContext() , DailyAlarm.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(_context , 123465 , intent , PendingIntent.FLAG_UPDATE_CURRENT);

            long firstMillis = calendar.getTimeInMillis();

            // A time already passed today moves to tomorrow: at 21:30 with "20 : 00" stored, the
            // first alarm is tomorrow at 20:00.
            if (firstMillis < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                firstMillis = calendar.getTimeInMillis();
            }

            Log.d("milliscurrent", "" + System.currentTimeMillis());
            Log.d("millisalarm", "" + firstMillis);

            AlarmManager alarm = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_DAY, pIntent);
        }

    }

    public void Close(){
        super.close();
    }


    /**
     * Deletes RemainedAccount rows whose AccountId no longer exists in accounts, logging each
     * removed row's id.
     */
    public void deletedAccounts()
    {
        SQLiteDatabase db=this.getReadableDatabase();

        Cursor cr= db.rawQuery("SELECT AccountId,id from RemainedAccount",null);
        if(cr.moveToFirst())
        {
            do {

                Cursor cr1=db.rawQuery("SELECT * from accounts where ac_id=?",new String[]{""+cr.getInt(0)});
                if(!cr1.moveToFirst()){
                    Log.d("remainedId:", ""+cr.getInt(1));
                    db.delete("remainedaccount","accountid=?",new String[]{""+cr.getInt(0)});
                }
                cr1.close();

            }while (cr.moveToNext());
        }
        cr.close();
    }

    /**
     * All six ALTERs share one try, so the first that fails, for example on an existing column,
     * silently skips the rest.
     */
    private void addColumnLocalize(){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("alter table accounts add column Ac_title_ar text Default ''");

            db.execSQL("alter table accounts add column Ac_title_en text Default ''");

            db.execSQL("alter table Tutorials add column language text Default 'fa'");

            db.execSQL("alter table Users add column usr_country text Default ''");

            db.execSQL("alter table Users add column usr_code text Default ''");

            db.execSQL("alter table Ticket add column language text Default 'fa'");

        }
        catch (Exception e){

        }
    }

    /**
     * The probe query throws when either localized column is missing. Only then are the columns
     * added and the English titles read through DatabaseLocalize.
     */
    private void checkIsTitleAccountsTranslated() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.rawQuery("select Ac_title_en,Ac_title_ar from accounts", null).close();
        } catch (Exception e) {
            addColumnLocalize();
            DatabaseLocalize databaseLocalize = new DatabaseLocalize(_context);
            databaseLocalize.readTitleEnglishAccountsFromTempDatabase();
        }
    }

    /**
     * Walks every account. A row whose id and title both equal the given pair gets the given
     * English and Arabic titles. Otherwise, a row whose Persian title is one of the fixed system
     * titles gets the built-in pair, and the first branch wins when both apply. For Capital and
     * People, the update also requires Ac_parent_id=0, so same-titled child accounts are not
     * changed by those branches.
     */
    public void addTitleTranslateToAccounts(String title_temp, String titleEn_temp,String titleAr_temp,int acId_temp){
        SQLiteDatabase db =this.getReadableDatabase();

        Cursor cursor =db.rawQuery("select Ac_id,Ac_title from accounts",null);
        if(cursor.moveToFirst()){
            do {
                int acId = cursor.getInt(cursor.getColumnIndex("Ac_id"));
                String title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                ContentValues cv = new ContentValues();
                if(acId == acId_temp && title.equals(title_temp)){

                    cv.put("Ac_title_en",titleEn_temp);
                    cv.put("Ac_title_ar",titleAr_temp);
                    db.update(acc_table_name,cv,"Ac_id=?",new String[]{""+acId});

                }else if(title.equals("سرمایه")){
                    cv.put("Ac_title_en","Capital");
                    cv.put("Ac_title_ar","رأس المال");
                    db.update(acc_table_name,cv," Ac_parent_id=0 AND Ac_id=? ",new String[]{""+acId});
                }else if(title.equals("اشخاص")){
                    cv.put("Ac_title_en","People");
                    cv.put("Ac_title_ar","الأفراد");
                    db.update(acc_table_name,cv," Ac_parent_id=0 AND Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("سود و زیان")){
                    cv.put("Ac_title_en","Benefit/Loss");
                    cv.put("Ac_title_ar","الربح والخسارة");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("هزینه کارمزدوبهره")){
                    cv.put("Ac_title_en","Charges");
                    cv.put("Ac_title_ar","رسوم وتكاليف الفائدة");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("جریمه دیرکرد وام بانکی")){
                    cv.put("Ac_title_en","Late Fees");
                    cv.put("Ac_title_ar","رسوم القروض المصرفية المتأخرة");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                }else if(title.equals("اسناد دریافتنی")){
                    cv.put("Ac_title_en","Receivable Notes");
                    cv.put("Ac_title_ar","سندات مستلمة");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("اسناد دریافتنی نزد صندوق")){
                    cv.put("Ac_title_en","Recievable Note in Fund");
                    cv.put("Ac_title_ar","سندات مستلمة في الصندوق");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("اسناد دریافتنی درجریان وصول")){
                    cv.put("Ac_title_en","Recievable Note in the Course of Receipt");
                    cv.put("Ac_title_ar","سندات مستلمة  قيد الاستلام");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("اسناد دریافتنی درجریان وصول")){
                    cv.put("Ac_title_en","Recievable Note in the Course of Receipt");
                    cv.put("Ac_title_ar","سندات مستلمة  قيد الاستلام");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("وام بانکی")){
                    cv.put("Ac_title_en","Loans");
                    cv.put("Ac_title_ar","القروض المصرفية");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                } else if(title.equals("بهره سنوات آتی")){
                    cv.put("Ac_title_en","Upcoming Year Interest");
                    cv.put("Ac_title_ar","فوائد السنوات القادمة");
                    db.update(acc_table_name,cv," Ac_id=? ",new String[]{""+acId});

                }

            }while (cursor.moveToNext());
        }
        cursor.close();
    }


    /**
     * Creates Country when it is missing and runs the "countrylist" asset script only while the
     * table has no rows, so a filled table is never loaded twice. readScriptFile yields "" when
     * the asset cannot be read.
     */
    public void addTableCountryList(){

       SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS Country " +
                "(id INTEGER PRIMARY KEY NOT NULL, " +
                "iso TEXT, " +
                "name TEXT, " +
                "nicename TEXT, " +
                "iso3 TEXT, " +
                "numcode INTEGER, " +
                "phonecode INTEGER)");


        SQLiteDatabase db1 = this.getReadableDatabase();
        Cursor cursor = db1.rawQuery("SELECT COUNT(*) as rowCount FROM Country",null);



            cursor.moveToFirst();
            int rowCount = cursor.getInt(cursor.getColumnIndex("rowCount"));
            if(rowCount==0){

               String scriptFile =  readScriptFile("countrylist");
                db.execSQL(scriptFile);
            }
        }

    /**
     * @return List<String[]>
     * first string array include country name and second include phone no
     */
    public List<String[]> getCountryList(){
        // Both arrays are sized from the row count and filled at the same index, so name[i] and
        // phoneCode[i] belong to one country. An empty table gives two empty arrays. phonecode is
        // read as text, and the shared database is closed.
        SQLiteDatabase db = this.getReadableDatabase();
        List<String[]> countryList = new ArrayList<>();

        Cursor cursor = db.rawQuery("select nicename,phonecode from country",null);
        String[] name = new String[cursor.getCount()];
        String[] phoneCode = new String[cursor.getCount()];

        int i =0;
        if (cursor.moveToFirst()){
            do {
                name[i]= cursor.getString(cursor.getColumnIndex("nicename"));
                phoneCode[i] = cursor.getString(cursor.getColumnIndex("phonecode"));
                i++;
            }while (cursor.moveToNext());
        }
        countryList.add(name);
        countryList.add(phoneCode);
        cursor.close();
        db.close();
        return countryList;
    }

    /**
     * Reads the whole asset "Helps/<fileName>.txt" into a String in the platform default charset,
     * sizing the buffer from available(). An IOException is swallowed and yields "".
     */
    @NonNull
    private String readScriptFile(String fileName) {
        String scriptFile = "";
        try {
            InputStream is = _context.getAssets().open("Helps/"+fileName+".txt");
            byte[] b = new byte[is.available()];
            is.read(b);
            is.close();
            scriptFile =  new String(b);
        } catch (IOException e) {
        }
        return scriptFile;
    }
}
