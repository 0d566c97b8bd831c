/*
 * Models one incoming cheque and up to five activity transactions tied to it, each kept both as an
 * id and as a loaded Transaction. The setters for the daryaft, pardakht, bargasht, vosol and
 * jarian ids each query the activity table through MyDatabaseHelper and store the Transaction they
 * build. They therefore need the Context given to the Context constructor, while assigning the
 * public id fields directly skips that lookup. The Context is transient, so it is lost on
 * serialization while the loaded Transactions stay as fields. NULL and isNULL mark an empty cheque
 * by an id of zero.
 */
package com.milazo.parmismobile.dt;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milazo.parmismobile.Helper.MyDatabaseHelper;

import java.io.Serializable;

public class CheqIncome implements Serializable {

	private static final long serialVersionUID = 3752753012258727188L;
	/**
	 * Static and not final: one mutable table name shared by every instance.
	 */
	public static String TableName = "cheqIncome";


	/**
	 * These fields are public as well as having accessors, so they can be read and written
	 * directly; for the five transaction ids below, a direct write leaves the matching Transaction
	 * field unchanged.
	 */
	public int id; 
	public String serial;
	public String CheqDate;
	public double Amount;
	public String BankName;
	public int CheqState;
	public long daryaft_ID;
	public long pardakht_ID;
	public long bargasht_ID;
	public long vosol_ID;
	public long jarian_ID;
	public long activity_bank_acc_id;
	public String Description;
	
	/**
	 * Loaded by the matching ID setters. Each stays null until its setter runs. After a lookup
	 * that finds no row, it holds an empty Transaction rather than null.
	 */
	private Transaction Daryaft_Transaction;
	private Transaction pardakht_Transactioin;
	private Transaction bargasht_Transaction;
	private Transaction vosol_Transaction;
	private Transaction jarian_Transaction;
	
	/**
	 * Set within this class only by the CheqIncome(Context) constructor, and not serialized. It is
	 * null on instances built with the no-argument constructor, on NULL, and after
	 * deserialization. The ID setters pass it straight to MyDatabaseHelper.
	 */
	transient Context context ;
	
