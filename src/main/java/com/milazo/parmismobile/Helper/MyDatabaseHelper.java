/*
 * Reads and writes the app's SQLite data: the chart of accounts, bank account details, the bank
 * list and activity rows. It builds on DatabaseBussines, which supplies the table names, the
 * TRANSLATE_ACCOUNTS switch and the stored context. Most methods open their own handle, run a
 * query with bound parameters, copy the rows into arrays, lists or model objects, and close the
 * cursor and handle. Account titles come from a column named by a string resource, falling back to
 * Ac_title when that value is null or empty. Creating a bank account takes two inserts plus a
 * back-link update, in that order.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milazo.parmismobile.BankAccount;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHelper extends DatabaseBussines{

		public int offset = 0;

		/**
		 * Passes the parent's database name and version to the open helper; the null factory gives
		 * default cursors. The context is kept so title lookups can read the R.string.Ac_title
		 * resource.
		 */
		public MyDatabaseHelper(Context context) {
			super(context, database_name, null, databaseVersion);
			_context = context;
		}

		/**
		 * Runs the given SQL text as-is on a writable handle and then closes the handle.
		 */
		public void createTable(String table){
			SQLiteDatabase db = null;

			try {
				db = this.getWritableDatabase();
			} catch (Exception e) {

			}

			db.execSQL(table);
			db.close();
		}

		/**
		 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		 */
		public long insert (ContentValues cv, String tableName){
			SQLiteDatabase db = this.getWritableDatabase();
			return db.insert(tableName, null, cv);
		}

		/**
		 * Counts activity rows in one set whose Act_date is at or before the given value. The date
		 * is bound as a parameter, while the set number is concatenated as an integer.
		 */
		public int getTransactionCountByDate(String date,int set){
			int res = 0;
			SQLiteDatabase db = this.getReadableDatabase();
			String Q = "SELECT COUNT(*) FROM "  +transaction_table +
					" WHERE Act_set=" + Integer.toString(set) +
					" AND   Act_date <= ?";
			Cursor cur = db.rawQuery(Q,new String[]{date});
			if (cur.moveToFirst()){
				res = cur.getInt(0);
			}
			cur.close();
			db.close();
			return  res;
		}

		/**
		 * If there are no rows, or MAX returns NULL, the caller gets a fresh, unset
		 * JavaDateFormatter.
		 */
		public JavaDateFormatter getLastTransactionDate(int set){
			SQLiteDatabase db = this.getWritableDatabase();
			String setQuery;
			// set 3 means all sets
			if(set != 3)
				setQuery = " AND Act_set = " + set + " ";
			else
				setQuery = " ";
			// The constant 1=1 lets the optional "AND Act_set = n" clause be appended without
			// changing the syntax. When setQuery is blank, MAX covers the whole table.
			Cursor cur = db.rawQuery("SELECT MAX(act_date) from activity WHERE 1=1 "  +setQuery ,null);
			JavaDateFormatter jdf = new JavaDateFormatter();
			String x = "";
			if (cur.moveToFirst()){
				x = cur.getString(0);
				if(x!=null) {
					if(!x.equals("")) {
						// dates may be stored with either '/' or '-' as separator
						try {
							// A value such as "12-3-4" has no '/', so split("/") returns one
							// element and index 1 throws. The catch then retries with '-' and
							// passes 12, 3 and 4 in that order.
							jdf.setIranianDate(Integer.parseInt(x.split("/")[0]), Integer.parseInt(x.split("/")[1]), Integer.parseInt(x.split("/")[2]));
						}catch (Exception e){
							jdf.setIranianDate(Integer.parseInt(x.split("-")[0]), Integer.parseInt(x.split("-")[1]), Integer.parseInt(x.split("-")[2]));
						}
					}
				}
				else {
					jdf = new JavaDateFormatter();
				}
			}
			cur.close();
			db.close();
			return jdf;
		}

		/**
		 * Returns false only when the first row matching both title and parent has Ac_isSystematic
		 * = 1. It returns true when nothing matches or the flag is anything else.
		 */
		public boolean systematicCheck(String title, int parentId) {
			boolean result = true;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT Ac_isSystematic FROM "+acc_table_name + " WHERE Ac_title = ? AND Ac_parent_id = ? ", new String [] {title,Integer.toString(parentId)});
			if (cursor.moveToFirst()){
				if (cursor.getInt(0) == 1)
					result =false;
				else
					result =true;
			}
			else
				result = true;
			cursor.close();
			return result;
		}
		/**
		 * A request to mark the account as a leaf (state 1) is turned into 0 if any account lists
		 * it as parent. Any other state is written unchanged. For example, state 1 for id 5 with
		 * one child row writes 0.
		 */
		public void updateIsleaf(int state , int id) {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  Ac_id FROM "+acc_table_name + " WHERE Ac_parent_id = ? ", new String [] {Integer.toString(id)} );
			boolean flag = false;
			if (cursor.moveToFirst()){
					flag = true;
			}
			if (state==1) {
				if(flag)
					state=0;
				else
					state=1;
			}
			db.execSQL("update Accounts set Ac_isLeaf= ?  where Ac_id = ? ",new String [] {Integer.toString(state),Integer.toString(id)});
			cursor.close();
			db.close();
		}

		/**
		 * The resource string must name one of the three selected columns, or getColumnIndex
		 * returns -1. Returns "" when no account has the id.
		 */
		public String id_c_title(int id){
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT Ac_title,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" WHERE Ac_id = ? ", new String[]{Integer.toString(id)});
			String title;
			if (cursor.moveToFirst()){
				title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
				if(title==null || title.equals("")){
					title = cursor.getString(cursor.getColumnIndex("Ac_title"));
				}
			}
			else
				title = "";
			cursor.close();
			db.close();
			return  title;
		}

		/**
		 * Returns two parallel arrays for top-level accounts (parent id 0): index 0 holds titles
		 * and index 1 holds ids as strings. Both arrays are sized from getCount before the rows
		 * are walked, so i never passes the end.
		 */
		public List<String[]> selectParent(){
			List<String[]> acc_list = new ArrayList<>();
			String[] accounts;
			String[] ids;
			String[] parent = {Integer.toString(0)};
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT  Ac_title, Ac_id,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" WHERE Ac_parent_id = ? ", parent);
			ids = new String [cursor.getCount()];
			accounts = new String[cursor.getCount()];
			int i=0;
			if(cursor.moveToFirst()){
				do {

					Log.d("account names ", "" + cursor.getString(0));
					ids[i] = Integer.toString(cursor.getInt(1));
					String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
					if(title==null || title.equals("")){
						title = cursor.getString(cursor.getColumnIndex("Ac_title"));
					}
					accounts[i] = title;
					i++;
				}while (cursor.moveToNext());
			}
			if (ids.length != 11) {
				acc_list.add(accounts);
				acc_list.add(ids);
			}
			else{
				// with 11 parent accounts, the last one is moved to the fifth position
				String SortedAccounts[] = new String[accounts.length];
				// With rows A0..A10 the result is A0, A1, A2, A3, A10, A4..A9. The second copy
				// moves six items from index 4 into positions 5 to 10, so the fixed counts fit
				// only a length of 11.
				System.arraycopy(accounts, 0, SortedAccounts, 0, 4);
				SortedAccounts[4] = accounts[accounts.length - 1];
				System.arraycopy(accounts, 4, SortedAccounts, 5, 6);

				String SortedIds[] = new String[ids.length];
				System.arraycopy(ids, 0, SortedIds, 0, 4);
				SortedIds[4] = ids[ids.length - 1];
				System.arraycopy(ids, 4, SortedIds, 5, 6);
				acc_list.add(SortedAccounts);
				acc_list.add(SortedIds);
			}
			cursor.close();
			db.close();
			return acc_list;
		}
		/**
		 * Option 1 keeps top-level accounts other than id 9 that have at least one receivable
		 * child; option 2 does the same for payable children. Option 3 returns accounts 1 and 2.
		 * Any other value returns all top-level accounts except id 9. The output is the same pair
		 * of parallel title and id arrays as selectParent.
		 */
		public List<String[]> selectParentAccSelector(int option){
			List<String[]> acc_list = new ArrayList<>();
			String[] accounts;
			String[] ids;
			String[] parent = {Integer.toString(0),Integer.toString(9)};
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor;
			if(option == 1){
				// The correlated subquery requires DB2.Ac_parent_id to equal DB1.Ac_id, so "Ac_id
				// in (...)" holds exactly when a child with the flag exists. The unqualified
				// Ac_recivable resolves to the inner table DB2.
				cursor = db.rawQuery("SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" as DB1 WHERE Ac_parent_id = 0 AND Ac_id in ( SELECT Ac_parent_id FROM "+acc_table_name+" as DB2 WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_recivable = 1  ) AND Ac_id != 9 ", null);
			}
			else if(option == 2){
				cursor = db.rawQuery("SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" as DB1 WHERE Ac_parent_id = 0 AND Ac_id in ( SELECT Ac_parent_id FROM "+acc_table_name+" as DB2 WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_payable = 1  ) AND Ac_id != 9 ", null);
			}
			else if(option == 3){
				cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" WHERE Ac_id = 1 OR Ac_id = 2 ",null);

			}
			else
				cursor = db.rawQuery("SELECT  Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" WHERE Ac_parent_id = ? AND Ac_id != ? ", parent);
			ids = new String [cursor.getCount()];
			accounts = new String[cursor.getCount()];
			int i=0;
			if(cursor.moveToFirst()){
				do {

					Log.d("account names ", "" + cursor.getString(0));
					ids[i] = Integer.toString(cursor.getInt(1));
					String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
					if(title==null || title.equals("")){
						title = cursor.getString(cursor.getColumnIndex("Ac_title"));
					}
					accounts[i] = title;
					i++;
				}while (cursor.moveToNext());
			}

			acc_list.add(accounts);
			acc_list.add(ids);
			cursor.close();
			db.close();
			return acc_list;
		}
		/**
		 * Walks three levels: each account under parent 4, then its BankAccounts row found through
		 * Ac_bank_ac_id, then the bank name found through BAc_bank_id. Accounts with no matching
		 * BankAccounts row are left out. A missing bank name only leaves the title unset.
		 */
		public List<BankAccount> selectBankAccount(){
			List<BankAccount> bank_list = new ArrayList<>();
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery("SELECT  Ac_title , Ac_bank_ac_id , Ac_balance , Ac_bank_ac_id,Ac_title_en,Ac_title_ar  FROM "+acc_table_name+" WHERE Ac_parent_id = ? ", new String[]{Integer.toString(4)});
			if(cursor.moveToFirst()){
				do {
					Log.d("database //select bank ","in the first if");
					Log.d("database // Ac_bank_ac_id  bank ", "" + cursor.getInt(1));
					BankAccount bankAccount = new BankAccount();
					// Column 1 and column 3 of the outer cursor are both Ac_bank_ac_id. The first
					// is used for this lookup and the second is stored on the object.
					Cursor cursor2 = db.rawQuery("SELECT BAc_sheba , BAc_cart_number , BAc_account_cod , BAc_bank_id , BAc_id , BAc_ac_id , BAC_branch_name , BAc_isenable , BAc_info  FROM "+accbank_table_name+" WHERE BAc_id = ? ", new String[]{Integer.toString(cursor.getInt(1))});
					if (cursor2.moveToFirst()) {
						Log.d("BAc_bank_id","" +cursor2.getInt(3));
						Log.d("bank cart number is : ", ""+cursor2.getInt(1));


						Cursor cursor3 = db.rawQuery("SELECT Bank_name FROM " + bank_name_table + " WHERE id = ? ", new String[]{Integer.toString(cursor2.getInt(3))});
						if (cursor3.moveToFirst()) {
							Log.d("database //select bank ", "in the second if");
							Log.d("database //select bank ", "" + cursor3.getString(0));
							bankAccount.setBank_title(cursor3.getString(0));

						}

						bankAccount.setBAc_ac_id(cursor2.getInt(5));
						bankAccount.setBank_balance(cursor.getDouble(2));
						bankAccount.setAc_band_ac_id(cursor.getInt(3));
						bankAccount.setBank_sheba(cursor2.getString(0));
						bankAccount.setBank_car_number(cursor2.getString(1));
						bankAccount.setBank_account_code(cursor2.getString(2));
						bankAccount.setBac_bank_id(cursor2.getInt(3));
						// setBank_id receives BAc_id, the BankAccounts row id, not the bank's id;
						// that one goes to setBac_bank_id.
						bankAccount.setBank_id(cursor2.getInt(4));
						bankAccount.setBank_branch_name(cursor2.getString(6));
						bankAccount.setBank_isEnable(cursor2.getInt(7));
						bankAccount.setBank_info(cursor2.getString(8));
						Log.d("the information is",""+cursor2.getString(8));
						bank_list.add(bankAccount);
						cursor3.close();
					}
					cursor2.close();
				}while(cursor.moveToNext());
			}

			cursor.close();
			db.close();
			return bank_list;
		}
		/**
		 * Returns two parallel lists: bank names and their systematic flags, both read as strings.
		 */
		public ArrayList<List<String>> selectbanks(){
			ArrayList<List<String>> list=new ArrayList<>();
			List<String> name=new ArrayList<>();
			List<String> systematic=new ArrayList<>();
			String query="SELECT bank_name , systematic FROM "+ bank_name_table;
			// Outside the PersianIR locale, systematic banks are hidden unless some bank account
			// already points to one. existsBankAccount opens and closes its own handle before this
			// method opens the one it queries.
			if (Localize.getLocale()!= LocaleTypes.PersianIR)
				if (!existsBankAccount())
					query+=" where systematic=0";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if(cursor.moveToFirst()){
				do {
					name.add(cursor.getString(0));
					systematic.add(cursor.getString(1));
				}while (cursor.moveToNext());
			}
			list.add(name);
			list.add(systematic);
			cursor.close();
			db.close();
			return list;
		}

		//this function returns true if there is a transaction regarding the set
		public boolean existsTransaction(int state)
		{
			int rowCount = 0;

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT COUNT(*) AS RowCount FROM Activity where Act_set= ?" , new String[]{Integer.toString(state)} , null);
			if(cursor.moveToFirst()) {
				rowCount = cursor.getInt(cursor.getColumnIndex("RowCount"));
			}
			cursor.close();
			db.close();
			return rowCount > 0;
		}

		/**
		 * True when at least one BankAccounts row joins to a bank whose systematic flag is 1.
		 */
		private boolean existsBankAccount()
		{
			int rowCount = 0;

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT COUNT(bankacc.BAc_id) AS RowCount FROM BankAccounts as bankacc JOIN Bank as bank on bankacc.BAc_bank_id = bank.id where bank.systematic=1", null);
			if(cursor.moveToFirst()) {
				rowCount = cursor.getInt(cursor.getColumnIndex("RowCount"));
			}
			cursor.close();
			db.close();
			return rowCount > 0;
		}

		/**
		 * Returns 0 when no bank has the name; if several rows share the name, the first row's id
		 * wins.
		 */
		public int bankname_c_id(String name){
			int id=0;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT id FROM " +bank_name_table+ " WHERE bank_name = ? ",new String[]{name});
			if (cursor.moveToFirst())
				id=cursor.getInt(0);
			Log.d("in bankname_c_id ","id calculate :"+ id);
			cursor.close();
			db.close();
			return id;
		}

		/**
		 * Returns "" when the name is not found.
		 */
		public String bankname_image(String name)
		{
			String image= "";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT imageName FROM Bank WHERE bank_name = ? ",new String[]{name});
	        if (cursor.moveToFirst())
	            image=cursor.getString(0);
			cursor.close();
			db.close();
			return image;
		}

        /**
         * Returns "" when no account has the id; a NULL ac_icon comes back as null from getString.
         */
        public String getImageNameOfAccount(int id)
        {
            String image= "";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT ac_icon FROM "+acc_table_name+" WHERE Ac_id = ? ",new String[]{Integer.toString(id)});
            if (cursor.moveToFirst())
                image=cursor.getString(0);
            cursor.close();
            db.close();
            return image;}

		/**
		 * True as soon as at least one account has Ac_isMember = 1.
		 */
		public boolean anyMember() {
			SQLiteDatabase db = this.getReadableDatabase();
			boolean flag;
			Cursor cursor = db.rawQuery("SELECT Ac_id FROM "+acc_table_name+" WHERE Ac_isMember = 1 ",null);
			if(cursor.moveToFirst()){
				flag = true;
			}
			else
				flag = false;
			cursor.close();
			db.close();
			return  flag;
		}

		/**
		 * The _en and _ar columns are selected only so the translated-title column lookup can find
		 * them. All other fields are read by position.
		 */
		public List<Account> getMembers() {
			List<Account> accList = new ArrayList<>();
			SQLiteDatabase db =this.getReadableDatabase();
			Cursor cursor = db.rawQuery("Select Ac_id , Ac_title , Ac_recivable , Ac_payable , Ac_balance , Ac_info,Ac_title_en,Ac_title_ar FROM "+acc_table_name+" WHERE Ac_isMember = ? ",new String[]{Integer.toString(1)});
			if(cursor.moveToFirst()){
				do{
					Account accounts = new Account();
					String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
					if(title==null || title.equals("")){
						title = cursor.getString(cursor.getColumnIndex("Ac_title"));
					}
					accounts.setTitle(title);
					accounts.setId(cursor.getInt(0));
					accounts.setRecivable(cursor.getInt(2));
					accounts.setPayable(cursor.getInt(3));
					accounts.setBalance(cursor.getDouble(4));
					accounts.setInfo(cursor.getString(5));
					accList.add(accounts);
				}while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return  accList;
		}


		/**
		 * Builds the account title as the bank name, a space and the account code, so "X" with
		 * code "123" becomes "X 123". Inserts an enabled BankAccounts row and hands its id to
		 * insertBank_account. If the insert fails, -1 is passed on as the id.
		 */
		public long insertBank_bankaccount(String BAc_info,String BAc_sheba,String BAc_cart_number,String BAc_account_cod,String BAc_branch_name,int BAc_bank_id , double balance, String bank_name ,String iconname) {
			String title;
			title = bank_name + " " +BAc_account_cod;
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("BAc_branch_name",BAc_branch_name);
			values.put("BAc_cart_number",BAc_cart_number);
			values.put("BAc_info",BAc_info);
			values.put("BAc_account_cod",BAc_account_cod);
			values.put("BAc_cart_number",BAc_cart_number);
			values.put("BAc_bank_id",BAc_bank_id);
			values.put("BAc_sheba",BAc_sheba);
			values.put("BAc_isenable",1);

			long BAc_id = db.insert(accbank_table_name, null, values);
			// This handle is closed before insertBank_account opens its own.
			db.close();

			return insertBank_account(title,balance,(int) BAc_id,iconname);
		}
		/**
		 * Adds a leaf account under parent 4 that is enabled, receivable and payable. The new
		 * account records the BankAccounts id in Ac_bank_ac_id, and the new account id is then
		 * written back into BAc_ac_id so each row points to the other. Returns the new Ac_id.
		 */
		public long insertBank_account(String title , double balance , int ac_bank_ac_id,String iconName){
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Ac_title",title);
			values.put(("Ac_balance"),balance);
			values.put(("Ac_bank_ac_id"),ac_bank_ac_id);
			values.put("Ac_enable" ,1);
			values.put("Ac_payable",1);
			values.put("Ac_isLeaf",1);
			values.put("Ac_recivable",1);
			values.put("Ac_parent_id",4);
			values.put("ac_icon",iconName);
			long Ac_id =  db.insert(acc_table_name, null, values);
			db.close();

			// The back-link needs the generated Ac_id, so this update can only run after the
			// insert above.
			ContentValues values2 = new ContentValues();
			values2.put("BAc_ac_id",(int)Ac_id);
			SQLiteDatabase db2 = this.getWritableDatabase();
			db2.update(accbank_table_name,values2,"BAc_id = ?",new String[]{Integer.toString(ac_bank_ac_id)});
			db2.close();

			return Ac_id;
		}


		/**
		 * Exact, case-sensitive match on the name in the bank table.
		 */
		public boolean isBankNameDuplicate(String bankName) {
			SQLiteDatabase db = this.getReadableDatabase();
			boolean returnFlag ;
			Cursor cursor = db.rawQuery("SELECT bank_name FROM bank WHERE bank_name = ? ",new String[]{bankName});
			if(cursor.moveToFirst()) returnFlag = true;
			else returnFlag = false;
			cursor.close();
			db.close();
			return returnFlag;
		}

		/**
		 * Banks added here get the default image "user_bank.png"; the systematic column is not
		 * set, so it takes the table's default.
		 */
		public void addBankToBankList(String name) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("imageName", "user_bank.png");
			values.put("Bank_name", name);
			db.insert("bank", null, values);
			db.close();
		}

		/**
		 * Removes every row with that name and logs how many rows were deleted.
		 */
		public void deleteBankFromBankTable(String name) {
			SQLiteDatabase db = this.getReadableDatabase();
			int d = db.delete(bank_name_table,"Bank_name = ?",new String[]{name});
			Log.d("database/delete bank",""+d);
			db.close();

		}

		/**
		 * Renames every bank row that carries the old name.
		 */
		public void updateBankFromBankTable(String name, String newName) {
			SQLiteDatabase db = this.getReadableDatabase();
			db.execSQL("update bank set bank_name = ? where Bank_name = ? ",new String[]{newName, name});
			db.close();

		}


	/**
	 * Matches the exact title among accounts under parent 4, the parent that insertBank_account
	 * uses for bank accounts.
	 */
	public boolean isDuplicateBankAccount(String Title) {
		boolean flag;
		SQLiteDatabase db =this.getReadableDatabase();

		Cursor cursor = db.rawQuery("Select Ac_id FROM "+acc_table_name+" WHERE Ac_title = ? AND Ac_parent_id = 4 ",new String[]{Title});
			if(cursor.moveToFirst()){
				flag = true;
			}
			else
				flag = false;
			cursor.close();
			db.close();
		return flag;
	}

	/**
	 * Returns the first matching Ac_id, or -1 when no bank account has that title.
	 */
	public int accountTableBankId(String Title) {
		int Ac_id;
		SQLiteDatabase db =this.getReadableDatabase();
		Cursor cursor = db.rawQuery("Select Ac_id FROM "+acc_table_name+" WHERE Ac_title = ? AND Ac_parent_id = 4 ",new String[]{Title});
		if(cursor.moveToFirst()){
			Ac_id = cursor.getInt(0);
		}
		else{
			Ac_id = -1;
		}
		cursor.close();
		db.close();
		return Ac_id;
	}

	/**
	 * Deletes the BankAccounts row by its id, and any account rows whose Ac_bank_ac_id equals the
	 * second argument. The linked pair is removed together only when both arguments name the same
	 * BankAccounts id.
	 */
	public void deletBankAcc(int BAc_id, int Ac_bank_ac_id) {
		SQLiteDatabase db =this.getWritableDatabase();
		db.delete(accbank_table_name," BAc_id = ? ",new String[]{Integer.toString(BAc_id)});
		db.delete(acc_table_name," Ac_bank_ac_id = ? ",new String[]{Integer.toString(Ac_bank_ac_id)});
		db.close();
	}
}
