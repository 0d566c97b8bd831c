/*
 * Broadcast receiver for the daily alarm: on each broadcast it starts the
 * DailyReminderNotification service and passes one string extra.
 */
package com.milazo.parmismobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.Services.DailyReminderNotification;

public class DailyAlarm extends BroadcastReceiver {
	  /**
	   * Public constants for code that schedules the alarm; onReceive reads neither.
	   */
	  public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
	  public static final int REQUEST_CODE = 123465;
	  // Starts the reminder service when the alarm fires
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    Intent i = new Intent(context, DailyReminderNotification.class);
	    i.putExtra("foo", "bar");
	    context.startService(i);
	  }
	}