	public Transaction getDaryaft_Transaction() {
		return Daryaft_Transaction;
	}
	public void setDaryaft_Transaction(Transaction daryaft_Transaction) {
		Daryaft_Transaction = daryaft_Transaction;
	}
	public Transaction getPardakht_Transactioin() {
		return pardakht_Transactioin;
	}
	public void setPardakht_Transactioin(Transaction pardakht_Transactioin) {
		this.pardakht_Transactioin = pardakht_Transactioin;
	}
	public Transaction getBargasht_Transaction() {
		return bargasht_Transaction;
	}
	public void setBargasht_Transaction(Transaction bargasht_Transaction) {
		this.bargasht_Transaction = bargasht_Transaction;
	}
	public Transaction getVosol_Transaction() {
		return vosol_Transaction;
	}
	public void setVosol_Transaction(Transaction vosol_Transaction) {
		this.vosol_Transaction = vosol_Transaction;
	}
	public Transaction getJarian_Transaction() {
		return jarian_Transaction;
	}
	public void setJarian_Transaction(Transaction jarian_Transaction) {
		this.jarian_Transaction = jarian_Transaction;
	}
	

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getCheqDate() {
		return CheqDate;
	}
	public void setCheqDate(String cheqDate) {
		CheqDate = cheqDate;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public int getCheqState() {
		return CheqState;
	}
	public void setCheqState(int cheqState) {
		CheqState = cheqState;
	}
	
	public long getDaryaft_ID() {
		return daryaft_ID;
	}
	/**
	 * Stores the id, then reads the activity row with that act_id and builds a Transaction from
	 * it. It resolves the three pay-side and three receive-side account ids to titles through
	 * id_c_title. The Transaction is stored even when no row matches, in which case it keeps its
	 * default values.
	 */
	public void setDaryaft_ID(long daryaft_ID) {
		this.daryaft_ID = daryaft_ID;
		Transaction t = new Transaction();
		MyDatabaseHelper db = new MyDatabaseHelper(context);
		// Columns are read by position below, so their order in this SELECT matters: 0 id, 2
		// member, 3 info, 4 amount, 5 to 7 pay account, sub account and root, 8 to 10 the receive
		// ones, 11 date, 12 serial, 13 cash flag, 14 cheque id, 15 passed flag. The fiscal id is
		// looked up by name instead. The id is bound as a string, so 42 becomes "42".
		Cursor c = db.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id "
				+ "From activity WHERE act_id=?", new String[]{""+daryaft_ID} );
		if (c.moveToFirst()){
			int rid[] = new int[3];
			String rname[] = new String[3];
			int pid[] = new int[3];
			String pname[] = new String[3];
			t.setId( c.getInt(0) );			
			t.setAccMemberId( c.getInt(2) );
			t.setInfo( c.getString(3) );
			t.setAmount( c.getDouble(4) );
			t.setAccPayId( c.getInt(5) );
			t.setPaySubaccId( c.getInt(6) );
			t.setPayRootId( c.getInt(7) );
			t.setFiscalId(c.getInt(c.getColumnIndex("Act_Fiscal_id")));
			pid[0] =  c.getInt(5) ;
			pid[1] = c.getInt(6);
			pid[2] = c.getInt( 7 );
			// Pay-side names are resolved here, and the receive side just below; of the five ID
			// setters, this is the one that fills the Transaction name fields.
			pname[0] = db.id_c_title( pid[0] );
			pname[1] = db.id_c_title( pid[1] );
			pname[2] = db.id_c_title( pid[2] );
			t.setPayName( pname[0] );
			t.setPaySubaccName( pname[1] );
			t.setPayRootName( pname[2] );	
			t.setAccReciveId( c.getInt(8) );
			t.setRecSubaccId( c.getInt(9) );
			t.setRecRootId( c.getInt(10) );
			rid[0] = c.getInt(8);
			rid[1] = c.getInt(9);
			rid[2] = c.getInt(10);
			rname[0] = db.id_c_title( rid[0] );
			rname[1] = db.id_c_title( rid[1] );
			rname[2] = db.id_c_title( rid[2] );
			t.setRecName( rname[0] );
			t.setRecSubaccName( rname[1] );
			t.setRecRootName( rname[2] );
			t.setDate( c.getString(11) );
			t.setSerial( c.getInt(12));
			t.setIsChash( c.getInt(13) );
			t.setCheqId( c.getInt(14) );
			t.setIsCheqPassed( c.getInt(15));

		}
		c.close();
		db.close();
		this.setDaryaft_Transaction(t);
	}
	
