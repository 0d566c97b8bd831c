package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {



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
        } else
            return null;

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
     * Despite the name, ascending tk_ticket_id with limit 1 picks the earliest ticket under
     * parentId. The result has the form tk_time-tk_date, or "" when there is no row.
     */
    public String getLastDateTimeFAQConversation(String parentId)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        String date = "";
        // SQLite reads "-" as a string literal here only because no column has that name.
        String selectQuery = "Select (tk_time || \"-\" || tk_date) FROM Ticket WHERE tk_parent_id = ? ORDER BY tk_ticket_id ASC limit 1";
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
        // MAX compares the concatenated text, so tk_time is compared before tk_date. With no
        // matching rows MAX still returns one row, holding NULL, so the result is null, not "".
        String selectQuery = "Select max( tk_time || \"-\" || tk_date ) FROM Ticket WHERE tk_parent_id = ?";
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
                if(strdate !=  ""){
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
                        secSb.close();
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
                record.setRecId(c.getInt(8));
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
}
