/*
 * Runs fiscal-year state changes for the fiscal year screens and, in a second form, drives a
 * year/month/day picker dialog. The BaseActivity constructor fills the untyped fields with gateway
 * wrappers, shared preferences and the activity. handleFiscalAction dispatches a menu label to
 * review, open or close logic, which rewrites fiscal year statuses, restores account balances from
 * stored remained rows and records the chosen year under "fiscalId" and "reviewMode". The Context
 * constructor instead keeps a date and a ValuesPickedListener for showDatePicker, which parks the
 * picker widgets in fields that PickerSubmitListener reads later.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import accounting.balance.CostBenefitCalculator;
import accounting.balance.RemainedInserter;
import app.listeners.DateHelper;
import fiscal.CloseNextFiscalYearTask;
import app.clicks.BaseGatewayHolder;
import app.notify.AppHelper;
import app.pickers.PickerValueListener;
import singleton.MessageUtils;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Budget.GenericAsyncTask;
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity;
import com.milazo.parmismobile.Main.CalendarTypeOrdinals;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.FiscalYearStatus;
import com.milazo.parmismobile.Model.Objects.RemainedObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import app.dialogs.PickerDialog;

public final class FiscalYearController {
    // The fields hold different objects depending on which constructor was used.
    public Object repository;
    /**
     * With the BaseActivity constructor, repository wraps FiscalYearsGateway in
     * app.color.AppHelper and this field holds a RemainedInserter. uniqueId holds a
     * CostBenefitCalculator, remainedHelper a BaseGatewayHolder over RemainedGateway,
     * accountHelper a RoleHolder over AccountsGateway, activityHelper a MultiRoleDelegate over
     * ActivityGateway, and dbContext a DBContext. With the Context constructor, this field is the
     * ValuesPickedListener.
     */
    public Object updater;
    /**
     * After showDatePicker runs, dbContext, activityHelper and accountHelper hold the year, month
     * and day NumberPickers, replacing whatever they held before.
     */
    public Object dbContext;
    public Object activityHelper;
    public Object accountHelper;
    public Object activity;
    public Object preferences;
    public Object uniqueId;
    public Object remainedHelper;

    /**
     * Picker form: repository is a plain Context, uniqueId the starting date text and
     * remainedHelper "". Only showDatePicker and PickerSubmitListener work with this form, because
     * the fiscal methods cast these fields to gateway wrappers.
     */
    public FiscalYearController(Context activity, String date, ValuesPickedListener pickedListener) {
        this.repository = activity;
        this.updater = pickedListener;
        this.uniqueId = date;
        this.remainedHelper = "";
    }

    /**
     * Every fiscal year whose fiscal_status equals from is set to to and saved one row at a time;
     * null entries are skipped. Called with ACTIVE_CLOSE and INACTIVE_CLOSE, it takes a year under
     * review out of that state.
     */
    public void setStatusOfFiscalYears(int from, int to) {
        app.color.AppHelper repository = (app.color.AppHelper) this.repository;
        String where = SharedSteps.prefixed(from, "fiscal_status = ");
        for (FiscalYearObject fiscalYear : ((FiscalYearsGateway) repository.target).getObjectsWithWhereClause(where)) {
            if (fiscalYear != null) {
                fiscalYear.setStatus(to);
                repository.updateFiscalYear(fiscalYear);
            }
        }
    }
    /**
     * A null or "" date is replaced by today's date, then passed through DateConversions.toLocaleDate. A non-empty date
     * is left as given.
     */
    public void ensureUniqueId() {
        DateHelper dateHelper = new DateHelper();
        if (this.uniqueId == null || ((String) this.uniqueId).equals("")) {
            this.uniqueId = dateHelper.getToday().toString();
            this.uniqueId = com.google.firebase.DateConversions.toLocaleDate((String) this.uniqueId);
        }
    }
    /**
     * Copies getAll into a new list before reversing it, so the gateway's list is left untouched.
     * Next and previous are defined on this reversed order: if getAll returned ids [3, 2, 1], the
     * list is [1, 2, 3], the next of 2 is 3 and the previous of 2 is 1.
     */
    public ArrayList getFiscalYearsReversed() {
        FiscalYearsGateway fiscalYearsGateway = (FiscalYearsGateway) ((app.color.AppHelper) this.repository).target;
        List fiscalYearsList = fiscalYearsGateway.getAll();
        ArrayList reversedFiscalYearsList = new ArrayList(fiscalYearsList);
        Collections.reverse(reversedFiscalYearsList);
        return reversedFiscalYearsList;
    }
    /**
     * The scan keeps the last matching position. An id that is not found leaves index at 0, so
     * with at least two years it returns the second entry. The last entry, or an empty list, gives
     * null.
     */
    public FiscalYearObject getNextFiscalYear(int currentFiscalYearId) {
        ArrayList fiscalYearsList = getFiscalYearsReversed();
        int index = 0;
        for (int i = 0; i < fiscalYearsList.size(); i++) {
            if (((FiscalYearObject) fiscalYearsList.get(i)).getId() == currentFiscalYearId) {
                index = i;
            }
        }
        if (index < fiscalYearsList.size() - 1) {
            return (FiscalYearObject) fiscalYearsList.get(index + 1);
        } else {
            return null;
        }
    }
    public FiscalYearObject getPreviousFiscalYear(int currentFiscalYearId) {
        // Ids of 1 or less return null without reading the gateway. Otherwise the first entry, or
        // an id not found (index stays 0), also gives null.
        if (currentFiscalYearId > 1) {
            ArrayList fiscalYearsList = getFiscalYearsReversed();
            int index = 0;
            for (int i = 0; i < fiscalYearsList.size(); i++) {
                if (((FiscalYearObject) fiscalYearsList.get(i)).getId() == currentFiscalYearId) {
                    index = i;
                }
            }
            return index > 0 ? (FiscalYearObject) fiscalYearsList.get(index - 1) : null;
        } else {
            return null;
        }
    }
    /**
     * Returns "" on success. On refusal it returns a localized message and changes nothing. A year
     * may not be opened while the year before it is open, whether active or inactive.
     */
    public String openFiscalYear(FiscalYearObject fiscalYear) {
        SharedPreferences preferences = (SharedPreferences) this.preferences;
        BaseActivity activity = (BaseActivity) this.activity;
        app.color.AppHelper repository = (app.color.AppHelper) this.repository;
        // Branch for the year the gateway reports as open, for example one being reviewed.
        // Balances are restored from its remained rows before those rows are deleted; swapping the
        // two calls would leave nothing to restore from.
        if (fiscalYear.getId() == ((FiscalYearsGateway) repository.target).returnOpenFiscalYearId()) {
            FiscalYearObject previousFiscalYear = this.getPreviousFiscalYear(fiscalYear.getId());
            if (previousFiscalYear != null &&
                    (previousFiscalYear.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() ||
                            previousFiscalYear.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode())) {
                return activity.getString(R.string.please_close_the_active_fiscal);
            } else {
                this.restoreAccountBalances(fiscalYear.getId());
                ((RemainedGateway) ((BaseGatewayHolder) this.remainedHelper).gateway).delete(fiscalYear.getId());
                fiscalYear.setStatus(FiscalYearStatus.ACTIVE_OPEN.getCode());
                preferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
                repository.updateFiscalYear(fiscalYear);
                // Ends review mode: any ACTIVE_CLOSE year drops to INACTIVE_CLOSE, and the flag is
                // cleared next.
                this.setStatusOfFiscalYears(FiscalYearStatus.ACTIVE_CLOSE.getCode(), FiscalYearStatus.INACTIVE_CLOSE.getCode());
                preferences.edit().putBoolean("reviewMode", false).apply();
                MessageUtils.showToast(activity, activity.getResources().getString(R.string.fiscal_opened_successfully));
                return "";
            }
        } else {
            // Reopening a year is refused while the year after it is still closed, so the
            // following year has to be reopened first.
            FiscalYearObject nextFiscalYear = this.getNextFiscalYear(fiscalYear.getId());
            if (nextFiscalYear != null &&
                    (nextFiscalYear.getStatus() == FiscalYearStatus.INACTIVE_CLOSE.getCode() ||
                            nextFiscalYear.getStatus() == FiscalYearStatus.ACTIVE_CLOSE.getCode())) {
                return activity.getString(R.string.first_open_next_fiscal_year_title);
            } else {
                FiscalYearObject previousFiscalYear = this.getPreviousFiscalYear(fiscalYear.getId());
                if (previousFiscalYear != null &&
                        (previousFiscalYear.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() ||
                                previousFiscalYear.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode())) {
                    return activity.getString(R.string.please_close_the_active_fiscal);
                } else {
                    ((CostBenefitCalculator) this.uniqueId).activityGateway
                            .deleteCostBenefitTransactionsOfAFiscalYear(fiscalYear.getId());
                    // The year's cost-benefit transactions have just been removed through the
                    // CostBenefitCalculator held in uniqueId. Balances are then restored from the
                    // remained rows and those rows deleted, in the same order as the other branch.
                    this.restoreAccountBalances(fiscalYear.getId());
                    ((RemainedGateway) ((BaseGatewayHolder) this.remainedHelper).gateway).delete(fiscalYear.getId());
                    fiscalYear.setStatus(FiscalYearStatus.ACTIVE_OPEN.getCode());
                    repository.updateFiscalYear(fiscalYear);
                    preferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
                    // The open id is read after this year was saved as ACTIVE_OPEN. The year it
                    // names and the year following this one are both set to INACTIVE_OPEN and
                    // saved.
                    int openFiscalYearId = ((FiscalYearsGateway) repository.target).returnOpenFiscalYearId();
                    FiscalYearObject activeOpenFiscalYear = ((FiscalYearsGateway) repository.target).getByID(openFiscalYearId);
                    FiscalYearObject nextFiscalYear2 = this.getNextFiscalYear(fiscalYear.getId());
                    activeOpenFiscalYear.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
                    if (nextFiscalYear2 != null) {
                        nextFiscalYear2.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
                    }
                    repository.updateFiscalYear(activeOpenFiscalYear);
                    // nextFiscalYear2 is null when this year is last in the reversed order, and
                    // then only the open year is saved.
                    if (nextFiscalYear2 != null) repository.updateFiscalYear(nextFiscalYear2);
                    preferences.edit().putBoolean("reviewMode", false).apply();
                    MessageUtils.showToast(activity, activity.getResources().getString(R.string.fiscal_opened_successfully));
                    return "";
                }
            }
        }
    }
    /**
     * Starts GenericAsyncTask on this controller and carries on without waiting for it. Each
     * transaction dated inside a year's begin and end dates, both included, but filed under
     * another fiscal id is moved to that year and saved. A failed update is printed and the loop
     * goes on.
     */
    public void recalculateTransactions() {
        new GenericAsyncTask(this).execute(new Void[0]);
        MultiRoleDelegate activityHelper = (MultiRoleDelegate) this.activityHelper;
        ArrayList fiscalYears = this.getFiscalYearsReversed();
        for (Object item : fiscalYears) {
            FiscalYearObject fiscalYear = (FiscalYearObject) item;
            // For a year with id 4 running from 1402/01/01 to 1402/12/29, the two pieces select
            // rows with Act_date from '1402/01/01' to '1402/12/29' and Act_Fiscal_id other than 4.
            String where = TextSteps.concat("Act_date >= '" + fiscalYear.getBeginDate()
                    + "' AND Act_date <= '" + fiscalYear.getEndDate() + "'",
                    " AND Act_Fiscal_id != " + fiscalYear.getId());
            for (Transaction transaction : ((ActivityGateway) activityHelper.target).getObjectsWithWhereClause(where)) {
                transaction.setFiscalId(fiscalYear.getId());
                try {
                    ((ActivityGateway) activityHelper.target).update(transaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ArrayList firstFiscalYear = this.getFiscalYearsReversed();
        // Takes the first entry of a fresh reversed list, so an empty fiscal year table throws
        // IndexOutOfBoundsException here. CloseNextFiscalYearTask then runs from that year with
        // the cost-and-benefit account and the whole list.
        FiscalYearObject firstFiscal = (FiscalYearObject) firstFiscalYear.get(0);
        Account costAndBenefitAccount = ((DBContext) this.dbContext).getCostAndBenefitAccount();
        new CloseNextFiscalYearTask(this,
                firstFiscal,
                costAndBenefitAccount,
                firstFiscalYear,
                0)
                .execute(new Void[0]);
    }
    /**
     * Matches label against localized strings from the activity, so only labels built from the
     * same resources are recognized. Returns "" on success or for an unknown label, a refusal
     * message, or "aa" after launching the closing screen.
     */
    public String handleFiscalAction(String label, FiscalYearObject fiscalYear) {
        app.color.AppHelper repository = (app.color.AppHelper) this.repository;
        BaseActivity activity = (BaseActivity) this.activity;
        String message = "";

        if (label.equals(activity.getString(R.string.review_fiscal))) {
            SharedPreferences preferences = (SharedPreferences) this.preferences;
            FiscalYearsGateway fiscalYearsGateway = (FiscalYearsGateway) repository.target;
            // When a year is already under review, it is simply demoted to INACTIVE_CLOSE.
            // Otherwise the open year becomes INACTIVE_OPEN and RemainedInserter inserts remained
            // rows for it, before restoreAccountBalances below overwrites account balances.
            if (fiscalYearsGateway.doesAnyReviewFiscalYearExist()) {
                this.setStatusOfFiscalYears(FiscalYearStatus.ACTIVE_CLOSE.getCode(), FiscalYearStatus.INACTIVE_CLOSE.getCode());
            } else {
                int openFiscalYearId = fiscalYearsGateway.returnOpenFiscalYearId();
                FiscalYearObject openFiscalYear = fiscalYearsGateway.getByID(openFiscalYearId);
                openFiscalYear.setStatus(FiscalYearStatus.INACTIVE_OPEN.getCode());
                repository.updateFiscalYear(openFiscalYear);
                ((RemainedInserter) this.updater).insertAllRemaines(openFiscalYear);
            }
            fiscalYear.setStatus(FiscalYearStatus.ACTIVE_CLOSE.getCode());
            repository.updateFiscalYear(fiscalYear);
            // Account balances switch to the reviewed year's remained values. "fiscalId" then
            // points at that year and "reviewMode" is set to true.
            this.restoreAccountBalances(fiscalYear.getId());
            preferences.edit().putInt("fiscalId", fiscalYear.getId()).apply();
            preferences.edit().putBoolean("reviewMode", true).apply();
            MessageUtils.showToast(activity, activity.getResources().getString(R.string.review_activated_successfully));
            return "";
        }

        if (label.equals(activity.getString(R.string.reopen_fiscal)) ||
                label.equals(activity.getString(R.string.active_fiscal))) {
            return this.openFiscalYear(fiscalYear);
        }

        if (label.equals(activity.getString(R.string.close_fiscal))) {
            // Closing follows the same rule as opening: it is refused while the year before is
            // still open.
            FiscalYearObject previousFiscalYear = repository != null ? this.getPreviousFiscalYear(fiscalYear.getId()) : null;
            if (previousFiscalYear != null &&
                    (previousFiscalYear.getStatus() == FiscalYearStatus.ACTIVE_OPEN.getCode() ||
                            previousFiscalYear.getStatus() == FiscalYearStatus.INACTIVE_OPEN.getCode())) {
                return activity.getString(R.string.please_close_the_active_fiscal);
            } else {
                Intent intent = new Intent((Context) activity, ClosingFiscalYearActivity.class);
                // The FiscalYearObject travels as an Intent extra, so it must be Serializable or
                // Parcelable for a putExtra overload to accept it.
                intent.putExtra("fiscalYear", fiscalYear);
                ((BaseActivity) this.activity).startActivity(intent);
                message = "aa";
            }
            return message;
        }
        return message;
    }
    /**
     * Needs the date-picker form. After DateConversions.toLocaleDate the text must hold two "/" with the year first. For
     * example "1402/7/5" gives year 1402, month 7 and day 5. Spaces are stripped, and any other
     * non-digit throws NumberFormatException.
     */
    public void showDatePicker() {
        // Fills an empty date with today first, so an empty date still yields a year, month and
        // day. The text is passed through toLocaleDate again just below.
        this.ensureUniqueId();
        Context activity = (Context) this.repository;
        String text = (String) this.uniqueId;
        text = com.google.firebase.DateConversions.toLocaleDate(text);
        String dateStr = text;
        PickerDialog pickerDialog = new PickerDialog(activity);
        pickerDialog.setContentView(R.layout.timepickerdialog);
        TextView titleText = pickerDialog.findViewById(R.id.title);
        titleText.setText(R.string.chooseTransactionDate);
        // The pickers go into static DialogHelper fields shared across instances, so opening
        // another picker replaces these references.
        DialogHelper.yearPicker = pickerDialog.findViewById(R.id.yearpicker);
        DialogHelper.monthPicker = pickerDialog.findViewById(R.id.monthpicker);
        DialogHelper.dayPicker = pickerDialog.findViewById(R.id.daypicker);
        Button submitDate = pickerDialog.findViewById(R.id.submitDate);
        PickerValueListener monthListener = new PickerValueListener(7);
        int indexOfFirstSlash = dateStr.indexOf("/");
        int indexOfLastSlash = dateStr.lastIndexOf("/");
        int yearInitializeByPersianDate;
        int monthInitializeByPersianDate;
        int dayInitializeByPersianDate;

        // A date with a single slash makes the month substring start after it ends, and one with
        // no slash gives substring(0, -1); both throw StringIndexOutOfBoundsException.
        yearInitializeByPersianDate =
                Integer.parseInt(dateStr.substring(0, indexOfFirstSlash).replaceAll(" ", ""));
        monthInitializeByPersianDate =
                Integer.parseInt(
                        dateStr.substring(
                                indexOfFirstSlash + 1,
                                indexOfLastSlash
                        )
                                .replaceAll(" ", "")
                );
        dayInitializeByPersianDate =
                Integer.parseInt(dateStr.substring(indexOfLastSlash + 1).replaceAll(" ", ""));
        DialogHelper.monthPicker.setOnValueChangedListener(monthListener);
        // Year bounds depend on the calendar type in use
        int[] calendarSwitch = CalendarTypeOrdinals.$SwitchMap$com$milazo$parmismobile$Class$Localize$CalendarTypes;
        NumberPicker yearPicker = DialogHelper.yearPicker;
        int minYear;
        // Year range by calendar switch entry: case 2 allows 2001 to 2030, case 3 allows 1415 to
        // 1460, and any other value allows 1380 to 1420. The same lookup runs once for each bound.
        switch (calendarSwitch[AppHelper.getCalendarType().ordinal()]) {
            case 2:
                minYear = 2001;
                break;
            case 3:
                minYear = 1415;
                break;
            default:
                minYear = 1380;
                break;
        }
        yearPicker.setMinValue(minYear);
        NumberPicker yearPicker2 = DialogHelper.yearPicker;
        int maxYear;
        switch (calendarSwitch[AppHelper.getCalendarType().ordinal()]) {
            case 2:
                maxYear = 2030;
                break;
            case 3:
                maxYear = 1460;
                break;
            default:
                maxYear = 1420;
                break;
        }
        yearPicker2.setMaxValue(maxYear);
        // Wrapping lets scrolling past the last year continue from the first. Day allows 1 to 31
        // for every month here.
        DialogHelper.yearPicker.setWrapSelectorWheel(true);
        DialogHelper.monthPicker.setMinValue(1);
        DialogHelper.monthPicker.setMaxValue(12);
        // DateConversions.getMonthNames must supply at least 12 labels, one for each month from 1 to 12.
        DialogHelper.monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());
        DialogHelper.dayPicker.setMinValue(1);
        DialogHelper.dayPicker.setMaxValue(31);
        DialogHelper.yearPicker.setValue(yearInitializeByPersianDate);
        DialogHelper.monthPicker.setValue(monthInitializeByPersianDate);
        DialogHelper.dayPicker.setValue(dayInitializeByPersianDate);
        pickerDialog.show();
        // The same three pickers are fetched again and stored in dbContext, activityHelper and
        // accountHelper. These are the year, month and day slots that PickerSubmitListener reads
        // when submit is pressed.
        NumberPicker year2 = pickerDialog.findViewById(R.id.yearpicker);
        this.dbContext = year2;
        NumberPicker month2 = pickerDialog.findViewById(R.id.monthpicker);
        this.activityHelper = month2;
        NumberPicker day2 = pickerDialog.findViewById(R.id.daypicker);
        this.accountHelper = day2;
        Button submitBtn = pickerDialog.findViewById(R.id.submitDate);
        submitBtn.setOnClickListener(new PickerSubmitListener(this, pickerDialog, 0));
        pickerDialog.show();
    }
    /**
     * For each remained row of the given year, the matching account's balance is replaced by the
     * stored remained value and saved. A failed update is logged and the loop continues, so
     * balances can end up only partly restored.
     */
    public void restoreAccountBalances(int fiscalYearId) {
        com.google.gson.internal.RoleHolder accountHelper = (com.google.gson.internal.RoleHolder) this.accountHelper;
        BaseGatewayHolder remainedHelper = (BaseGatewayHolder) this.remainedHelper;
        String where = SharedSteps.prefixed(fiscalYearId, "fiscalId=");
        for (RemainedObject remainedObject : ((RemainedGateway) remainedHelper.gateway).getObjectsWithWhereClause(where)) {
            int accountId = remainedObject.getAccountId();
            Account account = ((AccountsGateway) accountHelper.target).getByID(accountId);
            account.setBalance(remainedObject.getRemained());
            try {
                ((AccountsGateway) accountHelper.target).update(account);
            } catch (Exception e) {
                Log.d("update", e.getMessage());
            }
        }
    }

    /**
     * Full form used by the fiscal-year screens. Each wrapper gets its own new gateway object, so
     * RemainedGateway and AccountsGateway are each created more than once.
     */
    public FiscalYearController(BaseActivity activity) {
        this.repository = new app.color.AppHelper(27,
                new FiscalYearsGateway(activity),
                activity);
        RemainedInserter remainedInserter = new RemainedInserter(
                new RemainedGateway(activity), 29);
        remainedInserter.activeIfoGateway = new AccountsGateway(activity);
        this.updater = remainedInserter;
        CostBenefitCalculator costBenefitCalculator = new CostBenefitCalculator(
                new AccountsGateway(activity), 8);
        costBenefitCalculator.activityGateway = new ActivityGateway(activity);
        this.uniqueId = costBenefitCalculator;
        this.remainedHelper = new BaseGatewayHolder(
                new RemainedGateway(activity), 29);
        this.accountHelper = new com.google.gson.internal.RoleHolder(
                new AccountsGateway(activity), 8);
        this.activityHelper = new MultiRoleDelegate(
                new ActivityGateway(activity), 7);
        this.activity = activity;
        SharedPreferences preferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this.preferences = preferences;
        dbContext = new DBContext(activity);
    }

    /**
     * Every field stays null until a caller assigns it.
     */
    public FiscalYearController() {
    }
}
