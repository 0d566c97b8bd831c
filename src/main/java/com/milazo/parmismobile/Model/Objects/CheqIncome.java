/*
 * Holds a cheque record's plain fields (serial, date, amount, bank, description, state) and links
 * the record to up to five activity rows through their ids. Setting any of the five activity ids
 * (bargasht, daryaft, jarian, pardakht, vosol) at once opens a MyDatabaseHelper on the stored
 * context. It then reads that row from the activity table, builds a Transaction with the pay-side
 * and receive-side account titles resolved, and caches it in the matching private field. So the
 * Context constructor must come before those setters, and each cached Transaction shows the
 * database as it was when its id was set.
 */
package com.milazo.parmismobile.Model.Objects;

import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.MyDatabaseHelper;

import java.io.Serializable;

/**
 * Serializable so the whole record can be passed around as one object; the context is skipped, and
 * the cached Transaction fields can only be written by Java serialization if Transaction is itself
 * serializable.
 */
public class CheqIncome implements Serializable{
    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID =  3752753012258727188L;

    /**
     * Read only by the five activity-id setters to open the database; transient, so a deserialized
     * instance, like one from the no-argument constructor, holds null here.
     */
    transient Context context;
    public int id;
    public String serial;

    public String CheqDate;

    public double Amount;

    public String BankName;
    public String Description;
    /**
     * Each of these five ids is an act_id in the activity table, and its setter also loads and
     * caches the matching Transaction.
     */
    public long daryaft_ID;
    public long vosol_ID;
    public long pardakht_ID;
    public long jarian_ID;
    public long bargasht_ID;
    public long activity_bank_acc_id;
    public int CheqState;
    /**
     * Cached results of the id setters; the getters never load anything, so each stays null until
     * its id setter or Transaction setter has been called.
     */
    private Transaction Daryaft_Transaction;
    private Transaction vosol_Transaction;
    private Transaction jarian_Transaction;
    private Transaction bargasht_Transaction;
    private Transaction pardakht_Transactioin;
    public int transactionId;
    /**
     * Name of the database table for these records.
     */
    public static String TableName="cheqIncome";

    /**
     * Leaves context null, so this form suits objects whose activity-id setters are never called.
     */
    public CheqIncome() {

    }

    /**
     * Use this constructor whenever an activity-id setter will be called, since those setters
     * build the database helper from this context.
     */
    public CheqIncome(Context context) {
        this.context = context;
    }

    /**
     * Placeholder with id 0, empty serial and zero amount; it is built through the no-argument
     * constructor, so it has no context, and none of the three setters it calls touch the
     * database.
     */
    public static class NULL extends CheqIncome{
        public NULL(){
            super.setId(0);
            super.setSerial("");
            super.setAmount(0d);
        }
    }
    /**
     * Checks the id alone, so any instance with id 0 counts as null, not just NULL; an object
     * whose id was never set also returns true, because int fields default to 0.
     */
    public boolean isNULL(){
        return id == 0;
    }
    public long getActivity_bank_acc_id() {
        return activity_bank_acc_id;
    }

    public double getAmount() {
        return Amount;
    }

    public String getBankName() {
        return BankName;
    }

    public long getBargasht_ID() {
        return bargasht_ID;
    }

    /**
     * Returns whatever setBargasht_ID or setBargasht_Transaction stored last, with no database
     * access.
     */
    public Transaction getBargasht_Transaction() {
        return bargasht_Transaction;
    }

    public String getCheqDate() {
        return CheqDate;
    }

    public int getCheqState() {
        return CheqState;
    }

    public long getDaryaft_ID() {
        return daryaft_ID;
    }

    public Transaction getDaryaft_Transaction() {
        return Daryaft_Transaction;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return id;
    }

    public long getJarian_ID() {
        return jarian_ID;
    }

    public Transaction getJarian_Transaction() {
        return jarian_Transaction;
    }

