/*
 * Handles the buttons of a cost/income summary view, with each instance bound to one owner view
 * and one action code. Clicks move the shown range by day or by week, switch between daily and
 * weekly mode, toggle the collapsed state, or open the add-transaction screen. Every date action
 * writes the owner's public fields (periodType, currentDate, weeklyDate, transactions) and then
 * calls refreshList, which rebuilds the list, total and pie chart from those fields. Queries add
 * an act_date filter to the owner's rootWhereClause, and a non-empty result gets the owner's
 * placeholder "add" transaction appended.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;

import calculator.PersianDate;
import digits.DigitConverter;
import app.listeners.DateHelper;
import app.notify.AppHelper;

public final class ClickHandler implements View.OnClickListener {

    /** Identifies which click action this handler performs. */
    public final int action;
    /**
     * The view whose public fields every action reads and writes directly; handlers for one view
     * share its state, so the order of clicks matters.
     */
    public final CostIncomeView owner;

    public ClickHandler(CostIncomeView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CostIncomeView self = owner;
        // Codes 0 to 4 are the named actions; any other code, such as 5 from CostIncomeView, falls
        // to the add-transaction branch.
        switch (action) {
            case 0: {
                /* ---- Show daily ---- */
                self.chartLayout.setVisibility(View.VISIBLE);
                // Set periodType before updatePeriodButtons, which reads it to pick the
                // highlighted button, and forward/back branch on it later.
                self.periodType = 0;
                self.updatePeriodButtons();
                self.currentDate = self.calendar.getToday();
                // For example, a rootWhereClause of "Act_pay_Root_id=1" becomes "Act_pay_Root_id=1
                // AND act_date='<today>'", with the date passed through toEnglishDigits first.
                self.transactions = new ActivityGateway(self.context)
                        .getObjectsWithWhereClause(self.rootWhereClause + " AND act_date='" + DigitConverter.toEnglishDigits(self.currentDate.toString()) + "'");
                // The placeholder (id -1 or -2, amount 0) is added only to a non-empty result, so
                // an empty day stays empty and refreshList shows the empty layout; its zero amount
                // and non-positive id keep it out of the total and the pie groups.
                if (self.transactions.size() > 0) {
                    self.transactions.add(self.createAddTransaction());
                }
                self.dateTitle.setText(self.context.getResources().getString(R.string.today));
                // Call refreshList last, because it reads transactions and uses currentDate as the
                // adapter label.
                self.refreshList();
                break;
            }
            case 1: {
                /* ---- Show weekly ---- */
                self.chartLayout.setVisibility(View.VISIBLE);
                self.periodType = 1;
                self.updatePeriodButtons();
                self.currentDate = new DateHelper().getToday();
                // The previous-week string from today gives the lower bound of the weekly range.
                String start = DateHelper.getPersianPreviusWeek(DateHelper.format(self.currentDate));
                int firstSlash = start.indexOf("/");
                int lastSlash = start.lastIndexOf("/");
                // Splits a "year/month/day" string at its first and last slash; "1402/7/15" gives
                // year 1402, month 7, day 15. Integer.parseInt throws if any part is not a number.
                self.weeklyDate = new PersianDate(Integer.parseInt(start.substring(0, firstSlash)), Integer.parseInt(start.substring(firstSlash + 1, lastSlash)), Integer.parseInt(start.substring(lastSlash + 1)));
                String end = DigitConverter.toEnglishDigits(DateHelper.getPersianNextWeek(DateHelper.format(self.weeklyDate)));
                // The range is half-open: days from weeklyDate up to but not including end. Both
                // bounds compare as text in the query, so the stored dates and the bounds need the
                // same format for the order to hold.
                self.transactions = new ActivityGateway(self.context).getObjectsWithWhereClause(self.rootWhereClause + " AND act_date<'" + end + "'" + " AND act_date>='" + DigitConverter.toEnglishDigits(self.weeklyDate.toString()) + "'");
                if (self.transactions.size() > 0) {
                    self.transactions.add(self.createAddTransaction());
                }
                String startTitle = com.google.firebase.DateConversions.toLocaleDate(start);
                String endTitle = com.google.firebase.DateConversions.toLocaleDate(end);
                // The title uses the unconverted start and end strings, joined as "start - end".
                self.dateTitle.setText(startTitle + " - " + endTitle);
                self.refreshList();
                break;
            }
            case 2: {
                /* ---- Go forward ---- */
                if (self.periodType == 0) {
                    new DateHelper();
                    PersianDate currentDate = self.currentDate;
                    DateHelper calendar = new DateHelper();
                    // getToday reads back the helper's date after setDate and addDays, so the
                    // result is the day after the one shown.
                    calendar.setDate(currentDate.year, currentDate.month, currentDate.day);
                    calendar.addDays(1);
                    self.currentDate = calendar.getToday();
                    self.transactions = new ActivityGateway(self.context).getObjectsWithWhereClause(self.rootWhereClause + " AND act_date='" + DigitConverter.toEnglishDigits(self.currentDate.toString()) + "'");
                    if (self.transactions.size() > 0) {
                        self.transactions.add(self.createAddTransaction());
                        // Here the chart is made visible only when the day has transactions; case
                        // 0 shows it every time.
                        self.chartLayout.setVisibility(View.VISIBLE);
                    }
                    String formatDate = com.google.firebase.DateConversions.toLocaleDate(self.currentDate.toString());
                    // If the localized new date equals the localized real today, the title reads
                    // "today" rather than the date.
                    if (!com.google.firebase.DateConversions.toLocaleDate(self.calendar.getToday().toString()).equals(formatDate)) {
                        self.dateTitle.setText(formatDate);
                    } else {
                        self.dateTitle.setText(self.context.getResources().getString(R.string.today));
                        self.chartLayout.setVisibility(View.VISIBLE);
                    }
                    self.refreshList();
                } else {
                    // Moves the week forward: the new start is one week after the old weeklyDate,
                    // and end is one week after that, so a start of W gives the range [W+1 week,
                    // W+2 weeks).
                    String start = DateHelper.getPersianNextWeek(DateHelper.format(self.weeklyDate));
                    int firstSlash = start.indexOf("/");
                    int lastSlash = start.lastIndexOf("/");
                    self.weeklyDate = new PersianDate(Integer.parseInt(start.substring(0, firstSlash)), Integer.parseInt(start.substring(firstSlash + 1, lastSlash)), Integer.parseInt(start.substring(lastSlash + 1)));
                    String end = DateHelper.getPersianNextWeek(DateHelper.format(self.weeklyDate));
                    self.transactions = new ActivityGateway(self.context).getObjectsWithWhereClause(self.rootWhereClause + " AND act_date<'" + DigitConverter.toEnglishDigits(end) + "'" + " AND act_date>='" + DigitConverter.toEnglishDigits(self.weeklyDate.toString()) + "'");
                    if (self.transactions.size() > 0) {
                        self.transactions.add(self.createAddTransaction());
                    }
                    String str = com.google.firebase.DateConversions.toLocaleDate(start);
                    String str2 = com.google.firebase.DateConversions.toLocaleDate(end);
                    self.dateTitle.setText(str + " - " + str2);
                    self.refreshList();
                }
                break;
            }
            case 3: {
                /* ---- Go back ---- */
                if (self.periodType == 0) {
                    new DateHelper();
                    PersianDate currentDate2 = self.currentDate;
                    DateHelper calendar2 = new DateHelper();
                    calendar2.setDate(currentDate2.year, currentDate2.month, currentDate2.day);
                    calendar2.subtractDays(1);
                    self.currentDate = calendar2.getToday();
                    self.transactions = new ActivityGateway(self.context).getObjectsWithWhereClause(self.rootWhereClause + " AND act_date='" + DigitConverter.toEnglishDigits(self.currentDate.toString()) + "'");
                    if (self.transactions.size() > 0) {
                        self.transactions.add(self.createAddTransaction());
                        self.chartLayout.setVisibility(View.VISIBLE);
                    }
                    String formatDate2 = com.google.firebase.DateConversions.toLocaleDate(self.currentDate.toString());
                    if (!com.google.firebase.DateConversions.toLocaleDate(self.calendar.getToday().toString()).equals(formatDate2)) {
                        self.dateTitle.setText(formatDate2);
                    } else {
                        self.dateTitle.setText(self.context.getResources().getString(R.string.today));
                        self.chartLayout.setVisibility(View.VISIBLE);
                    }
                    self.refreshList();
                } else {
                    new DateHelper();
                    DateHelper helper = new DateHelper();
                    helper.setDate(self.weeklyDate.year, self.weeklyDate.month, self.weeklyDate.day);
                    // The day step taken before the previous-week lookup depends on the calendar
                    // type: 3 days for Gregorian, 1 otherwise.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                        helper.subtractDays(3);
                    } else {
                        helper.subtractDays(1);
                    }
                    self.weeklyDate = helper.getToday();
                    String startDate = DateHelper.getPersianPreviusWeek(DateHelper.format(self.weeklyDate));
                    int firstSlash = startDate.indexOf("/");
                    int lastSlash = startDate.lastIndexOf("/");
                    // weeklyDate is replaced a second time, now with the parsed start of the
                    // previous week, and that value sets the lower bound of the query below.
                    self.weeklyDate = new PersianDate(Integer.parseInt(startDate.substring(0, firstSlash)), Integer.parseInt(startDate.substring(firstSlash + 1, lastSlash)), Integer.parseInt(startDate.substring(lastSlash + 1)));
                    String endDate = DateHelper.getPersianNextWeek(DateHelper.format(self.weeklyDate));
                    self.transactions = new ActivityGateway(self.context).getObjectsWithWhereClause(self.rootWhereClause + " AND act_date<'" + DigitConverter.toEnglishDigits(endDate) + "'" + " AND act_date>='" + DigitConverter.toEnglishDigits(self.weeklyDate.toString() + "'"));
                    if (self.transactions.size() > 0) {
                        self.transactions.add(self.createAddTransaction());
                    }
                    String str3 = com.google.firebase.DateConversions.toLocaleDate(startDate);
                    String str4 = com.google.firebase.DateConversions.toLocaleDate(endDate);
                    self.dateTitle.setText(str3 + " - " + str4);
                    self.refreshList();
                }
                break;
            }
            case 4: {
                /* ---- Toggle collapse ---- */
                int listType = self.listType;
                // This editor is the same one applyCollapseState uses. The value stored under the
                // no_expenses or no_income key is true for expanded and false for collapsed, and
                // applyCollapseState reads it back (default true) when the views are built again.
                SharedPreferences.Editor edit = self.prefsEditor;
                Context context = self.context;
                // Collapsing hides the list, header, footer, chart and empty layout together, and
                // the collapse icon changes to a down arrow.
                if (!self.collapsed) {
                    self.transactionsList.setVisibility(View.GONE);
                    self.collapseButton.setImageResource(R.drawable.ic_down);
                    self.chartLayout.setVisibility(View.GONE);
                    self.footer.setVisibility(View.GONE);
                    self.header.setVisibility(View.GONE);
                    self.emptyLayout.setVisibility(View.GONE);
                    self.collapsed = true;
                    // Only list types 1 and 2 store their state; any other type toggles on screen
                    // without saving anything.
                    if (listType == 1) {
                        edit.putBoolean(context.getString(R.string.no_expenses), false).apply();
                    } else if (listType == 2) {
                        edit.putBoolean(context.getString(R.string.no_income), false).apply();
                    }
                } else {
                    self.transactionsList.setVisibility(View.VISIBLE);
                    self.footer.setVisibility(View.VISIBLE);
                    self.header.setVisibility(View.VISIBLE);
                    self.collapseButton.setImageResource(R.drawable.ic_top);
                    // Expanding restores the chart only when the pie-chart preference is on.
                    self.chartLayout.setVisibility(self.showPieChart ? View.VISIBLE : View.GONE);
                    // The empty layout comes back only for an empty list, because collapsing left
                    // it hidden.
                    if (self.transactions.size() == 0) {
                        self.updateEmptyState(true);
                    }
                    if (listType == 1) {
                        edit.putBoolean(context.getString(R.string.no_expenses), true).apply();
                    } else if (listType == 2) {
                        edit.putBoolean(context.getString(R.string.no_income), true).apply();
                    }
                    self.collapsed = false;
                }
                break;
            }
            default: {
                /* ---- Add transaction ---- */
                Context context = self.context;
                // Reads the same "parmisPreference" file that CostIncomeView uses.
                SharedPreferences prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                FiscalYearObject fiscalYear = new app.color.AppHelper(27, new FiscalYearsGateway(context), context).resolveFiscalYear(0, prefs);
                // A fiscal year with status 3 blocks adding and shows the review-mode message
                // instead. A null fiscal year goes on to open the add screen.
                if (fiscalYear != null && fiscalYear.getStatus() == 3) {
                    DialogHelper.showMessage(context, "", context.getString(R.string.error_add_transaction_review_mode));
                } else {
                    // List type 1 opens the outcome screen; income and any other type open
                    // AddTransaction.
                    Intent intent = self.listType == 1
                            ? new Intent(context, AddOutcomeTransaction.class)
                            : new Intent(context, AddTransaction.class);
                    intent.putExtra("fromModule", 1);
                    // The shown day is passed only in daily mode, so in weekly mode the add screen
                    // gets no date.
                    if (self.periodType == 0) {
                        intent.putExtra("dateModule", self.currentDate.toString());
                    }
                    context.startActivity(intent);
                }
                break;
            }
        }
    }
}
