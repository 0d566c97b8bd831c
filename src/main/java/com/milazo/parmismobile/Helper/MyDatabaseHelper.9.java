/*
 * Reads and updates account and cheque data in the SQLite database that DatabaseBussines manages,
 * through its table-name fields and its helpers such as getTotalMemberAmount, getPathName and
 * getbankacc. Accounts form a tree of up to three levels (root, sub account, sub account of a sub
 * account), passed around as an int[3] path in which -1 marks an absent level. Cheque rows become
 * Cheq objects, and the receiver account's path is looked up from the account table or taken from
 * the joined Activity row. Changing a cheque's state writes to both the cheque and activity tables
 * and keeps the cheq_reminder table and CheqReminder in step. Each method gets its own handle from
 * the helper, and most close it before returning.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.CheqReminder;
import com.milazo.parmismobile.CheqReminderObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.utility.utility;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class MyDatabaseHelper extends DatabaseBussines {

	/**
	 * Builds a two-level view under account id: each direct child of id becomes a key, mapped to
	 * the list of that child's own children, and every account gets the balance
	 * getTotalMemberAmount gives for member_id between start and end. LinkedHashMap keeps keys in
	 * the order the child query returns them.
	 */
	public LinkedHashMap<Account , List<Account>> getMemSubAcc_Balance(int id , String end , String start , int member_id) {

        SQLiteDatabase db = this.getReadableDatabase();
	     // Both queries return the same columns, and index 1 is always Ac_id; the first reads the
	     // children of id, the second is run once per child to read the grandchildren.
	     String selectQuery = "SELECT Ac_title, Ac_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ";
	     String RectQuery = "SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? ";
	     Cursor cursor = null;
	       
        List<Account> buffer = null;
        
        LinkedHashMap<Account , List<Account>> accHashMap = new LinkedHashMap<Account, List<Account>>();
        
       try{
	       cursor = db.rawQuery(selectQuery, new String[] { Integer.toString(id) });
	       if (cursor.moveToFirst()){
	               
	    	       do{
		                Account chieldAcc = null;
		                // A fresh list per child, so each key owns its own list of grandchildren.
		                buffer = new ArrayList<Account>();
		                int parent_id = cursor.getInt(1);
		                
		                Account buf =  new Account();

		                // With TRANSLATE_ACCOUNTS set, the title column name comes from a string
		                // resource; otherwise it is Ac_title.
		                String ac_lang = (TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title" ;
		                String title = cursor.getString(cursor.getColumnIndex(ac_lang));
		                // A null or empty translated title falls back to the Ac_title column.
		                if(title == null || title.equals("")){
		                	title = cursor.getString(cursor.getColumnIndex("Ac_title"));
		                }
						buf.setTitle(title);
		                
		                buf.setId(parent_id);
		                
		                // 0- root account, 1- sub account, 2- sub account of the sub account
		                int[] ids =  {id , parent_id , -1};   

		                // The path ends at this child, with -1 as the third level.
		                buf.setTotalBalance(getTotalMemberAmount(ids, end, member_id, start));
		                
		                Log.d("in  line 1484" , "ok ");
						// getReadableDatabase may hand back the same open instance as db; the db2
						// != db check below keeps the outer handle open while the outer cursor is
						// still being walked.
						SQLiteDatabase db2 = this.getReadableDatabase();
						Cursor cursor2 = null;
						try {
			                cursor2 = db2.rawQuery(RectQuery, new String[] { Integer.toString(parent_id)});
			                if (cursor2.moveToFirst()){
			                	Log.d("in if statement cursor2 line 1487" , "ok ");
			                	do{
				                	Log.d("in do-while statement cursor2 line 1489" , "ok ");
				                	chieldAcc = new Account();

				                	String ac_lang2 = (TRANSLATE_ACCOUNTS) ? _context.getResources().getString(R.string.Ac_title) : "Ac_title" ;
									String titlechild = cursor2.getString(cursor2.getColumnIndex(ac_lang2));
									if(titlechild == null || titlechild.equals("")){
										titlechild = cursor2.getString(cursor2.getColumnIndex("Ac_title"));
									}
									chieldAcc.setTitle(titlechild);
					                chieldAcc.setId(cursor2.getInt(1));
					                
					                int[] ids2 =  {id , parent_id , cursor2.getInt(1)};

									chieldAcc.setTotalBalance(getTotalMemberAmount(ids2, end, member_id, start));
					                
					                buffer.add(chieldAcc);
					                Log.d("child is " , cursor2.getString(0)+"");
				                }while (cursor2.moveToNext());
			                }
			                else{
			                	Log.d("in empty cursor" , "ok ");
			                }
			                
			                // The child is added even when it has no children of its own, mapped
			                // to an empty list.
			                accHashMap.put(buf, buffer);
						}
						finally {
							if(cursor2 != null)
								cursor2.close();
							if(db2 != db)
								db2.close();
						}
	    	       }while (cursor.moveToNext());
	       }
       }
		finally {
			if(cursor != null)
				cursor.close();
			db.close();

		}
       
      return accHashMap; 
    }

	/**
	 * Returns all cheques matching the date filter chosen by location, the state filter chosen by
	 * setCheq and the account filter from accId, with each cheque's receiver path resolved by
	 * getPathId.
	 */
	public List<Cheq> getCheqs(String startdate , String enddate ,int setCheq , int location , int[] accId  ) {
		SQLiteDatabase db = this.getReadableDatabase();
		List<Cheq> cheqObjects = new ArrayList<Cheq>();
		List<String> dateArgs = new ArrayList<String>();
		
		// 0 empty
		// 1 fromdate
		// 2 todate
		// 3 between
		// -1 all
		String datequery2 = "";
		// location -1 or 0 adds no date filter, 1 keeps dates on or after startdate, 2 on or
		// before enddate, 3 between both; dates are bound as parameters in the order their
		// placeholders appear.
		switch (location) {
		case -1:
			datequery2 = "";
			break;
		case 0 :
			datequery2 = "";
			break;
		case 1:
			datequery2 = " AND ch_date>=? ";
			dateArgs.add(String.valueOf(startdate));
			break;
		case 2:
			datequery2 = " AND ch_date<=? ";
			dateArgs.add(String.valueOf(enddate));
			break;
		case 3: 
			datequery2 = " AND ch_date BETWEEN ? AND ? ";
			dateArgs.add(String.valueOf(startdate));
			dateArgs.add(String.valueOf(enddate));
			break;
		default:
			break;
		}
		
		// Filters on the deepest level that is set, checking index 2, then 1, then 0; for example
		// {3, 12, -1} gives ch_acc_id_received=12, and all -1 adds no filter.
		String accnumber = "";
		if(!(accId[2] == -1)) {
			accnumber = " AND ch_acc_id_received="+accId[2]+" ";
		}
		else if(!(accId[1] == -1)) {
			accnumber = " AND ch_acc_id_received="+accId[1]+" ";
		}
		else if(!(accId[0] == -1)) {
			accnumber = "AND ch_acc_id_received="+accId[0]+" ";
		}
		String queryState = " ";
		
		// setCheq 0, or any value besides 1 and 2, keeps every cheque; 1 keeps only ch_set=1 and 2
		// only ch_set=0.
		switch (setCheq) {
		case 0:
			// all cheq
			queryState = " ";
			break;
		case 1:
			// set cheq
			queryState = " AND ch_set=1 ";
			break;
		case 2:
			// un set cheq
			queryState = " AND ch_set=0 ";
			break;
		default:
			break;
		}
	// WHERE 1=1 lets every optional fragment start with AND, whichever of them are empty.
	Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
			",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "+cheq_table+ " WHERE 1=1 " +
			queryState + accnumber +
			 datequery2 , dateArgs.toArray(new String[0]));
       
       if (cursor != null && cursor.moveToFirst()){
    	   do{
    		   Log.d("database for cheq", "in cheqs setter ");
    		   Cheq cheqObj = new Cheq();
    		   
    		   cheqObj.setCheqTransactionId(cursor.getInt(0));
    		   cheqObj.setCheqId(cursor.getInt(1));
    		   cheqObj.setCheqSerial(cursor.getString(2));
    		   cheqObj.setCheqFinalDate(cursor.getString(3));
    		   cheqObj.setCheqAmount(cursor.getDouble(4));
    		   cheqObj.setCheqBankId(cursor.getInt(5));
    		   cheqObj.setCheqReceiverId(cursor.getInt(6));
    		   // Each row costs two more account lookups through getPathId to find the receiver's
    		   // parent and grandparent.
    		   int[] id = getPathId(cursor.getInt(6));
    		   cheqObj.setCheqDirectoryName(getPathName(id));
				cheqObj.setCheqDirectoryId(id);
    		   cheqObj.setCheqState(cursor.getInt(7));
    		   
    		   cheqObjects.add(cheqObj);
    		   
    	   }
    	   while(cursor.moveToNext());
       }
	if(cursor != null)
		cursor.close();
	if(db.isOpen())
		db.close();
	return cheqObjects;
 }
	
	// for loadmore
	
	public List<Cheq> getCheqs(String startdate , String enddate ,int setCheq , int location , int[] accId , int orderby , boolean orderbydesrec , int startIndexOfCheqList ) {
		// Paged variant used for load-more: same filters as above, plus ordering and a page of 25
		// rows; the receiver path comes from the joined Activity row instead of getPathId.
		SQLiteDatabase db = this.getReadableDatabase();
		List<Cheq> cheqObjects = new ArrayList<Cheq>();
		List<String> dateArgs = new ArrayList<String>();
		
		// 0 empty
		// 1 fromdate
		// 2 todate
		// 3 between
		// -1 all
		String datequery2 = "";
		switch (location) {
		case -1:
			datequery2 = "";
			break;
		case 0 :
			datequery2 = "";
			break;
		case 1:
			datequery2 = " AND ch_date>=? ";
			dateArgs.add(String.valueOf(startdate));
			break;
		case 2:
			datequery2 = " AND ch_date<=? ";
			dateArgs.add(String.valueOf(enddate));
			break;
		case 3: 
			datequery2 = " AND ch_date BETWEEN ? AND ? ";
			dateArgs.add(String.valueOf(startdate));
			dateArgs.add(String.valueOf(enddate));
			break;
		default:
			break;
		}
		
		String accnumber = "";
		if(!(accId[2] == -1)) {
			accnumber = " AND ch_acc_id_received="+accId[2]+" ";
		}
		else if(!(accId[1] == -1)) {
			accnumber = " AND ch_acc_id_received="+accId[1]+" ";
		}
		else if(!(accId[0] == -1)) {
			accnumber = "AND ch_acc_id_received="+accId[0]+" ";
		}
		String queryState = " ";
		
		switch (setCheq) {
		case 0:
			// all cheq
			queryState = " ";
			break;
		case 1:
			// set cheq
			queryState = " AND ch_set=1 ";
			break;
		case 2:
			// un set cheq
			queryState = " AND ch_set=0 ";
			break;
		default:
			break;
		}
		
		// with order
		
		String ascdesc;
		// orderbydesrec true sorts descending, false ascending.
		if(!orderbydesrec)
		{
			ascdesc = " ASC ";
		}
		else {
			ascdesc = " DESC ";
		}
		
		String orderQuery = "";
		// orderby 1 sorts by ch_date, 2 by ch_id; any other value leaves SQLite's row order.
		switch (orderby) {
		case 1:
			// date
			orderQuery = " ORDER BY ch_date "+ascdesc   ;
			break;
			case 2:
				// code
				orderQuery = "  ORDER BY ch_id "+ascdesc   ;
				break;
		default:
			orderQuery = " ";
			break;
		}
		
		// with limit
		
	String limite = "";
	// SQLite reads "limit a,b" as offset a and count b, so a start index of 50 returns rows 51 to
	// 75; a negative index returns every match.
	if(startIndexOfCheqList >= 0) 
	{
		limite = " limit "+Integer.toString(startIndexOfCheqList) + ",25";
	}
    
	// The inner join drops any cheque without a matching Activity row.
	Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
			",ch_bankAccount_id , ch_acc_id_received , ch_set , Ch_Act.Act_Pay_Root_Id, Ch_Act.Act_Pay_SubAcc_Id , Ch_Act.Act_AccPay_Id FROM "+ cheq_table+ " " +
			"JOIN Activity AS Ch_Act ON ch_activity_id=Ch_Act.Act_ID " +
			" WHERE 1=1 " + queryState + accnumber + datequery2 + orderQuery + limite , dateArgs.toArray(new String[0]));
       
       if (cursor != null && cursor.moveToFirst()){
    	   do{
    		   Log.d("database for cheq", "in cheqs setter ");
    		   Cheq cheqObj = new Cheq();
    		   
    		   cheqObj.setCheqTransactionId(cursor.getInt(0));
    		   cheqObj.setCheqId(cursor.getInt(1));
    		   cheqObj.setCheqSerial(cursor.getString(2));
    		   cheqObj.setCheqFinalDate(cursor.getString(3));
    		   cheqObj.setCheqAmount(cursor.getDouble(4));
    		   cheqObj.setCheqBankId(cursor.getInt(5));
    		   cheqObj.setCheqReceiverId(cursor.getInt(6));
    		   // Path built from the activity's Act_Pay_Root_Id, Act_Pay_SubAcc_Id and
    		   // Act_AccPay_Id columns, in that order.
    		   int[] id = {cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)};
    		   cheqObj.setCheqDirectoryName(getPathName(id));
				cheqObj.setCheqDirectoryId(id);
    		   cheqObj.setCheqState(cursor.getInt(7));
    		   
    		   cheqObjects.add(cheqObj);
    		   
    	   }
    	   while(cursor.moveToNext());
       }
	// Only the cursor is closed here; the database handle stays open.
	if(cursor != null)
		cursor.close();
	return cheqObjects;
 }
	/**
	 * Returns {account, its parent, its grandparent}. For account 57 under 12 under 3 the result
	 * is {57, 12, 3}; if 12's parent is 0 it is {57, 12, -1}.
	 */
	private int[] getPathId(int accreceivedId){
		int second_layer = -1;
		int zeroth_layer = -1;
		int[] id = new int[3];
		SQLiteDatabase db = this.getReadableDatabase();
		
		id[0] = accreceivedId;
		 
		// No row for the account leaves second_layer at -1, and the next lookup then searches for
		// Ac_id -1.
		Cursor cursor2 = db.rawQuery("SELECT Ac_parent_id FROM " + acc_table_name + " WHERE Ac_id = ? " , new String[]{Integer.toString(accreceivedId)});
		
		if(cursor2.moveToFirst())
		{
			second_layer = cursor2.getInt(0);
		}
 		else {
			Log.d("In DatabaseHelper line 885" , "Error Occurred");
		}
		
		cursor2.close();
		cursor2 = db.rawQuery("SELECT Ac_parent_id FROM " + acc_table_name + " WHERE Ac_id = ? " , new String[]{Integer.toString(second_layer)});
		if(cursor2.moveToFirst())
		{
			// A parent id of 0 is treated as no grandparent and stored as -1; no row at all also
			// leaves -1.
			if((cursor2.getInt(0)) != 0)
			{
				zeroth_layer = cursor2.getInt(0);
				Log.d("in database for transId" , cursor2.getInt(0)+"");
			}
			else{
				zeroth_layer = -1;
			}
		}
		
		id[0] = accreceivedId;
		id[1] = second_layer;
		id[2] = zeroth_layer;

		cursor2.close();
		db.close();
		return id;
	}
	
	/**
	 * Loads the cheque for one activity id, reading only the first matching row; with no match the
	 * returned Cheq is new and unfilled.
	 */
	public Cheq getCheq(int activityId)
	{
		Cheq cheqObj = new Cheq();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
				",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "+cheq_table+ " WHERE ch_activity_id = ? " , new String[] {Integer.toString(activityId)});
		
		 if (cursor != null && cursor.moveToFirst()){
    		   cheqObj.setCheqTransactionId(cursor.getInt(0));
    		   cheqObj.setCheqId(cursor.getInt(1));
    		   cheqObj.setCheqSerial(cursor.getString(2));
    		   cheqObj.setCheqFinalDate(cursor.getString(3));
    		   cheqObj.setCheqAmount(cursor.getDouble(4));
    		   cheqObj.setCheqBankId(cursor.getInt(5));
    		   cheqObj.setCheqReceiverId(cursor.getInt(6));
    		   int[] id = getPathId(cursor.getInt(6));
    		   cheqObj.setCheqDirectoryName(getPathName(id));
				cheqObj.setCheqDirectoryId(id);
    		   cheqObj.setCheqState(cursor.getInt(7));
    		   
    		   // The bank name comes from getbankacc for the cheque's bank account id.
    		   cheqObj.setBankName(getbankacc(cheqObj.getCheqBankId()).getTitle());
    	   }
		if(cursor != null)
			cursor.close();
		if(db.isOpen())
			db.close();
		return cheqObj;
	}
	
	/**
	 * Removes the reminder for the activity through CheqReminder before deleting the cheque rows
	 * for that activity.
	 */
	public void deleteCheq(int activityId)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		CheqReminder cr = new CheqReminder(_context);
		cr.deleteReminder(activityId);
		db.delete(cheq_table, " Ch_activity_id = ? " , new String[]{Integer.toString(activityId)});
		db.close();
	}
	
	/**
	 * Deletes by cheque id, while the reminder is removed by the separate activity id, so the
	 * caller must pass a matching pair.
	 */
	public void deleteCheqbyid(int cheqId , int activityId) {
		CheqReminder cr = new CheqReminder(_context);
		cr.deleteReminder(activityId);
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(cheq_table , " ch_id = ? " , new String[]{Integer.toString(cheqId)});
		db.close();
	}
	/**
	 * Same lookup as getCheq but keyed on ch_serial, filling only the first match.
	 */
	public Cheq getCheqbySerial(String serial) {
		Cheq cheqObj = new Cheq();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
				",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "+cheq_table+ " WHERE ch_serial = ? " , new String[] {serial});
		if (cursor != null && cursor.moveToFirst()){
 		   cheqObj.setCheqTransactionId(cursor.getInt(0));
 		   cheqObj.setCheqId(cursor.getInt(1));
 		   cheqObj.setCheqSerial(cursor.getString(2));
 		   cheqObj.setCheqFinalDate(cursor.getString(3));
 		   cheqObj.setCheqAmount(cursor.getDouble(4));
 		   cheqObj.setCheqBankId(cursor.getInt(5));
 		   cheqObj.setCheqReceiverId(cursor.getInt(6));
 		   int[] id = getPathId(cursor.getInt(6));
 		   cheqObj.setCheqDirectoryName(getPathName(id));
			cheqObj.setCheqDirectoryId(id);
 		   cheqObj.setCheqState(cursor.getInt(7));
 		   
 		   cheqObj.setBankName(getbankacc(cheqObj.getCheqBankId()).getTitle());
 	   }
		 if(cursor != null)
			 cursor.close();
		 db.close();
		return cheqObj;
	}

	/**
	 * Integer overload: the serial is bound as its decimal string, so it matches only a stored
	 * serial with that exact text.
	 */
	public Cheq getCheqbySerial(int serial) {
		Cheq cheqObj = new Cheq();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
				",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "+cheq_table+ " WHERE ch_serial = ? " , new String[] {Integer.toString(serial)});
		
		if (cursor != null && cursor.moveToFirst()){
 		   cheqObj.setCheqTransactionId(cursor.getInt(0));
 		   cheqObj.setCheqId(cursor.getInt(1));
 		   cheqObj.setCheqSerial(cursor.getString(2));
 		   cheqObj.setCheqFinalDate(cursor.getString(3));
 		   cheqObj.setCheqAmount(cursor.getDouble(4));
 		   cheqObj.setCheqBankId(cursor.getInt(5));
 		   cheqObj.setCheqReceiverId(cursor.getInt(6));
 		   int[] id = getPathId(cursor.getInt(6));
 		   cheqObj.setCheqDirectoryName(getPathName(id));
			cheqObj.setCheqDirectoryId(id);
 		   cheqObj.setCheqState(cursor.getInt(7));
 		   
 		   cheqObj.setBankName(getbankacc(cheqObj.getCheqBankId()).getTitle());
 	   }
		 if(cursor != null)
			 cursor.close();
		 if(db.isOpen())
			 db.close();
		 return cheqObj;
	}
	
	/**
	 * Lookup by ch_id; the cursor is closed but the database handle is left open.
	 */
	public Cheq getCheqbyid(int id) {
		Cheq cheqObj = new Cheq();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT ch_activity_id , ch_id , ch_serial , ch_date , ch_amount " +
				",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "+cheq_table+ " WHERE ch_id = ? " , new String[] {Integer.toString(id)});
		
		if (cursor != null && cursor.moveToFirst()){
 		   cheqObj.setCheqTransactionId(cursor.getInt(0));
 		   cheqObj.setCheqId(cursor.getInt(1));
 		   cheqObj.setCheqSerial(cursor.getString(2));
 		   cheqObj.setCheqFinalDate(cursor.getString(3));
 		   cheqObj.setCheqAmount(cursor.getDouble(4));
 		   cheqObj.setCheqBankId(cursor.getInt(5));
 		   cheqObj.setCheqReceiverId(cursor.getInt(6));
 		   int[] path = getPathId(cursor.getInt(6));
 		   cheqObj.setCheqDirectoryName(getPathName(path));
			cheqObj.setCheqDirectoryId(path);
 		   cheqObj.setCheqState(cursor.getInt(7));
 		   
 		   cheqObj.setBankName(getbankacc(cheqObj.getCheqBankId()).getTitle());
 	   }

		 if(cursor != null)
			 cursor.close();
		 return cheqObj;
	}
	
	/**
	 * Sets the cheque's ch_set to state, then rewrites the linked activity row (Act_id =
	 * cheqTranId) and its reminder. state must be 0 or 1: any other value leaves act_value empty,
	 * and SQLiteDatabase.update rejects empty values after the cheque row has already changed.
	 */
	public void changeCheqState(int cheqId , int cheqTranId , int BankAccId , int state , String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		CheqReminder cr = new CheqReminder(_context);
		ContentValues cs_value = new ContentValues();
		ContentValues act_value = new ContentValues();
		
		cs_value.put("ch_set", state);
		db.update(cheq_table, cs_value, " ch_id = ? " , new String[]{Integer.toString(cheqId)});
		
		JavaDateFormatter jdf = new JavaDateFormatter();
		
		// Today's date in the helper's format with digits made English, so it can be compared as a
		// string with date.
		String todaydate = utility.convertNumberToEnglish(jdf.getParmisDateFormat());
		
		// State 0 marks the cheque as not passed and points the activity's receiving side at root
		// 8, sub account 11. A reminder is set only when date is today or later; this is a string
		// comparison, so it orders correctly only when both strings share the same fixed-width
		// layout.
		if(state == 0){
			act_value.put("Act_isCheq_passed", state);
			act_value.put("Act_accRecive_id", -1);
			act_value.put("Act_rec_Root_id", 8);
			act_value.put("Act_rec_Subacc_id", 11);
			// for reminder 
			if( (utility.convertNumberToEnglish(date).compareTo(todaydate)) >= 0) {
				
				// INSERT ... SELECT ... WHERE NOT EXISTS adds at most one reminder row per
				// transaction, with a fresh random UUID; date is bound as a parameter, while the
				// transaction id is put into the text.
				db.execSQL(utility.convertNumberToEnglish("insert into "+cheq_reminder+"(Chr_date," +
						"Chr_transactionId,Chr_uniqId)" +
  						" select ? , '"+cheqTranId+"' " +
  						",'"+UUID.randomUUID().toString()+"' WHERE NOT EXISTS " +
  						" (select 1 from "+cheq_reminder+" WHERE Chr_transactionId ="+cheqTranId+" )"),
  						new Object[]{utility.convertNumberToEnglish(date)});
				// The system reminder is scheduled even when the row insert was skipped because
				// one already existed.
				cr.setReminder(date, cheqTranId);
			}
	
		}
		else if(state == 1){
			// State 1 marks the cheque as passed, sets the receiving side to root 4 with the given
			// bank account as sub account, and drops any reminder.
			act_value.put("Act_isCheq_passed", state);
			act_value.put("Act_accRecive_id", -1);
			act_value.put("Act_rec_Root_id", 4);
			act_value.put("Act_rec_Subacc_id", BankAccId);
			
			cr.deleteReminder(cheqTranId);
		}
		// The activity update runs after both branches, with whichever values they put in
		// act_value.
		db.update(transaction_table, act_value, " Act_id = ? " , new String[]{Integer.toString(cheqTranId)});
	
		db.close();
	}
	
	/**
	 * Returns every stored reminder dated on or after today, compared as strings, each with its
	 * activity id and date.
	 */
	public List<CheqReminderObject> getAllExsictReminder(String today) {
		 SQLiteDatabase db = this.getReadableDatabase();
		 List<CheqReminderObject> cheqReminders = new ArrayList<CheqReminderObject>();
			
		 Cursor cursor = db.rawQuery("select Chr_transactionId , Chr_date from "+cheq_reminder+ " Where chr_date >= ? " , 
				 new String[] {String.valueOf(today)});
		 if(cursor.moveToFirst()){
			 do{
				CheqReminderObject co = new CheqReminderObject();
				co.setReminderActivityId(cursor.getInt(0));
				co.setReminderDate(cursor.getString(1));
				cheqReminders.add(co);
				
			}
			 while(cursor.moveToNext());
		 }
		 cursor.close();
		 if(db.isOpen())
			 db.close();
		return cheqReminders;
	}
	
	/**
	 * Opening balance for a path: with no sub account it sums Ac_balance over every child of the
	 * root; with no third level it reads the sub account's balance; otherwise it reads the
	 * third-level account's. For example {5, -1, -1} sums the balances of all children of 5.
	 */
	private double getfirstBalanceAccount(int[] accid){
		SQLiteDatabase db = this.getReadableDatabase();
		double fBalanceAcc = 0;
		Cursor cursor;
		if(accid[1] == -1){
			cursor = db.rawQuery("SELECT SUM(Ac_balance) FROM  " + acc_table_name + " WHERE Ac_parent_id = ? "
					, new String[] {Integer.toString(accid[0])});

			// SUM always returns one row, so moveToFirst succeeds even when no children match.
			if(cursor.moveToFirst()){
				fBalanceAcc += cursor.getDouble(0);
			}
		}
		else if(accid[2] == -1){

			cursor = db.rawQuery("SELECT Ac_balance FROM " + acc_table_name + " WHERE Ac_id = ?"
					, new String[] {Integer.toString(accid[1])});

			if(cursor.moveToFirst()){
				fBalanceAcc += cursor.getDouble(0);
			}
		}
		else{

			cursor = db.rawQuery("SELECT Ac_balance FROM " + acc_table_name + " WHERE Ac_id = ?"
					, new String[] {Integer.toString(accid[2])});
			if(cursor.moveToFirst()){
				fBalanceAcc += cursor.getDouble(0);
			}
		}
		cursor.close();
		db.close();
		return fBalanceAcc;
	}
	
	
}
