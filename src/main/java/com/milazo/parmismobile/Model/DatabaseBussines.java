package com.milazo.parmismobile.Model;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import app.cheq.listeners.ReminderSettings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.DailyAlarm;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseBussines extends SQLiteAssetHelper {
	/**
	 * Table names shared with other code through these public constants. SQLite matches table
	 * names case-insensitively, so queries here that spell them as 'accounts', 'bank' or
	 * 'ACTIVITY' reach the same tables.
	 */
	public static final String ACCOUNTS_TABLE = "Accounts";
	public static final String ACTIVITY_TABLE = "Activity";
	public static final String TABLE_COUNTRY_CURRENCY = "countrycurrency";
	public static final String GOODS_CATEGORY_TABLE = "goods_category";
	public static final String GOODS_TABLE = "goods";
	public static final String USER_TABLE = "Users";
	public static final String BANK_TABLE = "Bank";
	public static final String CURRENCY_TABLE = "currency";
	public static final String COUNTRY_TABLE = "country";
	public static final String PATTERN_TABLE = "Pattern";
	public static final String TICKET_TABLE = "Ticket";
	public static final String BUDGET_TABLE = "Budget";
	public static final String TAG_TABLE = "Tag";
	public static final String TAGTYPE_TABLE = "TagType";
	public static final String TAGACTIVITY_TABLE = "TagActivity";
	public static final String MULTI_ACTIVITY_TABLE = "MultiActivity";
	public static final String BANK_ACCOUNTS_TABLE = "BankAccounts";
	public static final String WAREHOUSE_TABLE = "warehouse";
	public static final String ASSETS_TRANSACTION_TABLE = "assets_activity";
	public static final String ASSETS_TRANSACTION_ITEM_TABLE = "assets_activity_items";
	public static final String COUNTING_UNITS_TABLE = "counting_unit";
	public static final String TASK_TABLE = "Task";
	public static final String CHEQ_TABLE = "cheq";
	public static final String TUTORIALS_TABLE = "Tutorials";
	public static final String APP_MESSAGE_TABLE = "appmessage";
	public static final String CHEQ_INCOME_TABLE = "cheqIncome";
	public static final String CHEQ_REMINDER_TABLE = "CheqReminder";
	public static final String INSTALLMENT_TABLE = "Installment";
	public static final String SMS_TABLE = "smsTable";
	public static final String UNREGISTERED_BANK_SMS_TABLE = "UnregisteredBankSms";

	public static final String DATABASE_NAME = "parmis";

	static int databaseVersion = 13;

	/**
	 * Static, yet reloaded from dbpref by every constructor call, so the most recently built
	 * helper sets it for all instances. getAccount reads it to choose which title column to
	 * return.
	 */
	public static boolean TRANSLATE_ACCOUNTS;
	/**
	 * The dbpref file, which holds TranslateAccount and the one-shot flags bankimage and
	 * set_default_icon that setImageNameToBanks and setAccountsIcons check before running.
	 */
	public SharedPreferences shp;
	/**
	 * Used for resources, preferences, the alarm service and the constructors of the gateway
	 * classes that repairDataBase drives.
	 */
	protected Context _context;
	public static int checkFromSlider;
	String parmisFilePath = "/ParmisData/database";

	/**
	 * Passes name, factory and version straight to SQLiteAssetHelper. No connection is opened
	 * here; that happens on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseBussines(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		_context = context;
		shp = context.getSharedPreferences("dbpref", Context.MODE_PRIVATE);
		// The default is true, so translated titles are used unless the preference has been turned
		// off.
		TRANSLATE_ACCOUNTS = shp.getBoolean("TranslateAccount", true);
	}

	/**
	 * Runs all six ALTERs in one try. The first one that throws, for example because its column
	 * already exists, skips every statement after it as well as db.close, and the error is
	 * swallowed.
	 */
	private void addColumnLocalize() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("alter table accounts add column Ac_title_ar text Default ''");
			db.execSQL("alter table accounts add column Ac_title_en text Default ''");
			db.execSQL("alter table Users add column usr_country text Default ''");
			db.execSQL("alter table Users add column usr_code text Default ''");
			db.execSQL("alter table Ticket add column language text Default 'fa'");
			db.execSQL("alter table Tutorials add column language text Default 'fa'");
			db.close();
		} catch (Exception ex) {

		}
	}

	/**
	 * Probes for the localized title columns by selecting them. The query throws only when either
	 * column is missing, and only then are the columns added and the English titles loaded through
	 * DatabaseLocalize.
	 */
	private void checkIsTitleAccountsTranslated() {
		try {
			getReadableDatabase().rawQuery("select Ac_title_en,Ac_title_ar from accounts", null).close();
		} catch (Exception ex) {
			addColumnLocalize();
			new DatabaseLocalize(_context).readTitleEnglishAccountsFromTempDatabase();

		}
	}

	// Safely add columns to country table
	private void addColumnsSafely(SQLiteDatabase db) {
		String table = COUNTRY_TABLE;
		// Each pair is a column name and its SQL type. A column is added only when columnExists
		// reports it missing, so repeat runs add nothing.
		String[][] columns = {
				{"title_fa", "TEXT DEFAULT ''"},
				{"title_en", "TEXT DEFAULT ''"},
				{"title_ar", "TEXT DEFAULT ''"},
				{"flag", "TEXT DEFAULT ''"}
		};

		for (String[] col : columns) {
			String colName = col[0];
			String colType = col[1];

			if (!columnExists(db, table, colName)) {
				try {
					// ALTER TABLE cannot bind identifiers as parameters, so the name and type from
					// the fixed array are concatenated into the statement. A failure is logged and
					// the loop goes on to the next column.
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + colName + " " + colType);
					Log.i("DB", "Column " + colName + " added");
				} catch (SQLiteException e) {
					Log.e("DB", "Error adding " + colName + ": " + e.getMessage());
				}
			}
		}
	}

	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		Cursor c = null;
		try {
			// Modern way using pragma_table_info
			c = db.rawQuery(
					"SELECT COUNT(*) FROM pragma_table_info(?) WHERE name = ?",
					new String[]{tableName, columnName}
			);
			// A COUNT query always yields exactly one row, so the result reduces to whether the
			// count is above zero.
			return c != null && c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * Searches sqlite_master for entries of type 'table' only, so a view or index with the same
	 * name is not counted. The name comparison uses plain '=', which is case-sensitive here,
	 * unlike identifiers inside SQL statements.
	 */
	private boolean tableExists(SQLiteDatabase db, String tableName) {
		Cursor c = null;
		try {
			c = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
					new String[]{tableName}
			);
			return c != null && c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * The schema argument is the column list without its surrounding parentheses. If the table
	 * already exists nothing changes, even when its columns differ from the schema given.
	 */
	private void createTableIfNotExists(SQLiteDatabase db, String table, String schema) {
		if (!tableExists(db, table)) {
			try {
				db.execSQL("CREATE TABLE " + table + " (" + schema + ")");
				Log.i("DB", "Table " + table + " created");
			} catch (SQLiteException e) {
				// A failed CREATE is only logged, so onUpgrade still marks its transaction
				// successful afterwards.
				Log.e("DB", "Failed to create table " + table + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Returns the id of the row that has this exact title and parent and Ac_isSystematic 1, or -1
	 * when no row matches. With several matches, the first row the query returns wins.
	 */
	private int getAccountIDSystematic(String title, int parentId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT ac_id as id FROM Accounts WHERE ac_title=? and ac_parent_id=? and Ac_isSystematic=1",
				new String[]{title, Integer.toString(parentId)}, null);
		int id = -1;
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return id;
	}

	/**
	 * Schedules a daily inexact repeating broadcast to DailyAlarm at the saved time, but only when
	 * parmisPreference holds activated == 1.
	 */
	private void scheduleAlarm() {
		SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
		if (preferences.getInt("activated", 0) == 1) {
			// The time is stored as 'H : M' with spaces around the colon. With the default '20 :
			// 00' the split gives hour 20 and minute 0. A value without ' : ' or with non-digits
			// throws here, and the exception leaves this method.
			String[] time = preferences.getString("notificationAlarmTime", "20 : 00").split(" : ");
			int hour = Integer.parseInt(time[0]);
			int minute = Integer.parseInt(time[1]);
			// Writes the parsed numbers back, which turns a padded minute such as '00' into '0'.
			preferences.edit().putString("notificationAlarmTime", hour + " : " + minute).apply();
			preferences.edit().putInt("activated", 1).apply();
			Calendar calendar = Calendar.getInstance();
			// This five-argument set leaves seconds and milliseconds at their current values, so
			// the first alarm can be up to a minute past the exact hour and minute.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
			Intent intent = new Intent(_context.getApplicationContext(), DailyAlarm.class);
			// The fixed request code together with FLAG_UPDATE_CURRENT reuses the same
			// PendingIntent on every call. AlarmManager replaces an alarm that uses the same
			// PendingIntent, so repeated calls reschedule the alarm instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 123465, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			long alarmTime = calendar.getTimeInMillis();
			// if today's alarm time has passed, start from tomorrow
			if (alarmTime < System.currentTimeMillis()) {
				// Example: when this runs at 21:30 with an alarm time of 20:00, the first alarm
				// moves to 20:00 on the next day.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				alarmTime = calendar.getTimeInMillis();
			}
			Log.d("milliscurrent", "" + System.currentTimeMillis());
			Log.d("millisalarm", "" + alarmTime);
			((AlarmManager) _context.getSystemService(Context.ALARM_SERVICE))
					.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}

	/**
	 * Inserts the bank with systematic = 1 only when no row has exactly this Bank_name, so repeat
	 * calls add nothing. setNameOfBank does the same but leaves systematic to the column default.
	 */
	private void setBankName1(SQLiteDatabase db, String bankName) {
		Cursor cursor = db.rawQuery("SELECT * FROM bank WHERE Bank_name=?", new String[]{bankName});
		if (cursor.getCount() <= 0) {
			db.execSQL("insert into Bank (Bank_name,systematic) values (?,1)", new Object[]{bankName});
		}
		cursor.close();
	}

	private void setNameOfBank(SQLiteDatabase db, String bankName) {
		Cursor cursor = db.rawQuery("SELECT * FROM bank WHERE Bank_name=?", new String[]{bankName});
		if (cursor.getCount() <= 0) {
			db.execSQL("insert into Bank (Bank_name) values (?)", new Object[]{bankName});
		}
		cursor.close();
	}

	/**
	 * Closes the helper's shared connection. Any later get*Database call opens a new one.
	 */
	public void Close() {
		super.close();
	}

	/**
	 * Inserts a person row named after the account title, linked through per_acc_Id, with the
	 * bundled userpic drawable stored as PNG bytes. The PNG format is lossless, so the quality
	 * argument 0 has no effect.
	 */
	public void CreatePersonOfAccount(Account account, boolean isMember) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("per_name", account.getTitle());
		values.put("per_family", "");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		BitmapFactory.decodeResource(_context.getResources(), R.drawable.userpic)
				.compress(Bitmap.CompressFormat.PNG, 0, stream);
		values.put("per_pic", stream.toByteArray());
		values.put("per_acc_Id", account.getId());
		values.put("per_is_member", isMember ? 1 : 0);
		// Needs the person table, which repairDataBase creates. SQLiteDatabase.insert reports a
		// failure by returning -1 instead of throwing.
		db.insert("person", null, values);
	}

	/**
	 * Returns the id of the root account (parent 0) titled اشخاص, or -2 when it is missing.
	 * transmitt reparents accounts under this id, and repairDataBase filters activity rows by it.
	 */
	public int GetPersonsAccount() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT Ac_id FROM Accounts Where Ac_title =? AND Ac_parent_id=?",
					new String[]{"اشخاص", "0"});
			return cursor.moveToFirst() ? cursor.getInt(0) : -2;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void fiscalSerial() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			// renumber the serials of fiscal year 2 transactions after id 1916
			cursor = db.rawQuery("SELECT act_id from activity where act_fiscal_id=2 AND act_id > 1916", null);
			if (cursor.moveToFirst()) {
				do {
					// Each serial is act_id minus 1846. For example, act_id 1917 gets serial 71
					// and act_id 1920 gets 74.
					db.execSQL("UPDATE activity SET Act_ser = " + (cursor.getInt(0) - 1846)
							+ " WHERE Act_id = " + cursor.getInt(0) + " ");
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Recomputes the subaccount and root columns of activity rows from the account tree. Each leaf
	 * id is mapped to its Ac_parent_id to get the subaccount, and each subaccount id is mapped to
	 * its parent to get the root.
	 */
	public void repairTransactionTable() {
		SQLiteDatabase sql = this.getWritableDatabase();
		/*
		 * فراخوانی آخرین آیدی
		 */
		Cursor cursor = sql.rawQuery("SELECT ac_id FROM accounts", new String[]{});
		int first, last;
		// The valid id range is taken from the first and last rows of this cursor. If the accounts
		// table is empty, getInt on the unpositioned cursor throws and the method ends.
		cursor.moveToFirst();
		first = cursor.getInt(0);
		Log.d("first:", first + "");
		cursor.moveToLast();
		last = cursor.getInt(0);
		Log.d("last:", last + "");
		cursor.close();

		Cursor activityCursor = sql
				.rawQuery(
						"SELECT Act_rec_Subacc_id, Act_accRecive_id, Act_pay_Subacc_id, Act_accPay_id"
								+ " FROM activity", new String[] {});
		if (activityCursor.moveToFirst()) {
			do {
				int sourceSubParent = activityCursor.getInt(0);
				int desSubParent = activityCursor.getInt(2);
				int sourceParnet = activityCursor.getInt(1);
				int desParent = activityCursor.getInt(3);
				// Ids outside [first, last], such as the -1 placeholders that repairDataBase
				// writes into the leaf columns, are skipped.
				if (desParent >= first && desParent <= last) {
					/*
					 * فراخوانی والد سطح پرداخت بر اساس آیدی سطح پرداخت
					 */
					Cursor desCursor = sql.rawQuery(
							"SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",
							new String[] { desParent + "" });
					if (desCursor.moveToFirst()) {
						// The UPDATE targets every activity row with this leaf id, not only the
						// current one, so rows that share a leaf receive the same value again on
						// each visit.
						sql.execSQL("UPDATE activity SET Act_pay_subacc_id = "
								+ desCursor.getInt(0) + " WHERE Act_accPay_id = "
								+ desParent + " ");
					}
					desCursor.close();
				}

				if (sourceParnet >= first && sourceParnet <= last) {
					/*
					 * فراخوانی والد سطح دریافتی بر اساس آیدی سطح دریافتی
					 */
					Cursor sourceCursor = sql.rawQuery(
							"SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",
							new String[] { sourceParnet + "" });
					if (sourceCursor.moveToFirst()) {
						sql.execSQL("UPDATE activity SET Act_rec_subacc_id = "
								+ sourceCursor.getInt(0)
								+ " WHERE Act_accRecive_id = " + sourceParnet
								+ " ");
					}
					sourceCursor.close();

				}

				// Uses the subaccount value read from the cursor before the updates above. The
				// root is therefore looked up from the row's stored subaccount, not from a value
				// those updates may just have written.
				if (desSubParent >= first && desSubParent <= last) {
					/*
					 * فراخوانی والد سطح پرداخت بر اساس آیدی سطح پرداخت
					 */
					Cursor desCursor = sql.rawQuery(
							"SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",
							new String[] { desSubParent + "" });
					if (desCursor.moveToFirst()) {
						sql.execSQL("UPDATE activity SET Act_pay_root_id = "
								+ desCursor.getInt(0)
								+ " WHERE Act_pay_subacc_id = " + desSubParent
								+ " ");
					}
					desCursor.close();
				}

				if (sourceSubParent >= first && sourceSubParent <= last) {
					/*
					 * فراخوانی والد سطح دریافتی بر اساس آیدی سطح دریافتی
					 */
					Cursor sourceCursor = sql.rawQuery(
							"SELECT Ac_parent_id FROM accounts WHERE Ac_id=?",
							new String[] { sourceSubParent + "" });
					if (sourceCursor.moveToFirst()) {
						sql.execSQL("UPDATE activity SET Act_rec_Root_id = "
								+ sourceCursor.getInt(0)
								+ " WHERE Act_rec_subacc_id = " + sourceSubParent
								+ " ");
					}
					sourceCursor.close();
				}

			} while (activityCursor.moveToNext());
		}
		activityCursor.close();
	}

	/**
	 * Looks only at activity rows whose receive root is 232. When a row's receive subaccount has
	 * no Accounts row any more, every activity row with that subaccount id is deleted, whatever
	 * its root.
	 */
	public void deleteTransactionsThatAccountOfItIsDeleted() {
		SQLiteDatabase sql = getWritableDatabase();
		Cursor activityCursor = sql.rawQuery(
				"SELECT Act_rec_Subacc_id FROM activity WHERE Act_rec_Root_id = ?",
				new String[] { "232" });
		if (activityCursor.moveToFirst()) {
			do {
				Cursor cursor = sql.rawQuery(
						"SELECT Ac_id FROM Accounts WHERE Ac_id=?",
						new String[] { activityCursor.getInt(0) + "" });
				if (!cursor.moveToFirst()) {
					Log.d("deletedact", activityCursor.getInt(0) + "");
					sql.execSQL("DELETE FROM activity WHERE Act_rec_Subacc_id=?",
							new String[] { activityCursor.getInt(0) + "" });
				}
				cursor.close();
			} while (activityCursor.moveToNext());
		}
		activityCursor.close();

	}

	/**
	 * For each non-root account whose parent id has no Accounts row, deletes all accounts that
	 * have that missing parent.
	 */
	public void deleteAccountsThatDontHaveParent() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor remCursor = db.rawQuery(
				"SELECT Ac_parent_id FROM accounts WHERE Ac_parent_id != ?",
				new String[] { "0" });
		if (remCursor.moveToFirst()) {
			do {
				Cursor parentCursor = db.rawQuery(
						"SELECT Ac_id FROM Accounts WHERE Ac_id=?",
						new String[] { remCursor.getInt(0) + "" });
				if (!parentCursor.moveToFirst()) {
					/*
					 * اگر حساب پدر را در کوئری بالا پیدا نکردیم یعنی حساب پدر
					 * به وسیله کوئری زیر حذف شده بعد کلیه زیر مجموعه های که
					 * فرزند این حساب بودن باید حذف شوند
					 */
					Log.d("deleted", remCursor.getInt(0) + "");
					db.execSQL("DELETE FROM accounts WHERE ac_parent_id=?",
							new String[] { remCursor.getInt(0) + "" });
				}
				parentCursor.close();
			} while (remCursor.moveToNext());
		}
		remCursor.close();
	}

	/**
	 * Returns false only when the final user_version write fails; every other step logs or
	 * swallows its own error so the rest can run. An ALTER for a column that already exists throws
	 * on each run after the first, and that is expected. Catch blocks often close the shared
	 * connection, and the next block reopens it.
	 */
	public boolean repairDataBase() {
		boolean repaired = true;
		SQLiteDatabase db;
		// Runs before this method inserts the اسناد دریافتنی accounts further down. On a copy that
		// lacks them, those new rows carry issystematic 1 and are promoted to 2 only on a later
		// run.
		setSystematicIDAccount();
		checkIsTitleAccountsTranslated();
		new MultiTransactionGateway(_context).create();
		new MultiTransactionGateway(_context).addColumnToActivity();
		new UserInfoGateway(_context).addColumnToUserTable();
		new UserInfoGateway(_context).addTableCountryList();
		new UserInfoGateway(_context).deleteAllCountry();
		new UserInfoGateway(_context).addTableCountryListUpdate();
		new UserInfoGateway(_context).addTableCurrency();
		new UserInfoGateway(_context).addTableCountryCurrency();

		new TagGateway(_context).create();
		new TaskGateway(_context).create();
		new BudgetGateway(_context).create();
		new TemplateGateway(_context).create();
		new SMSGateway(_context).create();
		new FiscalYearsGateway(_context).create();
		new RemainedGateway(_context).create();
		new TutorialsGateway(_context).create();
		new com.milazo.parmismobile.Model.Gateways.DigitalBillDictionaryGateway(_context).create();
		new AppMessagesGateway(_context).create();
		// Both calls open their own connection. setAccountsIcons returns immediately once its
		// preference flag is set.
		setAccountsIcons();
		setNewBankSystematic();
		// A fresh handle for the inline steps below. From here on, each step checks isOpen because
		// helper calls and catch blocks close the shared connection.
		db = this.getWritableDatabase();
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS " + UNREGISTERED_BANK_SMS_TABLE + " (id INTEGER PRIMARY KEY autoincrement, bank_name TEXT, bank_account_number TEXT, read_sms integer default 1)");

		} catch (Exception ex) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Ac_fav is text with default '0'. On a copy that already has the column the ALTER
			// throws, and the empty catch absorbs it.
			db.execSQL("ALTER TABLE accounts  ADD COLUMN 'Ac_fav' Text DEFAULT '0'");
		} catch (Exception e) {
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			// This ALTER and the ones that follow succeed once and then throw a duplicate-column
			// SQLiteException on every later run; those errors are logged.
			db.execSQL("alter table bankaccounts  add column 'read_sms' integer default 1 ");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			// The appmessage columns added here default to a single space, not an empty string.
			db.execSQL("alter table " + APP_MESSAGE_TABLE
					+ "  add column 'title' text default ' '");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			db.execSQL("alter table " + APP_MESSAGE_TABLE
					+ "  add column 'begin_date_time' text default ' '");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			db.execSQL("alter table " + APP_MESSAGE_TABLE
					+ "  add column 'end_date_time' text default ' '");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			db.execSQL("alter table " + APP_MESSAGE_TABLE
					+ "  add column 'place_of_display' text default ' '");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			// Creates the root اشخاص account (parent 0, systematic, non-leaf, payable and
			// receivable) only when it is missing. The ReminderSettings call runs only on the run
			// that inserts it.
			Cursor c = db
					.rawQuery("SELECT * FROM ACCOUNTS WHERE ac_title='اشخاص' AND ac_parent_id=0",
							null);
			if (!c.moveToFirst()) {
				db.execSQL("INSERT INTO ACCOUNTS(ac_isSystematic,ac_isLeaf,ac_Payable,ac_recivable,ac_balance,ac_parent_Id,ac_title) VALUES(1,0,1,1,0,0,'اشخاص')");
				ReminderSettings rem = new ReminderSettings(1, _context);
				rem.normalizeAccountList();
			}
			c.close();
		} catch (Exception e) {

			// On failure the connection is closed. createSarmayeAccount reopens it if it finds it
			// closed.
			db.close();
		}
		// The order matters: createSoodZianAccount looks up the سرمایه root to use as its parent,
		// so that root must be created first.
		createSarmayeAccount(db);
		createSoodZianAccount(db);
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// ac_icon is added as text with default 'defaultpic'. setAccountsIcon later writes
			// numeric codes and bank image names into it.
			db.execSQL("alter table accounts add column ac_icon text default 'defaultpic'");

		} catch (Exception e) {
			Log.d("reapair db", e.getMessage());
		}

		// This try covers table creation, bank seeding, the cheque columns and the balance
		// roll-up. An exception that no inner try catches, for example from a bank insert or from
		// scheduleAlarm, skips the rest of the block and lands in the outer catch.
		try {

			// IF NOT EXISTS leaves existing Ticket and Bill tables untouched, so an older column
			// layout in either table is not changed by these statements.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TICKET_TABLE
					+ " ("
					+ "tk_notify INTEGER, "
					+ "tk_id INTEGER PRIMARY KEY, "
					+ "tk_time TEXT, "
					+ "tk_date TEXT, "
					+ "tk_system_name TEXT, "
					+ "tk_title TEXT, "
					+ "tk_info TEXT, "
					+ "tk_partition_name TEXT, "
					+ "tk_priority TEXT, "
					+ "tk_parent_id TEXT, "
					+ "tk_ticket_id TEXT, "
					+ "tk_state INTEGER, "
					+ "tk_answer INTEGER"
					+ ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS Bill ("
					+ "Bill_Id INTEGER PRIMARY KEY, "
					+ "Bill_serial INTEGER, "
					+ "Bill_Identity INTEGER, "
					+ "Bill_Pay_Identity INTEGER, "
					+ "Bill_Amount REAL, "
					+ "Bill_Date TEXT, "
					+ "Bill_Time TEXT, "
					+ "Bill_Transaction_Id INTEGER, "
					+ "Bill_Bank_Id INTEGER, "
					+ "Bill_Cart_Number INTEGER, "
					+ "Bill_Account_Id INTEGER"
					+ ")");

			// Each bank is inserted only when no row has exactly that name, so rerunning this list
			// adds nothing. The setBankName1 calls further down also set systematic = 1
			// explicitly.
			setNameOfBank(db, "پست بانک");

			setNameOfBank(db, "صنعت و معدن");

			setNameOfBank(db, "توسعه تعاون");

			setNameOfBank(db, "\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646");

			setNameOfBank(db, "\u0633\u0631\u0645\u0627\u064a\u0647");

			setNameOfBank(db, "رفاه کارگران");

			setNameOfBank(db, "\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646");

			setNameOfBank(db, "\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646");

			setNameOfBank(db, "\u06af\u0631\u062f\u0634\u06af\u0631\u06cc");

			setNameOfBank(db, "\u0642\u0648\u0627\u0645\u064a\u0646");

			setNameOfBank(db, "\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647");

			setNameOfBank(db, "رسالت");

			setNameOfBank(db, "مهر اقتصاد");

			setBankName1(db, "ثامن الحجج");

			setBankName1(db, "کوثر");

			setBankName1(db, "نور");

			setBankName1(db, "ثامن");

			setBankName1(db, "توسعه");

			setBankName1(db, "ملل");

			setBankName1(db, "ملل");

			setBankName1(db, "ملل");

			setBankName1(db, "بلوبانک");

			setBankName1(db, "فردا بانک");

			setBankName1(db, "\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)");

			
			// LIKE with % on both sides matches any title that contains the phrase. The three
			// inserts run only when no such title exists at all.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM accounts WHERE ac_title LIKE ?",
					new String[] { "%اسناد دریافتنی%" });
			if (cursor.getCount() == 0) {
				// Each insert takes its ac_id as the current highest id plus one, so the three
				// rows get consecutive ids. With a highest id of 300 they become 301, 302 and 303,
				// and the first row's parent is 7.
				db.execSQL(
						"insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'اسناد دریافتنی',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,7);");
				// The parent is the highest id before this insert, which is the row just added. In
				// the example that gives parent 301. The third row instead finds its parent by
				// looking up the exact title.
				db.execSQL(
						"insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'اسناد دریافتنی نزد صندوق',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,(select ac_id from  accounts order By ac_id desc limit 1));");
				db.execSQL(
						"insert into accounts(ac_issystematic,ac_isleaf,ac_payable,ac_recivable,ac_balance,ac_title,ac_id,ac_parent_id) values(1,0,0,1,0,'\u0627\u0633\u0646\u0627\u062f \u062f\u0631\u06cc\u0627\u0641\u062a\u0646\u06cc \u062f\u0631\u062c\u0631\u06cc\u0627\u0646 \u0648\u0635\u0648\u0644',(select ac_id from  accounts order By ac_id desc limit 1)+1 ,(select ac_id from  accounts where ac_title='اسناد دریافتنی'));");
			}
			cursor.close();

			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// Adds systematic with default 1. A failure closes the connection, and the next
				// block reopens it.
				db.execSQL("alter table bank add column systematic INTEGER default 1");

			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// Creates cheqIncome only when it is missing. The ALTERs below extend it, and a
				// later block may rebuild it.
				db.execSQL("CREATE TABLE IF NOT EXISTS  cheqIncome (id INTEGER PRIMARY KEY autoincrement, serial TEXT, cheqDate TEXT, amount REAL, bankName TEXT, cheqState INTEGER, receiveId INTEGER, payId INTEGER, returnId INTEGER, transferId INTEGER)");
			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("CREATE TABLE IF NOT EXISTS Users (Usr_temp2 TEXT, Usr_temp1 INTEGER, Usr_id INTEGER PRIMARY KEY, "
						+ "Usr_password TEXT, Usr_number TEXT, Usr_email TEXT, Usr_name TEXT, Usr_memberId INTEGER)");
			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// Act_time, Act_latitude and Act_longitude are added as plain TEXT columns with no
				// default, so existing rows hold null.
				db.execSQL("alter table Activity ADD coLumn Act_time TEXT");

			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("alter table Activity ADD coLumn Act_latitude TEXT");

			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("alter table Activity ADD coLumn Act_longitude TEXT");

			} catch (Exception e) {
				db.close();
			}

			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// Gives banks an imageName column defaulting to 'user_bank'. A later ALTER tries
				// the same column with default '', and whichever runs first defines it.
				db.execSQL("alter table bank  add column imageName TEXT default 'user_bank' ");
			} catch (Exception e) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("ALTER TABLE Activity  ADD COLUMN Act_memberName text DEFAULT ''");
			} catch (Exception ex) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("ALTER TABLE Activity  ADD COLUMN Act_bankName text DEFAULT ''");
			} catch (Exception ex) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// PayPath and RecivePath are filled later in this method, and only for activity
				// rows under the people root.
				db.execSQL("ALTER TABLE Activity  ADD COLUMN PayPath text DEFAULT ''");
			} catch (Exception ex) {
				db.close();
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("ALTER TABLE Activity  ADD COLUMN RecivePath text DEFAULT ''");
			} catch (Exception ex) {
				db.close();
			}

			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				// These cheque link columns default to 0, so existing cheques start with no linked
				// activity id.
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
				db.execSQL("alter table cheqIncome add column StatusNo int default 0");
			} catch (Exception exception) {
				db.close();
				Log.d("reapair db", exception.getMessage());
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("alter table cheqIncome add column bankAccount_id_jarian int default 0");
			} catch (Exception exception) {
				db.close();
				Log.d("reapair db", exception.getMessage());
			}
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}
				db.execSQL("update accounts set Ac_isLeaf=0  where ac_id=?",new String[]{"10"});
			} catch (Exception exception) {
				db.close();
				Log.d("reapair db", exception.getMessage());
			}
			// Runs inside this try. If the stored alarm time cannot be parsed, the exception skips
			// the balance roll-up below.
			scheduleAlarm();
			try {
				if (!db.isOpen()) {
					db = this.getWritableDatabase();
				}

				// Rolls each account's balance up to the sum of its direct children. Only accounts
				// that have at least one child are overwritten; for example, children holding 100
				// and 250 set their parent to 350, while leaf balances stay as stored.
				Cursor remCursor = db
						.rawQuery(
								"SELECT ac_id, Ac_isLeaf,ac_parent_id FROM accounts order by ac_parent_id desc",
								null);
				if (remCursor.moveToFirst()) {
					do {
						/* آزمایش وجود زیر شاخه برای حسابی که فعلا در مکان نما قرار دارد */
						Cursor subCursor = db
								.rawQuery(
										"SELECT SUM(Ac_Balance) FROM Accounts WHERE Ac_parent_id = ? ",
										new String[] { Integer
												.toString(remCursor.getInt(0)) });
						double subTotal;
						// checking the "selected" Cursor to be valid...
						if (subCursor.moveToFirst()) {
							subTotal = subCursor.getDouble(0);
							if (Double.isNaN(subTotal))
								subTotal = 0;
						} else {
							subTotal = 0;
							Log.d("RecalculateSub",
									"Error the selected cursor does'nt select");
						}
						subCursor.close();
						Cursor subCursor2 = db
								.rawQuery(
										"SELECT count(*) FROM Accounts WHERE Ac_parent_id = ? ",
										new String[] { Integer
												.toString(remCursor.getInt(0)) });
						subCursor2.moveToFirst();
						if (subCursor2.getInt(0) > 0) {
							db.execSQL("UPDATE Accounts SET Ac_balance = "
									+ subTotal + " WHERE Ac_id = "
									+ remCursor.getInt(0) + " ");
							Log.d("repairshodan", remCursor.getInt(0) + "");
						} else {
							Log.d("repairdorosnis", "hfsoajfdosjfsdjfdkjfd");
						}
						subCursor2.close();

					} while (remCursor.moveToNext());
				}
				remCursor.close();

			} catch (Exception e) {
				Log.d("RepairDBUpgrade", e.getMessage() == null ? "null" : e.getMessage());
			}
			// Closes the connection at the end of the block. The serial step below reopens it.
			db.close();
		} catch (Exception exp) {
			Log.d("repair db", exp.getMessage() == null ? "" : exp.getMessage());
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			// give every transaction without a serial the next free serial
			while (true) {
				Cursor remCursor = db.rawQuery(
					"SELECT act_id FROM activity WHERE  act_ser is null ",
						null);
				if(remCursor.moveToFirst()){
					// Each pass fills one row and then repeats the query. With a current highest
					// serial of 40 and two null rows, they get 41 and then 42. MAX ignores nulls,
					// and ifnull turns a table with no serials into 0, so the first serial given
					// is 1.
					db.execSQL("update activity set act_ser=ifnull((select max(act_ser) from activity),0)+1  where act_id=?", new String[]{remCursor.getInt(0) + ""});
					remCursor.close();
				}
				else {
					remCursor.close();
					break;
				}
			}

		}

		catch (Exception e) {
			Log.d("fix null serials", e.getMessage() == null ? "" : e.getMessage());
		}

		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// A plain CREATE without IF NOT EXISTS, so every run after the first throws 'already
			// exists' and only logs it. SQLite accepts the backquotes and types like int(11) and
			// tinyint(1), mapping them through type affinity.
			db.execSQL("CREATE TABLE " + SplashObject.tableName + " ( " +
					"`id` integer primary key autoincrement , " +
					"`guid` varchar(36) NOT NULL, " +
					"`fileName` varchar(60) NULL, " +
					"`delayTime` int(11) DEFAULT NULL, " +
					"`startDate` varchar(10) DEFAULT NULL, " +
					"`endDate` varchar(10)  DEFAULT NULL, " +
					"`isForce` tinyint(1) NOT NULL DEFAULT '0', " +
					"`periority` int(11) DEFAULT 0, " +
					"`url` text , " +
					"`type` int(11) DEFAULT NULL , " +
					"`downloaded` tinyint(1) DEFAULT 0 " +
					")");
		} catch (Exception ex) {
			Log.d("table not create splash", ex.getMessage() == null ? "" : ex.getMessage());
		}
		try {

			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Rewrites every act_date, replacing each '-' with '/'. For example, 'a-b-c' becomes
			// 'a/b/c', and dates that already use '/' stay the same.
			db.execSQL("update activity set act_date= replace( act_date,'-','/')");

		} catch (Exception e) {
			e.printStackTrace();
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Creates the person table that CreatePersonOfAccount and transmitt insert into.
			db.execSQL("CREATE TABLE IF NOT EXISTS person "
					+ "(per_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,per_name TEXT,per_family TEXT,per_acc_id INTEGER,per_pic BLOB,per_is_member INTEGER,per_contact_id INTEGER,per_phoneno TEXT)");
		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Marks every direct child of account 4 as a leaf.
			ContentValues cv = new ContentValues();
			cv.put("ac_isleaf", 1);
			db.update("accounts", cv, "ac_parent_id=?",
					new String[] { "4" });
		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Created only when it is missing. The ALTERs that follow add the receive date, spent
			// flag, reminder count and profit columns to copies made from this layout.
			db.execSQL("CREATE TABLE if not exists Installment "
					+ "(inst_id INTEGER PRIMARY KEY NOT NULL,"
					+ "inst_transactionId_loan INTEGER,"
					+ "inst_transactionId_profit INTEGER," + "inst_title TEXT,"
					+ "inst_rec_accParentId INTEGER,"
					+ "inst_rec_accChildId INTEGER,"
					+ "inst_rec_accSubChildId INTEGER,"
					+ "inst_pay_accParentId INTEGER,"
					+ "inst_pay_accChildId INTEGER,"
					+ "inst_pay_accSubChildId INTEGER,"
					+ "inst_amount REAL,inst_amount_profit REAL,"
					+ "inst_amount_pay REAL," + "inst_count INTEGER,"
					+ "inst_dateBegin TEXT,"
					+ "inst_periodTime_type INTEGER,"
					+ "inst_count_payBefore INTEGER,"
					+ "inst_amount_payBefore REAL,"
					+ "inst_profit_accParentId INTEGER,"
					+ "inst_profit_accChildId INTEGER,"
					+ "inst_profit_accSubChildId INTEGER,"
					+ "inst_repeat INTEGER,"
					+ "inst_set INTEGER," + "inst_pic TEXT,"
					+ "inst_description TEXT" + ")");
		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// A second attempt at the bank imageName column, here with default ''. It throws when
			// the earlier ALTER already added the column.
			db.execSQL("ALTER TABLE Bank  ADD COLUMN imageName text DEFAULT ''");
		} catch (Exception ex) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Adds the installment receive date with default ''. A second attempt throws once the
			// column exists, and that catch closes the connection.
			db.execSQL("alter table installment add column inst_DateRecive TEXT DEFAULT ''");
		} catch (Exception e) {
			Log.d("testtag", e.getMessage());
			e.printStackTrace();
			db.close();
		}

		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// inst_isSpent defaults to 0, so existing installments start as not spent.
			db.execSQL("alter table installment add column inst_isSpent INTEGER default 0");
		} catch (Exception e) {
			db.close();
		}

		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			db.execSQL("alter table installment add column inst_DateRecive TEXT DEFAULT ''");
		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// InstDetails holds one row per installment payment, keyed to Installment through
			// Details_instId. A later ALTER adds its profit amount and profit transaction id.
			db.execSQL("CREATE TABLE if not exists InstDetails "
					+ "(Details_id INTEGER PRIMARY KEY NOT NULL,"
					+ "Details_instId INTEGER,"
					+ "Details_transactionId_pay INTEGER,"
					+ "Details_transactionId_fine INTEGER," + "Details_date TEXT,"
					+ "Details_status INTEGER," + "Details_amount REAL,"
					+ "Details_ReminderId INTEGER" + ")");
		} catch (Exception e) {
			db.close();
		}

		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Runs before the block below, which adds a title only when no copy of it is left.
			removeExtraAccounts();

		} catch (Exception e) {
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// simlarSub returns true when no account has that exact title under the given parent,
			// so each addAccount runs only when the title is absent. Mode 10 stores
			// Ac_isSystematic 2 and Ac_isLeaf 0. simlarSub and addAccount both close the shared
			// connection.
			if (simlarSub(8, "وام بانکی")) {
				addAccount("وام بانکی",
						"ایجاد به صورت خود کار", 0, 0, 0, 8, 10);
			}
			// The charge account is added only when neither its old title nor the newer 'هزینه
			// کارمزدوبهره' exists under account 1. A database already renamed by the step further
			// down is therefore not given the old title again.
			if (simlarSub(1, "هزینه سود پ کارمزد وام بانکی")
					&& simlarSub(1, "هزینه کارمزدوبهره")) {
				addAccount("هزینه سود پ کارمزد وام بانکی",
						"ایجاد به صورت خود کار", 0, 0, 0, 1, 10);
			}
			if (simlarSub(1, "جریمه دیرکرد وام بانکی")) {
				addAccount("جریمه دیرکرد وام بانکی",
						"ایجاد به صورت خود کار", 0, 0, 0, 1, 10);
			}
			if (simlarSub(8, "بهره سنوات آتی")) {
				addAccount("بهره سنوات آتی",
						"ایجاد به صورت خود کار", 0, 0, 0, 8, 10);
			}

		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// transactions booked on a person's account now reference it as the sub account
			Cursor cur = db.rawQuery(
					"SELECT ac_id FROM accounts where ac_parent_id=?",
					new String[] { GetPersonsAccount() + "" });
			if (cur.moveToFirst()) {
				do {
					// Activity rows that named this person account as their leaf now carry it as
					// the subaccount, with -1 as the leaf. For example, act_accpay_id 500 becomes
					// act_pay_subacc_id 500 and act_accpay_id -1. Rows already moved no longer
					// match, so reruns change nothing.
					ContentValues cv = new ContentValues();
					cv.put("act_pay_subacc_id", cur.getInt(0));
					cv.put("act_accpay_id", "-1");
					db.update("activity", cv, "act_accpay_id=?",
							new String[] { cur.getInt(0) + "" });
					ContentValues cv2 = new ContentValues();
					cv2.put("act_rec_subacc_id", cur.getInt(0));
					cv2.put("act_accrecive_id", "-1");

					db.update("activity", cv2, "act_accrecive_id=?",
							new String[] { cur.getInt(0) + "" });
				} while (cur.moveToNext());
			}
			cur.close();
			// Rebuilds the comma-joined 'root,sub,leaf' paths for rows under the people root.
			// After the move above, a path reads like 'P,500,-1', where P is the people root id.
			db.execSQL(
					"UPDATE activity SET recivepath=act_rec_root_id || ',' || act_rec_subacc_id || ',' || act_accRecive_id WHERE act_rec_root_id=? ",
					new String[] { GetPersonsAccount() + "" });
			db.execSQL(
					"UPDATE activity SET paypath=act_pay_root_id || ',' || act_pay_subacc_id || ',' || act_accpay_id WHERE act_pay_root_id=? ",
					new String[] { GetPersonsAccount() + "" });
		} catch (Exception e) {
			db.close();
		}
		try {
			if (!db.isOpen()) {
				// getReadableDatabase returns the same read-write connection unless the database
				// can only be opened read-only, so these ALTERs normally work through it.
				db = this.getReadableDatabase();
			}
			db.execSQL("alter table activity  add column Act_attribute int default 0");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			// inst_count_reminder defaults to -1, unlike the other new installment columns, which
			// default to 0.
			db.execSQL("alter table installment  add column inst_count_reminder int default -1");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			db.execSQL("alter table installment  add column inst_profit_type int default 0");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			db.execSQL("alter table installment  add column inst_profit_cost_accsubchildId int default 0");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			db.execSQL("alter table instDetails  add column details_amount_profit real default 0");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			db.execSQL("alter table instDetails  add column details_transactionId_profit int default 0");
		} catch (Exception e) {

		}
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Moves the account found by the deprecated lookup to the title 'هزینه کارمزدوبهره'
			// with the defaultpic icon, keeping its balance and pay/receive flags.
			Account oldProfit = getAccount(getIncomeInstProfitAccd().getId());
			updateAccount("هزینه کارمزدوبهره", oldProfit.getBalance(),
					"ایجاد بصورت خودکار", oldProfit.getPayable(), oldProfit.getRecivable(),
					getIncomeInstProfitAccd().getId(), "defaultpic");
		} catch (Exception e) {
		}
		try {
			// setPayRec opens its own handle. Any error it raises is swallowed here.
			setPayRec();
		} catch (Exception e) {
		}


		try {
			/*
				rebuild cheqIncome without the misspelled Activity_Barghasht_ID column
			 */
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// The SELECT throws when cheqIncome no longer has the old column. That sends control
			// to the catch, which also skips the installment ALTER at the end of this block. The
			// table is rebuilt only when the column is still present.
			Cursor temp=db.rawQuery("SELECT Activity_Barghasht_ID FROM "+	DatabaseBussines.CHEQ_INCOME_TABLE,new String[]{});
			if(temp.getColumnIndex("Activity_Barghasht_ID")!=-1)
			{
				db.execSQL("alter table "+DatabaseBussines.CHEQ_INCOME_TABLE+" RENAME TO tmp_cheqIncome");

				db.execSQL("create table "+DatabaseBussines.CHEQ_INCOME_TABLE+"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
						"serial TEXT,cheqDate TEXT,amount REAL,bankName TEXT,cheqState INTEGER,receiveId INTEGER,payId INTEGER," +
						"returnId INTEGER,transferId INTEGER,statusNo INTEGER," +
						"activity_daryaft_id INTEGER,Activity_Pardakht_ID INTEGER,Activity_Jarian_ID INTEGER," +
						"Activity_Vosol_ID INTEGER,Activity_Bargasht_ID INTEGER,Activity_Bank_acc_ID INTEGER," +
						"Description TEXT,bankAccount_id_jarian INTEGER)");
				// Copies ids, serials, amounts, statusNo and the link columns, and reads the old
				// column into Activity_Bargasht_ID. cheqState, receiveId, payId, returnId and
				// transferId are not listed, so they are null in the rebuilt rows.
				db.execSQL("insert into "+ DatabaseBussines.CHEQ_INCOME_TABLE+ "(id,serial ,cheqDate ,amount ,bankName ,statusNo ,activity_daryaft_id ,Activity_Pardakht_ID ,Activity_Jarian_ID ,Activity_Vosol_ID ,Activity_Bargasht_ID ,Activity_Bank_acc_ID ,Description ,bankAccount_id_jarian )" +

						"select id,serial,cheqDate,amount ,bankName ,statusNo ,activity_daryaft_id ,Activity_Pardakht_ID ,Activity_Jarian_ID ,Activity_Vosol_ID ,Activity_Barghasht_ID ,Activity_Bank_acc_ID ,Description ,bankAccount_id_jarian from tmp_cheqIncome");
				db.execSQL("drop table tmp_cheqIncome");
			}
			temp.close();

			db.execSQL("alter table installment add column inst_DateRecive TEXT DEFAULT ''");
		} catch (Exception e) {
			Log.d("testtag", e.getMessage());
			e.printStackTrace();
			db.close();
		}

		// Both helpers add a fiscal id column with default 1, so existing activity and installment
		// rows get fiscal id 1.
		createFiscalIdColumnInActivity(db);
		createFiscalIdColumnInInstallment(db);
		// Each of the following steps opens its own connection, and none of them depends on the
		// local handle.
		deleteInstallmentProfitDuplicateAccounts();
		setImageNameToBanks();
		deletedAccounts();
		setAccountsIcon(getWritableDatabase());

		try {
			// Resets the وام بانکی account's balance to the sum of its children. If that account
			// is missing, getInstID returns -1, the sum over children of -1 normally comes out as
			// 0, and the update matches no row.
			int sumId = getInstID();
			double sumBalance = getSumBalanceSubChild(sumId);

			ContentValues cv = new ContentValues();
			cv.put("Ac_balance", sumBalance);
			Update("accounts", cv, "ac_id=?", new String[] { sumId + "" });
		} catch (Exception e) {
		}
		try {
			// The only step whose failure is reported, by setting repaired to false.
			// SQLiteOpenHelper compares user_version with the requested version when it opens the
			// database.
			db = this.getWritableDatabase();
			db.execSQL("pragma user_version=" + this.databaseVersion);
			db.close();
		} catch (Exception ex) {
			Log.d("No db repair", ex.getMessage() != null ? ex.getMessage() : "");
			MixedUtilityHelper.obtainInstance().logTagged("version not upgraded in repair db", "repairdb");
			MixedUtilityHelper.obtainInstance().logError(ex.getMessage());
			repaired = false;
		} finally {
			if (db.isOpen())
				db.close();
		}

		return repaired;
	} // end method repairDb

	/**
	 * Removes RemainedAccount rows whose AccountId no longer matches any account.
	 */
	private void deletedAccounts() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT AccountId,id from RemainedAccount", null);
		if (cursor.moveToFirst()) {
			do {
				Cursor fetch = db.rawQuery("SELECT * from accounts where ac_id=?", new String[]{cursor.getInt(0) + ""});
				if (!fetch.moveToFirst()) {
					Log.d("remainedId:", cursor.getInt(1) + "");
					// Deletes every RemainedAccount row with this AccountId, not only the row
					// whose id was just logged.
					db.delete("remainedaccount", "accountid=?", new String[]{cursor.getInt(0) + ""});
				}
				fetch.close();
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * For each installment with inst_profit_type 1, finds other accounts under the بهره سنوات آتی
	 * account whose title is the installment title prefixed by 'بهره ', 'profit ' or 'رسوم '.
	 * Activity rows that pay or receive through them are pointed at the installment's own profit
	 * account, and then the duplicates are deleted.
	 */
	private void deleteInstallmentProfitDuplicateAccounts() {
		int tempAccountId = getIncomeInstTempProfitAcc().getId();
		SQLiteDatabase db = getWritableDatabase();
		Cursor installmentCursor = db.rawQuery("SELECT inst_title, inst_profit_accSubChildId FROM installment WHERE inst_profit_type=?", new String[]{"1"});
		if (installmentCursor.moveToFirst()) {
			do {
				// The Ac_id != condition keeps the installment's own profit account out of the
				// list. Example: with profit account 900 and a stray 'profit Car' account 905,
				// rows on 905 move to 900 and 905 is deleted.
				Cursor accountCursor = db.rawQuery("SELECT  Ac_id FROM Accounts WHERE (Ac_title = ? OR Ac_title = ? OR Ac_title = ?) AND Ac_parent_id = ? AND Ac_id != ?",
						new String[]{"بهره " + installmentCursor.getString(0), "profit " + installmentCursor.getString(0), "رسوم " + installmentCursor.getString(0), Integer.toString(tempAccountId), installmentCursor.getInt(1) + ""});
				if (accountCursor.moveToFirst()) {
					do {

						db.execSQL("UPDATE activity SET Act_accPay_id = " + installmentCursor.getInt(1) + " WHERE Act_accPay_id = " + accountCursor.getInt(0) + " ");
						db.execSQL("UPDATE activity SET Act_accRecive_id = " + installmentCursor.getInt(1) + " WHERE Act_accRecive_id = " + accountCursor.getInt(0) + " ");
						db.execSQL("DELETE FROM accounts WHERE ac_id=? and ac_parent_id=?",
								new String[]{accountCursor.getInt(0) + "", Integer.toString(tempAccountId)});
					} while (accountCursor.moveToNext());
				}
				accountCursor.close();
			} while (installmentCursor.moveToNext());
		}
		installmentCursor.close();
	}

	/**
	 * Creates the root سرمایه account (parent 0, systematic, non-leaf, payable and receivable)
	 * when it is missing.
	 */
	private void createSarmayeAccount(SQLiteDatabase db) {
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			Cursor c = db
					.rawQuery("SELECT * FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0",
							null);
			if (!c.moveToFirst()) {
				db.execSQL("INSERT INTO ACCOUNTS(ac_isSystematic,ac_isLeaf,ac_Payable,ac_recivable,ac_balance,ac_parent_Id,ac_title) VALUES(1,0,1,1,0,0,'سرمایه')");
			}
		} catch (Exception e) {
			Log.d("createSarmayeAccount", e.getMessage() == null ? "" : e.getMessage());
			db.close();
		}
	}

	private void createFiscalIdColumnInActivity(SQLiteDatabase db) {
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			// Once the column exists the ALTER throws, and the error is only logged.
			db.execSQL("alter table ACTIVITY ADD coLumn Act_Fiscal_id INTEGER default 1");
		} catch (Exception e) {
			Log.d("FIdColumnInActivity", e.getMessage() == null ? "" : e.getMessage());
		}
	}

	private void createFiscalIdColumnInInstallment(SQLiteDatabase db) {
		try {
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}

			db.execSQL("alter table " + INSTALLMENT_TABLE + " ADD coLumn inst_Fiscal_id INTEGER default 1");
		} catch (Exception e) {
			Log.d("FIdColumnInInstallment", e.getMessage() == null ? "" : e.getMessage());
		}
	}

	/**
	 * Finds the سرمایه root and adds سود و زیان under it as a systematic leaf with icon 60 when it
	 * is missing. If the root is absent, getInt on the empty cursor throws; the catch logs it and
	 * closes the connection.
	 */
	private void createSoodZianAccount(SQLiteDatabase db) {
		try {
			Cursor c = db
					.rawQuery(
							"SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0",
							null);
			c.moveToFirst();
			// getColumnIndex matches names case-insensitively, so 'Ac_id' finds the ac_id column
			// selected above.
			int parentId = c.getInt(c.getColumnIndex("Ac_id"));
			c.close();
			if (!db.isOpen()) {
				db = this.getWritableDatabase();
			}
			c = db
					.rawQuery(
							"SELECT * FROM ACCOUNTS WHERE ac_title='سود و زیان' AND ac_parent_id=?",
							new String[] { parentId + "" });
			if (!c.moveToFirst()) {
				db.execSQL("INSERT INTO ACCOUNTS(ac_enable,AC_issystematic,ac_payable,ac_recivable,ac_parent_id,Ac_isLeaf,Ac_icon,ac_title) "
						+ " VALUES(1,1,1,1," + parentId + ",1,60,'سود و زیان')");
			}
			c.close();
		} catch (Exception e) {
			Log.d("createSoodZianAccount", e.getMessage() == null ? "" : e.getMessage());
			db.close();
		}
	}

	// get the cheque and document accounts and update their systematic value
	public void setSystematicIDAccount() {
		try {
			int chkAccId = 0;
			Cursor cursor = getReadableDatabase()
					.rawQuery(
							"SELECT COUNT(*) AS RowCount FROM Accounts where ac_title like ? and ac_parent_id=8 and Ac_isSystematic=2",
							new String[] { "%چک ها و اسناد پرداختنی%" }, null);
			if (cursor.moveToFirst()) {
				chkAccId = cursor.getInt(cursor.getColumnIndex("RowCount"));
			}
			cursor.close();
			// Runs only while no systematic-2 چک ها و اسناد پرداختنی account exists under account
			// 8. Once the last update below succeeds, later calls do nothing.
			if (chkAccId == 0) {
				int doranchi = getAccountIDSystematic("اسناد دریافتنی", 7);
				int darjrian = getAccountIDSystematic("اسناد دریافتنی نزد صندوق", doranchi);
				int vosol = getAccountIDSystematic("اسناد دریافتنی در جریان وصول", doranchi);
				if (vosol <= 0) {
					// Tries a second spelling of the title, without the space, when the first
					// lookup returns -1.
					vosol = getAccountIDSystematic("اسناد دریافتنی درجریان وصول", doranchi);
				}
				int bedehkar = getAccountIDSystematic("چک ها و اسناد پرداختنی", 8);
				// set new systems account value
				ContentValues doranchiValues = new ContentValues();
				doranchiValues.put("AC_issystematic", 2);
				// Update closes the shared connection after each call. An id of -1 from a failed
				// lookup matches no row.
				Update("accounts", doranchiValues, "ac_id=?", new String[]{doranchi + ""});
				// set new systems account value
				ContentValues darjrianValues = new ContentValues();
				darjrianValues.put("AC_issystematic", 2);
				Update("accounts", darjrianValues, "ac_id=?", new String[]{darjrian + ""});
				// set new systems account value
				ContentValues vosolValues = new ContentValues();
				vosolValues.put("AC_issystematic", 2);
				Update("accounts", vosolValues, "ac_id=?", new String[]{vosol + ""});
				// set new systems account value
				ContentValues bedehkarValues = new ContentValues();
				bedehkarValues.put("AC_issystematic", 2);
				Update("accounts", bedehkarValues, "ac_id=?", new String[]{bedehkar + ""});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setImageNameToBanks() {
		// Runs only once per install, because the bankimage flag is set at the end of the method.
		if (shp.getBoolean("bankimage", false)) {
			return;
		}
		String[] imageName = { "maskan.png", "dey.png", "melli.png", "mellat.png", "pasargad.png", "parsian.png",
				"shahr.png", "ayande.png", "saman.png", "tejarat.png", "saderat.png", "sepah.png", "eghtesadnovin.png",
				"ansar.png", "sina.png", "keshavarzi.png", "mehr.png", "postbank.png", "sanatomadan.png",
				"tosetaavan.png", "karafarin.png", "sarmaye.png", "refah.png", "hekmatiranean.png", "iranzamin.png",
				"gardeshgari.png", "ghavamin.png", "khavarmiane.png", "resalat.png", "mehreghtesad.png", "kosar.png",
				"hojaj.png", "samen.png", "noor.png", "tosee.png", "askarie.png", "blu.png", "fardabank.png", "topb.png", "pod.png" };
		String[] bankName = { "مسکن", "دی", "ملی", "ملت", "پاسارگاد", "پارسیان", "شهر", "آینده", "سامان", "تجارت",
				"صادرات", "سپه", "اقتصاد نوین", "انصار", "سینا", "کشاورزی", "مهر", "پست بانک", "صنعت و معدن",
				"توسعه تعاون", "\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646", "\u0633\u0631\u0645\u0627\u064a\u0647",
				"رفاه کارگران", "\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646",
				"\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646", "\u06af\u0631\u062f\u0634\u06af\u0631\u06cc",
				"\u0642\u0648\u0627\u0645\u064a\u0646", "\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647",
				"رسالت", "مهر اقتصاد", "کوثر", "ثامن الحجج", "ثامن", "نور",
				"توسعه", "ملل", "بلوبانک", "فردا بانک",
				"\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)",
				"سرزمین هوشمند پاد" };
		SQLiteDatabase db = getWritableDatabase();
		// Pairs imageName and bankName by position. Both arrays hold 40 entries, which is the loop
		// bound, so they must stay the same length and order.
		for (int i = 1; i <= 40; i++) {
			ContentValues cv = new ContentValues();
			cv.put("imageName", imageName[i - 1]);
			db.update("bank", cv, "Bank_name=?", new String[] { "" + bankName[i - 1] });

		}
		// Banks still without an image, stored either as empty or as the two-character text '',
		// get user_bank.png.
		Cursor cursor = db.rawQuery("SELECT id FROM Bank WHERE imageName = ? OR imageName = ?", new String[] { "", "''" });
		while (cursor.moveToNext()) {
			ContentValues cv = new ContentValues();
			cv.put("imageName", "user_bank.png");
			db.update("bank", cv, "id=?", new String[] { "" + cursor.getInt(0) });
		}
		// The flag is set even when some names matched no bank row.
		shp.edit().putBoolean("bankimage", true).apply();
	}

	public void setAccountsIcon(SQLiteDatabase db) {
		// icon number -> account id
		LinkedHashMap<Integer, Integer> accounts=new LinkedHashMap<>();
		accounts.put(10,17);
		accounts.put(62,12);
		accounts.put(63,14);
		accounts.put(33,16);
		accounts.put(9,20);
		accounts.put(3,15);
		accounts.put(31,22);
		accounts.put(49,23);
		accounts.put(12,18);
		accounts.put(5,13);
		accounts.put(14,19);
		accounts.put(38,getIncomeInstProfitAcc_new().getId());
		accounts.put(71,21);
		accounts.put(8,36);
		accounts.put(15,40);
		accounts.put(18,38);
		accounts.put(16,37);
		accounts.put(73,39);
		accounts.put(19,154);
		accounts.put(36,152);
		accounts.put(65,153);
		// Two entries come from title lookups. getFundDocumentId3 returns -2 when its title is
		// missing, and an update with -2 matches no account.
		accounts.put(72,getFundDocumentId3());
		accounts.put(68,getIncomeInstAccount().getId());
		accounts.put(70,11);
		accounts.put(2,149);
		accounts.put(20,151);
		accounts.put(29,150);

		// The keys are icon numbers, so putting the same icon twice would overwrite the earlier
		// account; each icon appears only once above.
		Iterator<Integer> iterator=accounts.keySet().iterator();
		while(iterator.hasNext())
		{
			Integer key=iterator.next();
			ContentValues cv=new ContentValues();

			// The integer lands in the text column ac_icon, so icon 10 is stored as '10' on
			// account 17.
			cv.put("ac_icon",key);
			db.update(ACCOUNTS_TABLE,cv,"ac_id=?",new String[]{""+accounts.get(key)});

		}

		// Each bank-linked account gets the icon '3' followed by its bank's image name, for
		// example '3melli.png'. A bank id with no row falls back to '3user_bank.png'.
		Cursor cursor=db.rawQuery("SELECT BAc_ac_id, BAc_bank_id FROM BankAccounts",new String[]{});
		// moveToNext on a fresh cursor lands on the first row, so the do/while starts from there.
		if(cursor.moveToNext()){
			do{
				int baAcId=	cursor.getInt(0);
				Cursor bankCursor=db.rawQuery("SELECT imageName FROM bank WHERE id = ?",new String[]{cursor.getInt(1)+""});
				String imageName="user_bank.png";
				if(bankCursor.moveToFirst()){
					imageName= bankCursor.getString(0);
				}
				bankCursor.close();
				ContentValues cv=new ContentValues();
				cv.put("ac_icon", "3"+imageName);
				db.update(ACCOUNTS_TABLE, cv,"ac_id=?", new String[]{""+baAcId});


			}while(cursor.moveToNext());

		}

		cursor.close();
	}

	public void setAccountsIcons() {
		// Returns at once when set_default_icon is already true in dbpref.
		if (shp.getBoolean("set_default_icon", false)) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Each UPDATE sets an icon code only when both the id and the exact title match, so a
			// renamed account keeps its current icon. Each statement has its own try, so one
			// failure does not stop the rest.
			db.execSQL("UPDATE accounts set ac_icon='181' where Ac_title='تنقلات' And Ac_id='41'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			db.execSQL("UPDATE accounts set ac_icon='182' where Ac_title='گوشت قرمز' And Ac_id='42'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			db.execSQL("UPDATE accounts set ac_icon='183' where Ac_title='مرغ' And Ac_id='43'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='184' where Ac_title='ماهی و میگو' And Ac_id='44'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='185' where Ac_title='برنج' And Ac_id='45'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='186' where Ac_title='نان' And Ac_id='46'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='187' where Ac_title='لبنیات' And Ac_id='47'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='188' where Ac_title='نوشیدنی' And Ac_id='48'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='189' where Ac_title='حبوبات' And Ac_id='49'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='190' where Ac_title='غلات' And Ac_id='50'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='191' where Ac_title='میوه و تره بار' And Ac_id='51'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='192' where Ac_title='غذای بیرون' And Ac_id='52'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='193' where Ac_title='رستوران' And Ac_id='53'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='194' where Ac_title='کافی شاپ' And Ac_id='54'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='196' where Ac_title='خیاطی' And Ac_id='56'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='197' where Ac_title='خرید پوشاک' And Ac_id='57'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='198' where Ac_title='خشکشویی' And Ac_id='58'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='199' where Ac_title='بنزین' And Ac_id='60'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='200' where Ac_title='تعویض روغن' And Ac_id='61'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='201' where Ac_title='جرایم رانندگی' And Ac_id='62'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='202' where Ac_title='طرح ترافیک' And Ac_id='63'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='203' where Ac_title='پارکینگ' And Ac_id='64'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='204' where Ac_title='بیمه ثالث' And Ac_id='65'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='205' where Ac_title='بیمه بدنه' And Ac_id='66'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='206' where Ac_title='\u062a\u063a\u06cc\u0631\u0627\u062a \u0627\u0633\u0627\u0633\u06cc' And Ac_id='67'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='207' where Ac_title='عوارض خودرو' And Ac_id='68'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='208' where Ac_title='کرایه آژانس' And Ac_id='69'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='209' where Ac_title='کرایه تاکسی' And Ac_id='70'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='210' where Ac_title='کرایه اتوبوس' And Ac_id='71'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='211' where Ac_title='کرایه مترو' And Ac_id='72'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='212' where Ac_title='سرویس' And Ac_id='73'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='213' where Ac_title='بلیط قطار' And Ac_id='74'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='214' where Ac_title='بلیط هواپیما' And Ac_id='75'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='215' where Ac_title='بلیط اتوبوس' And Ac_id='76'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='216' where Ac_title='کرایه هتل و محل اقامت' And Ac_id='77'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='217' where Ac_title='کلاس های ورزشی' And Ac_id='78'");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='218' where Ac_title='شهریه مدرسه' And Ac_id='79'");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='219' where Ac_title='شهریه دانشگاه' And Ac_id='80'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='220' where Ac_title='شهریه مهد کودک' And Ac_id='81'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='221' where Ac_title='لوازم التحریر' And Ac_id='82'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='222' where Ac_title='کلاس های آموزشی' And Ac_id='83'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='223' where Ac_title='نرم افزار' And Ac_id='85'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='224' where Ac_title='کتاب' And Ac_id='86'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='225' where Ac_title='روزنامه و مجله' And Ac_id='87'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='226' where Ac_title='فیلم' And Ac_id='88'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='227' where Ac_title='سینما' And Ac_id='89'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='228' where Ac_title='موسیقی' And Ac_id='90'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='229' where Ac_title='تئاتر' And Ac_id='91'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='230' where Ac_title='کنسرت' And Ac_id='92'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='231' where Ac_title='اینترنت' And Ac_id='93'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='232' where Ac_title='آزمایشگاه' And Ac_id='108'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='233' where Ac_title='اجاره منزل' And Ac_id='29'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='234' where Ac_title='اماکن فرهنگی' And Ac_id='95'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='235' where Ac_title='اوراق مشارکت' And Ac_id='126'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='236' where Ac_title='بازی و سرگرمی' And Ac_id='126'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='237' where Ac_title='بستری' And Ac_id='107'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='238' where Ac_title='بیمه ساختمان' And Ac_id='32'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='239' where Ac_title='بیمه ها' And Ac_id='111'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='240' where Ac_title='\u062a\u0635\u0648\u06cc\u0631 \u0628\u0631\u062f\u0627\u0631\u06cc' And Ac_id='109'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='241' where Ac_title='تعمیرات ساختمان' And Ac_id='33'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='242' where Ac_title='جراحی' And Ac_id='106'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='243' where Ac_title='خمس' And Ac_id='118'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='244' where Ac_title='دارو' And Ac_id='110'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='245' where Ac_title='دندانپزشکی' And Ac_id='105'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='246' where Ac_title='دیه' And Ac_id='117'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='247' where Ac_title='زکات' And Ac_id='119'");

		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			db.execSQL("UPDATE accounts set ac_icon='248' where Ac_title='سهام' And Ac_id='125'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='249' where Ac_title='سهام عدالت' And Ac_id='127'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='250' where Ac_title='سوغات' And Ac_id='97'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='251' where Ac_title='شارژ ساختمان' And Ac_id='28'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='252' where Ac_title='صدقه' And Ac_id='121'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='253' where Ac_title='عوارض شهرداری' And Ac_id='34'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='254' where Ac_title='فرهنگی' And Ac_id='98'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='255' where Ac_title='فطریه' And Ac_id='120'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='256' where Ac_title='قبض آب' And Ac_id='24'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='257' where Ac_title='قبض برق' And Ac_id='25'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='258' where Ac_title='قبض تلفن' And Ac_id='27'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='259' where Ac_title='قبض/شارژ موبایل' And Ac_id='31'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='260' where Ac_title='قبض گاز' And Ac_id='26'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='261' where Ac_title='لوازم' And Ac_id='99'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='262' where Ac_title='لوازم آرایشی' And Ac_id='103'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='263' where Ac_title='لوازم بهداشتی' And Ac_id='102'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='264' where Ac_title='لوازم منزل' And Ac_id='30'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='265' where Ac_title='لوازم پزشکی' And Ac_id='104'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='266' where Ac_title='مالیات' And Ac_id='35'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='267' where Ac_title='نذورات' And Ac_id='122'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='268' where Ac_title='هزینه های تشکیل پرونده' And Ac_id='113'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='269' where Ac_title='ویزیت پزشک' And Ac_id='101'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='270' where Ac_title='کارمزد بانک' And Ac_id='114'");

		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			db.execSQL("UPDATE accounts set ac_icon='271' where Ac_title='کارمزد خدمات دولتی و اداری' And Ac_id='115'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			db.execSQL("UPDATE accounts set ac_icon='272' where Ac_title='کفاره' And Ac_id='123'");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The key is the one checked at the start of this method, and it is written into the same
		// dbpref preferences.
		SharedSteps.putBoolean(shp, "set_default_icon", true);
	}

	/**
	 * Marks bank ids 37, 38 and 39 as systematic. An id with no row is simply not matched by its
	 * UPDATE.
	 */
	public void setNewBankSystematic() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("UPDATE bank set systematic='1' where id='37'");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL("UPDATE bank set systematic='1' where id='38'");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL("UPDATE bank set systematic='1' where id='39'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the pay and receive flags on accounts 1 to 10. Ids 1 and 9 are pay-only, id 2 is
	 * receive-only, and all the others get both.
	 */
	private void setPayRec() {
		SQLiteDatabase db;
		db = this.getReadableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("ac_payable", 1);
		cv.put("ac_recivable", 0);
		db.update(ACCOUNTS_TABLE, cv, "ac_id=?",
				new String[] { Integer.toString(1) });

		ContentValues cv2 = new ContentValues();
		cv2.put("ac_payable", 0);
		cv2.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv2, "ac_id=?",
				new String[] { Integer.toString(2) });

		ContentValues cv3 = new ContentValues();
		cv3.put("ac_payable", 1);
		cv3.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv3, "ac_id=?",
				new String[] { Integer.toString(3) });

		ContentValues cv4 = new ContentValues();
		cv4.put("ac_payable", 1);
		cv4.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv4, "ac_id=?",
				new String[] { Integer.toString(4) });

		ContentValues cv5 = new ContentValues();
		cv5.put("ac_payable", 1);
		cv5.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv5, "ac_id=?",
				new String[] { Integer.toString(5) });

		ContentValues cv6 = new ContentValues();
		cv6.put("ac_payable", 1);
		cv6.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv6, "ac_id=?",
				new String[] { Integer.toString(6) });

		ContentValues cv7 = new ContentValues();
		cv7.put("ac_payable", 1);
		cv7.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv7, "ac_id=?",
				new String[] { Integer.toString(7) });

		ContentValues cv8 = new ContentValues();
		cv8.put("ac_payable", 1);
		cv8.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv8, "ac_id=?",
				new String[] { Integer.toString(8) });

		ContentValues cv9 = new ContentValues();
		cv9.put("ac_payable", 1);
		cv9.put("ac_recivable", 0);
		db.update(ACCOUNTS_TABLE, cv9, "ac_id=?",
				new String[] { Integer.toString(9) });

		ContentValues cv10 = new ContentValues();
		cv10.put("ac_payable", 1);
		cv10.put("ac_recivable", 1);
		db.update(ACCOUNTS_TABLE, cv10, "ac_id=?",
				new String[] { Integer.toString(10) });

	}

	public void transmitt(int dest) {
		/*
		 * حساب های زیر مجموعه حساب داده شده را به اشخاص تبدیل می کند و
		 * ای دی حساب اشخاص را برای آنها به عنوان پدر می گذارد
		 */
		SQLiteDatabase db = getWritableDatabase();
		// Moves two levels under dest: every grandchild, then every child, gets a person row and
		// is reparented to the people root, so both levels end up side by side under it. For
		// example, with dest 5, child 20 and grandchild 21, account 21 moves first and then 20.
		// Deeper descendants keep their parent. The finally block closes the connection.
		try {
			Cursor cr = db.rawQuery(
					"SELECT ac_id FROM accounts WHERE ac_parent_id=?",
					new String[] { dest + "" });
			if (cr.moveToFirst()) {
				do {
					/*
					 * ابندا زیر مجموعه های هر حساب بررسی می شوند
					 */
					Cursor subCr = db.rawQuery(
							"SELECT ac_id FROM accounts WHERE ac_parent_id=? ",
							new String[] { cr.getInt(0) + "" });
					if (subCr.moveToFirst()) {
						do {
							Account acc = getAccount(subCr.getInt(0)); // حساب شخص بدست مي آيد
							CreatePersonOfAccount(acc,false); // ايجاد شخص جديد
							String[] whereA = new String[] { GetPersonsAccount()
									+ "", subCr.getInt(0) + "" }; // حساب اشخاص و شماره رديف
							db.execSQL(
									"UPDATE accounts SET ac_parent_id=? WHERE ac_id=?",
									whereA);
						} while (subCr.moveToNext()); // رديف بعدي
					}
					subCr.close();
					Account acc = getAccount(cr.getInt(0));
					CreatePersonOfAccount(acc,false);
					String[] whereA = new String[] { GetPersonsAccount() + "",
							cr.getInt(0) + "" };
					db.execSQL("UPDATE accounts SET ac_parent_id=? WHERE ac_id=?",
							whereA);
				} while (cr.moveToNext());
			}
			cr.close();
		} catch (Exception ex) {
			Log.d("transmit people failed", ex.getMessage()!=null?ex.getMessage():"");
			ex.printStackTrace();
			MixedUtilityHelper.getInstance().logTagged(ex.getMessage(), "transmit");
		}
		finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns true when no account has exactly this title under parentId, so true means the title
	 * is absent. It closes the shared connection before returning.
	 */
	public boolean simlarSub(int parentId, String title) {
		SQLiteDatabase db;
		db = this.getReadableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT  Ac_title FROM Accounts WHERE Ac_title = ? AND Ac_parent_id = ? ",
						new String[] { title, Integer.toString(parentId) });
		boolean test = cursor.moveToFirst();
		boolean s = (!test);
		cursor.close();
		db.close();
		return (s);
	}

	/**
	 * When a title occurs more than once under its parent, the extras are deleted and the copy
	 * with the lowest id stays.
	 */
	public void removeExtraAccounts() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?",
				new String[]{"وام پرداختی به دیگران", "7"});
		// The delete runs only when the title occurs more than once. The subquery keeps the
		// smallest id, so ids 40, 55 and 70 leave only 40. Only these four fixed title and parent
		// pairs are checked.
		if (cursor.getCount() > 1) {
			db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)", new String[]{"وام پرداختی به دیگران", "7", "وام پرداختی به دیگران", "7"});
		}
		cursor.close();
		cursor = db.rawQuery(
				"SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?",
				new String[]{"وام بانکی", "8"});
		if (cursor.getCount() > 1) {
			db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)",
					new String[]{"وام بانکی", "8", "وام بانکی", "8"});
		}
		cursor.close();
		cursor = db.rawQuery(
				"SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?",
				new String[]{"کارمزد وام پرداختی به دیگران", "2"});
		if (cursor.getCount() > 1) {
			db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)",
					new String[]{"کارمزد وام پرداختی به دیگران", "2", "کارمزد وام پرداختی به دیگران", "2"});
		}
		cursor.close();
		cursor = db.rawQuery(
				"SELECT ac_id FROM accounts WHERE ac_title=? and ac_parent_id=?",
				new String[]{"هزینه سود پ کارمزد وام بانکی", "1"});
		if (cursor.getCount() > 1) {
			db.execSQL("DELETE FROM accounts WHERE ac_title=? and ac_parent_id=? and ac_id != (SELECT min(ac_id) FROM accounts WHERE ac_title=? and ac_parent_id=?)",
					new String[]{"هزینه سود پ کارمزد وام بانکی", "1", "هزینه سود پ کارمزد وام بانکی", "1"});
		}
		cursor.close();
	}

	/**
	 * ac_isSystematic is a mode, not the stored value. Mode 1 makes a leaf, 0 a non-leaf and 2 a
	 * member leaf, all stored with Ac_isSystematic 0; mode 10 makes a non-leaf stored with 2.
	 * Other modes leave those four columns unset. Returns the new row id, or -1 on failure, and
	 * closes the shared connection.
	 */
	public long addAccount(String title, String info, double balance,
						   int payable, int recivable, int parentId, int ac_isSystematic, String icon) {

		SQLiteDatabase db;

		db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Ac_title", title);
		values.put("Ac_info", info);
		values.put("Ac_balance", balance);
		values.put("Ac_recivable", recivable);
		values.put("Ac_payable", payable);
		values.put("Ac_parent_id", parentId);
		values.put("Ac_icon", icon);

		if (ac_isSystematic == 1) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 1);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		} else if (ac_isSystematic == 0) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 0);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		} else if (ac_isSystematic == 2) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 1);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 1);
		} else if (ac_isSystematic == 10) {
			values.put("Ac_isSystematic", 2);
			values.put("Ac_isLeaf", 0);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		}

		long id = db.insert(ACCOUNTS_TABLE, null, values);

		db.close();

		return id;
	}

	/**
	 * Same as the overload above but without an icon. It also accepts mode 11, a leaf stored with
	 * Ac_isSystematic 2.
	 */
	public long addAccount(String title, String info, double balance,
						   int payable, int recivable, int parentId, int ac_isSystematic) {

		SQLiteDatabase db;

		db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Ac_title", title);
		values.put("Ac_info", info);
		values.put("Ac_balance", balance);
		values.put("Ac_recivable", recivable);
		values.put("Ac_payable", payable);
		values.put("Ac_parent_id", parentId);

		if (ac_isSystematic == 1) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 1);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		} else if (ac_isSystematic == 0) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 0);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		} else if (ac_isSystematic == 2) {
			values.put("Ac_isSystematic", 0);
			values.put("Ac_isLeaf", 1);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 1);
		} else if (ac_isSystematic == 10) {
			values.put("Ac_isSystematic", 2);
			values.put("Ac_isLeaf", 0);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		} else if (ac_isSystematic == 11) {
			values.put("Ac_isSystematic", 2);
			values.put("Ac_isLeaf", 1);
			values.put("Ac_bank_ac_id", -1);
			values.put("Ac_isMember", 0);
		}

		long id = db.insert(ACCOUNTS_TABLE, null, values);

		db.close();

		return id;
	}

	/**
	 * Walks every account and checks the branches in order, so the first match wins. The row
	 * matching both id and faTitle gets the given translations; rows with certain fixed Persian
	 * titles get built-in English and Arabic ones. The سرمایه and اشخاص branches only update those
	 * titles at parent 0.
	 */
	public void addTitleTranslateToAccounts(String faTitle, String enTitle, String arTitle, int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("select Ac_id,Ac_title from accounts", null);
		if (cursor.moveToFirst()) {
			do {
				int acId = cursor.getInt(cursor.getColumnIndex("Ac_id"));
				String acTitle = cursor.getString(cursor.getColumnIndex("Ac_title"));
				ContentValues cv = new ContentValues();
				if (acId == id && acTitle.equals(faTitle)) {
					cv.put("Ac_title_en", enTitle);
					cv.put("Ac_title_ar", arTitle);
					db.update("Accounts", cv, "Ac_id=?", new String[]{"" + acId});
				} else if (acTitle.equals("سرمایه")) {
					cv.put("Ac_title_en", "Capital");
					cv.put("Ac_title_ar", "رأس المال");
					db.update("Accounts", cv, " Ac_parent_id=0 AND Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("اشخاص")) {
					cv.put("Ac_title_en", "People");
					cv.put("Ac_title_ar", "الأفراد");
					db.update("Accounts", cv, " Ac_parent_id=0 AND Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("سود و زیان")) {
					cv.put("Ac_title_en", "Benefit/Loss");
					cv.put("Ac_title_ar", "الربح والخسارة");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("هزینه کارمزدوبهره")) {
					cv.put("Ac_title_en", "Charges");
					cv.put("Ac_title_ar", "رسوم وتكاليف الفائدة");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("جریمه دیرکرد وام بانکی")) {
					cv.put("Ac_title_en", "Late Fees");
					cv.put("Ac_title_ar", "رسوم القروض المصرفية المتأخرة");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("اسناد دریافتنی")) {
					cv.put("Ac_title_en", "Receivable Notes");
					cv.put("Ac_title_ar", "سندات مستلمة");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("اسناد دریافتنی نزد صندوق")) {
					cv.put("Ac_title_en", "Recievable Note in Fund");
					cv.put("Ac_title_ar", "سندات مستلمة في الصندوق");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("اسناد دریافتنی درجریان وصول")) {
					cv.put("Ac_title_en", "Recievable Note in the Course of Receipt");
					cv.put("Ac_title_ar", "سندات مستلمة  قيد الاستلام");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("وام بانکی")) {
					cv.put("Ac_title_en", "Loans");
					cv.put("Ac_title_ar", "القروض المصرفية");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				} else if (acTitle.equals("بهره سنوات آتی")) {
					cv.put("Ac_title_en", "Upcoming Year Interest");
					cv.put("Ac_title_ar", "فوائد السنوات القادمة");
					db.update("Accounts", cv, " Ac_id=? ", new String[]{"" + acId});
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * Replaces the title, balance, info, flags and icon of one account, leaving its parent
	 * untouched. Returns the number of rows changed and closes the shared connection.
	 */
	public int updateAccount(String title, double balance, String info,
							 int payable, int recivable, int id, String icon) {

		SQLiteDatabase db;

		db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Ac_title", title);
		values.put("Ac_balance", balance);
		values.put("Ac_info", info);
		values.put("Ac_payable", payable);
		values.put("Ac_recivable", recivable);
		values.put("Ac_icon", icon);

		int i = db.update(ACCOUNTS_TABLE, values, "Ac_id = ?",
				new String[] { String.valueOf(id) });

		db.close();
		return (i);
	}

	/**
	 * Returns an Account filled from the row. When the id is missing, it returns an Account on
	 * which no setter was called instead of null.
	 */
	public Account getAccount(int id) {
		SQLiteDatabase db;
		db = getReadableDatabase();
		Account Account = new Account();

		Cursor cursor = db.rawQuery("SELECT * FROM Accounts WHERE Ac_id = ?",
				new String[] { Integer.toString(id) });

		if (cursor.moveToFirst()) {
			Account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
			Account.setParentId(cursor.getInt(cursor
					.getColumnIndex("Ac_parent_id")));
			Account.setBalance(cursor.getDouble(cursor
					.getColumnIndex("Ac_balance")));
			Account.setAc_bank_ac_id(cursor.getInt(cursor
					.getColumnIndex("Ac_bank_ac_id")));
			Account.setInfo(cursor.getString(cursor
					.getColumnIndex("Ac_info")));
			Account.setPayable(cursor.getInt(cursor
					.getColumnIndex("Ac_payable")));
			Account.setRecivable(cursor.getInt(cursor
					.getColumnIndex("Ac_recivable")));
			// With TRANSLATE_ACCOUNTS on, the column name is whatever the Ac_title string resource
			// holds for the current configuration. A null or empty value in that column falls back
			// to Ac_title. A name that matches no column gives index -1, and getString then
			// throws.
			String title = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
			if (title == null || title.equals("")) {
				title = cursor
						.getString(cursor.getColumnIndex("Ac_title"));
			}
			Account.setTitle(title);
			Account.setIcon(
					cursor.getString(cursor.getColumnIndex(
							cursor.getColumnIndex("Ac_icon") == -1 ? "ac_icon" : "Ac_icon"
					)));

		}
		cursor.close();
		return (Account);
	}

	/**
	 * Wraps getAccount in a one-element list, so a missing id still yields one unfilled Account.
	 */
	public List<Account> getCustomAccount(int id) {
		List<Account> Accounts = new ArrayList<Account>();
		Account a1 = getAccount(id);
		Accounts.add(a1);
		return Accounts;
	}

	/**
	 * Wraps the root سرمایه account in a one-element list. If that account is missing, getInt on
	 * the empty cursor throws.
	 */
	public List<Account> getSarmayeAccount() {
		List<Account> Accounts = new ArrayList<Account>();
		SQLiteDatabase db;
		db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0",
						null);
		cursor.moveToFirst();
		int parentId = cursor.getInt(cursor.getColumnIndex("Ac_id"));
		cursor.close();
		Account a1 = getAccount(parentId);
		Accounts.add(a1);
		return Accounts;
	}

	/**
	 * Sums Ac_balance over the direct children; '==' is SQLite's equality operator. With no
	 * children, SUM yields NULL, which the cursor reads as 0.0, so the result is 0.
	 */
	public double getSumBalanceSubChild(long parent) {

		Cursor c = getReadableDatabase().rawQuery(
				"select SUM(Ac_balance) as sumBalance from accounts where Ac_parent_id==?",
				new String[] { parent + "" });
		Double res = 0.0;

		if (c.moveToFirst()) {
			double balance = c.getDouble(0);
			res = (Double.isNaN(balance)) ? 0 : balance;
			c.close();
		}
		return res;
	}


	/**
	 * Overwrites the given account's balance with the sum of its direct children. Unlike the
	 * roll-up in repairDataBase it does not check for children first, so an account with none is
	 * set to 0.
	 */
	public void recalculateSubaccountBalance(final int act_pay_root_id) {

		SQLiteDatabase mydb = this.getWritableDatabase();
		// calculating sum of the parent account (for validation)
		final Cursor subCursor = mydb.rawQuery(
				"SELECT SUM(Ac_Balance) FROM Accounts WHERE Ac_parent_id = ? ",
				new String[] { Integer.toString(act_pay_root_id) });
		double subTotal;
		// checking the "selected" Cursor to be valid...
		if (subCursor.moveToFirst()) {
			subTotal = subCursor.getDouble(0);
			if (Double.isNaN(subTotal))
				subTotal = 0;
		} else {
			subTotal = 0;
			Log.d("RecalculateSub", "Error the selected cursor does'nt select");
		}
		mydb.execSQL("UPDATE Accounts SET Ac_balance = " + subTotal
				+ " WHERE Ac_id = " + act_pay_root_id + " ");
		subCursor.close();
	}

	/**
	 * Looks up بهره سنوات آتی under account 8 and fills only id, title and parent. When it is
	 * missing, an unfilled Account comes back.
	 */
	public Account getIncomeInstTempProfitAcc() {
		SQLiteDatabase db;
		Cursor cr = null;
		Account a1 = null;
		db = getReadableDatabase();
		try {

			cr = db
					.rawQuery(
							"SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
							new String[] { "بهره سنوات آتی",
									"8" });
			a1 = new Account();
			if (cr.moveToFirst()) {
				a1.setId(cr.getInt(0));
				a1.setTitle(cr.getString(1));
				a1.setParentId(cr.getInt(2));
			}
		} finally {
			if (cr != null)
				cr.close();
		}

		return a1;
	}

	/**
	 * Looks up وام بانکی under account 8. getInstID runs the same query but returns only the id,
	 * or -1.
	 */
	public Account getIncomeInstAccount() {
		Cursor cr = getReadableDatabase()
				.rawQuery(
						"SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
						new String[] { "وام بانکی", "8" });
		Account a1 = new Account();

		if (cr.moveToFirst()) {
			a1.setId(cr.getInt(0));
			a1.setTitle(cr.getString(1));
			a1.setParentId(cr.getInt(2));

		}
		cr.close();

		return a1;
	}

	@Deprecated
	public Account getIncomeInstProfitAccd() {
		Cursor cr = getReadableDatabase()
				.rawQuery(
						"SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
						new String[] { "هزینه سود پ کارمزد وام بانکی", "1" });
		Account account = new Account();

		if (cr.moveToFirst()) {
			account.setId(cr.getInt(0));
			account.setTitle(cr.getString(1));
			account.setParentId(cr.getInt(2));
		}
		cr.close();

		return account;
	}

	/**
	 * Looks up the renamed charge account هزینه کارمزدوبهره under account 1. getIncomeInstProfitID
	 * returns the same id, or -1.
	 */
	public Account getIncomeInstProfitAcc_new() {
		Cursor cr = getReadableDatabase()
				.rawQuery(
						"SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
						new String[] { "هزینه کارمزدوبهره", "1" });
		Account account = new Account();

		if (cr.moveToFirst()) {
			account.setId(cr.getInt(0));
			account.setTitle(cr.getString(1));
			account.setParentId(cr.getInt(2));
		}
		cr.close();
		return account;
	}

	public int getInstID() {
		Cursor cr = null;
		int id = -1;
		SQLiteDatabase db = getReadableDatabase();

		try {
			cr = db.rawQuery(
					"SELECT ac_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
					new String[] { "وام بانکی", "8" });

			if (cr.moveToFirst()) {
				id = cr.getInt(0);
			}
		} finally {
			if (cr != null)
				cr.close();
		}
		return id;
	}

	public int getIncomeInstProfitID() {
		Cursor cr = null;
		int id = -1;
		SQLiteDatabase db = getReadableDatabase();

		try {
			cr = db.rawQuery(
					"SELECT ac_id FROM accounts WHERE ac_title=? AND ac_parent_id=?",
					new String[] { "هزینه کارمزدوبهره", "1" });

			if (cr.moveToFirst()) {
				id = cr.getInt(0);
			}
		} finally {
			if (cr != null)
				cr.close();
		}
		return id;
	}

	/**
	 * Matches the title under any parent and returns the first row's id, or -2 when there is none.
	 */
	public int getFundDocumentId() {
		Cursor cr = getReadableDatabase().rawQuery(
				"SELECT Ac_id FROM Accounts Where Ac_title =? ",
				new String[] { "اسناد دریافتنی نزد صندوق" });
		int acId = -2;
		if (cr.moveToFirst()) {
			acId = cr.getInt(0);
		}
		cr.close();
		return acId;
	}
	/**
	 * Same lookup for the title without the space. Unlike its siblings, it closes the shared
	 * connection.
	 */
	public int getFundDocumentId2() {
		int acId = -2;
		SQLiteDatabase db=getReadableDatabase();
		Cursor cr = db.rawQuery(
				"SELECT Ac_id FROM Accounts Where Ac_title =? ",
				new String[] { "اسناد دریافتنی درجریان وصول" });

		if (cr.moveToFirst()) {
			acId = cr.getInt(0);
		}
		cr.close();
		db.close();
		return acId;
	}
	
	/**
	 * Matches the exact title, not the LIKE pattern that repairDataBase uses to decide whether to
	 * insert these accounts.
	 */
	public int getFundDocumentId3() {
		Cursor cr = getReadableDatabase().rawQuery(
				"SELECT Ac_id FROM Accounts Where Ac_title =? ",
				new String[] { "اسناد دریافتنی" });
		int acId = -2;
		if (cr.moveToFirst()) {
			acId = cr.getInt(0);
		}
		cr.close();
		return acId;
	}

	/**
	 * Returns the سود و زیان account under parent 162 and inserts it first (systematic 2, leaf)
	 * when it is missing, so a caller gets a filled Account after one call. On an exception the
	 * connection is closed and an empty Account is returned.
	 */
	public Account getCostAndBenefitAccount() {
		Account account = new Account();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			if (!db.isOpen())
				db = this.getWritableDatabase();
			Cursor c = db.rawQuery(
					"SELECT * FROM ACCOUNTS WHERE ac_title='سود و زیان' AND ac_parent_id=162", null);
			if (!c.moveToFirst()) {
				db.execSQL("INSERT INTO ACCOUNTS(ac_isSystematic,ac_isLeaf,ac_Payable,ac_recivable,ac_balance,ac_parent_Id,ac_title) VALUES(2,1,1,1,0,162,'سود و زیان')");
			}
			c.close();
			c = db.rawQuery(
					"SELECT * FROM ACCOUNTS WHERE ac_title='سود و زیان' AND ac_parent_id=162", null);

			if (c.moveToFirst()) {

				account.setId(c.getInt(c.getColumnIndex("Ac_id")));
				account.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
				account.setTitle(c.getString(c.getColumnIndex("Ac_title")));
			}
			c.close();
		} catch (Exception e) {
			db.close();
		}
		return account;
	}

	/**
	 * These wrappers run on the shared writable connection and leave it open, unlike Update.
	 */
	public void execSQL(String query, String[] values) {
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		db.execSQL(query, values);
	}

	public void execSQL(String q) {
		getWritableDatabase().execSQL(q);
	}

	public int delete(String table, String condition, String[] conditionArgs){
		return getWritableDatabase().delete(table, condition, conditionArgs);
	}
	public long insert(String table, ContentValues contentValues){
		return getWritableDatabase().insert(table, null, contentValues);
	}
	public int update(String table, ContentValues contentValues, String condition, String[] arg){
	
		return getWritableDatabase().update(table, contentValues, condition, arg);
	}
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor rawQuery(String query, String[] arg){
		return getReadableDatabase().rawQuery(query, arg);
	}
	/**
	 * Closes the shared connection after updating, which is why callers in repairDataBase check
	 * isOpen afterwards.
	 */
	public void Update(String table, ContentValues cv, String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		db.update(table, cv, where, args);

		db.close();
 
	}
	 

	/**
	 * Runs SQLiteAssetHelper's own upgrade handling first. For databases older than 13 it then
	 * creates the currency and country-currency tables and adds the country columns inside one
	 * transaction. Failed statements there are logged and swallowed, so the transaction is
	 * normally committed; only an exception that escapes them, such as one from columnExists,
	 * rolls it back.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		if (oldVersion < 13) {
			try {		
				db.beginTransaction();			
				createTableIfNotExists(db, CURRENCY_TABLE, "id INTEGER PRIMARY KEY, iso_code TEXT, numeric_code INTEGER, minor_unit INTEGER, country_iso2 TEXT, name_en TEXT, name_fa TEXT, name_ar TEXT, symbol_en TEXT, symbol_fa TEXT, symbol_ar TEXT");
				createTableIfNotExists(db, TABLE_COUNTRY_CURRENCY, "id INTEGER PRIMARY KEY, id_country INTEGER, id_currency INTEGER");		     
			
				addColumnsSafely(db);			
				db.setTransactionSuccessful();
				Log.i("DB", "Upgrade completed");
			} catch (Exception e) {
				Log.e("DB", "Upgrade failed: " + e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
	}

}
