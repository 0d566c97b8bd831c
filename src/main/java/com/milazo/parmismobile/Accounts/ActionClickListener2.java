/*
 * Runs one click action chosen by the mode fixed at construction: modes 0 to 28 each have a case,
 * and every other value falls to the ReportPage branch. Each branch casts target to a screen or
 * helper and extra to the view, dialog or data it needs, so a mode paired with the wrong types
 * throws ClassCastException on the first click. Many branches only hand the clicked view to the
 * screen's goHome, goBack or add method. The date-range branches build two date strings from
 * number pickers and compare them; if the range passes they store converted dates and dismiss the
 * picker dialog, otherwise they show an alert and leave the dialog open.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.google.gson.Gson;
import com.milazo.parmismobile.Budget.AddBudgetActivity;
import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Budget.BudgetReportActivity;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.Class.Dialog.ChangePasswordCallback;
import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.UpdateResultReceiver;
import com.milazo.parmismobile.Main.newui.HomeFragment;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Point.PointActivity;
import com.milazo.parmismobile.Point.PointBuyActivity;
import com.milazo.parmismobile.Point.PointSpendActivity;
import com.milazo.parmismobile.Point.PointTransactionActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.BalanceReportPageActivity;
import com.milazo.parmismobile.Reports.BalanceReportTask;
import com.milazo.parmismobile.Reports.BalanceSheetActivity;
import com.milazo.parmismobile.Reports.BalanceSheetLoadTask;
import com.milazo.parmismobile.Reports.ChartBalancePageActivity;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;
import com.milazo.parmismobile.Reports.NewChartBalancePageActivity;
import com.milazo.parmismobile.Reports.PayBillPageActivity;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.Reports.ReportPage;
import com.milazo.parmismobile.activity.BaseActivity;

import app.color.AppHelper;

import android.content.DialogInterface;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import app.dialogs.PickerDialog;

import digits.DigitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Click listener shared by several screens; the mode selects which action runs
 * on the target object with the extra object.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 28 have their own cases, and any other value, negative
     * ones included, runs the ReportPage date branch.
     */
    public final int mode;
    /**
     * Screen or helper the action works on; its required type depends on mode, for example
     * EditBankAccountActivity for mode 0 or HomeFragment for modes 13 and 14.
     */
    public final Object target;
    /**
     * Second argument whose type also depends on mode: the clicked button or image, a picker
     * dialog, a Dialog, an Account or a Notification.
     */
    public final Object extra;

    public ActionClickListener2(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            // Modes 0, 1 and 2 pass the clicked ImageButton to the screen's goHome.
            case 0:
                EditBankAccountActivity editBankAccountActivity = (EditBankAccountActivity) target;
                ImageButton imagebutton = (ImageButton) extra;
                int bankDefaultType = EditBankAccountActivity.defaultType;
                editBankAccountActivity.goHome(imagebutton);
                return;
            case 1:
                EditSubAccountsActivity editSubAccountsActivity = (EditSubAccountsActivity) target;
                ImageButton imageButton = (ImageButton) extra;
                int subAccountImageId = EditSubAccountsActivity.imageId;
                editSubAccountsActivity.goHome(imageButton);
                return;
            case 2:
                MultilevelTreeListView multilevelTreeListView = (MultilevelTreeListView) target;
                ImageButton imageButton2 = (ImageButton) extra;
                ViewSwitcher viewSwitcher = MultilevelTreeListView.viewSwitcher;
                multilevelTreeListView.goHome(imageButton2);
                return;
            // Removes the account from the favourites by matching id rather than reference, so a
            // different Account instance with the same id still matches.
            case 3:
                MultilevelTreeListView multilevelTreeListView2 = (MultilevelTreeListView) target;
                Account account = (Account) extra;
                ViewSwitcher viewSwitcher2 = MultilevelTreeListView.viewSwitcher;
                List<Account> currentFavList = multilevelTreeListView2.currentFavList();
                if (currentFavList != null) {
                    for (Account account2 : currentFavList) {
                        if (account2.getId() == account.getId()) {
                            currentFavList.remove(account2);
                            // Stopping right after remove matters: carrying on with the for-each
                            // over a list changed this way could throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    // Saving the shortened list, clearing the database flag for the id and
                    // removing the favourite all happen only when a favourites list exists.
                    multilevelTreeListView2.saveFavByMode(currentFavList);
                    multilevelTreeListView2.dbContext.setFavAccountColumn(account.getId(), false);
                    multilevelTreeListView2.removeFavorite(account);
                }
                // With or without a list, selection mode ends, entities is emptied and
                // populateList runs, so the list is rebuilt from an empty collection.
                multilevelTreeListView2.exitSelectMode();
                multilevelTreeListView2.entities.clear();
                multilevelTreeListView2.populateList();
                return;
            // Mode 4 passes the clicked ImageView to goBack.
            case 4:
                AddBudgetActivity addBudgetActivity = (AddBudgetActivity) target;
                ImageView imageView = (ImageView) extra;
                int budgetIndex = AddBudgetActivity.DEFAULT_INDEX;
                addBudgetActivity.goBack(imageView);
                return;
            // Confirms a budget date range from six pickers. The end string joins secondPicker,
            // minutePicker and hourPicker, and the begin string joins dayPicker, monthPicker and
            // yearPicker; each part except the last is followed by "/".
            case 5:
                AddBudgetActivity addBudgetActivity2 = (AddBudgetActivity) target;
                DialogInterface dismissible = (PickerDialog) extra;
                int budgetDateIndex = AddBudgetActivity.DEFAULT_INDEX;
                StringBuilder budgetEndBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(addBudgetActivity2.secondPicker, budgetEndBuilder, "/");
                // %02d pads a value to two digits, so 3 becomes "03". Fixed widths let the two
                // strings be compared character by character.
                SharedSteps.appendFormatted("%02d", new Object[]{addBudgetActivity2.minutePicker.getValue()}, budgetEndBuilder, "/");
                String budgetEnd = SharedSteps.appendFormattedText("%02d", new Object[]{addBudgetActivity2.hourPicker.getValue()}, budgetEndBuilder, "");
                StringBuilder budgetBeginBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(addBudgetActivity2.dayPicker, budgetBeginBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{addBudgetActivity2.monthPicker.getValue()}, budgetBeginBuilder, "/");
                String budgetBegin = SharedSteps.appendFormattedText("%02d", new Object[]{addBudgetActivity2.yearPicker.getValue()}, budgetBeginBuilder, "");
                // compareTo is a plain text comparison, and equal strings pass, so a range of a
                // single day is accepted. If begin sorts after end, the alert is shown and the
                // dialog stays open for another choice.
                if (budgetBegin.compareTo(budgetEnd) <= 0) {
                    // The converted dates are stored on the activity and shown as "begin - end" in
                    // locale form before the dialog closes.
                    addBudgetActivity2.beginDate = DateConversions.convertLocaleDateToShamsi(budgetBegin);
                    addBudgetActivity2.endDate = DateConversions.convertLocaleDateToShamsi(budgetEnd);
                    addBudgetActivity2.dateText.setText(DateConversions.toLocaleDate(addBudgetActivity2.beginDate) + " - " + DateConversions.toLocaleDate(addBudgetActivity2.endDate));
                    dismissible.dismiss();
                    return;
                }
                DialogHelper.showMessage(addBudgetActivity2, addBudgetActivity2.getString(R.string.parmis), addBudgetActivity2.getString(R.string.alert_endDate_lower_beginDate));
                return;
            // Mode 6 hands the theme button held in extra to add; mode 7 passes the clicked button
            // to goHome.
            case 6:
                BudgetActivity budgetActivity = (BudgetActivity) target;
                ImageButtonTheme fragment = (ImageButtonTheme) extra;
                int budgetTab = BudgetActivity.defaultTab;
                budgetActivity.add(fragment);
                return;
            case 7:
                BudgetActivity budgetActivity2 = (BudgetActivity) target;
                ImageButton imageButton3 = (ImageButton) extra;
                int budgetHomeTab = BudgetActivity.defaultTab;
                budgetActivity2.goHome(imageButton3);
                return;
            // Mode 8 passes the clicked button to goBack.
            case 8:
                BudgetReportActivity budgetReportActivity = (BudgetReportActivity) target;
                ImageButton imageButton4 = (ImageButton) extra;
                int reportIndex = BudgetReportActivity.defaultIndex;
                budgetReportActivity.goBack(imageButton4);
                return;
            // Every click restarts the countdown shown in the panel's text view. Only when
            // LockoutCountdown.tryLock returns true is a request also sent: footer is wrapped in a
            // ConsumerKeyDto, serialized by Gson and passed to getChangePasswordToken.
            case 9:
                BudgetPanel budgetPanel = (BudgetPanel) target;
                TextView bottomPanelText = (TextView) extra;
                BaseActivity baseActivity = (BaseActivity) budgetPanel.collapseButton;
                if (!LockoutCountdown.tryLock()) {
                    // Any earlier timer kept in preferences is cancelled before the field is
                    // overwritten, because after the overwrite no reference to it remains here to
                    // cancel.
                    ButtonCountdownTimer buttonCountdownTimer = (ButtonCountdownTimer) budgetPanel.preferences;
                    if (buttonCountdownTimer != null) {
                        buttonCountdownTimer.cancel();
                    }
                    budgetPanel.preferences = LockoutCountdown.startCountdown(bottomPanelText, bottomPanelText);
                    return;
                } else {
                    ButtonCountdownTimer buttonCountdownTimer2 = (ButtonCountdownTimer) budgetPanel.preferences;
                    if (buttonCountdownTimer2 != null) {
                        buttonCountdownTimer2.cancel();
                    }
                    budgetPanel.preferences = LockoutCountdown.startCountdown(bottomPanelText, bottomPanelText);
                    ConsumerKeyDto consumerKeyDto = new ConsumerKeyDto();
                    consumerKeyDto.setContent((String) budgetPanel.footer);
                    String json = new Gson().toJson(consumerKeyDto);
                    // ReportExporter is built in mode 6 on the panel's collapseButton cast to
                    // BaseActivity, and ChangePasswordCallback in mode 0 receives the result for
                    // this panel.
                    new ReportExporter(6, baseActivity).getChangePasswordToken(json, new ChangePasswordCallback(budgetPanel, 0));
                    return;
                }
            // The DialogCallback stored in appHelper.obj is told onClose before the dialog is
            // dismissed.
            case 10:
                AppHelper appHelper = (AppHelper) target;
                Dialog dialog = (Dialog) extra;
                ((DialogCallback) appHelper.obj).onClose();
                dialog.dismiss();
                return;
            // Shares the link of the image at currentImageIndex as plain text through a chooser.
            // The index must be valid for getImages(). A null link, an empty one or the literal
            // text "null" makes the click do nothing.
            case 11:
                MainActivity mainActivity = (MainActivity) target;
                Notification notification = (Notification) extra;
                int mainIndex = MainActivity.DEFAULT_INDEX;
                if (notification.getImages().get(mainActivity.currentImageIndex).getImageLink() != null && notification.getImages().get(mainActivity.currentImageIndex).getImageLink().length() > 0 && !notification.getImages().get(mainActivity.currentImageIndex).getImageLink().equals("null")) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", notification.getImages().get(mainActivity.currentImageIndex).getImageLink());
                    intent.setType("text/plain");
                    mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.share_via)));
                    return;
                }
                return;
            // Opens the app's store page with a VIEW intent on the market scheme. When no app can
            // handle it, ActivityNotFoundException is caught and logged, and the tracking call and
            // dismiss still run.
            case 12:
                UpdateResultReceiver updateResultReceiver = (UpdateResultReceiver) target;
                Dialog dialog2 = (Dialog) extra;
                MainActivity mainActivity2 = (MainActivity) updateResultReceiver.activity;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("market://details?id=com.example.mobileapp"));
                try {
                    mainActivity2.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Log.e("exceptoin", "" + e);
                }
                int mainMarketIndex = MainActivity.DEFAULT_INDEX;
                mainActivity2.traceAdEvent("ADTRACE_EVENT_TOKEN");
                dialog2.dismiss();
                return;
            // Same share action as mode 11, using the fragment's imageIndex and its own
            // startActivity and getString.
            case 13:
                HomeFragment homeFragment = (HomeFragment) target;
                Notification notification2 = (Notification) extra;
                if (notification2.getImages().get(homeFragment.imageIndex).getImageLink() != null && notification2.getImages().get(homeFragment.imageIndex).getImageLink().length() > 0 && !notification2.getImages().get(homeFragment.imageIndex).getImageLink().equals("null")) {
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.putExtra("android.intent.extra.TEXT", notification2.getImages().get(homeFragment.imageIndex).getImageLink());
                    intent3.setType("text/plain");
                    homeFragment.startActivity(Intent.createChooser(intent3, homeFragment.getString(R.string.share_via)));
                    return;
                }
                return;
            // Dismisses the dialog and resets imageIndex to 0, so a later share in mode 13 uses
            // the first image; updateBadge then runs on the fragment.
            case 14:
                HomeFragment homeFragment2 = (HomeFragment) target;
                Dialog dialog3 = (Dialog) extra;
                dialog3.dismiss();
                homeFragment2.imageIndex = 0;
                homeFragment2.updateBadge();
                return;
            // Same store launch as mode 12, for NewMainActivity. Here the tracking event is sent
            // directly through AdTrace, and only when the stored preferences allow it.
            case 15:
                UpdateResultReceiver updateResultReceiver2 = (UpdateResultReceiver) target;
                Dialog dialog4 = (Dialog) extra;
                NewMainActivity newMainActivity = (NewMainActivity) updateResultReceiver2.activity;
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setData(Uri.parse("market://details?id=com.example.mobileapp"));
                try {
                    newMainActivity.startActivity(intent4);
                } catch (ActivityNotFoundException e) {
                    Log.e("exception", "" + e);
                }
                int newMainIndex = NewMainActivity.DEFAULT_VALUE;
                // EnableAdTrace is taken as true when unset. AdTraceEvents is read as a
                // comma-separated list of allowed event names; with nothing stored no name
                // matches, so no event is sent.
                boolean adTraceEnabled = newMainActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("EnableAdTrace", true);
                List asList = new ArrayList(Arrays.asList(newMainActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getString("AdTraceEvents", "").split(",")));
                if (adTraceEnabled) {
                    // Track the market event only when it is in the enabled event list
                    Iterator it = asList.iterator();
                    // The loop does not stop at a match, so a name listed twice sends the event
                    // twice. For "A,ADTRACE_EVENT_TOKEN" the split gives two names, one matches,
                    // and one event is tracked with the Market parameter.
                    while (it.hasNext()) {
                        if (((String) it.next()).equals("ADTRACE_EVENT_TOKEN")) {
                            AdTrace.setEnabled(true);
                            AdTraceEvent adTraceEvent = new AdTraceEvent("ADTRACE_EVENT_TOKEN");
                            adTraceEvent.addEventParameter("Market", "market://details?id=com.example.mobileapp");
                            AdTrace.trackEvent(adTraceEvent);
                        }
                    }
                }
                // The dialog is dismissed even when tracking is off or the store page could not be
                // opened.
                dialog4.dismiss();
                return;
            // Modes 16 to 19 pass the clicked button to each point screen's goBack.
            case 16:
                PointActivity pointActivity = (PointActivity) target;
                ImageButton imageButton5 = (ImageButton) extra;
                int pointMode = PointActivity.DEFAULT_MODE;
                pointActivity.goBack(imageButton5);
                return;
            case 17:
                PointBuyActivity pointBuyActivity = (PointBuyActivity) target;
                ImageButton imageButton6 = (ImageButton) extra;
                int pointBuyValue = PointBuyActivity.DEFAULT_MODE;
                pointBuyActivity.goBack(imageButton6);
                return;
            case 18:
                PointSpendActivity pointSpendActivity = (PointSpendActivity) target;
                ImageButton imageButton7 = (ImageButton) extra;
                int pointSpendValue = PointSpendActivity.DEFAULT_MODE;
                pointSpendActivity.goBack(imageButton7);
                return;
            case 19:
                PointTransactionActivity pointTransactionActivity = (PointTransactionActivity) target;
                ImageButton imageButton8 = (ImageButton) extra;
                int pointTransactionType = PointTransactionActivity.DEFAULT_TYPE;
                pointTransactionActivity.goBack(imageButton8);
                return;
            // Mode 20 passes the clicked button to goHome.
            case 20:
                BalanceReportPageActivity balanceReportPageActivity = (BalanceReportPageActivity) target;
                ImageButton imageButton9 = (ImageButton) extra;
                int balanceReportValue = BalanceReportPageActivity.defaultValue;
                balanceReportPageActivity.goHome(imageButton9);
                return;
            // Confirms a balance report range. The end and start strings are each built from year,
            // month and day pickers, and the range passes when start does not sort after end.
            case 21:
                BalanceReportPageActivity balanceReportPageActivity2 = (BalanceReportPageActivity) target;
                DialogInterface dismissible2 = (PickerDialog) extra;
                int balanceDateValue = BalanceReportPageActivity.defaultValue;
                StringBuilder reportEndBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(balanceReportPageActivity2.endYearPicker, reportEndBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{balanceReportPageActivity2.endMonthPicker.getValue()}, reportEndBuilder, "/");
                String reportEnd = SharedSteps.appendFormattedText("%02d", new Object[]{balanceReportPageActivity2.endDayPicker.getValue()}, reportEndBuilder, "");
                StringBuilder reportStartBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(balanceReportPageActivity2.startYearPicker, reportStartBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{balanceReportPageActivity2.startMonthPicker.getValue()}, reportStartBuilder, "/");
                String reportStart = SharedSteps.appendFormattedText("%02d", new Object[]{balanceReportPageActivity2.startDayPicker.getValue()}, reportStartBuilder, "");
                if (reportStart.compareTo(reportEnd) <= 0) {
                    // The new dates are stored on the activity before either task is created from
                    // it.
                    balanceReportPageActivity2.startDate = DateConversions.convertLocaleDateToShamsi(reportStart);
                    balanceReportPageActivity2.endDate = DateConversions.convertLocaleDateToShamsi(reportEnd);
                    if (!balanceReportPageActivity2.filterApplied) {
                        // Without a filter, BalanceReportTask runs in mode 1 with no arguments;
                        // with one, it runs in mode 0 with reportCount. THREAD_POOL_EXECUTOR lets
                        // the task run alongside other AsyncTasks instead of queuing behind them
                        // on the default serial executor.
                        new BalanceReportTask(balanceReportPageActivity2, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        new BalanceReportTask(balanceReportPageActivity2, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.valueOf(balanceReportPageActivity2.reportCount));
                    }
                    // The date fields show the picker strings as built, not the converted values.
                    balanceReportPageActivity2.startDateText.setText(reportStart);
                    balanceReportPageActivity2.endDateText.setText(reportEnd);
                    dismissible2.dismiss();
                    return;
                }
                DialogHelper.showMessage(balanceReportPageActivity2, balanceReportPageActivity2.getString(R.string.parmis), balanceReportPageActivity2.getString(R.string.alert_endDate_lower_beginDate));
                return;
            // Same range check for the balance sheet: the to pickers build the second string, the
            // from pickers build the first, and the first must not sort after the second.
            case 22:
                BalanceSheetActivity balanceSheetActivity = (BalanceSheetActivity) target;
                DialogInterface dismissible3 = (PickerDialog) extra;
                int balanceSheetDateValue = BalanceSheetActivity.DEFAULT_TAB;
                StringBuilder sheetSecondBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(balanceSheetActivity.toYearPicker, sheetSecondBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{balanceSheetActivity.toMonthPicker.getValue()}, sheetSecondBuilder, "/");
                String sheetSecond = SharedSteps.appendFormattedText("%02d", new Object[]{balanceSheetActivity.toDayPicker.getValue()}, sheetSecondBuilder, "");
                StringBuilder sheetFirstBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(balanceSheetActivity.fromYearPicker, sheetFirstBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{balanceSheetActivity.fromMonthPicker.getValue()}, sheetFirstBuilder, "/");
                String sheetFirst = SharedSteps.appendFormattedText("%02d", new Object[]{balanceSheetActivity.fromDayPicker.getValue()}, sheetFirstBuilder, "");
                if (sheetFirst.compareTo(sheetSecond) <= 0) {
                    balanceSheetActivity.toDate = DateConversions.convertLocaleDateToShamsi(sheetSecond);
                    balanceSheetActivity.fromDate = DateConversions.convertLocaleDateToShamsi(sheetFirst);
                    // Without an active filter the list refreshes in place; with one, a load task
                    // runs with selectedIndex.
                    if (!balanceSheetActivity.showingDetails) {
                        balanceSheetActivity.refreshList();
                    } else {
                        // selectedIndex is passed as the task's single Integer argument.
                        new BalanceSheetLoadTask(balanceSheetActivity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.valueOf(balanceSheetActivity.selectedIndex));
                    }
                    dismissible3.dismiss();
                    return;
                }
                DialogHelper.showMessage(balanceSheetActivity, balanceSheetActivity.getString(R.string.parmis), balanceSheetActivity.getString(R.string.alert_endDate_lower_beginDate));
                return;
            // Modes 23 to 27 pass the clicked button to each screen's goHome.
            case 23:
                BalanceSheetActivity balanceSheetActivity2 = (BalanceSheetActivity) target;
                ImageButton imageButton10 = (ImageButton) extra;
                int balanceSheetValue = BalanceSheetActivity.DEFAULT_TAB;
                balanceSheetActivity2.goHome(imageButton10);
                return;
            case 24:
                ChartBalancePageActivity chartBalancePageActivity = (ChartBalancePageActivity) target;
                ImageButton imageButton11 = (ImageButton) extra;
                int chartBalanceValue = ChartBalancePageActivity.DEFAULT_TAB;
                chartBalancePageActivity.goHome(imageButton11);
                return;
            case 25:
                ExcelAccountPickerActivity excelAccountPickerActivity = (ExcelAccountPickerActivity) target;
                ImageButton imageButton12 = (ImageButton) extra;
                int excelPickerValue = ExcelAccountPickerActivity.DEFAULT_VALUE;
                excelAccountPickerActivity.goHome(imageButton12);
                return;
            case 26:
                NewChartBalancePageActivity newChartBalancePageActivity = (NewChartBalancePageActivity) target;
                ImageButton imagebutton2 = (ImageButton) extra;
                int newChartCode = NewChartBalancePageActivity.defaultCode;
                newChartBalancePageActivity.goHome(imagebutton2);
                return;
            case 27:
                PayBillPageActivity payBillPageActivity = (PayBillPageActivity) target;
                ImageButton imageButton13 = (ImageButton) extra;
                int payBillCode = PayBillPageActivity.defaultCode;
                payBillPageActivity.goHome(imageButton13);
                return;
            // Confirms the bill page range from end and start pickers built the same way as the
            // other date branches.
            case 28:
                PayBillPageActivity payBillPageActivity2 = (PayBillPageActivity) target;
                DialogInterface dismissible4 = (PickerDialog) extra;
                int payBillDateCode = PayBillPageActivity.defaultCode;
                StringBuilder billEndBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(payBillPageActivity2.endYearPicker, billEndBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{payBillPageActivity2.endMonthPicker.getValue()}, billEndBuilder, "/");
                String billEnd = SharedSteps.appendFormattedText("%02d", new Object[]{payBillPageActivity2.endDayPicker.getValue()}, billEndBuilder, "");
                StringBuilder billStartBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(payBillPageActivity2.startYearPicker, billStartBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{payBillPageActivity2.startMonthPicker.getValue()}, billStartBuilder, "/");
                String billStart = SharedSteps.appendFormattedText("%02d", new Object[]{payBillPageActivity2.startDayPicker.getValue()}, billStartBuilder, "");
                // The bill dates are built year first ("yyyy/MM/dd"), so the plain strings compare
                // in date order.
                if (billStart.compareTo(billEnd) <= 0) {
                    // Each converted date also goes through DigitConverter.convert before it is
                    // stored and shown in timeTitle as "start - end".
                    payBillPageActivity2.startDate = DigitConverter.convert(DateConversions.convertLocaleDateToShamsi(billStart));
                    payBillPageActivity2.endDate = DigitConverter.convert(DateConversions.convertLocaleDateToShamsi(billEnd));
                    payBillPageActivity2.timeTitle.setText(DateConversions.toLocaleDate(payBillPageActivity2.startDate) + " - " + DateConversions.toLocaleDate(payBillPageActivity2.endDate));
                    dismissible4.dismiss();
                    return;
                }
                DialogHelper.showMessage(payBillPageActivity2, payBillPageActivity2.getString(R.string.parmis), payBillPageActivity2.getString(R.string.alert_endDate_lower_beginDate));
                return;
            // Any mode not matched above lands here. Pickers 6, 5 and 4 build pageStart, pickers
            // 3, 2 and 1 build pageEnd, and the branch goes ahead when pageEnd does not sort after
            // pageStart.
            default:
                ReportPage reportPage = (ReportPage) target;
                DialogInterface dismissible5 = (PickerDialog) extra;
                int reportPageValue = ReportPage.DEFAULT_VALUE;
                StringBuilder pageStartBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(reportPage.numberPicker6, pageStartBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{reportPage.numberPicker5.getValue()}, pageStartBuilder, "/");
                String pageStart = SharedSteps.appendFormattedText("%02d", new Object[]{reportPage.numberPicker4.getValue()}, pageStartBuilder, "");
                StringBuilder pageEndBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(reportPage.numberPicker3, pageEndBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{reportPage.numberPicker2.getValue()}, pageEndBuilder, "/");
                String pageEnd = SharedSteps.appendFormattedText("%02d", new Object[]{reportPage.numberPicker1.getValue()}, pageEndBuilder, "");
                if (pageEnd.compareTo(pageStart) <= 0) {
                    // The picker dialog is dismissed first; the converted dates are then stored
                    // and BalanceReportPageActivity is opened.
                    dismissible5.dismiss();
                    reportPage.endDate = DateConversions.convertLocaleDateToShamsi(pageEnd);
                    reportPage.startDate = DateConversions.convertLocaleDateToShamsi(pageStart);
                    Intent intent5 = new Intent(reportPage, BalanceReportPageActivity.class);
                    // firstDate carries the date built from pickers 3 to 1, and secDate the date
                    // built from pickers 6 to 4.
                    intent5.putExtra("firstDate", reportPage.endDate);
                    intent5.putExtra("secDate", reportPage.startDate);
                    intent5.putExtra("fromDashboard", false);
                    reportPage.startActivity(intent5);
                    return;
                }
                // When pageEnd sorts after pageStart, the alert is shown and the picker dialog
                // stays open.
                DialogHelper.showMessage(reportPage, reportPage.getString(R.string.parmis), reportPage.getString(R.string.alert_endDate_lower_beginDate));
                return;
        }
    }
}
