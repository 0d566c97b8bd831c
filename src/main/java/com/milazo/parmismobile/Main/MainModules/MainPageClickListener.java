/*
 * Handles the clicks on an AccountBalanceController card, choosing its behaviour by the action
 * number it was created with. Action 0 opens the period dialog, whose buttons go to
 * TimeFilterClickListener. Action 1 toggles the collapsed state and stores it under the same
 * localized key that applyCollapseState reads. Actions 2 and 3 move the period one year, month or
 * day and call refreshDisplay. Any other action opens the screen for adding a fund or bank
 * account. The listener writes the controller's public fields directly, so it must leave them in
 * the form refreshDisplay expects.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.notify.AppHelper;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import com.milazo.parmismobile.R;

public final class MainPageClickListener implements View.OnClickListener {
   public final int action;
   public final AccountBalanceController host;

   public MainPageClickListener(AccountBalanceController host, int action) {
      this.action = action;
      this.host = host;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      // Week and custom are hidden, which leaves the four periods that refreshDisplay handles; the
      // remaining buttons get TimeFilterClickListener actions 0 to 3.
      case 0: {
         AccountBalanceController controller = host;
         Context context = controller.context;
         Dialog myDialog = new Dialog(context);
         myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         new AppHelper(4, context).restoreLocaleSettings();
         myDialog.setContentView(R.layout.time_filter_dialog);
         myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         Button TimeFilter_All = myDialog.findViewById(R.id.timefilter_all);
         Button TimeFilter_Year = myDialog.findViewById(R.id.timefilter_year);
         Button TimeFilter_Month = myDialog.findViewById(R.id.timefilter_month);
         Button TimeFilter_Week = myDialog.findViewById(R.id.timefilter_week);
         Button TimeFilter_Custom = myDialog.findViewById(R.id.timefilter_custom);
         Button TimeFilter_Day = myDialog.findViewById(R.id.timefilter_day);
         TimeFilter_Week.setVisibility(View.GONE);
         TimeFilter_Custom.setVisibility(View.GONE);
         TimeFilter_All.setOnClickListener(new TimeFilterClickListener(controller, myDialog, 0));
         TimeFilter_Year.setOnClickListener(new TimeFilterClickListener(controller, myDialog, 1));
         TimeFilter_Month.setOnClickListener(new TimeFilterClickListener(controller, myDialog, 2));
         TimeFilter_Day.setOnClickListener(new TimeFilterClickListener(controller, myDialog, 3));
         myDialog.show();
         return;
      }
      // Runs the same visibility steps as applyCollapseState, but it is driven by the in-memory
      // collapsed flag instead of the stored value, and it saves the new state for the next build.
      case 1: {
         AccountBalanceController controller = host;
         int accountType = controller.accountKind;
         SharedPreferences.Editor editor = controller.prefsEditor;
         Context context = controller.context;
         if(!controller.collapsed) {
            controller.balanceList.setVisibility(View.GONE);
            controller.chartLayout.setVisibility(View.GONE);
            controller.emptyLayout.setVisibility(View.GONE);
            controller.footer.setVisibility(View.GONE);
            controller.header.setVisibility(View.GONE);
            controller.collapseImage.setImageResource(R.drawable.ic_down);
            if(accountType == 3) {
               editor.putBoolean(context.getString(R.string.funds), false).apply();
            } else if(accountType == 4) {
               editor.putBoolean(context.getString(R.string.banks), false).apply();
            }

            controller.collapsed = true;
         } else {
            controller.balanceList.setVisibility(View.VISIBLE);
            controller.footer.setVisibility(View.VISIBLE);
            controller.header.setVisibility(View.VISIBLE);
            controller.collapseImage.setImageResource(R.drawable.ic_top);
            // The chart is shown first, if enabled, so that showEmptyState can hide it again when
            // there are no accounts.
            controller.chartLayout.setVisibility(controller.pieChartEnabled ? View.VISIBLE : View.GONE);
            if(controller.accounts.isEmpty()) {
               controller.showEmptyState(true);
            }

            if(accountType == 3) {
               if(context != null) {
                  editor.putBoolean(context.getString(R.string.funds), true).apply();
               }
            } else if(accountType == 4 && context != null) {
               editor.putBoolean(context.getString(R.string.banks), true).apply();
            }

            controller.collapsed = false;
         }
         return;
      }
      case 2: {
         AccountBalanceController controller = host;
         int chartLimitType = ((Activity) controller.context).getPreferences(0).getInt(controller.limitPrefKey, 0);
         String todayString = DateConversions.toLocaleDate(controller.dateProvider.getCurrentDate());
         int yearNum = DateConversions.getYear(todayString);
         int monthNum = DateConversions.getMonth(todayString);
         int dayNum = DateConversions.getDay(todayString);
         // The mode is read fresh on each click, and all-transactions mode changes nothing.
         // Offsets accumulate, so the shown period is today's value plus the offset: with year
         // offset 0, one forward click shows today's year plus 1.
         if(chartLimitType != 1) {
            if(chartLimitType != 2) {
               if(chartLimitType == 3) {
                  controller.dayOffset += 1;
                  // The shown day is rebuilt as today plus offset, so today 10 with offset 2 gives
                  // 12. refreshDisplay goes on past the month end into the next month.
                  controller.day = controller.dayOffset + dayNum;
                  controller.refreshDisplay();
               }
            } else {
               // month may reach 13 here; refreshDisplay wraps it to 1 and adjusts monthOffset.
               controller.monthOffset += 1;
               controller.month = controller.monthOffset + monthNum;
               controller.refreshDisplay();
            }
         } else {
            controller.yearOffset += 1;
            controller.year = controller.yearOffset + yearNum;
            controller.refreshDisplay();
         }
         return;
      }
      case 3: {
         AccountBalanceController controller = host;
         int chartLimitType = ((Activity) controller.context).getPreferences(0).getInt(controller.limitPrefKey, 0);
         String todayString = DateConversions.toLocaleDate(controller.dateProvider.getCurrentDate());
         int yearNum = DateConversions.getYear(todayString);
         int monthNum = DateConversions.getMonth(todayString);
         int dayNum = DateConversions.getDay(todayString);
         if(chartLimitType != 1) {
            if(chartLimitType != 2) {
               if(chartLimitType == 3) {
                  // Stepping back from day 1 gives 0, which refreshDisplay turns into the previous
                  // month's last day.
                  controller.dayOffset -= 1;
                  controller.day = controller.dayOffset + dayNum;
                  controller.refreshDisplay();
               }
            } else {
               // A back step from month 1 gives 0, which refreshDisplay wraps to 12.
               controller.monthOffset -= 1;
               controller.month = controller.monthOffset + monthNum;
               controller.refreshDisplay();
            }
         } else {
            controller.yearOffset -= 1;
            controller.year = controller.yearOffset + yearNum;
            controller.refreshDisplay();
         }
         return;
      }
      // Reached from the addAccount view with action 4. Funds open the subaccount screen with
      // MustReturn set to "3"; any other kind opens the bank account screen.
      default:
         AccountBalanceController controller = host;
         Context context;
         Intent selectSubaccountIntent;
         if(controller.accountKind == 3) {
            context = controller.context;
            selectSubaccountIntent = new Intent(context, AddSubaccountsActivity.class);
            selectSubaccountIntent.putExtra("MustReturn", "3");
            context.startActivity(selectSubaccountIntent);
         } else {
            context = controller.context;
            selectSubaccountIntent = new Intent(context, AddBankAccountsActivity.class);
            context.startActivity(selectSubaccountIntent);
         }

         return;
      }

   }
}
