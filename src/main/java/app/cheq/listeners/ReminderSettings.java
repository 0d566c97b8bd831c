/*
 * Reads and seeds comma-separated 1/0 flag lists in the parmisPreference SharedPreferences file,
 * and schedules cheque reminder alarms. Each flag loader writes a default string when its key is
 * absent, then parses the stored string into a boolean array. scheduleReminder turns a cheque
 * date, a days-before setting and an alarm-time setting into an AlarmManager alarm that broadcasts
 * to CheqBrodCastReciver. cancelAllReminders cancels the alarm of each reminder returned for
 * today's date and schedules it again.
 */
package app.cheq.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import app.listeners.DateHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Cheq.CheqBrodCastReciver;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqReminderObject;

import java.util.Calendar;
import java.util.List;

public final class ReminderSettings {
	
		public final Context context;
		
	/**
	 * Null unless the constructor got mode 1 or scheduleReminder has run. The flag loaders and
	 * normalizeAccountList read through it, so one of those must happen first.
	 */
	public SharedPreferences prefs;
	
	public ReminderSettings(int mode, Context context) {
		switch (mode) {
		case 1:
			this.context = context;
			prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
			break;
		default:
			this.context = context;
			break;
		}
	}
	
	/**
	 * Applied to loadFundsSaveFlags's default, which has a comma after every one of its 150
	 * entries, and to normalizeAccountList's rebuilt list.
	 */
	public static String wrapValue(String value) {
		return TextSteps.dropLast(1, 0, value);
	}
	
	/**
	 * i is the bank count, and countBank stores the count the flags were built for. If countBank
	 * differs from i, both the count and the bankName list are reset to i entries of 1, which
	 * discards earlier selections. For example, i = 3 gives the list 1,1,1 and the result true,
	 * true, true.
	 */
	public boolean[] loadBankFlags(int i) {
		SharedPreferences sharedPreferences = prefs;
		Context context = this.context;
		String str = "parmisPreference";
		SharedPreferences sharedPreferences2 = context.getSharedPreferences(str, Context.MODE_PRIVATE);
		String bankKey = "countBank";
		String bankFlagKey = "bankName";
		if (!sharedPreferences2.contains(bankKey)) {
			SharedPreferences.Editor editor = sharedPreferences2.edit();		
			editor.putInt(bankKey, i);
			editor.apply();
		}
		
		String str1 = "";
		// The last entry gets no trailing comma. With i = 0 the string stays empty, splitting it
		// yields one empty element, and the result is a single false.
		for (int i1 = 1; i1 <= i; ++i1) {
			if (i1 == i) {
				str1 = TextSteps.concat(str1, "1");
			} else {
				str1 = TextSteps.concat(str1, "1,");
			}
		}
		
		SharedPreferences spref = context.getSharedPreferences(str, Context.MODE_PRIVATE);
		if (!spref.contains(bankFlagKey)) {
			SharedSteps.putString(spref, bankFlagKey, str1);
		}
		
		// This compare reads through prefs. apply() updates the in-memory values at once, so a
		// count written just above already equals i here.
		if (sharedPreferences.getInt(bankKey, i) != i) {
			SharedPreferences.Editor editor = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();		
			editor.putInt(bankKey, i);
			editor.apply();
			
			editor = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();		
			editor.putString(bankFlagKey, str1);
			editor.apply();
		}
		
		String stateJSON = sharedPreferences.getString(bankFlagKey, str1);
		String[] flags = stateJSON.split(",");
		boolean[] flagBools = new boolean[flags.length];
		for (int i2 = 0; i2 < flags.length; ++i2) {
			flagBools[i2] = flags[i2].equals("1");
		}
		
		return flagBools;
	}
	
	/**
	 * The seeded default has 11 entries with the first four set. The result's length follows the
	 * stored string, which normalizeAccountList brings back to 11.
	 */
	public boolean[] loadAccountFlags() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
		String accountListKey = "accountList";
		String initialStateJSON = "1,1,1,1,0,0,0,0,0,0,0";
		if (!sharedPreferences.contains(accountListKey)) {
			SharedSteps.putString(sharedPreferences, accountListKey, initialStateJSON);
		}
		
