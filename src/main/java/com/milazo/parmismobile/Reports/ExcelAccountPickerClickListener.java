/*
 * Copies a year, month and day picker group into ExcelAccountPickerActivity's start or end date
 * when the dialog's OK button is clicked. Mode 0 fills the start fields and startDate from one
 * group of pickers; any other mode fills the end fields from the pickers whose names end in _1.
 * Each mode builds a year/MM/DD string, shows it on the matching button through
 * DateConversions.toLocaleDate and dismisses the picker dialog.
 */
package com.milazo.parmismobile.Reports;

import android.view.View;

import app.dialogs.PickerDialog;
import digits.DigitConverter;

public final class ExcelAccountPickerClickListener implements View.OnClickListener {

    public final int mode;
    public final ExcelAccountPickerActivity activity;
    public final PickerDialog dialog;

    public ExcelAccountPickerClickListener(ExcelAccountPickerActivity activity, PickerDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ExcelAccountPickerActivity activity = this.activity;
                // The year comes from yearPicker_monthPicker_dayPicker and the month from
                // yearPicker_monthPicker_dayPicker_year, as wired here; these picker fields must
                // be set on the activity before the click.
                activity.startYear = activity.yearPicker_monthPicker_dayPicker.getValue();
                activity.startMonth = activity.yearPicker_monthPicker_dayPicker_year.getValue();
                activity.startDay = activity.yearPicker_monthPicker_dayPicker_day.getValue();
                // Month and day are zero-padded; for example, month 3 and day 9 become "03" and
                // "09". The start string passes through DigitConverter.convert before it is
                // stored, while the end string below is stored as built.
                activity.startDate = DigitConverter.convert(activity.startYear + "" + "/" + String.format("%02d", activity.startMonth) + "/" + String.format("%02d", activity.startDay) + "");
                activity.startDateButton.setText(com.google.firebase.DateConversions.toLocaleDate(activity.startDate));
                dialog.dismiss();
                break;
            }
            default: {
                ExcelAccountPickerActivity activity = this.activity;
                activity.endYear = activity.yearPicker_monthPicker_dayPicker_1.getValue();
                activity.endMonth = activity.yearPicker_monthPicker_dayPicker_year_1.getValue();
                activity.endDay = activity.yearPicker_monthPicker_dayPicker_day_1.getValue();
                activity.endDate = activity.endYear + "" + "/" + String.format("%02d", activity.endMonth) + "" + "/" + String.format("%02d", activity.endDay) + "";
                activity.endDateButton.setText(com.google.firebase.DateConversions.toLocaleDate(activity.endDate));
                dialog.dismiss();
            }
        }
    }
}
