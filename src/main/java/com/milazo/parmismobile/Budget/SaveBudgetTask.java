/*
 * Saves a budget off the main thread. When repeat is set, it also saves copies for consecutive
 * monthly, weekly or custom-length periods until a period would end after the activity's
 * endDateRepeat. The loop advances month, year, calendarDate or endDate on the activity itself,
 * and changes the one Budget object before each save. onPreExecute shows the activity's progress
 * bar; onPostExecute hides it, then closes the activity on success or asks the user to try again.
 */
package com.milazo.parmismobile.Budget;

import android.os.AsyncTask;

import app.listeners.DateHelper;
import app.notify.AppSettingsHolder;
import calculator.PersianDate;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import singleton.MessageUtils;

public final class SaveBudgetTask extends AsyncTask<Void, Integer, Boolean> {
    public final AddBudgetActivity activity;
    public final Budget budget;
    public final boolean repeat;

    public SaveBudgetTask(AddBudgetActivity activity, Budget budget, boolean repeat) {
        this.activity = activity;
        this.budget = budget;
        this.repeat = repeat;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        boolean saveResult = false;
        // The result comes from this first save alone; saves in the repeat loop do not change it.
        if (activity.editMode) {
            saveResult = ((BudgetGateway) activity.controller.gateway).updateBudget(budget);
        } else {
            saveResult = ((BudgetGateway) activity.controller.gateway).saveBudget(budget);
        }

        if (repeat) {
            // Moves to the month after the saved one before the first copy is built.
            activity.month++;
            // Length of the original period, measured once and reused for every custom-length
            // copy.
            long daysBetween = DateHelper.daysBetween(
                    com.milazo.parmismobile.Class.utility.DateFormatter.format(activity.beginDate),
                    com.milazo.parmismobile.Class.utility.DateFormatter.format(activity.endDate)
            );

            // Saves a copy of the budget for each following period until the repeat end date is passed.
            do {
                String beginDate, endDate;
                if (activity.periodTime == PeriodTime.Monthly) {
                    // Rolls over the year: month 12 plus one gives 13, which becomes month 1 of
                    // the next year.
                    if (activity.month == 13) {
                        activity.month = 1;
                        activity.year++;
                    }
                    StringBuilder builder = new StringBuilder("").append(activity.year).append("/");
                    String monthStr = SharedSteps.appendFormattedText("%02d", new Object[]{activity.month}, builder);
                    String lastDay = "/30";
                    // A Gregorian or Hijri month ends on its own last day. A solar month, whatever
                    // the locale, ends on "/31" in months 1 to 6 and on "/30" in the rest.
                    if (AppSettingsHolder.getCalendarType() == CalendarTypes.Gregorian) {
                        // For example, year 2024 and month 2 give "/29".
                        lastDay = "/" + java.time.YearMonth.of(activity.year, activity.month).lengthOfMonth();
                    } else if (AppSettingsHolder.getCalendarType() == CalendarTypes.Hijri) {
                        lastDay = "/" + new org.joda.time.LocalDate(activity.year, activity.month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
                    } else if (activity.month <= 6) {
                        lastDay = "/31";
                    }
                    String firstDayStr = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(monthStr, "/01");
                    String lastDayStr = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(monthStr, lastDay);
                    beginDate = DateConversions.convertLocaleDateToShamsi(firstDayStr);
                    endDate = DateConversions.convertLocaleDateToShamsi(lastDayStr);
                    // Prepares the next month for the following pass.
                    activity.month++;
                } else if (activity.periodTime == PeriodTime.Weekly) {
                    String calendarStr = DateHelper.toDateString(activity.calendarDate);
                    int slash1 = calendarStr.indexOf("/");
                    int slash2 = calendarStr.lastIndexOf("/");
                    // The week begins on the current calendarDate; its end uses offset 6 and the
                    // next week's start uses offset 7 from that same date.
                    beginDate = calendarStr;
                    activity.calendarDate = new PersianDate(Integer.parseInt(calendarStr.substring(0, slash1)),
                            Integer.parseInt(calendarStr.substring(slash1 + 1, slash2)),
                            Integer.parseInt(calendarStr.substring(slash2 + 1)));
                    endDate = AddBudgetActivity.formatDate(6, activity.calendarDate);
                    activity.calendarDate = PersianDate.parse(AddBudgetActivity.formatDate(7, activity.calendarDate));
                } else {
                    // Custom periods chain: each begins at offset 1 and ends at offset daysBetween
                    // from the previous endDate. That endDate is then replaced, so the next pass
                    // continues from it.
                    PersianDate lastEnd = PersianDate.parse(activity.endDate);
                    beginDate = AddBudgetActivity.formatDate(1, lastEnd);
                    endDate = AddBudgetActivity.formatDate((int) daysBetween, lastEnd);
                    activity.endDate = endDate;
                }

                // The same Budget object is changed and saved again for every copy.
                budget.setBeginDate(beginDate);
                budget.setEndDate(endDate);

                // Plain string order, ignoring case, decides the stop, and a period ending after
                // endDateRepeat is not saved: "1403/01/31" against "1402/12/29" ends the loop.
                if (activity.endDateRepeat.compareToIgnoreCase(budget.getEndDate()) < 0) {
                    break;
                }
                ((BudgetGateway) activity.controller.gateway).saveBudget(budget);

            } while (true);
        }

        return saveResult;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        activity.progressBar.hideProgress(0);
        if (result) {
            String msg = activity.getResources().getString(R.string.budget) + " " + activity.getResources().getString(R.string.save_succeeded);
            MessageUtils.show(activity, msg);
            // The activity closes only when the first save succeeded.
            activity.finish();
        } else {
            String msg = activity.getResources().getString(R.string.try_again);
            MessageUtils.show(activity, msg);
        }
    }

    @Override
    public final void onPreExecute() {
        activity.progressBar.showProgress(0);
        super.onPreExecute();
    }
}
