/*
 * Applies one time filter chosen in the balance module's filter dialog, then refreshes the module
 * and closes the dialog. Each branch writes the matching chartLimitTypes value under
 * BalanceLimitType in the activity's preferences. The year, month and day branches also set the
 * module's date range and reset the cursor and offset that ChartNavigationListener steps. Only
 * then does each branch call updateTimeRange and dismiss the dialog. Type 0 clears the limit, 1
 * selects the calendar's year, 2 its month and any other value its day.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.firebase.DateConversions;
import digits.DigitConverter;

public final class TimeFilterClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final BalanceModule owner;
    public final int filterType;

    public TimeFilterClickListener2(final BalanceModule view, final Dialog dialog, int type) {
        filterType = type;
        this.owner = view;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.filterType) {
            case 0:
                ((Activity) this.owner.context).getPreferences(0).edit().putInt("BalanceLimitType",
                        BalanceSheetItemView.chartLimitTypes.NoLimit.getx()).apply();
                this.owner.updateTimeRange();
                this.dialog.dismiss();
                break;

            case 1:
                // Year
                {
                    String dateString = DateConversions.toLocaleDate(this.owner.calendar.getDate());
                    // Example: year 2023 makes the range run from 2023/01/01 to 2024/01/01, both
                    // converted to Shamsi before storing.
                    String yearStr = dateString.substring(0, dateString.indexOf("/"));
                    this.owner.startDate = DigitConverter.convertDigits(DateConversions.convertLocaleDateToShamsi(yearStr + "/01/01"));
                    this.owner.endDate = DigitConverter.convertDigits(DateConversions.convertLocaleDateToShamsi(DigitConverter.convertDigits((Integer.valueOf(yearStr).intValue() + 1) + "/01/01")));
                    this.owner.yearCursor = Integer.valueOf(yearStr);
                    // Clearing the offset makes the next ChartNavigationListener step land one
                    // year away from this year.
                    this.owner.modeFlag = 0;
                    ((Activity) this.owner.context).getPreferences(0).edit().putInt("BalanceLimitType",
                            BalanceSheetItemView.chartLimitTypes.Year.getx()).apply();
                    this.owner.updateTimeRange();
                    this.dialog.dismiss();
                    break;
                }
            case 2:
                // Month
                {
                    String dateString = DateConversions.toLocaleDate(this.owner.calendar.getDate());
                    int month = DateConversions.getMonth(dateString);
                    int year = DateConversions.getYear(dateString);
                    String startDateStr;
                    String endDateStr;
                    // December rolls the end over to January of the next year. Example: month 4 of
                    // 2023 gives 2023/04/01 to 2023/05/01, and month 12 gives 2023/12/01 to
                    // 2024/01/01; %02d pads single-digit months.
                    if (month != 12) {
                        startDateStr = year + "/" + String.format("%02d", month) + "/01";
                        endDateStr = year + "/" + String.format("%02d", month + 1) + "/01";
                    } else {
                        startDateStr = year + "/" + String.format("%02d", month) + "/01";
                        endDateStr = (year + 1) + "/" + String.format("%02d", 1) + "/01";
                    }
                    // Unlike the year branch, digit conversion runs before the Shamsi conversion,
                    // not after it.
                    this.owner.startDate = DateConversions.convertLocaleDateToShamsi(DigitConverter.convertDigits(startDateStr));
                    this.owner.endDate = DateConversions.convertLocaleDateToShamsi(DigitConverter.convertDigits(endDateStr));
                    this.owner.monthCursor = month;
                    this.owner.monthOffset = 0;
                    ((Activity) this.owner.context).getPreferences(0).edit().putInt("BalanceLimitType",
                            BalanceSheetItemView.chartLimitTypes.Month.getx()).apply();
                    this.owner.updateTimeRange();
                    this.dialog.dismiss();
                    break;
                }
            default: // case 3
                // Day
                {
                    String dateString = DateConversions.toLocaleDate(this.owner.calendar.getDate());
                    int year = DateConversions.getYear(dateString);
                    int month = DateConversions.getMonth(dateString);
                    int day = DateConversions.getDay(dateString);
                    String dayStr = DigitConverter.convertDigits(year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day) + "");
                    this.owner.dayCursor = day;
                    this.owner.dayOffset = 0;
                    // The day filter uses the same date for both ends of the range.
                    this.owner.endDate = this.owner.startDate = DateConversions.convertLocaleDateToShamsi(dayStr);
                    int filterType2 = BalanceSheetItemView.chartLimitTypes.Day.getx();
                    ((Activity) this.owner.context).getPreferences(0).edit().putInt("BalanceLimitType", filterType2).commit();
                    this.owner.updateTimeRange();
                    this.dialog.dismiss();
                    break;
                }
        }
    }
}