    public long getPardakht_ID() {
        return pardakht_ID;
    }

    public Transaction getPardakht_Transactioin() {
        return pardakht_Transactioin;
    }

    public String getSerial() {
        return serial;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public long getVosol_ID() {
        return vosol_ID;
    }

    public Transaction getVosol_Transaction() {
        return vosol_Transaction;
    }

    public void setActivity_bank_acc_id(long activity_bank_acc_id) {
        this.activity_bank_acc_id = activity_bank_acc_id;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    /**
     * Stores the id, then loads activity row act_id = bargasht_ID into a new Transaction and
     * stores it through setBargasht_Transaction. When no row matches, the empty Transaction is
     * still stored, so the getter returns a blank object rather than null. Example:
     * setBargasht_ID(42) binds "42" as the query argument and, if row 42 exists, copies its
     * columns and looked-up titles.
     */
    public void setBargasht_ID(long bargasht_ID) {
        this.bargasht_ID = bargasht_ID;
        Transaction transaction1 = new Transaction();
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        // Selects 17 columns, and the cursor indexes below follow this order: 0 Act_id, 2 member,
        // 3 info, 4 amount, 5–7 pay side, 8–10 receive side, 11 date, 12 serial, 13 cash flag, 14
        // cheque id, 15 passed flag. Reordering the list shifts every index.
        Cursor cursor = myDatabaseHelper.getReadableDatabase().rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_Fiscal_id From activity WHERE act_id=?", new String[]{bargasht_ID + ""});
        // moveToFirst is false when no row has this act_id; if several rows matched, only the
        // first would be read.
        if (cursor.moveToFirst()) {
            String[] name_1 = new String[3];
            String[] name_2 = new String[3];
            transaction1.setId(cursor.getInt(0));
            transaction1.setAccMemberId(cursor.getInt(2));
            transaction1.setInfo(cursor.getString(3));
            transaction1.setAmount(cursor.getDouble(4));
            // Fiscal id is found by column name rather than by its position, 16.
            transaction1.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction1.setAccPayId(cursor.getInt(5));
            transaction1.setPaySubaccId(cursor.getInt(6));
            transaction1.setPayRootId(cursor.getInt(7));
            // Pay-side ids in the order account, sub-account, root; each is turned into a title by
            // id_c_title, and in this method name_2 holds the pay titles.
            int[] name_id_1 = new int[]{cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)};
            name_2[0] = myDatabaseHelper.id_c_title(name_id_1[0]);
            name_2[1] = myDatabaseHelper.id_c_title(name_id_1[1]);
            name_2[2] = myDatabaseHelper.id_c_title(name_id_1[2]);
            transaction1.setPayName(name_2[0]);
            transaction1.setPaySubaccName(name_2[1]);
            transaction1.setPayRootName(name_2[2]);

            transaction1.setAccReciveId(cursor.getInt(8));
            transaction1.setRecSubaccId(cursor.getInt(9));
            transaction1.setRecRootId(cursor.getInt(10));
            // Receive side: the same three-level title lookup for columns 8–10, with the titles
            // kept in name_1.
            int[] name_id_2 = new int[]{cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
            name_1[0] = myDatabaseHelper.id_c_title(name_id_2[0]);
            name_1[1] = myDatabaseHelper.id_c_title(name_id_2[1]);
            name_1[2] = myDatabaseHelper.id_c_title(name_id_2[2]);
            transaction1.setRecName(name_1[0]);
            transaction1.setRecSubaccName(name_1[1]);
            transaction1.setRecRootName(name_1[2]);
            transaction1.setDate(cursor.getString(11));
            transaction1.setSerial(cursor.getInt(12));
            transaction1.setIsChash(cursor.getInt(13));
            transaction1.setCheqId(cursor.getInt(14));
            transaction1.setIsCheqPassed(cursor.getInt(15));
        }
        // The cursor and helper are closed whether or not a row was found, and only after all six
        // title lookups have used the helper.
        cursor.close();
        myDatabaseHelper.close();
        setBargasht_Transaction(transaction1);
    }

    public void setBargasht_Transaction(Transaction bargasht_Transaction) {
        this.bargasht_Transaction = bargasht_Transaction;
    }

    public void setCheqDate(String cheqDate) {
        CheqDate = cheqDate;
    }

    public void setCheqState(int cheqState) {
        CheqState = cheqState;
    }

    /**
     * Same load as setBargasht_ID, but for the daryaft row, and the query goes through the
     * helper's own rawQuery instead of getReadableDatabase(); the result, empty if no row matches,
     * goes to setDaryaft_Transaction.
     */
    public void setDaryaft_ID(long daryaft_ID) {
        this.daryaft_ID = daryaft_ID;
        Transaction transaction1 =new Transaction();

        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        Cursor cursor = myDatabaseHelper.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id From activity WHERE act_id=?",new String[]{daryaft_ID + ""});
        if (cursor.moveToFirst()){

            transaction1.setId(cursor.getInt(0));
            transaction1.setAccMemberId(cursor.getInt(2));
            transaction1.setInfo(cursor.getString(3));
            transaction1.setAmount(cursor.getDouble(4));
            transaction1.setAccPayId(cursor.getInt(5));
            transaction1.setPaySubaccId(cursor.getInt(6));
            transaction1.setPayRootId(cursor.getInt(7));
            // Read by name because Act_Fiscal_id is the seventeenth selected column, not one of
            // the indexed ones used here.
            transaction1.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));

            // Here name_1 holds the pay titles and name_2 the receive titles, the other way round
            // from the remaining four setters.
            int[] name_id_1= new int[]{cursor.getInt(5),cursor.getInt(6),cursor.getInt(7)};
            String[] name_1 = new String[3];
            name_1[0] = myDatabaseHelper.id_c_title(name_id_1[0]);
            name_1[1] = myDatabaseHelper.id_c_title(name_id_1[1]);
            name_1[2] = myDatabaseHelper.id_c_title(name_id_1[2]);
            transaction1.setPayName(name_1[0]);
            transaction1.setPaySubaccName(name_1[1]);
            transaction1.setPayRootName(name_1[2]);
            transaction1.setAccReciveId(cursor.getInt(8));
            transaction1.setRecSubaccId(cursor.getInt(9));
            transaction1.setRecRootId(cursor.getInt(10));
            int[] name_id_2= new int[]{cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)};
            String[] name_2 = new String[3];
            name_2[0] = myDatabaseHelper.id_c_title(name_id_2[0]);
            name_2[1] = myDatabaseHelper.id_c_title(name_id_2[1]);
            name_2[2] = myDatabaseHelper.id_c_title(name_id_2[2]);
            transaction1.setRecName(name_2[0]);
            transaction1.setRecSubaccName(name_2[1]);
            transaction1.setRecRootName(name_2[2]);
            transaction1.setDate(cursor.getString(11));
            transaction1.setSerial(cursor.getInt(12));
            transaction1.setIsChash(cursor.getInt(13));
            transaction1.setCheqId(cursor.getInt(14));
            transaction1.setIsCheqPassed(cursor.getInt(15));
        }
        cursor.close();
        myDatabaseHelper.close();
        setDaryaft_Transaction(transaction1);
    }

    public void setDaryaft_Transaction(Transaction daryaft_Transaction) {
        Daryaft_Transaction = daryaft_Transaction;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Loads the jarian row the same way; each call opens and closes its own helper, so setting
     * several ids runs several separate queries plus six title lookups apiece.
     */
    public void setJarian_ID(long jarian_ID) {
        this.jarian_ID = jarian_ID;
        Transaction transaction1 =new Transaction();
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        Cursor cursor = myDatabaseHelper.getReadableDatabase().rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id From activity WHERE act_id=?",new String[]{jarian_ID + ""});
        if (cursor.moveToFirst()){
            String[] name_1 = new String[3];
            String[] name_2 = new String[3];

            transaction1.setId(cursor.getInt(0));
            transaction1.setAccMemberId(cursor.getInt(2));
            transaction1.setInfo(cursor.getString(3));
            transaction1.setAmount(cursor.getDouble(4));
            transaction1.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction1.setAccPayId(cursor.getInt(5));
            transaction1.setPaySubaccId(cursor.getInt(6));
            transaction1.setPayRootId(cursor.getInt(7));

            int[] name_id_1= new int[]{cursor.getInt(5),cursor.getInt(6),cursor.getInt(7)};
            name_2[0] = myDatabaseHelper.id_c_title(name_id_1[0]);
            name_2[1] = myDatabaseHelper.id_c_title(name_id_1[1]);
            name_2[2] = myDatabaseHelper.id_c_title(name_id_1[2]);
            transaction1.setPayName(name_2[0]);
            transaction1.setPaySubaccName(name_2[1]);
            transaction1.setPayRootName(name_2[2]);
            transaction1.setAccReciveId(cursor.getInt(8));
            transaction1.setRecSubaccId(cursor.getInt(9));
            transaction1.setRecRootId(cursor.getInt(10));
            int[] name_id_2= new int[]{cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)};
            name_1[0] = myDatabaseHelper.id_c_title(name_id_2[0]);
            name_1[1] = myDatabaseHelper.id_c_title(name_id_2[1]);
            name_1[2] = myDatabaseHelper.id_c_title(name_id_2[2]);
            transaction1.setRecName(name_1[0]);
            transaction1.setRecSubaccName(name_1[1]);
            transaction1.setRecRootName(name_1[2]);
            transaction1.setDate(cursor.getString(11));
            transaction1.setSerial(cursor.getInt(12));
            transaction1.setIsChash(cursor.getInt(13));
            transaction1.setCheqId(cursor.getInt(14));
            transaction1.setIsCheqPassed(cursor.getInt(15));
        }
        cursor.close();
        myDatabaseHelper.close();
        setJarian_Transaction(transaction1);
    }

    public void setJarian_Transaction(Transaction jarian_Transaction) {
        this.jarian_Transaction = jarian_Transaction;
    }

    /**
     * Same per-call query and title lookup for the pardakht row; the result is stored through
     * setPardakht_Transactioin even when it is empty.
     */
    public void setPardakht_ID(long pardakht_ID) {
        this.pardakht_ID = pardakht_ID;

        Transaction transaction1 =new Transaction();
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        Cursor cursor = myDatabaseHelper.getReadableDatabase().rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id From activity WHERE act_id=?",new String[]{pardakht_ID + ""});
        if (cursor.moveToFirst()){
            String[] name_1 = new String[3];
            String[] name_2 = new String[3];
            transaction1.setId(cursor.getInt(0));
            transaction1.setAccMemberId(cursor.getInt(2));
            transaction1.setInfo(cursor.getString(3));
            transaction1.setAmount(cursor.getDouble(4));
            transaction1.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction1.setAccPayId(cursor.getInt(5));
            transaction1.setPaySubaccId(cursor.getInt(6));
            transaction1.setPayRootId(cursor.getInt(7));

            int[] name_id_1= new int[]{cursor.getInt(5),cursor.getInt(6),cursor.getInt(7)};
            name_2[0] = myDatabaseHelper.id_c_title(name_id_1[0]);
            name_2[1] = myDatabaseHelper.id_c_title(name_id_1[1]);
            name_2[2] = myDatabaseHelper.id_c_title(name_id_1[2]);
            transaction1.setPayName(name_2[0]);
            transaction1.setPaySubaccName(name_2[1]);
            transaction1.setPayRootName(name_2[2]);
            transaction1.setAccReciveId(cursor.getInt(8));
            transaction1.setRecSubaccId(cursor.getInt(9));
            transaction1.setRecRootId(cursor.getInt(10));
            int[] name_id_2= new int[]{cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)};
            name_1[0] = myDatabaseHelper.id_c_title(name_id_2[0]);
            name_1[1] = myDatabaseHelper.id_c_title(name_id_2[1]);
            name_1[2] = myDatabaseHelper.id_c_title(name_id_2[2]);
            transaction1.setRecName(name_1[0]);
            transaction1.setRecSubaccName(name_1[1]);
            transaction1.setRecRootName(name_1[2]);
            transaction1.setDate(cursor.getString(11));
            transaction1.setSerial(cursor.getInt(12));
            transaction1.setIsChash(cursor.getInt(13));
            transaction1.setCheqId(cursor.getInt(14));
            transaction1.setIsCheqPassed(cursor.getInt(15));
        }
        cursor.close();
        myDatabaseHelper.close();
        setPardakht_Transactioin(transaction1);
    }

    public void setPardakht_Transactioin(Transaction pardakht_Transactioin) {
        this.pardakht_Transactioin = pardakht_Transactioin;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Last of the five loaders, with the same column mapping, so a change to the selected activity
     * columns has to be made in all five setters alike.
     */
    public void setVosol_ID(long vosol_ID) {
        this.vosol_ID = vosol_ID;

        Transaction transaction1 =new Transaction();
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
        Cursor cursor = myDatabaseHelper.getReadableDatabase().rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id From activity WHERE act_id=?",new String[]{vosol_ID + ""});
        if (cursor.moveToFirst()){

            String[] name_1 = new String[3];
            String[] name_2 = new String[3];

            transaction1.setId(cursor.getInt(0));
            transaction1.setAccMemberId(cursor.getInt(2));
            transaction1.setInfo(cursor.getString(3));
            transaction1.setAmount(cursor.getDouble(4));
            transaction1.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
            transaction1.setAccPayId(cursor.getInt(5));
            transaction1.setPaySubaccId(cursor.getInt(6));
            transaction1.setPayRootId(cursor.getInt(7));

            int[] name_id_1= new int[]{cursor.getInt(5),cursor.getInt(6),cursor.getInt(7)};
            name_2[0] = myDatabaseHelper.id_c_title(name_id_1[0]);
            name_2[1] = myDatabaseHelper.id_c_title(name_id_1[1]);
            name_2[2] = myDatabaseHelper.id_c_title(name_id_1[2]);
            transaction1.setPayName(name_2[0]);
            transaction1.setPaySubaccName(name_2[1]);
            transaction1.setPayRootName(name_2[2]);

            transaction1.setAccReciveId(cursor.getInt(8));
            transaction1.setRecSubaccId(cursor.getInt(9));
            transaction1.setRecRootId(cursor.getInt(10));
            int[] name_id_2= new int[]{cursor.getInt(8),cursor.getInt(9),cursor.getInt(10)};
            name_1[0] = myDatabaseHelper.id_c_title(name_id_2[0]);
            name_1[1] = myDatabaseHelper.id_c_title(name_id_2[1]);
            name_1[2] = myDatabaseHelper.id_c_title(name_id_2[2]);
            transaction1.setRecName(name_1[0]);
            transaction1.setRecSubaccName(name_1[1]);
            transaction1.setRecRootName(name_1[2]);
            transaction1.setDate(cursor.getString(11));
            transaction1.setSerial(cursor.getInt(12));
            transaction1.setIsChash(cursor.getInt(13));
            transaction1.setCheqId(cursor.getInt(14));
            transaction1.setIsCheqPassed(cursor.getInt(15));
        }
        cursor.close();
        myDatabaseHelper.close();
        // Replaces any earlier vosol Transaction, so calling the setter again with the same id
        // reloads the row from the database.
        setVosol_Transaction(transaction1);
    }

    public void setVosol_Transaction(Transaction vosol_Transaction) {
        this.vosol_Transaction = vosol_Transaction;
    }
}
