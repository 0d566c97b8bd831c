/*
 * Applies one choice from the time filter dialog to an AccountBalanceController: action 0 means
 * all transactions, 1 the current year, 2 the current month and any other value the current day.
 * Each dated branch resets the matching year, month or day field to today and its offset to 0.
 * Each branch then stores the mode under limitPrefKey in the Activity's preferences and calls
 * refreshDisplay, which reads that mode and rebuilds the card. Finally it closes the dialog.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;

public final class TimeFilterClickListener implements View.OnClickListener {
   public final int action;
   public final AccountBalanceController owner;
   public final Dialog dialog;

   public TimeFilterClickListener(AccountBalanceController owner, Dialog dialog, int action) {
      this.action = action;
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      int action = this.action;
      Dialog dialog = this.dialog;
      AccountBalanceController controller = this.owner;
      switch(action) {
      // All-transactions mode needs no date fields, because refreshDisplay sets the open-ended
      // range itself.
      case 0:
         ((Activity) controller.context).getPreferences(0).edit()
               .putInt(controller.limitPrefKey, AccountBalanceView.chartLimitTypes.NoLimit.getX()).apply();
         controller.refreshDisplay();
         dialog.dismiss();
         return;
      case 1: {
         String todayString = DateConversions.toLocaleDate(controller.dateProvider.getCurrentDate());
         String yearText = todayString.substring(0, todayString.indexOf("/"));
         controller.startDate = DateConversions.convertLocaleDateToShamsi(yearText + "/01/01");
         controller.endDate = DateConversions.convertLocaleDateToShamsi(Integer.valueOf(yearText).intValue() + 1 + "/01/01");
         controller.year = Integer.valueOf(yearText);
         // Resetting the offset makes later arrow clicks count from today's year.
         controller.yearOffset = 0;
         ((Activity) controller.context).getPreferences(0).edit()
               .putInt(controller.limitPrefKey, AccountBalanceView.chartLimitTypes.Year.getX()).apply();
         controller.refreshDisplay();
         dialog.dismiss();
         return;
      }
      case 2: {
         String todayString = DateConversions.toLocaleDate(controller.dateProvider.getCurrentDate());
         int month = DateConversions.getMonth(todayString);
         int yearNum = DateConversions.getYear(todayString);
         String startText;
         String endText;
         // December ends at month 01 of the next year, as in refreshDisplay's month mode.
         if(month != 12) {
            StringBuilder startBuilder = SharedSteps.newBuilder(yearNum, "", "/");
            startText = SharedSteps.appendFormattedText("%02d", new Object[]{month}, startBuilder, "/01");
            StringBuilder endBuilder = SharedSteps.newBuilder(yearNum, "", "/");
            endText = SharedSteps.appendFormattedText("%02d", new Object[]{month + 1}, endBuilder, "/01");
         } else {
            StringBuilder startBuilder = SharedSteps.newBuilder(yearNum, "", "/");
            startText = SharedSteps.appendFormattedText("%02d", new Object[]{month}, startBuilder, "/01");
            StringBuilder endBuilder = new StringBuilder("").append(yearNum + 1).append("/");
            endText = SharedSteps.appendFormattedText("%02d", new Object[]{1}, endBuilder, "/01");
         }

         controller.startDate = DateConversions.convertLocaleDateToShamsi(startText);
         controller.endDate = DateConversions.convertLocaleDateToShamsi(endText);
         controller.month = month;
         // With the offset at 0, the arrows step from today's month.
         controller.monthOffset = 0;
         ((Activity) controller.context).getPreferences(0).edit()
               .putInt(controller.limitPrefKey, AccountBalanceView.chartLimitTypes.Month.getX()).apply();
         controller.refreshDisplay();
         dialog.dismiss();
         return;
      }
      default: {
         String todayString = DateConversions.toLocaleDate(controller.dateProvider.getCurrentDate());
         int yearNum = DateConversions.getYear(todayString);
         int month = DateConversions.getMonth(todayString);
         int dayNum = DateConversions.getDay(todayString);
         // Builds yearNum/MM/dd with a two-digit month and day, so month 3 becomes "03"; the
         // period starts and ends on that date.
         StringBuilder builder = SharedSteps.newBuilder(yearNum, "", "/").append(String.format("%02d", Integer.valueOf(month)))
               .append("/");
         String dayText = SharedSteps.appendFormattedText("%02d", new Object[]{dayNum}, builder, "");
         controller.day = dayNum;
         controller.dayOffset = 0;
         controller.endDate = controller.startDate = DateConversions.convertLocaleDateToShamsi(dayText);
         int limitType = AccountBalanceView.chartLimitTypes.Day.getX();
         ((Activity) controller.context).getPreferences(0).edit().putInt(controller.limitPrefKey, limitType).apply();
         controller.refreshDisplay();
         dialog.dismiss();
         return;
      }
      }
   }
}