		String stateJSON = prefs.getString(accountListKey, initialStateJSON);
		String[] accountFlags = stateJSON.split(",");
		boolean[] flagBools = new boolean[accountFlags.length];
		for (int i = 0; i < accountFlags.length; ++i) {
			flagBools[i] = accountFlags[i].equals("1");
		}
		
		return flagBools;
	}
	
	/**
	 * While fundsSavePref is absent, the default is 150 entries with the first 20 set, and that
	 * default is not stored. The method also seeds accountList with loadAccountFlags's default.
	 */
	public boolean[] loadFundsSaveFlags() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			if (i < 20) {
				sb.append("1,");
			} else {
				sb.append("0,");
			}
		}
		
		String defaultState = sb.toString();
		String initialStateJSON = wrapValue(defaultState);		
		SharedPreferences sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

		String accountListKey = "accountList";
		if (!sharedPreferences.contains(accountListKey)) {
			SharedSteps.putString(sharedPreferences, accountListKey, "1,1,1,1,0,0,0,0,0,0,0");
		}
		
		String stateJSON = prefs.getString("fundsSavePref", initialStateJSON);
		String[] accountFlags = stateJSON.split(",");
		boolean[] flagBools = new boolean[accountFlags.length];
		for (int i = 0; i < accountFlags.length; ++i) {
			flagBools[i] = accountFlags[i].equals("1");
		}
		
		return flagBools;
	}
	
	/**
	 * Rewrites accountList only when it does not hold exactly 11 flags. Stored flags keep their
	 * slots, missing slots become 0, and entries past the 11th are dropped, so a stored 1,0,1
	 * becomes 1,0,1 followed by eight 0 entries. commit() writes synchronously, so a load right
	 * after sees the new list.
	 */
	public void normalizeAccountList() {
		String accountList = "";
		boolean[] accountFlags = loadAccountFlags();
		if (accountFlags.length != 11) {
			SharedPreferences sharedPreferences;
			String str = accountList;
			for (int i = 0; i < 11; i++) {
				if (accountFlags.length <= i) {
					str = TextSteps.concat(str, "0,");
				} else {
					if (accountFlags[i]) {
						str = SharedSteps.appendText(SharedSteps.newBuilder(str), "1", ",");
					} else {
						str = SharedSteps.appendText(SharedSteps.newBuilder(str), "0", ",");
					}
				}
			}
			accountList = str;
			String initialSharedString = wrapValue(accountList);			
			sharedPreferences = prefs;
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("accountList", initialSharedString);
			edit.commit();
		}
	}
	
	/**
	 * Cancels each reminder's alarm and then creates it again, so the alarm follows the current
	 * days-before and alarm-time settings. An exception ends the loop, and no later reminders are
	 * processed.
	 */
	public void cancelAllReminders() {
		try {
			DateHelper dateHelper = new DateHelper();
			Context context = this.context;
			MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(context);
			String today = dateHelper.getTodayDate();
			List<CheqReminderObject> allReminders = myDatabaseHelper.getAllExsictReminder(today);
			for (int i = 0; i < allReminders.size(); i++) {
				int reminderActivityId = allReminders.get(i).getReminderActivityId();
				Context context1 = this.context;
				Intent intent = new Intent(context1, CheqBrodCastReciver.class);
				// This intent has no extras, yet it matches the one scheduleReminder registered.
				// PendingIntent matching ignores extras and compares the target class and the
				// request code.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context1, reminderActivityId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				// cancel Reminder
				AlarmManager alarmManager = (AlarmManager)context1.getSystemService("alarm");
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
				
				// set reminder
				String cheqDate = allReminders.get(i).getReminderDate();
				int r = allReminders.get(i).getReminderActivityId();
				scheduleReminder(r, cheqDate);
			}
			
		} catch (Exception e) {
		}
	}
	
	public void scheduleReminder(int id, String cheqDate) {
		Context context = this.context;
		SharedPreferences sharedPreferences =		 context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
		this.prefs = sharedPreferences;
		// If cheqReminderState is off, no alarm is set. It defaults to on.
		boolean reminderState = sharedPreferences.getBoolean("cheqReminderState", true);
		if (reminderState) {
			Intent intent = new Intent(context, CheqBrodCastReciver.class);
			// The same id is the request code below, so scheduling an id again updates that id's
			// PendingIntent through FLAG_UPDATE_CURRENT instead of adding a second one.
			intent.putExtra("cheqUniqueId", id);
			intent.putExtra("cheqDate", cheqDate);
			Log.d("in set reminder", "cheqDate is " + cheqDate);
			Log.d("in set reminder", "cheqUniqueId is " + id);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 
			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The date is read as year/month/day (solar). With fewer than three parts, no alarm is set.
			String[] datesplit = cheqDate.split("/");
			if (datesplit.length >= 3) {
		
			MixedUtilityHelper mixedUtilityHelper = MixedUtilityHelper.getInstance();
			String simpleName = ReminderSettings.class.getName();
			mixedUtilityHelper.initLogger(simpleName);
			mixedUtilityHelper = MixedUtilityHelper.getInstance();
			String debug = "error in set reminder ";
			String cls = "setReminder";
			mixedUtilityHelper.logTagged(debug, cls);
			Log.e("class name", "cheqReminder");
			StringBuilder sb = new StringBuilder();
			String date = "date is :";
			sb.append(date);
			sb.append(cheqDate);
			MixedUtilityHelper.getInstance().logMessage(sb.toString());
			MixedUtilityHelper.getInstance().logDestroyed();
				
				SharedPreferences sharedPreferences3 = this.prefs;
				
				String STARTALRAMBEFDAY = "startBeforeDate";
				// The number of days before the cheque date on which the alarm fires, 3 by
				// default.
				int i = sharedPreferences3.getInt(STARTALRAMBEFDAY, 3);
		
		DateHelper dateHelper = new DateHelper();
		long timeInMillis = -1L;
		boolean dateSetFlag = false;
		int day;
		int month;
		int year;
		try {
			day = Integer.parseInt(datesplit[0]);
			month = Integer.parseInt(datesplit[1]);
			year = Integer.parseInt(datesplit[2]);
			// A part that is not a number leaves dateSetFlag false, so no time is computed.
			dateHelper.setDate(day, month, year);
			dateSetFlag = true;
		} catch (Exception e) {
		}
		
		if(dateSetFlag){
			
			String prefCode = "alarmTime";
			// alarmTime is the hour and minute joined by a dash, so 08-30 gives 8:30. A value with
			// fewer than two parts leaves timeInMillis at -1.
			String[] alarm = sharedPreferences3.getString(prefCode, "10-00").split("-");
			if (alarm.length >= 2) {
						
				Log.d("Cheq reminder", " " + alarm[0] + " : " + alarm[1]);
						// Runs before gYear, gMonth and gDay are read, so the calendar gets the
						// moved-back date.
						dateHelper.subtractDays(i);
						Calendar calendar = Calendar.getInstance();
						calendar.clear();
						// The solar date's Gregorian fields; Calendar counts months from 0, hence
						// the -1. clear() zeroes seconds and milliseconds.
						calendar.set(dateHelper.gYear, dateHelper.gMonth - 1, dateHelper.gDay);
				boolean validTime = false;
				int hour = 0;
				int minute = 0;
				try {
								
				hour = Integer.parseInt(alarm[0]);
						minute = Integer.parseInt(alarm[1]);
					validTime = true;
				} catch (Exception e) {}
				if(validTime){
					// With the defaults, a cheque dated the 15th alarms at 10:00 on the 12th.
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					timeInMillis = calendar.getTimeInMillis();
				}
			}
		}
		
		// timeInMillis stays -1 after any parse failure, so no alarm is set. The alarm fires even
		// in idle mode.
		if (timeInMillis >= 0L) {
			alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
		}
			}
		}
	}
	
}
