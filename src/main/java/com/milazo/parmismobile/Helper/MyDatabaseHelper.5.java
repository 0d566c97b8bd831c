/*
 * Reads rows of the activity table from SQLite and turns them into lists of Transaction objects
 * for display. getTransactions_new and searchTransactions first run a query that yields one row
 * per act_date with the summed amount. For each date they add a header Transaction, then run a
 * per-date query and append one Transaction per activity row, resolving account path names through
 * getPathName and cheque details from the cheq table or getCheqIncomBySerail. A header whose date
 * yields no rows is removed again. The deprecated getTransactions returns a flat list for a date
 * range with no headers.
 */
package com.milazo.parmismobile.Helper;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.utility;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines {
	/**
	 * Set only by getTransactions_new, to the number of date groups that call read, which is at
	 * most its limit argument; the other two methods leave it unchanged.
	 */
	public int offset;
	
	// get transactions
	public List<Transaction> getTransactions_new(int bankId, int limit, int offest) {

		List<Transaction> transactions = new ArrayList<Transaction>();

		String where;
		
		// bankId 3 means every set: where is then a single space and the SQL reads "AND 1=1".
		// Otherwise, for example, bankId 1 gives "AND Act_set = 1 AND 1=1"; the trailing 1=1
		// exists so that where can end in AND.
		if (bankId != 3)
		{
			where = " Act_set = " + bankId + " AND ";
		}
		else
		{
			where = " ";
		}
		
		SQLiteDatabase database = this.getReadableDatabase();

		Date d=new Date();
		Log.d("ts", new Timestamp(d.getTime()).toString());
		// Mode 0 is Context.MODE_PRIVATE; the fiscal year id falls back to 0 when the preference
		// was never written.
		SharedPreferences preferences= _context.getSharedPreferences("parmisPreference", 0);
		int fiscal_id=preferences.getInt("fiscalId",0);
		// Limit and offset page over dates, not over activity rows: limit 10 with offset 20
		// returns the 21st to 30th most recent dates, each with all of its activities. The "is
		// null" test is needed because != 2 alone is not true for NULL in SQL, so those rows would
		// be dropped.
		String queryString ="SELECT act_date,SUM(act_amount) FROM activity"
				+ " WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null)  AND" + where + " 1=1 "
				+ " GROUP BY act_date" + " ORDER BY act_date DESC LIMIT "
				+ limit + " OFFSET " + offest;
		Cursor forDate = database.rawQuery(queryString,new String[]{fiscal_id+""});
		// Counts date groups on this page, so a value smaller than limit means the last page was
		// reached.
		offset = forDate.getCount();
		Cursor customer = null;
		if (forDate.moveToFirst())
		{
			do
			{
				SQLiteDatabase db = this.getReadableDatabase();
				// The header row is marked by id 0 and carries the date in the bank-name field.
				// Its grouped sum goes in the cheque-bank-name field only when a single set is
				// selected.
				Transaction date = new Transaction();
				date.setId(0);
				date.setBankName(forDate.getString(0));
				if(bankId != 3)
					date.setCheqBankName(utility.digitGroupAmount(forDate.getDouble(1)));
					// Only the setCheqBankName call depends on bankId; the header is added for
					// every date.
					transactions.add(date);
					// The date is pasted into the SQL as a literal taken from the grouping query,
					// while the fiscal id is bound; rows within a date come newest serial first.
					String query = "SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time,Act_Fiscal_id FROM "
							+ transaction_table
							+ " WHERE Act_Fiscal_id=? AND (Act_attribute != 2 or Act_attribute is null) AND"+where + "(Act_date = '"+ forDate.getString(0)+"' ) "+" ORDER BY Act_date DESC "+", "+" Act_ser DESC ";
					customer = db.rawQuery(query,new String[]{fiscal_id+""});
					int innerRecordCounter = 0;
					// date is reused for each row, so after the loop it points at the last row
					// read. If no row was read it still points at the header, which the removal
					// below relies on.
					if (customer != null && customer.moveToFirst())
						do {
							++innerRecordCounter;
							date = new Transaction();

							int recId[] = new int[3];
							int payId[] = new int[3];

							date.setSet(customer.getInt(1));
							date.setId(customer.getInt(0));
							
							date.setAccMemberId(customer.getInt(2));
							
							date.setInfo(customer.getString(3));
							date.setAmount(customer.getDouble(4));

							// Act_time and Act_Fiscal_id are read by column name; every other
							// column is read by position, so the SELECT list order must stay as
							// written.
							date.setTime(customer.getString(customer.getColumnIndex("Act_time")));
							date.setFiscalId(customer.getInt(customer.getColumnIndex("Act_Fiscal_id")));

							date.setAccPayId(customer.getInt(5));
							date.setPaySubaccId(customer.getInt(6));
							date.setPayRootId(customer.getInt(7));
							payId[0] = customer.getInt(5);
							payId[1] = customer.getInt(6);
							payId[2] = customer.getInt(7);

							Log.d("payId[0] is ", payId[0] + "");
							Log.d("payId[1] is ", payId[1] + "");
							Log.d("payId[2] is ", payId[2] + "");

							// The ids go in as account, subaccount and root at indexes 0, 1 and 2,
							// and the names are read back by the same indexes.
							String payName[] = this.getPathName(payId);

							date.setPayName(payName[0]);
							date.setPaySubaccName(payName[1]);
							date.setPayRootName(payName[2]);

							date.setAccReciveId(customer.getInt(8));
							date.setRecSubaccId(customer.getInt(9));
							date.setRecRootId(customer.getInt(10));
							recId[0] = customer.getInt(8);
							recId[1] = customer.getInt(9);
							recId[2] = customer.getInt(10);

							Log.d("recId[0] is ", recId[0] + "");
							Log.d("recId[1] is ", recId[1] + "");
							Log.d("recId[2] is ", recId[2] + "");

							String recName[] = this.getPathName(recId);

							date.setRecName(recName[0]);
							date.setRecSubaccName(recName[1]);
							date.setRecRootName(recName[2]);
							date.setDate(customer.getString(11));
							date.setSerial(customer.getInt(12));
							date.setIsChash(customer.getInt(13));
							date.setCheqId(customer.getInt(14));
							date.setIsCheqPassed(customer.getInt(15));

							// An Act_iscash value of 0 looks up the cheque by Ch_id in cheq_table;
							// values 11 to 15 go through the cheque-income record instead. Any
							// other value leaves the cheque fields unset. If no cheq row matches,
							// the cheque fields also stay unset.
							if (date.getIsChash() == 0)
							{
								SQLiteDatabase db1 = this.getReadableDatabase();
								Cursor calc = db1
										.rawQuery(
												"SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM "
														+ cheq_table
														+ " WHERE Ch_id = ? ",
												new String[] { Integer.toString(date.getCheqId()) });
								if (calc.moveToFirst()) {
									date.setCheqSerial(calc.getString(0));
									date.setCheqFinalDate(calc.getString(1));
									date.setCheqBankId(calc.getInt(2));
									Log.d(" It's in first record", " Done");

								}
								calc.close();
							}
							 else if(date.getIsChash() == 11 || date.getIsChash() == 12 ||date.getIsChash() == 13 ||date.getIsChash() == 14 || date.getIsChash() == 15 ) // cheque income transaction types
							{
								CheqIncome cheqIncome = this.getCheqIncomBySerail(date.getCheqId());
								date.setCheqFinalDate(cheqIncome.getCheqDate());
								date.setCheqBankName(cheqIncome.getBankName());
								if(date.getIsChash() == 0)
								date.setBankName(this.getbankacc(date.getCheqBankId()).getTitle());
								date.setCheqSerial(cheqIncome.getSerial());
								// From here on, cheqId holds the cheque-income record's id rather
								// than the raw Act_cheq_id value.
								date.setCheqId(cheqIncome.getId());
							}
							
							transactions.add(date);
						}

					while (customer.moveToNext());

					// Drops the header for a date whose detail query returned nothing, so no
					// header appears without rows beneath it.
					if (innerRecordCounter == 0) {
						transactions.remove(date);
					}
					customer.close();
			} while (forDate.moveToNext());
			
		}

		if (customer != null)
			customer.close();
		if(forDate != null)
			forDate.close();
		// Closed only after every cursor has been consumed and closed.
		database.close();
		Date d2=new Date();
		Log.d("ts2",new Timestamp(d2.getTime()).toString());
		return transactions;
	}
	
	// get transactions
	@Deprecated
	public List<Transaction> getTransactions(int bankId, String dateFrom, String dateTo)
	{
		// Unlike getTransactions_new, this method adds no date headers and does not filter by
		// fiscal year or Act_attribute. It also reads no Act_time, so the time and fiscal id stay
		// unset.
		List<Transaction> transactions = new ArrayList<Transaction>();

		String where;
		
		if (bankId != 3)
		{
			where = " Act_set = " + bankId + " AND ";
		}
		else
		{
			where = " ";
		}
		
		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "SELECT Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed FROM "
				+ transaction_table
				+ " WHERE " + where + " (Act_date between ? AND ? ) " + " ORDER BY Act_date DESC " + ", "
				+ " Act_ser DESC ";
		// BETWEEN is inclusive at both ends and compares the stored dates to the bound values as
		// text. A null argument is bound as the string "null" by String.valueOf.
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dateFrom), String.valueOf(dateTo) });

		if (cursor != null && cursor.moveToFirst())
			do {
				Transaction transaction = new Transaction();

				int recId[] = new int[3];
				int payId[] = new int[3];

				transaction.setSet(cursor.getInt(1));
				transaction.setId(cursor.getInt(0));
				
				transaction.setAccMemberId(cursor.getInt(2));
				
				transaction.setInfo(cursor.getString(3));
				transaction.setAmount(cursor.getDouble(4));

				transaction.setAccPayId(cursor.getInt(5));
				transaction.setPaySubaccId(cursor.getInt(6));
				transaction.setPayRootId(cursor.getInt(7));
				payId[0] = cursor.getInt(5);
				payId[1] = cursor.getInt(6);
				payId[2] = cursor.getInt(7);

				Log.d("payId[0] is ", payId[0] + "");
				Log.d("payId[1] is ", payId[1] + "");
				Log.d("payId[2] is ", payId[2] + "");

				String payName[] = this.getPathName(payId);

				transaction.setPayName(payName[0]);
				transaction.setPaySubaccName(payName[1]);
				transaction.setPayRootName(payName[2]);

				transaction.setAccReciveId(cursor.getInt(8));
				transaction.setRecSubaccId(cursor.getInt(9));
				transaction.setRecRootId(cursor.getInt(10));
				recId[0] = cursor.getInt(8);
				recId[1] = cursor.getInt(9);
				recId[2] = cursor.getInt(10);

				Log.d("recId[0] is ", recId[0] + "");
				Log.d("recId[1] is ", recId[1] + "");
				Log.d("recId[2] is ", recId[2] + "");

				String recName[] = this.getPathName(recId);

				transaction.setRecName(recName[0]);
				transaction.setRecSubaccName(recName[1]);
				transaction.setRecRootName(recName[2]);
				transaction.setDate(cursor.getString(11));
				transaction.setSerial(cursor.getInt(12));
				transaction.setIsChash(cursor.getInt(13));
				transaction.setCheqId(cursor.getInt(14));

				transaction.setIsCheqPassed(cursor.getInt(15));

				// Cheque detail is resolved the same way as in getTransactions_new: 0 reads
				// cheq_table by Ch_id, and 11 to 15 use the cheque-income record and replace
				// cheqId with its id.
				if (transaction.getIsChash() == 0)
				{
					SQLiteDatabase db1 = this.getReadableDatabase();
					Cursor calc = db1
							.rawQuery(
									"SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM "
											+ cheq_table
											+ " WHERE Ch_id = ? ",
									new String[] { Integer.toString(transaction.getCheqId()) });
					if (calc.moveToFirst()) {
						transaction.setCheqSerial(calc.getString(0));
						transaction.setCheqFinalDate(calc.getString(1));
						transaction.setCheqBankId(calc.getInt(2));
						Log.d(" It's in first record", " Done");

					}
					calc.close();
				}
				 else if(transaction.getIsChash() == 11 || transaction.getIsChash() == 12 || transaction.getIsChash() == 13 || transaction.getIsChash() == 14 || transaction.getIsChash() == 15 ) // cheque income transaction types
				{
					CheqIncome cheqIncome = this.getCheqIncomBySerail(transaction.getCheqId());
					transaction.setCheqFinalDate(cheqIncome.getCheqDate());
					transaction.setCheqBankName(cheqIncome.getBankName());
					if(transaction.getIsChash() == 0)
					transaction.setBankName(this.getbankacc(transaction.getCheqBankId()).getTitle());
					transaction.setCheqSerial(cheqIncome.getSerial());
					transaction.setCheqId(cheqIncome.getId());
					
				}
				
				
					Log.d("comment for this transaction is ", transaction.getInfo());
				
				transactions.add(transaction);
			} while (cursor.moveToNext());

		cursor.close();
		database.close();
		return transactions;

	}

	public List<Transaction> searchTransactions(int bankId,String title) {

		String where ,where2;
		// where is used by the date-grouping query. where2 repeats the same filter against the
		// alias x of the outer search query.
		if (bankId != 3) {
			where = " AND Act_set = " + bankId;
			where2=" AND x.Act_set = " + bankId;

		} else {
			where = " ";
			where2 = " ";
		}
		List<Transaction> transactions2 = new ArrayList<Transaction>();
		// This grouping query has no fiscal, attribute or search filter, so it yields a header for
		// every date in the table. Dates with no match are removed after their detail query.
		String selectQuery = "SELECT act_date,SUM(act_amount) FROM activity"
				+ " WHERE 1=1 " + where
				+ " GROUP BY act_date" + " ORDER BY act_date DESC ";
		SQLiteDatabase db = getReadableDatabase();
		Log.d("search trans", "" + db.isOpen());
		Cursor forDate = db.rawQuery(selectQuery, null);
		SharedPreferences fiscalPrf= _context.getSharedPreferences("parmisPreference", 0);
		// Here a missing fiscal preference defaults to 1, not 0 as in getTransactions_new.
		int fiscalId=fiscalPrf.getInt("fiscalId",1);
		// the search text is bound to each of the nine LIKE placeholders of the query below
		String[] searchArgs = new String[9];
		Arrays.fill(searchArgs, String.valueOf(title));
		if (forDate.moveToFirst())
			do {
				SQLiteDatabase db3 = this.getReadableDatabase();
				int counter2=0;
				Transaction dateObj = new Transaction();

				dateObj.setId(0);
				dateObj.setBankName(forDate.getString(0));
				if (bankId != 3)
					dateObj.setCheqBankName(utility.digitGroupAmount(forDate.getDouble(1)));
				// The header is added for every date; only the summed amount depends on bankId.
				transactions2.add(dateObj);

				// The union has three branches. The first matches activities through any of their
				// six account columns, on the account title column named by R.string.ac_ac_title
				// or on info, member name, amount, date or serial. The second matches activities
				// referenced by a cheq row with a matching date or serial. The third matches
				// activities linked from any of five cheqincome columns whose cheqdate matches.
				// That is 6 + 2 + 1 = 9 placeholders, which matches the size of searchArgs. GROUP
				// BY x.act_id collapses an activity that the OR join matched through several
				// accounts.
				String selectQuery2 = " SELECT * FROM " +
						" " +
						" (select act.Act_id , act.Act_set , act.Act_accMember_id , act.Act_info , act.Act_amount , " +
						"  act.Act_accPay_id , act.Act_pay_Subacc_id , act.Act_pay_root_id " +
						", act.Act_accRecive_id , act.Act_rec_Subacc_id , act.Act_rec_Root_id " +
						", act.Act_date , act.Act_ser , act.Act_iscash , act.Act_cheq_id , act.Act_ischeq_passed, act.Act_time,act.Act_Fiscal_id,act.Act_Attribute " +
						"FROM activity as act " +
						" JOIN accounts as ac on ac.ac_id=act.act_rec_subacc_id " +
						" OR ac.ac_id=act.act_rec_root_id " +
						" OR ac.ac_id=act.act_accRecive_id " +
						" OR ac.ac_id=act.act_pay_subacc_id " +
						" OR ac.ac_id=act.act_pay_root_id " +
						" OR ac.ac_id=act.act_accpay_id " +
						" WHERE " +_context.getResources().getString(R.string.ac_ac_title)+" LIKE " +
						"'%' || ? || '%' OR act.act_info LIKE '%' || ? || '%' " +

						" OR act.act_memberName LIKE '%' || ? || '%' "+
						" OR act.act_amount like '%' || ? || '%' "+
						" OR act.act_date LIKE '%' || ? || '%' " +
						" OR act.act_ser LIKE '%' || ? || '%' "+
						" UNION " +
						" select Act_id , act.Act_set , Act_accMember_id , Act_info , Act_amount ,  "+
						" Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id "+
						", Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id "+
						", Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed" +
						",Act_time,Act_Fiscal_id,Act_Attribute from activity AS act where act_id in " +
						" (select ch_activity_id from cheq where ch_date like '%' || ? || '%' "+
						" OR ch_serial LIKE '%' || ? || '%' )" +
						" UNION " +
						" SELECT act.Act_id , act.Act_set , act.Act_accMember_id , act.Act_info , act.Act_amount , " +
						" act.Act_accPay_id , act.Act_pay_Subacc_id , act.Act_pay_root_id "+
						", act.Act_accRecive_id , act.Act_rec_Subacc_id , act.Act_rec_Root_id "+
						", act.Act_date , act.Act_ser , act.Act_iscash , act.Act_cheq_id , act.Act_ischeq_passed," +
						"act.Act_time,act.Act_Fiscal_id,act.Act_Attribute"+
						" FROM activity AS act JOIN cheqincome AS chi "+
						" ON act.act_id=chi.activity_daryaft_id "+
						" OR act.act_id=chi.activity_pardakht_id "+
						" OR act.act_id=chi.activity_jarian_id "+
						" OR act.act_id=chi.activity_vosol_id "+
						" OR act.act_id=chi.activity_bargasht_id " +
						" WHERE  chi.cheqdate LIKE '%' || ? || '%') AS x "+
						" WHERE x.act_date= '"+forDate.getString(0)+"'"+
						" AND x.Act_Fiscal_id="+fiscalId +
						" AND (x.Act_Attribute!=2 OR x.Act_Attribute is null)" +
						where2+" GROUP BY x.act_id ORDER BY x.act_ser DESC ";

				// Every placeholder receives the same search text, so binding order does not
				// matter. A text such as "12" also matches an amount like 1200 because the amount
				// is compared with LIKE.
				Cursor customer2 = db3.rawQuery(selectQuery2,searchArgs);

				if (customer2.moveToFirst())
					do {
						++counter2;
						dateObj = new Transaction();

						int recId[] = new int[3];
						int payId[] = new int[3];

						dateObj.setSet(customer2.getInt(1));
						dateObj.setId(customer2.getInt(0));

						dateObj.setAccMemberId(customer2.getInt(2));

						dateObj.setInfo(customer2.getString(3));
						dateObj.setAmount(customer2.getDouble(4));

						dateObj.setAccPayId(customer2.getInt(5));
						dateObj.setPaySubaccId(customer2.getInt(6));
						dateObj.setPayRootId(customer2.getInt(7));
						payId[0] = customer2.getInt(5);
						payId[1] = customer2.getInt(6);
						payId[2] = customer2.getInt(7);

						Log.d("payId[0] is ", payId[0] + "");
						Log.d("payId[1] is ", payId[1] + "");
						Log.d("payId[2] is ", payId[2] + "");

						String payName[] = this.getPathName(payId);

						dateObj.setPayName(payName[0]);
						dateObj.setPaySubaccName(payName[1]);
						dateObj.setPayRootName(payName[2]);

						dateObj.setAccReciveId(customer2.getInt(8));
						dateObj.setRecSubaccId(customer2.getInt(9));
						dateObj.setRecRootId(customer2.getInt(10));
						recId[0] = customer2.getInt(8);
						recId[1] = customer2.getInt(9);
						recId[2] = customer2.getInt(10);

						Log.d("recId[0] is ", recId[0] + "");
						Log.d("recId[1] is ", recId[1] + "");
						Log.d("recId[2] is ", recId[2] + "");

						String recName[] = this.getPathName(recId);

						dateObj.setRecName(recName[0]);
						dateObj.setRecSubaccName(recName[1]);
						dateObj.setRecRootName(recName[2]);
						dateObj.setDate(customer2.getString(11));
						dateObj.setSerial(customer2.getInt(12));
						// Act_time and Act_Fiscal_id are read by name from the outer SELECT *. The
						// positional reads depend on the column order shared by all three union
						// branches.
						dateObj.setTime(customer2.getString(customer2.getColumnIndex("Act_time")));
						dateObj.setFiscalId(customer2.getInt(customer2.getColumnIndex("Act_Fiscal_id")));
						dateObj.setIsChash(customer2.getInt(13));
						dateObj.setCheqId(customer2.getInt(14));
						dateObj.setIsCheqPassed(customer2.getInt(15));

						  // Cheque resolution follows the same rule as the other two methods: 0
						  // reads cheq_table, and 11 to 15 read the cheque-income record.
						  if (dateObj.getIsChash() == 0)
						{
							SQLiteDatabase db1 = this.getReadableDatabase();
							Cursor calc = db1
									.rawQuery(
											"SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM "
													+ cheq_table
													+ " WHERE Ch_id = ? ",
											new String[] { Integer.toString(dateObj.getCheqId()) });
							if (calc.moveToFirst())
							{
								dateObj.setCheqSerial(calc.getString(0));
								dateObj.setCheqFinalDate(calc.getString(1));
								dateObj.setCheqBankId(calc.getInt(2));
								Log.d(" It's in first record", " Done");

							}
							calc.close();
						}
						 else if(dateObj.getIsChash() == 11 || dateObj.getIsChash() == 12 || dateObj.getIsChash() == 13 || dateObj.getIsChash() == 14 || dateObj.getIsChash() == 15 ) // cheque income transaction types
							{
								CheqIncome cheqIncome = this.getCheqIncomBySerail(dateObj.getCheqId());
								dateObj.setCheqFinalDate(cheqIncome.getCheqDate());
								dateObj.setCheqBankName(cheqIncome.getBankName());
								if(dateObj.getIsChash() == 0)
								dateObj.setBankName(this.getbankacc(dateObj.getCheqBankId()).getTitle());
								dateObj.setCheqSerial(cheqIncome.getSerial());
								dateObj.setCheqId(cheqIncome.getId());
								
							}

						transactions2.add(dateObj);
					} while (customer2.moveToNext());
				customer2.close();
				// counter2 stays 0 only when the detail cursor was empty, in which case dateObj is
				// still the header and is removed.
				if(counter2==0) {
					transactions2.remove(dateObj);
				}
			} while (forDate.moveToNext());
		forDate.close();
		return transactions2;

	}
}
