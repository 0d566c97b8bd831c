/*
 * Handles the filter controls of the SMS scan sheet, with the action code choosing what a click
 * does. Code 0 opens a bank list dialog built from stored bank patterns, 1 and 2 open a date
 * picker for the start and end date, 3 and 4 call clearDate and 5 runs the search. Codes 6 to 8
 * call setDateRange with 3, 7 or 30 and any other code with 0, each highlighting its button. The
 * pickers use a MonthValueChangeListener for the day limit and a DatePickerSubmitListener that
 * writes the chosen date into the sheet fields, which cases 1 and 2 read to preselect the pickers.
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

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.adapter.BankAdapter;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import singleton.MessageUtils;

public final class ScanSmsFilterClickListener implements View.OnClickListener {

    public final int action;

    public final BottomSheetScanSms bottomSheet;

    public ScanSmsFilterClickListener(BottomSheetScanSms bottomSheet, int action) {
        this.action = action;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The list is rebuilt on every click, with the fixed first entry added before the
                // bank names so it stays at position 0, above the sorted names.
                bottomSheet.smsList = new ArrayList<>();
                bottomSheet.smsList.add("همه بانک ها");
                ArrayList<String> myList = new ArrayList<>();
                List<SMSBank> smsBanksList;
                try {
                    // Bank patterns come as JSON parsed by Gson into a list of SMSBank; any
                    // exception leaves an empty list, so the dialog shows only the fixed entry.
                    String jsonString = com.google.android.gms.measurement.internal.SmsPatternStore.bankPatterns();
                    Type type = new SmsBankListTypeToken().getType();
                    smsBanksList = new Gson().fromJson(jsonString, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    smsBanksList = new ArrayList<>();
                }
                // Gson returns null for empty input; the sheet is then dismissed and no dialog
                // opens.
                if (smsBanksList != null) {
                    for (SMSBank r : smsBanksList) {
                        myList.add(r.getName());
                    }
                    // get rid of duplicates
                    Set hs = new HashSet<>();
                    // A HashSet drops repeated bank names but loses their order, which the sort
                    // below puts back into a fixed order.
                    hs.addAll(myList);
                    myList.clear();
                    myList.addAll(hs);
                    // sort
                    Collator objCollator = Collator.getInstance(new Locale("fa", "IR"));
                    objCollator.setStrength(Collator.PRIMARY);
                    Collections.sort(myList, objCollator);
                } else {
                    bottomSheet.dismiss();
                    return;
                }
                bottomSheet.smsList.addAll(myList);
                final Dialog dialog = new Dialog(bottomSheet.getContext());
                new AppHelper(4, bottomSheet.getContext()).restoreLocaleSettings();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.list_bank);
                RecyclerView rep_accselector_banklist = dialog.findViewById(R.id.rep_accselector_banklist);
                rep_accselector_banklist.setLayoutManager(new LinearLayoutManager(bottomSheet.getContext()));
                BankAdapter adapter = new BankAdapter(bottomSheet.getContext(), bottomSheet.smsList);
                rep_accselector_banklist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Item clicks go to an ActionDispatcher given code 0, the sheet and this dialog.
                adapter.setOnItemClick(new ActionDispatcher(0, bottomSheet, dialog));
                dialog.show();
                break;
            }
            case 1: {
                final PickerDialog dp = new PickerDialog(bottomSheet.getContext());
                dp.setContentView(R.layout.timepickerdialog);
                ((TextView) dp.findViewById(R.id.title)).setText(R.string.select_date);
                final NumberPicker yearPicker = dp.findViewById(R.id.yearpicker);
                final NumberPicker monthPicker = dp.findViewById(R.id.monthpicker);
                final NumberPicker dayPicker = dp.findViewById(R.id.daypicker);
                Button setDate = dp.findViewById(R.id.submitDate);
                // The mode passed here has no effect on the day limit, since each mode of the
                // month listener runs the same code.
                MonthValueChangeListener monthListener = new MonthValueChangeListener(monthPicker, dayPicker, 0);
                monthPicker.setOnValueChangedListener(monthListener);
                DateHelper dateHelper = new DateHelper();
                // The year range defaults to 1390 through DateHelper's solar year, becomes 2010
                // through the current Gregorian year, or is fixed at 1430 to 1450 for Hijri.
                int minYear = 1390;
                int maxYear = dateHelper.solarYear;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = dateHelper.gregorianYear;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                }
                yearPicker.setMinValue(minYear);
                yearPicker.setMaxValue(maxYear);
                // Wrapping lets the year wheel roll from the last year back to the first.
                yearPicker.setWrapSelectorWheel(true);
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(12);
                monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());
                dayPicker.setMinValue(1);
                // Days start at 31 for every month. The month listener narrows the range when the
                // month value changes and, unless the calendar is Gregorian, for the month shown
                // first below.
                dayPicker.setMaxValue(31);
                String date;
                // A stored start date is used only when it is longer than one character and
                // differs from the placeholder label; otherwise the picker opens on today.
                if (bottomSheet.fromDate.trim().length() > 1 && !bottomSheet.fromDate.equals(bottomSheet.getString(R.string.from_date)))
                    date = com.google.firebase.DateConversions.toLocaleDate(bottomSheet.fromDate);
                else
                    date = com.google.firebase.DateConversions.toLocaleDate(dateHelper.getToday());
                bottomSheet.setArrowIcon(bottomSheet.ic_from);
                // The year is set before the month listener is called below, since its Hijri
                // branch reads the year picker.
                yearPicker.setValue(com.google.firebase.DateConversions.getYear(date));
                monthPicker.setValue(com.google.firebase.DateConversions.getMonth(date));
                // Passing the current month as both old and new value applies its day limit before
                // the day is set.
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    monthListener.onValueChange(monthPicker, monthPicker.getValue(), monthPicker.getValue());
                dayPicker.setValue(com.google.firebase.DateConversions.getDay(date));
                // Submit mode 0 sends the result to the start-date fields.
                setDate.setOnClickListener(new DatePickerSubmitListener(
                        bottomSheet, yearPicker, monthPicker, dayPicker, dp, 0
                ));
                dp.show();
                break;
            }
            case 2: {
                final PickerDialog dp = new PickerDialog(bottomSheet.getContext());
                dp.setContentView(R.layout.timepickerdialog);
                ((TextView) dp.findViewById(R.id.title)).setText(R.string.select_date);
                final NumberPicker yearPicker = dp.findViewById(R.id.yearpicker);
                final NumberPicker monthPicker = dp.findViewById(R.id.monthpicker);
                final NumberPicker dayPicker = dp.findViewById(R.id.daypicker);
                Button setDate = dp.findViewById(R.id.submitDate);
                // Same setup as the start picker, but with mode 1 listeners and with the end date
                // (toDate) and its own placeholder.
                MonthValueChangeListener monthListener = new MonthValueChangeListener(monthPicker, dayPicker, 1);
                monthPicker.setOnValueChangedListener(monthListener);
                DateHelper dateHelper = new DateHelper();
                int minYear = 1390;
                int maxYear = dateHelper.solarYear;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minYear = 2010;
                    maxYear = dateHelper.gregorianYear;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minYear = 1430;
                    maxYear = 1450;
                }
                yearPicker.setMinValue(minYear);
                yearPicker.setMaxValue(maxYear);
                yearPicker.setWrapSelectorWheel(true);
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(12);
                monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(31);
                String date;
                if (bottomSheet.toDate.trim().length() > 1 && !bottomSheet.toDate.equals(bottomSheet.getString(R.string.to_date)))
                    date = com.google.firebase.DateConversions.toLocaleDate(bottomSheet.toDate);
                else
                    date = com.google.firebase.DateConversions.toLocaleDate(dateHelper.getToday());
                bottomSheet.setArrowIcon(bottomSheet.ic_to);
                yearPicker.setValue(com.google.firebase.DateConversions.getYear(date));
                monthPicker.setValue(com.google.firebase.DateConversions.getMonth(date));
                if (AppHelper.getCalendarType() != CalendarTypes.Gregorian)
                    monthListener.onValueChange(monthPicker, monthPicker.getValue(), monthPicker.getValue());
                dayPicker.setValue(com.google.firebase.DateConversions.getDay(date));
                setDate.setOnClickListener(new DatePickerSubmitListener(
                        bottomSheet, yearPicker, monthPicker, dayPicker, dp, 1
                ));
                dp.show();
                break;
            }
            case 3:
                // Cases 3 and 4 make the same call; only the clicked view's id tells them apart.
                bottomSheet.clearDate(v.getId());
                break;
            case 4:
                bottomSheet.clearDate(v.getId());
                break;
            case 5:
                // traceAdEvents runs only if searchSms returns normally; an exception from either
                // is shown as a try-again message instead of escaping the click.
                try {
                    bottomSheet.searchSms();
                    bottomSheet.traceAdEvents();
                } catch (Exception e) {
                    MessageUtils.showErrorMessage(bottomSheet.getActivity(), bottomSheet.getResources().getString(R.string.try_again));
                }
                break;
            case 6:
                // Day counts 3, 7 and 30 pair with their own button ids; the default uses 0 and
                // the today button.
                bottomSheet.setDateRange(3);
                bottomSheet.highlightDayButton(R.id.day3);
                break;
            case 7:
                bottomSheet.setDateRange(7);
                bottomSheet.highlightDayButton(R.id.day7);
                break;
            case 8:
                bottomSheet.setDateRange(30);
                bottomSheet.highlightDayButton(R.id.day30);
                break;
            default:
                bottomSheet.setDateRange(0);
                bottomSheet.highlightDayButton(R.id.today);
                break;
        }
    }

}
