/*
 * Handles clicks on PayBillPageActivity. Mode 0 opens a dialog with year, month and day pickers
 * for a start date and an end date. It stores those pickers on the activity, sets their ranges for
 * the current calendar type, seeds them from the activity's startDate and endDate, hooks a
 * PayBillPickerChangeListener to each month picker and an ActionClickListener2 to OK, then shows
 * the dialog. Modes 1 to 3 delete a project, member or event through the activity, and any other
 * mode submits.
 */
package com.milazo.parmismobile.Reports;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import app.dialogs.PickerDialog;
import app.listeners.DateHelper;
import app.notify.AppHelper;
import digits.DigitConverter;

/**
 * Click listener of PayBillPageActivity.
 * Modes: 0=date range picker dialog, 1=delete project, 2=delete member,
 *   3=delete event, otherwise submit
 */
public final class PayBillClickListener implements View.OnClickListener {

    public final int mode;
    public final PayBillPageActivity activity;

    public PayBillClickListener(PayBillPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: // date range picker dialog
                PickerDialog dialog = new PickerDialog(activity);
                new AppHelper(4, activity).restoreLocaleSettings();
                // The Android Window API requires FEATURE_NO_TITLE to be requested before
                // setContentView, so these two calls cannot swap places.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.timepicker_dialog);

                // In landscape the dialog is widened to full width. The window's current
                // attributes are copied first, so only the width changes.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window wind = dialog.getWindow();
                    // getWindow can return null; the attributes are then neither copied nor
                    // applied, and the dialog keeps its default size.
                    if (wind != null) {
                        lp.copyFrom(wind.getAttributes());
                    }
                    lp.width = width;

                    if (wind != null) {
                        wind.setAttributes(lp);
                    }
                }

                // The pickers are stored on the activity because PayBillPickerChangeListener
                // compares against these fields and sets the day maximum on them.
                activity.startYearPicker = dialog.findViewById(R.id.start_yearpicker);
                activity.startMonthPicker = dialog.findViewById(R.id.start_monthpicker);
                activity.startDayPicker = dialog.findViewById(R.id.start_daypicker);

                activity.endDayPicker = dialog.findViewById(R.id.end_daypicker);
                activity.endMonthPicker = dialog.findViewById(R.id.end_monthpicker);
                activity.endYearPicker = dialog.findViewById(R.id.end_yearpicker);

                Button okButton = dialog.findViewById(R.id.timepicker_dialog_ok);

                // Mode 0 adjusts startDayPicker and mode 1 adjusts endDayPicker.
                PayBillPickerChangeListener monthChangerStart = new PayBillPickerChangeListener(activity, 0);
                PayBillPickerChangeListener monthChangerEnd = new PayBillPickerChangeListener(activity, 1);

                // Only the month pickers get a listener. A change of year alone leaves the day
                // maximum as it was.
                activity.startMonthPicker.setOnValueChangedListener(monthChangerStart);

                // The 1380 to 1450 range holds for any calendar type other than Gregorian and
                // Hijri. Gregorian switches to 2010 to 2050 and Hijri to 1430 to 1500.
                int MIN_RANGE_YEAR = 1380;
                int MAX_RANGE_YEAR = 1450;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    MIN_RANGE_YEAR = 2010;
                    MAX_RANGE_YEAR = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    MIN_RANGE_YEAR = 1430;
                    MAX_RANGE_YEAR = 1500;
                }

                activity.startYearPicker.setMinValue(MIN_RANGE_YEAR);
                activity.startYearPicker.setMaxValue(MAX_RANGE_YEAR);
                // With wrapping on, the year wheel rolls from the maximum back to the minimum and
                // the other way round.
                activity.startYearPicker.setWrapSelectorWheel(true);

                activity.startMonthPicker.setMinValue(1);
                activity.startMonthPicker.setMaxValue(12);
                // Values 1 to 12 are shown with the names from DateConversions.getMonthNames().
                activity.startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                activity.startDayPicker.setMinValue(1);
                // The initial day maximum is 30 under Hijri and 31 otherwise. It changes only when
                // a month picker fires, so the seeded month's real length is not applied on
                // opening.
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.startDayPicker.setMaxValue(30);
                } else {
                    activity.startDayPicker.setMaxValue(31);
                }

                // The fallback start date is the DateHelper date shifted by offsetDays(30). It is
                // used only when startDate is blank.
                DateHelper newTask = new DateHelper();
                newTask.offsetDays(30);
                String sDate;
                // A date of one character or less after trimming counts as blank.
                if (activity.startDate.trim().length() > 1) {
                    // Digits are converted to Latin before DateConversions.getYear, DateConversions.getMonth and DateConversions.getDay read them.
                    sDate = DigitConverter.toLatinDigits(DateConversions.toLocaleDate(activity.startDate));
                } else {
                    sDate = DigitConverter.toLatinDigits(DateConversions.toLocaleDate(newTask.getDate()));
                }
                int years = DateConversions.getYear(sDate);
                int months = DateConversions.getMonth(sDate);
                int days = DateConversions.getDay(sDate);
                activity.startYearPicker.setValue(years);
                activity.startMonthPicker.setValue(months);
                activity.startDayPicker.setValue(days);

                activity.endMonthPicker.setOnValueChangedListener(monthChangerEnd);

                activity.endYearPicker.setMinValue(MIN_RANGE_YEAR);
                activity.endYearPicker.setMaxValue(MAX_RANGE_YEAR);
                activity.endYearPicker.setWrapSelectorWheel(true);

                activity.endMonthPicker.setMinValue(1);
                activity.endMonthPicker.setMaxValue(12);
                activity.endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());

                activity.endDayPicker.setMinValue(1);
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.endDayPicker.setMaxValue(30);
                } else {
                    activity.endDayPicker.setMaxValue(31);
                }

                DateHelper newTask1 = new DateHelper();
                // An empty end date falls back to an unshifted DateHelper date. Like the start
                // date, its digits are converted to Latin.
                if (activity.endDate.trim().length() > 1) {
                    sDate = DigitConverter.toLatinDigits(DateConversions.toLocaleDate(activity.endDate));
                } else {
                    sDate = DigitConverter.toLatinDigits(DateConversions.toLocaleDate(newTask1.getDate()));
                }
                years = DateConversions.getYear(sDate);
                months = DateConversions.getMonth(sDate);
                days = DateConversions.getDay(sDate);
                activity.endYearPicker.setValue(years);
                activity.endMonthPicker.setValue(months);
                activity.endDayPicker.setValue(days);

                // The OK handler receives both the activity, whose picker fields hold the chosen
                // values, and the dialog.
                okButton.setOnClickListener(new ActionClickListener2(28, activity, dialog));

                dialog.show();
                break;
            case 1:
                // Each delete mode passes the activity's own icon view for that kind of item.
                activity.deleteProject(activity.deleteProjectIcon);
                break;
            case 2:
                activity.deleteMember(activity.deleteMemberIcon);
                break;
            case 3:
                activity.deleteEvent(activity.deleteEventIcon);
                break;
            default:
                // Any mode above 3 submits and passes on the clicked view.
                activity.submit(v);
                break;
        }
    }
}
