/*
 * Drives the buttons of the SMS scan bottom sheet, with one action code per button. Code 0 loads
 * bank patterns from JSON into a deduplicated, Persian-collated list shown in a dialog. Codes 1
 * and 2 build a year/month/day picker dialog for the start and end of the date range, whose submit
 * goes to DatePickerSubmitListener2. Codes 3 and 4 clear a range by view id, and 5 runs the scan.
 * Codes 6, 7, 8 and any other value apply a preset of 3, 7, 30 or 0 days, highlight its button and
 * report it to tracking.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.google.firebase.DateConversions;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.adapter.BankAdapter;

import app.listeners.DateHelper;
import app.notify.AppHelper;
import singleton.MessageUtils;
import app.dialogs.PickerDialog;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public final class ScanSmsClickListener implements View.OnClickListener {
    /**
     * Selects the behavior in onClick: 0 to 8 are named cases, and every other value picks the
     * today preset.
     */
    public final int action;
    public final NewBottomSheetScanSms sheet;

    public ScanSmsClickListener(NewBottomSheetScanSms newBottomSheetScanSms, int i) {
        this.action = i;
        this.sheet = newBottomSheetScanSms;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NewBottomSheetScanSms newBottomSheetScanSms = this.sheet;
        switch (i) {
            case 0: {
                ArrayList<String> bankNames = new ArrayList<>();
                // The sheet's bankList is replaced on every click, so names from an earlier
                // opening are not carried over.
                newBottomSheetScanSms.bankList = bankNames;
                // This fixed first entry is added before the bank names and stays at index 0,
                // outside the dedupe and sort.
                bankNames.add("\u0647\u0645\u0647 \u0628\u0627\u0646\u06a9 \u0647\u0627");
                ArrayList<String> names = new ArrayList<>();
                List<SMSBank> banks;
                try {
                    String json = SmsPatternStore.bankPatterns();
                    // The TypeToken subclass keeps the generic List<SMSBank> type, which a plain
                    // class literal would lose to erasure.
                    Type type = new SmsBankListTypeToken().getType();
                    banks = new Gson().fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any load or parse exception falls back to an empty list, so the dialog still
                    // opens with only the fixed entry.
                    banks = new ArrayList<>();
                }
                // Gson returns null instead of throwing for empty or literal null JSON. That case
                // closes the sheet without opening the dialog.
                if (banks != null) {
                    for (SMSBank bank : banks) {
                        names.add(bank.getName());
                    }
                    // Remove duplicates, then sort with Persian collation
                    HashSet<String> unique = new HashSet<>(names);
                    names.clear();
                    names.addAll(unique);
                    Collator collator = Collator.getInstance(new Locale("fa", "IR"));
                    // Strength 0 is Collator.PRIMARY, so names that differ only in case or accents
                    // compare equal. Because the sort is stable, those names keep the HashSet's
                    // iteration order.
                    collator.setStrength(0);
                    Collections.sort(names, collator);
                } else {
                    newBottomSheetScanSms.dismiss();
                    return;
                }
                // For example, three banks of which two share a name leave two names, so the
                // dialog lists three rows including the fixed entry.
                bankNames.addAll(names);
                Dialog dialog = new Dialog(newBottomSheetScanSms.getContext());
                new AppHelper(4, newBottomSheetScanSms.getContext()).restoreLocaleSettings();
                // Window.FEATURE_NO_TITLE must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With a transparent window background, only the layout's own background is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.list_bank);
                RecyclerView bankList = dialog.findViewById(R.id.rep_accselector_banklist);
                bankList.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
                BankAdapter adapter = new BankAdapter(newBottomSheetScanSms.getContext(), newBottomSheetScanSms.bankList);
                bankList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Item clicks go to ActionDispatcher with code 1, which receives both the sheet
                // and the dialog.
                adapter.setOnItemClick(new ActionDispatcher(1, newBottomSheetScanSms, dialog));
                dialog.show();
                return;
            }
            case 1: {
                PickerDialog dialog = new PickerDialog(newBottomSheetScanSms.getContext());
                dialog.setContentView(R.layout.timepickerdialog);
                ((TextView) dialog.findViewById(R.id.title)).setText(R.string.select_date);
                NumberPicker yearPicker = dialog.findViewById(R.id.yearpicker);
                NumberPicker monthPicker = dialog.findViewById(R.id.monthpicker);
                NumberPicker dayPicker = dialog.findViewById(R.id.daypicker);
                Button submitButton = dialog.findViewById(R.id.submitDate);
                // The listener reacts to user scrolling. setValue below does not notify it, which
                // is why it is also invoked directly further down.
                MonthValueChangeListener monthListener = new MonthValueChangeListener(monthPicker, dayPicker, 2);
                monthPicker.setOnValueChangedListener(monthListener);
                DateHelper today = new DateHelper();
                // Year bounds depend on the calendar: Gregorian runs from 2010 to the current
                // Gregorian year, Hijri runs from a fixed 1430 to 1450, and otherwise the range
                // runs from 1390 up to today.year.
                int maxYear = today.year;
                int minYear;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    maxYear = today.gregorianYear;
                    minYear = 2010;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                } else {
                    minYear = 1390;
                }
                yearPicker.setMinValue(minYear);
                yearPicker.setMaxValue(maxYear);
                // Wrapping lets scrolling past the last year continue from the first.
                yearPicker.setWrapSelectorWheel(true);
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(12);
                // Month names replace the shown numbers 1 to 12, but getValue still returns the
                // number, which the submit listener pads to two digits.
                monthPicker.setDisplayedValues(DateConversions.getMonthNames());
                dayPicker.setMinValue(1);
                // The day range starts at 1 to 31 and, unless the calendar is Gregorian (whose
                // months 7 to 12 can have 31 days), is narrowed to the shown month below.
                dayPicker.setMaxValue(31);
                // Start from the chosen date, or today if none was chosen yet
                String date;
                // A stored date is used only when it is longer than one character after trimming
                // and differs from the placeholder label. A blank field or the label itself falls
                // back to today.
                if (newBottomSheetScanSms.fromDate.trim().length() > 1
                        && !newBottomSheetScanSms.fromDate.equals(newBottomSheetScanSms.getString(R.string.from_date))) {
                    date = DateConversions.toLocaleDate(newBottomSheetScanSms.fromDate);
                } else {
                    date = DateConversions.toLocaleDate(today.getDateString());
                }
                newBottomSheetScanSms.setArrowIcon(newBottomSheetScanSms.fromIcon);
                // Year, month and day are all read from the same converted string, so the three
                // pickers start on one date.
                yearPicker.setValue(DateConversions.getYear(date));
                monthPicker.setValue(DateConversions.getMonth(date));
                // The listener is invoked with old and new value both equal to the current month,
                // since no earlier month exists here.
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    monthListener.onValueChange(monthPicker, monthPicker.getValue(), monthPicker.getValue());
                // The day is set after the day range is adjusted, so it is applied against the
                // narrowed maximum.
                dayPicker.setValue(DateConversions.getDay(date));
                submitButton.setOnClickListener(
                        new DatePickerSubmitListener2(newBottomSheetScanSms, yearPicker, monthPicker, dayPicker, dialog, 0));
                dialog.show();
                return;
            }
            case 2: {
                PickerDialog dialog = new PickerDialog(newBottomSheetScanSms.getContext());
                dialog.setContentView(R.layout.timepickerdialog);
                ((TextView) dialog.findViewById(R.id.title)).setText(R.string.select_date);
                NumberPicker yearPicker = dialog.findViewById(R.id.yearpicker);
                NumberPicker monthPicker = dialog.findViewById(R.id.monthpicker);
                NumberPicker dayPicker = dialog.findViewById(R.id.daypicker);
                Button submitButton = dialog.findViewById(R.id.submitDate);
                // This builds the same dialog as code 1 but for the range end: it uses month
                // listener code 3, the stored toDate, the to-date placeholder, the end field's
                // arrow, and submit code 1.
                MonthValueChangeListener monthListener = new MonthValueChangeListener(monthPicker, dayPicker, 3);
                monthPicker.setOnValueChangedListener(monthListener);
                DateHelper today = new DateHelper();
                int maxYear = today.year;
                int minYear;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    maxYear = today.gregorianYear;
                    minYear = 2010;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                } else {
                    minYear = 1390;
                }
                yearPicker.setMinValue(minYear);
                yearPicker.setMaxValue(maxYear);
                yearPicker.setWrapSelectorWheel(true);
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(12);
                monthPicker.setDisplayedValues(DateConversions.getMonthNames());
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(31);
                // Start from the chosen date, or today if none was chosen yet
                String date;
                if (newBottomSheetScanSms.toDate.trim().length() > 1
                        && !newBottomSheetScanSms.toDate.equals(newBottomSheetScanSms.getString(R.string.to_date))) {
                    date = DateConversions.toLocaleDate(newBottomSheetScanSms.toDate);
                } else {
                    date = DateConversions.toLocaleDate(today.getDateString());
                }
                newBottomSheetScanSms.setArrowIcon(newBottomSheetScanSms.toIcon);
                yearPicker.setValue(DateConversions.getYear(date));
                monthPicker.setValue(DateConversions.getMonth(date));
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    monthListener.onValueChange(monthPicker, monthPicker.getValue(), monthPicker.getValue());
                dayPicker.setValue(DateConversions.getDay(date));
                submitButton.setOnClickListener(
                        new DatePickerSubmitListener2(newBottomSheetScanSms, yearPicker, monthPicker, dayPicker, dialog, 1));
                dialog.show();
                return;
            }
            case 3:
                // Codes 3 and 4 make the same call, and clearRange tells the two fields apart by
                // the clicked view's id.
                newBottomSheetScanSms.clearRange(view.getId());
                return;
            case 4:
                newBottomSheetScanSms.clearRange(view.getId());
                return;
            case 5:
                try {
                    // Any exception from the scan is caught and, while the sheet is attached to an
                    // activity, reported with a retry message. A detached sheet drops it without a
                    // message.
                    newBottomSheetScanSms.scanSms();
                } catch (Exception e) {
                    if (newBottomSheetScanSms.getActivity() != null) {
                        MessageUtils.showMessage(newBottomSheetScanSms.getActivity(),
                                newBottomSheetScanSms.getResources().getString(R.string.try_again));
                    }
                }
                return;
            case 6:
                // Each preset calls shiftDate with its day count, marks its button, then reports a
                // fixed label.
                newBottomSheetScanSms.shiftDate(3);
                newBottomSheetScanSms.highlightDay(R.id.day3);
                newBottomSheetScanSms.trackAdTraceRange("3day");
                return;
            case 7:
                newBottomSheetScanSms.shiftDate(7);
                newBottomSheetScanSms.highlightDay(R.id.day7);
                newBottomSheetScanSms.trackAdTraceRange("7day");
                return;
            case 8:
                newBottomSheetScanSms.shiftDate(30);
                newBottomSheetScanSms.highlightDay(R.id.day30);
                newBottomSheetScanSms.trackAdTraceRange("30day");
                return;
            default:
                // Every code outside 0 to 8 lands here, not only a single value.
                newBottomSheetScanSms.shiftDate(0);
                newBottomSheetScanSms.highlightDay(R.id.today);
                newBottomSheetScanSms.trackAdTraceRange("today");
                return;
        }
    }
}
