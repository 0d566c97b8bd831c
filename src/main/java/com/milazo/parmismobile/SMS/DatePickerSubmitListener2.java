/*
 * Handles the submit button of the scan sheet's date picker dialog. It joins the three picker
 * values into a date string, converts that string to epoch milliseconds, writes both into the
 * sheet's start or end fields, shows the string, and closes the dialog. Action 0 sets the start of
 * the range, and any other value sets the end.
 */
package com.milazo.parmismobile.SMS;

import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;

import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

public final class DatePickerSubmitListener2 implements View.OnClickListener {
    public final int action;
    public final NewBottomSheetScanSms sheet;
    public final NumberPicker yearPicker, monthPicker, dayPicker;
    public final PickerDialog dialog;

    public DatePickerSubmitListener2(NewBottomSheetScanSms sheet, NumberPicker yearPicker,
                                     NumberPicker monthPicker, NumberPicker dayPicker, PickerDialog dialog, int i) {
        this.action     = i;
        this.sheet      = sheet;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker  = dayPicker;
        this.dialog     = dialog;
    }

    @Override
    public void onClick(View view) {
        // Date is built as year/MM/dd
        if (action == 0) {
            // The month is zero-padded, so year 1402 and month 3 start the string as 1402/03/.
            StringBuilder builder = new StringBuilder().append(yearPicker.getValue()).append("/")
                    .append(String.format("%02d", monthPicker.getValue())).append("/");
            sheet.fromDate   = SharedSteps.appendFormattedText("%02d", new Object[]{dayPicker.getValue()}, builder);
            sheet.fromMillis = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(sheet.fromDate), 0, 0, 0);
            sheet.beginDateView.setText(sheet.fromDate);
            dialog.dismiss();
        } else {
            StringBuilder builder = new StringBuilder().append(yearPicker.getValue()).append("/")
                    .append(String.format("%02d", monthPicker.getValue())).append("/");
            sheet.toDate   = SharedSteps.appendFormattedText("%02d", new Object[]{dayPicker.getValue()}, builder);
            // The end bound passes 23, 59, 59 where the start passes 0, 0, 0, so a range whose
            // start and end dates are equal still spans that whole day.
            sheet.toMillis = DateConversions.shamsiToMillis(DateConversions.convertLocaleDateToShamsi(sheet.toDate), 23, 59, 59);
            sheet.endDateView.setText(sheet.toDate);
            dialog.dismiss();
        }
    }
}