	public long getPardakht_ID() {
		return pardakht_ID;
	}
	/**
	 * Does the same read as setDaryaft_ID but through getReadableDatabase, and it does not resolve
	 * account titles. The name arrays are freshly allocated and never filled, so the six name
	 * setters receive null.
	 */
	public void setPardakht_ID(long pardakht_ID) {
		this.pardakht_ID = pardakht_ID;
		Transaction t = new Transaction();
		MyDatabaseHelper db = new MyDatabaseHelper(context);
		SQLiteDatabase ldb = db.getReadableDatabase();
		Cursor c = ldb.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id "
				+ "From activity WHERE act_id=?", new String[]{""+pardakht_ID} );						
		if (c.moveToFirst()){
			int rid[] = new int[3];
			String rname[] = new String[3];
			int pid[] = new int[3];
			String pname[] = new String[3];															
			t.setId( c.getInt(0) );			
			t.setAccMemberId( c.getInt(2) );
			t.setInfo( c.getString(3) );
			t.setAmount( c.getDouble(4) );
			t.setFiscalId(c.getInt(c.getColumnIndex("Act_Fiscal_id")));
			t.setAccPayId( c.getInt(5) );
			t.setPaySubaccId( c.getInt(6) );
			t.setPayRootId( c.getInt(7) );
			pid[0] =  c.getInt(5) ;
			pid[1] = c.getInt(6);
			pid[2] = c.getInt( 7 );
			t.setPayName( pname[0] );
			t.setPaySubaccName( pname[1] );
			t.setPayRootName( pname[2] );	
			t.setAccReciveId( c.getInt(8) );
			t.setRecSubaccId( c.getInt(9) );
			t.setRecRootId( c.getInt(10) );
			rid[0] = c.getInt(8);
			rid[1] = c.getInt(9);
			rid[2] = c.getInt(10);
			t.setRecName( rname[0] );
			t.setRecSubaccName( rname[1] );
			t.setRecRootName( rname[2] );
			t.setDate( c.getString(11) );
			t.setSerial( c.getInt(12));
			t.setIsChash( c.getInt(13) );
			t.setCheqId( c.getInt(14) );
			t.setIsCheqPassed( c.getInt(15));
			
		}
		c.close();
		this.setPardakht_Transactioin(t);
	}
	
	public long getBargasht_ID() {
		return bargasht_ID;
	}
	/**
	 * Same lookup and column layout as setPardakht_ID, storing the result as the bargasht
	 * transaction; the account names come out null here too.
	 */
	public void setBargasht_ID(long bargasht_ID) {
		this.bargasht_ID = bargasht_ID;
		Transaction t = new Transaction();
		MyDatabaseHelper db = new MyDatabaseHelper(context);
		SQLiteDatabase ldb = db.getReadableDatabase();
		Cursor c = ldb.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_Fiscal_id "
				+ "From activity WHERE act_id=?", new String[]{""+bargasht_ID} );						
		if (c.moveToFirst()){
			int rid[] = new int[3];
			String rname[] = new String[3];
			int pid[] = new int[3];
			String pname[] = new String[3];											
			t.setId( c.getInt(0) );			
			t.setAccMemberId( c.getInt(2) );
			t.setInfo( c.getString(3) );
			t.setAmount( c.getDouble(4) );
			t.setFiscalId(c.getInt(c.getColumnIndex("Act_Fiscal_id")));
			t.setAccPayId( c.getInt(5) );
			t.setPaySubaccId( c.getInt(6) );
			t.setPayRootId( c.getInt(7) );
			pid[0] =  c.getInt(5) ;
			pid[1] = c.getInt(6);
			pid[2] = c.getInt( 7 );
			t.setPayName( pname[0] );
			t.setPaySubaccName( pname[1] );
			t.setPayRootName( pname[2] );	
			t.setAccReciveId( c.getInt(8) );
			t.setRecSubaccId( c.getInt(9) );
			t.setRecRootId( c.getInt(10) );
			rid[0] = c.getInt(8);
			rid[1] = c.getInt(9);
			rid[2] = c.getInt(10);
			t.setRecName( rname[0] );
			t.setRecSubaccName( rname[1] );
			t.setRecRootName( rname[2] );
			t.setDate( c.getString(11) );
			t.setSerial( c.getInt(12));
			t.setIsChash( c.getInt(13) );
			t.setCheqId( c.getInt(14) );
			t.setIsCheqPassed( c.getInt(15));
			
		}
		c.close();
		this.setBargasht_Transaction(t);
	}
	
	public long getVosol_ID() {
		return vosol_ID;
	}
	/**
	 * Same lookup and column layout as setPardakht_ID, storing the result as the vosol
	 * transaction, with null account names.
	 */
	public void setVosol_ID(long vosol_ID){
		this.vosol_ID = vosol_ID;
		Transaction t = new Transaction();
		MyDatabaseHelper db = new MyDatabaseHelper(context);
		SQLiteDatabase ldb = db.getReadableDatabase();
		Cursor c = ldb.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id "
				+ "From activity WHERE act_id=?", new String[]{""+vosol_ID} );						
		if (c.moveToFirst()){
			int rid[] = new int[3];
			String rname[] = new String[3];
			int pid[] = new int[3];
			String pname[] = new String[3];
			t.setId( c.getInt(0) );
			t.setAccMemberId( c.getInt(2) );
			t.setInfo( c.getString(3) );
			t.setAmount( c.getDouble(4) );
			t.setFiscalId(c.getInt(c.getColumnIndex("Act_Fiscal_id")));
			t.setAccPayId( c.getInt(5) );
			t.setPaySubaccId( c.getInt(6) );
			t.setPayRootId( c.getInt(7) );
			pid[0] =  c.getInt(5) ;
			pid[1] = c.getInt(6);
			pid[2] = c.getInt( 7 );
			t.setPayName( pname[0] );
			t.setPaySubaccName( pname[1] );
			t.setPayRootName( pname[2] );	
			t.setAccReciveId( c.getInt(8) );
			t.setRecSubaccId( c.getInt(9) );
			t.setRecRootId( c.getInt(10) );
			rid[0] = c.getInt(8);
			rid[1] = c.getInt(9);
			rid[2] = c.getInt(10);
			t.setRecName( rname[0] );
			t.setRecSubaccName( rname[1] );
			t.setRecRootName( rname[2] );
			t.setDate( c.getString(11) );
			t.setSerial( c.getInt(12));
			t.setIsChash( c.getInt(13) );
			t.setCheqId( c.getInt(14) );
			t.setIsCheqPassed( c.getInt(15));
			
		}
		c.close();
		this.setVosol_Transaction(t);
	}

	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}

	public long getJarian_ID() {
		return jarian_ID;
	}
	/**
	 * Same lookup and column layout as setPardakht_ID, storing the result as the jarian
	 * transaction, with null account names.
	 */
	public void setJarian_ID(long jarian_ID) {
		this.jarian_ID = jarian_ID;
		Transaction t = new Transaction();
		MyDatabaseHelper db = new MyDatabaseHelper(context);
		SQLiteDatabase ldb = db.getReadableDatabase();
		Cursor c = ldb.rawQuery("SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_Fiscal_id "
				+ "From activity WHERE act_id=?", new String[]{""+jarian_ID} );						
		if (c.moveToFirst()){
			int rid[] = new int[3];
			String rname[] = new String[3];
			int pid[] = new int[3];
			String pname[] = new String[3];
			
			t.setId( c.getInt(0) );			
			t.setAccMemberId( c.getInt(2) );
			t.setInfo( c.getString(3) );
			t.setAmount( c.getDouble(4) );
			t.setFiscalId(c.getInt(c.getColumnIndex("Act_Fiscal_id")));
			t.setAccPayId( c.getInt(5) );
			t.setPaySubaccId( c.getInt(6) );
			t.setPayRootId( c.getInt(7) );
			pid[0] =  c.getInt(5) ;
			pid[1] = c.getInt(6);
			pid[2] = c.getInt( 7 );
			t.setPayName( pname[0] );
			t.setPaySubaccName( pname[1] );
			t.setPayRootName( pname[2] );	
			t.setAccReciveId( c.getInt(8) );
			t.setRecSubaccId( c.getInt(9) );
			t.setRecRootId( c.getInt(10) );
			rid[0] = c.getInt(8);
			rid[1] = c.getInt(9);
			rid[2] = c.getInt(10);
			t.setRecName( rname[0] );
			t.setRecSubaccName( rname[1] );
			t.setRecRootName( rname[2] );
			t.setDate( c.getString(11) );
			t.setSerial( c.getInt(12));
			t.setIsChash( c.getInt(13) );
			t.setCheqId( c.getInt(14) );
			t.setIsCheqPassed( c.getInt(15));
			
		}
		c.close();
		this.setJarian_Transaction(t);
	}
	
	
	
	
	/**
	 * Placeholder cheque with id 0, an empty serial and a zero amount. It carries no Context, so
	 * its ID setters would hand null to MyDatabaseHelper.
	 */
	public static class NULL extends CheqIncome {
		
		public NULL(){
			super();
			
			this.setId(0);
			this.setSerial("");
			this.setAmount(0);
		}
	}
	
	/**
	 * True for any instance whose id is 0, not only for NULL. A default-constructed CheqIncome
	 * also has id 0 until setId or the field assigns one, so it counts as null too.
	 */
	public boolean isNULL(){
		return this.id == 0 ;
	}
	/**
	 * Unlike the five transaction ids, this one is stored without any database lookup.
	 */
	public long getActivity_bank_acc_id() {
		return activity_bank_acc_id;
	}
	public void setActivity_bank_acc_id(long activity_bank_acc_id) {
		this.activity_bank_acc_id = activity_bank_acc_id;
	}
	/**
	 * Leaves context null; use CheqIncome(Context) if the ID setters will be called.
	 */
	public CheqIncome() {
		super();
	}
	
	public CheqIncome(Context c) {
		this.context = c;
	}
}
