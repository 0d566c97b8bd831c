/*
 * Reads, updates and deletes accounting transaction rows in SQLite, limited to the fiscal year
 * whose id is stored under "fiscalId" in the "parmisPreference" shared preferences. The listing
 * and report queries turn each row into a Transaction. For each side of a row they resolve the
 * three-level account path into titles through getPathName, and for cheque-backed rows they pull
 * in cheque details or cheque amounts. getPayBillReport builds an account ledger: one
 * opening-balance entry first, then each matching row carrying a running total. getPathName does
 * not close the database it opens, which matters because it runs inside other methods' open cursor
 * loops.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import java.util.ArrayList;
import java.util.List;

    /**
     * Relies on transaction_table, cheq_table, acc_table_name, _context and TRANSLATE_ACCOUNTS,
     * none of which are declared here, so they come from DatabaseBussines or above it.
     */
    public class MyDatabaseHelper extends DatabaseBussines {

		// transaction methods

		public List<Transaction> getTransactions(int set, int offset) {

			// The cursor stays null unless set is 0 or 1.
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = null;

            // A missing preference gives fiscal id 0, so only rows stored with Act_Fiscal_id 0
            // would match.
            SharedPreferences spPrefs =_context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int fiscalId = spPrefs.getInt("fiscalId",0);

            List<Transaction> transList = new ArrayList<Transaction>();

			// Returns a page of at most 10 rows, newest date first and then highest serial,
			// skipping the first offset rows. For example, offset 10 yields the 11th to 20th
			// newest rows. Rows with Act_attribute 2 are excluded, and a NULL attribute is kept
			// explicitly because NULL != 2 is not true in SQL.
			if (set == 0)
				cursor = db.rawQuery(
						"SELECT " 
								+ "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
								+ "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, "
								+ "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , "
								+ "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_time,Act_Fiscal_id "
								+ "FROM " + transaction_table + " WHERE Act_set = ? " +
                                "AND Act_Fiscal_id=? " +
                                "AND (Act_attribute != 2 or Act_attribute is null) " +
                                "ORDER BY Act_date DESC "
								+ ",  Act_ser DESC LIMIT 10"
								+ " OFFSET ? ",
						new String[] {
								Integer
										.toString(0),
                                String.valueOf(fiscalId),
								Integer.toString(offset)

						});
			// This query matches the set 0 query except for the bound Act_set value. The
			// row-reading block below is not inside this if, so rows from either set go through
			// it.
			if (set == 1)
	        			cursor = db.rawQuery("SELECT "
	        					+ "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
	        					+ "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, "
	        					+ "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , "
	        					+ "Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed,Act_time,Act_Fiscal_id "

	        					+ "FROM " + transaction_table + " WHERE Act_set = ? "
	        					+ "AND Act_Fiscal_id=? "
	        					+ "AND (Act_attribute != 2 or Act_attribute is null) "
	        					+ "ORDER BY Act_date DESC , Act_ser DESC LIMIT 10"
	        					+ " OFFSET ? ",
	        					new String[] { Integer
	        							.toString(1), String.valueOf(fiscalId), Integer.toString(offset) });

	        			// With no matching rows the loop is skipped and an empty list is returned.
	        			if (cursor != null && cursor.moveToFirst()) {

	        				do {
	        					Transaction transaction = new Transaction();
	        					int[] recId = new int[3];
	        					int[] payId = new int[3];
	        					String[] Names;

	        					// Column 1 (Act_set) is selected but never copied onto the
	        					// Transaction here.
	        					transaction.setId(cursor.getInt(0));
	                            transaction.setAccMemberId(cursor.getInt(2));
	        					transaction.setInfo(cursor.getString(3));
	        					transaction.setAmount(cursor.getDouble(4));
	        					transaction.setAccPayId(cursor.getInt(5));
	        					transaction.setPaySubaccId(cursor.getInt(6));
	        					transaction.setPayRootId(cursor.getInt(7));
                                // These two columns are read by name, while the others rely on
                                // their position in the SELECT list, so reordering that list would
                                // shift every numeric index.
                                transaction.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
                                transaction.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));

	        					payId[0] = cursor.getInt(5);
	        					payId[1] = cursor.getInt(6);
	        					payId[2] = cursor.getInt(7);

	        					Log.d("payId[0] is ", "" + payId[0]);
	        					Log.d("payId[1] is ", "" + payId[1]);
	        					Log.d("payId[2] is ", "" + payId[2]);

                                // The path array is ordered leaf, sub-account, root (columns 5, 6,
                                // 7), so Names[0] is the leaf title and Names[2] is the root
                                // title.
                                Names = getPathName(payId);
                                transaction.setPayName(Names[0]);
                                transaction.setPaySubaccName(Names[1]);
                                transaction.setPayRootName(Names[2]);


	        					transaction.setAccReciveId(cursor.getInt(8));
	        					transaction.setRecSubaccId(cursor.getInt(9));
	        					transaction.setRecRootId(cursor.getInt(10));

	        					recId[0] = cursor.getInt(8);
	        					recId[1] = cursor.getInt(9);
	        					recId[2] = cursor.getInt(10);

	        					Log.d("recId[0] is ", "" + recId[0]);
	        					Log.d("recId[1] is ", "" + recId[1]);
	        					Log.d("recId[2] is ", "" + recId[2]);

	        					Names = getPathName(recId);

                                transaction.setRecName(Names[0]);
                                transaction.setRecSubaccName(Names[1]);
                                transaction.setRecRootName(Names[2]);


	        					transaction.setDate(cursor.getString(11));
	        					transaction.setSerial(cursor.getInt(12));
	        					transaction.setIsChash(cursor.getInt(13));
	        					transaction.setCheqId(cursor.getInt(14));
	        					transaction.setIsCheqPassed(cursor.getInt(15));

	        					// An Act_iscash value of 0 marks a cheque row, whose Act_cheq_id
	        					// is looked up in cheq_table. If no cheque row matches, the cheque
	        					// serial, date and bank id stay unset.
	        					if (transaction.getIsChash() == 0) {

	        						SQLiteDatabase db2 = this.getReadableDatabase();

	        						Cursor cursor2 = db2.rawQuery("SELECT  "
	        								+ "Ch_serial , " + "Ch_date , "
	        								+ "Ch_bankAccount_id " + "FROM "
	        								+ cheq_table + " WHERE Ch_id = ? ",
	        								new String[] { Integer
	        										.toString(transaction
	        												.getCheqId()) });

	        						if (cursor2.moveToFirst()) {
	        							transaction
	        									.setCheqSerial(cursor2.getString(0));
	        							transaction
	        									.setCheqFinalDate(cursor2
	        											.getString(1));
	        							transaction.setCheqBankId(cursor2
	        									.getInt(2));
	        							Log.d(" It's in first record", " Done");

	        						}
	        						// The per-row cheque cursor is closed inside the loop so that
	        						// one cursor is not left open per transaction.
	        						cursor2.close();
	        					}

	        					Log.d("comment for this transaction is ",
	        							transaction.getInfo());
	        					// Adding transaction to list
	        					transList.add(transaction);
	        				} while (cursor.moveToNext());
	        			}

	        			// When set is neither 0 nor 1, this line is reached with cursor still
	        			// null.
	        			cursor.close();
	        			db.close();
	        		return transList;
	        	}

		// Looks up the titles of the three account ids; falls back to Ac_title when the translated title is empty
		public String[] getPathName(int[] Ids)

		{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor;
			// Each slot defaults to an empty string, which is also the value given when an id has
			// no matching account row.
			String[] Names = new String[]{"","",""};


			cursor = db.rawQuery("SELECT " + "Ac_title,Ac_title_en,Ac_title_ar " + "FROM " + acc_table_name
					+ " WHERE Ac_id = ? ",
					new String[] { Integer.toString(Ids[0]) });
			// colTitle starts as the base title column. With TRANSLATE_ACCOUNTS on, the column
			// name is read from the R.string.Ac_title resource, so that resource value picks which
			// of the three selected columns is read.
			String colTitle = "Ac_title";
			if (cursor.moveToFirst()) {
				if(TRANSLATE_ACCOUNTS) {
					colTitle = _context.getResources().getString(R.string.Ac_title);
				}

				String temp = cursor.getString(cursor
						.getColumnIndex(colTitle));

				// A null or empty translated title falls back to Ac_title, so a leaf with no
				// translation still shows its base title.
				if (temp == null || temp.equals("")) {
					colTitle = "Ac_title";
					temp = cursor.getString(cursor
							.getColumnIndex(colTitle));
				}
				Names[0]=temp;
            } else {
                Names[0]="";
                Log.d(" getPath name" , "there is no cursor for id 1");
            }


			Cursor cursor1 = db.rawQuery("SELECT " + "Ac_title,Ac_title_en,Ac_title_ar" + " FROM " + acc_table_name
					+ " WHERE Ac_id = ? ",
					new String[] { Integer.toString(Ids[1]) });


			// colTitle carries over from the previous lookup. With TRANSLATE_ACCOUNTS off it is
			// still Ac_title, and with it on it is reset from the resource before each read.
			if (cursor1.moveToFirst()) {
                if(TRANSLATE_ACCOUNTS) {
                    colTitle = _context.getResources().getString(R.string.Ac_title);
                }


				String temp = cursor1.getString(cursor1
						.getColumnIndex(colTitle));

				if (temp == null || temp.equals("")) {
					colTitle = "Ac_title";
					temp = cursor1.getString(cursor1
							.getColumnIndex(colTitle));
				}
				Names[1]=temp;
			}
            else Names[1]="";
			Cursor cursor2 = db.rawQuery("SELECT " + "Ac_title,Ac_title_en,Ac_title_ar" + " FROM " + acc_table_name
					+ " WHERE Ac_id = ? ",
					new String[] { Integer.toString(Ids[2]) });

			// The third id is looked up the same way, and its title goes into Names[2].
			if (cursor2.moveToFirst()) {
                if(TRANSLATE_ACCOUNTS) {
                    colTitle = _context.getResources().getString(R.string.Ac_title);
                }

				String temp = cursor2.getString(cursor2.getColumnIndex(colTitle));

				if (temp == null || temp.equals("")) {
					colTitle = "Ac_title";
					temp = cursor2.getString(cursor2.getColumnIndex(colTitle));
				}
				Names[2]=temp;
			} else
                Names[2]="";


			// All three cursors are closed here, but the database is left open for the caller.
			cursor2.close();
			cursor1.close();
			cursor.close();

			return Names;
		}




		// delete a transaction
		public void deleteTransactionCheq(int cheqId , int ischash) {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes every transaction that references this cheque id with the given Act_iscash
			// value, not just one row.
			db.delete(transaction_table, " Act_cheq_id=? AND Act_iscash=?",
					new String[] { Integer.toString(cheqId),Integer.toString(ischash) });

			db.close();
		}

		public void deleteTransaction(int id) {
			// Deletes at most the one row whose primary key Act_id equals id.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(transaction_table, " Act_id = ? ",
					new String[] { Integer.toString(id) });

			db.close();
		}

		public void deleteTransaction(int id, SQLiteDatabase db) {

			// Uses the caller's handle and then closes it, so the caller must not use db after
			// this call.
			db.delete(transaction_table, " Act_id = ? ",
					new String[] { Integer.toString(id) });

			db.close();
		}

		// update transaction
		public long updateTransaction(int transId /* Act_id */, int isCash /*Act_iscash */,
									  int accpay_id /* Act_accpay_id */,
									  int pay_subacc_id /* Act_pay_subacc_id */,
									  int pay_root_id /* Act_pay_root_id */,
									  int accrec_id /*Act_accRecive_id */,
									  int rec_subacc_id /*Act_rec_Subacc_id*/,
									  int rec_root_id /*Act_rec_Root_id*/,
									  int memb_id /*Act_accMember_id*/,
									  double amount /*Act_Amount*/,
									  String date /*Act_date*/,
									  String info /*Act_info*/,
									  String memName /*Act_membername*/,
									  String bankName /*Act_bankname*/,
									  String payPath /*PayPath*/,
									  String recivePath /*RecivePath*/,
									  String transTime
		) {
			// Every column listed below is overwritten. Callers must pass the full current values,
			// not only the fields that changed.
			SQLiteDatabase db = this.getWritableDatabase();

            SharedPreferences spPrefs =_context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            // The row is moved to the currently selected fiscal year, whatever year it was stored
            // under before.
            int fiscalId = spPrefs.getInt("fiscalId",0);


            ContentValues values = new ContentValues();

			values.put("Act_accRecive_id", accrec_id);
			values.put("Act_rec_Root_id", rec_root_id);
			values.put("Act_rec_Subacc_id", rec_subacc_id);

			values.put("Act_accPay_id", accpay_id);
			values.put("Act_pay_Root_id", pay_root_id);
			values.put("Act_pay_Subacc_id", pay_subacc_id);
            values.put("Act_Fiscal_id", fiscalId);


			values.put("Act_date", date);
			values.put("Act_amount", amount);
			values.put("Act_info", info);
			values.put("Act_accMember_id", memb_id);

			values.put("Act_memberName", memName);
			values.put("Act_bankName", bankName);
			values.put("PayPath", payPath);
			values.put("RecivePath", recivePath);
			values.put("Act_time",transTime);

			// The column name differs in case from Act_iscash, which SQLite treats as the same
			// column.
			values.put("act_iscash", isCash);

			// SQLiteDatabase.update returns the number of rows changed, so this value is 1 when
			// transId exists and 0 when it does not. It is not an id.
			long act_id = db.update(transaction_table, values, " Act_id = ? ",
					new String[] { Integer.toString(transId ) });

			db.close();
			return act_id;
		}

		/**
		 * Ids is ordered root, sub-account, leaf, where -1 means that level is not given. This is
		 * the reverse of the order getPathName takes. Dates are bound as text, so BETWEEN compares
		 * them as strings and only works if the stored format sorts correctly as text. Rows come
		 * back oldest first so the running total builds up in date order.
		 */
		public List<Transaction> getPayBillReport(
				int[] Ids /* accRootID, accleafID, accdetailID */,
				String startDate /* start of pay date */,
				String endDate /* end of pay date */,
                boolean checkFirstBalance) {

            SQLiteDatabase db = this.getReadableDatabase();

            double totalAmount = 0;
            Cursor cursor;

            SharedPreferences spPrefs = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int fiscalId = spPrefs.getInt("fiscalId",0);

            List<Transaction> transList = new ArrayList<Transaction>();

            // When only the root is given, a row matches if the root appears on either its pay
            // side or its receive side.
            if (Ids[1] == -1) { // just we have rootId
                cursor = db.rawQuery(
                        "SELECT "
                                + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
                                + "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, "
                                + "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , "
                                + "Act_date , Act_ser , Act_info , Act_iscash , Act_cheq_id "
                                + "FROM "
                                + transaction_table
                                + " WHERE ( ( Act_pay_Root_id = ? ) OR"
                                + " (Act_rec_Root_id = ? ) ) AND "
                                + "( Act_date BETWEEN ? AND ?"
                                + "  ) AND Act_Fiscal_id=? "
                                + "AND (Act_attribute != 2 or Act_attribute is null) "
                                + "ORDER BY Act_date ASC ,  Act_ser ASC",
                        new String[]{ Integer.toString(Ids[0]),
                                Integer.toString(Ids[0])
                                ,startDate
                                ,endDate
                                ,String.valueOf(fiscalId)
                        });

            } else if (Ids[2] == -1) { // we don't have leafId

                Log.d("in db line 1140 ", "We dont have leaf");

                // With a sub-account but no leaf, the sub-account and root must both match on the
                // same side.
                cursor = db.rawQuery(
                        "SELECT "
                                + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
                                + "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, "
                                + "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , "
                                + "Act_date , Act_ser , Act_info , Act_iscash , Act_cheq_id "
                                + "FROM "
                                + transaction_table
                                + " WHERE ( ( Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) OR"
                                + " ( Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) ) AND "
                                + "( Act_date BETWEEN ? AND ?"
                                + "  ) AND Act_Fiscal_id=?" + " "
                                + "AND (Act_attribute != 2 or Act_attribute is null) "
                                + "ORDER BY Act_date ASC , "
                                + " Act_ser ASC",
                        new String[] { Integer.toString(Ids[1]),
                                Integer.toString(Ids[0]),
                                Integer.toString(Ids[1]),
                                Integer.toString(Ids[0])
                                ,startDate
                                ,endDate
                                ,String.valueOf(fiscalId)

                                });

            } else {

                Log.d("in db line 1152 ", "We have leaf");

                // With all three levels, leaf, sub-account and root must all match on one side.
                // The bind order is leaf, sub-account, root for each side.
                cursor = db.rawQuery(
                        "SELECT "
                                + "Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , "
                                + "Act_accPay_id , Act_pay_Subacc_id , Act_pay_root_id, "
                                + "Act_accRecive_id , Act_rec_Subacc_id , Act_rec_Root_id , "
                                + "Act_date , Act_ser, Act_info , Act_iscash , Act_cheq_id  "
                                + "FROM "
                                + transaction_table
                                + " WHERE ( ( Act_accPay_id =? AND Act_pay_Subacc_id = ? AND Act_pay_Root_id = ? ) OR"
                                + " (Act_accRecive_id = ? AND Act_rec_Subacc_id = ? AND Act_rec_Root_id = ? ) )  AND "
                                + "( Act_date BETWEEN ? AND ?"
                                + "  ) AND Act_Fiscal_id=? "
                                + "AND (Act_attribute != 2 or Act_attribute is null) "
                                + "ORDER BY Act_date ASC , "
                                + " Act_ser ASC "
                        ,new String[] { Integer.toString(Ids[2]),Integer.toString(Ids[1]),Integer.toString(Ids[0])
                                ,Integer.toString(Ids[2]),Integer.toString(Ids[1]),Integer.toString(Ids[0])
                        ,startDate
                        ,endDate
                        ,String.valueOf(fiscalId)

                        });

            }

            if (cursor.moveToFirst()) {

                // When checkFirstBalance is false the ledger starts from 0. Otherwise it starts
                // from getTotalAmount up to startDate plus getfirstBalanceAccount.
                if (checkFirstBalance)
                    totalAmount = getTotalAmount(Ids, startDate, 1, "") + getfirstBalanceAccount(Ids);

                Log.d("total Amount is ", "" + totalAmount);

                // The first list entry is a marker row rather than a transaction. Its set is -1,
                // it carries the opening total, and its info is empty.
                Transaction firstBlc = new Transaction();
                firstBlc.setTotalAmount(totalAmount);
                firstBlc.setSet(-1);
                firstBlc.setInfo("");
                transList.add(firstBlc);

                do {
                    Transaction transaction = new Transaction();
                    int[] recId = new int[3];
                    int[] payId = new int[3];
                    String[] Names;

                    transaction.setId(cursor.getInt(0));
                    transaction.setAccMemberId(cursor.getInt(2));
                    transaction.setInfo(cursor.getString(3));
                    transaction.setAmount(cursor.getDouble(4));
                    transaction.setIsChash(cursor.getInt(14));
                    transaction.setCheqId(cursor.getInt(15));


                    // Cheque rows take their amount from the cheque record, not from Act_amount.
                    // Act_iscash above 10 reads the income cheque through getCheqIncomBySerail,
                    // and 0 or 10 reads the cheque through getCheqbyid.
                    if(transaction.getIsChash()>10){
                        CheqIncome tempCh =getCheqIncomBySerail(transaction.getCheqId());
                        transaction.setAmount(tempCh.getAmount());
                    }
                    if( transaction.getIsChash()==0 ||transaction.getIsChash()==10){
                        Cheq tempCh = getCheqbyid(transaction.getCheqId());
                        transaction.setAmount(tempCh.getCheqAmount());
                    }



                    transaction.setSet(cursor.getInt(1));
                    transaction.setAccPayId(cursor.getInt(5));
                    transaction.setPaySubaccId(cursor.getInt(6));
                    transaction.setPayRootId(cursor.getInt(7));

                    payId[0] = cursor.getInt(5);
                    payId[1] = cursor.getInt(6);
                    payId[2] = cursor.getInt(7);

                    Log.d("payId[0] is ", "" + payId[0]);
                    Log.d("payId[1] is ", "" + payId[1]);
                    Log.d("payId[2] is ", "" + payId[2]);

                    Names = getPathName(payId);
                    transaction.setPayName(Names[0]);
                    transaction.setPaySubaccName(Names[1]);
                    transaction.setPayRootName(Names[2]);

                    // Column 13 is Act_info selected a second time, so this sets the same info
                    // already read from column 3.
                    transaction.setInfo(cursor.getString(13));
                    transaction.setAccReciveId(cursor.getInt(8));
                    transaction.setRecSubaccId(cursor.getInt(9));
                    transaction.setRecRootId(cursor.getInt(10));

                    recId[0] = cursor.getInt(8);
                    recId[1] = cursor.getInt(9);
                    recId[2] = cursor.getInt(10);


                    Log.d("recId[0] is ", "" + recId[0]);
                    Log.d("recId[1] is ", "" + recId[1]);
                    Log.d("recId[2] is ", "" + recId[2]);

                    Names = getPathName(recId);

                    transaction.setRecName(Names[0]);
                    transaction.setRecSubaccName(Names[1]);
                    transaction.setRecRootName(Names[2]);

                    transaction.setDate(cursor.getString(11));
                    transaction.setSerial(cursor.getInt(12));

                    // if we dont have leaf

                    if (Ids[1] == -1) {

                        // The pay side adds and the receive side subtracts. For example, an
                        // opening total of 500, then a 200 row paid from this root, then a 50 row
                        // received into it gives running totals of 700 and then 650. A row with
                        // this root on both sides adds and subtracts the same amount, for a net
                        // change of 0.
                        if (Ids[0] == transaction.getRecRootId())
                            totalAmount = totalAmount - transaction.getAmount();
                        if (Ids[0] == transaction.getPayRootId())
                            totalAmount = totalAmount + transaction.getAmount();

                    } else if (Ids[2] == -1) {
                        // if we dont have detail id but have root & leaf

                        if (Ids[0] == transaction.getRecRootId()
                                && Ids[1] == transaction.getRecSubaccId())
                            totalAmount = totalAmount - transaction.getAmount();
                        if (Ids[0] == transaction.getPayRootId()
                                && Ids[1] == transaction.getPaySubaccId())
                            totalAmount = totalAmount + transaction.getAmount();

                    } else {
                        // if we have all Ids

                        if (Ids[0] == transaction.getRecRootId()
                                && Ids[1] == transaction.getRecSubaccId()
                                && Ids[2] == transaction.getAccReciveId())
                            totalAmount = totalAmount - transaction.getAmount();
                        if (Ids[0] == transaction.getPayRootId()
                                && Ids[1] == transaction.getPaySubaccId()
                                && Ids[2] == transaction.getAccPayId())
                            totalAmount = totalAmount + transaction.getAmount();

                    }

                    // Each row stores the balance after itself, so the last row holds the closing
                    // total for the range.
                    transaction.setTotalAmount(totalAmount);

                    // Adding transaction to list
                    transList.add(transaction);

                } while (cursor.moveToNext());
            } else {


                // When no rows match, the opening balance is always computed in full, even if
                // checkFirstBalance is false. The list then holds only the marker row.
                totalAmount = getTotalAmount(Ids, startDate, 1, "") + getfirstBalanceAccount(Ids);


                // This calls getTotalAmount a second time only to log its value.
                Log.d("in getPayBillReport - getTotalAmount is ", "" + getTotalAmount(Ids, startDate, 1, ""));
                Log.d("total Amount is ", "" + totalAmount);

                Transaction firstBlc = new Transaction();
                firstBlc.setTotalAmount(totalAmount);
                firstBlc.setSet(-1);
                firstBlc.setInfo("");
                transList.add(firstBlc);


            }

            cursor.close();
            db.close();
            return transList;

        }



	
         public double getTotalAmount(int[] Ids) {

        // "9999/99/99" sorts after any real date string in the same yyyy/MM/dd form, so it puts no
        // upper bound on dates. The third argument is 0 here, whereas getPayBillReport passes 1.
        final String CurrentDate = "9999/99/99";
        return getTotalAmount(Ids, CurrentDate, 0, "");
    }
    //Sarmaye
    public int getSarmayeId()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Finds the top-level account (ac_parent_id 0) whose title equals the fixed string in the
        // query. The result is read from the first matching row only.
        Cursor cursor = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='\u0633\u0631\u0645\u0627\u06cc\u0647' AND ac_parent_id=0", null);
        cursor.moveToFirst();
        int column = cursor.getColumnIndex("Ac_id");
        int ansId = cursor.getInt(column);
        cursor.close();
        return ansId;
    }
    //end Sarmaye

    }
