/*
 * Writes the date picked in the three number pickers back to the scan sheet and closes the picker:
 * mode 0 sets the start date and any other mode the end date, each as a year/month/day string, a
 * millisecond timestamp and the button label.
 */
package com.milazo.parmismobile.SMS;

import android.view.View;

import net.simonvt.numberpicker.NumberPicker;

import app.dialogs.PickerDialog;

public final class DatePickerSubmitListener implements View.OnClickListener {

    public final int mode;
    public final BottomSheetScanSms bottomSheet;
    public final NumberPicker yearPicker, monthPicker, dayPicker;
    public final PickerDialog pickerDialog;

    public DatePickerSubmitListener(BottomSheetScanSms bottomSheet, NumberPicker yearPicker,
                                    NumberPicker monthPicker, NumberPicker dayPicker,
                                    PickerDialog pickerDialog, int mode) {
        this.mode = mode;
        this.bottomSheet = bottomSheet;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Month and day are zero-padded, e.g. year 1402, month 3, day 7 gives
                // "1402/03/07".
                bottomSheet.fromDate = yearPicker.getValue() + "/" + String.format("%02d", monthPicker
                        .getValue()) + "/" + String.format("%02d", dayPicker.getValue());
                // The start is taken at 00:00:00 so the whole first day falls inside the range.
                bottomSheet.fromTimestamp = com.google.firebase.DateConversions.shamsiToMillis(com.google.firebase.DateConversions.convertLocaleDateToShamsi(bottomSheet.fromDate), 0, 0, 0);
                bottomSheet.beginDate_btn.setText(bottomSheet.fromDate);
                pickerDialog.dismiss();
                break;
            default:
                bottomSheet.toDate = yearPicker.getValue() + "/" + String.format("%02d", monthPicker
                        .getValue()) + "/" + String.format("%02d", dayPicker.getValue());
                // The end is taken at 23:59:59 so the range covers the last day up to its final
                // second.
                bottomSheet.toTimestamp = com.google.firebase.DateConversions.shamsiToMillis(com.google.firebase.DateConversions.convertLocaleDateToShamsi(bottomSheet.toDate), 23, 59, 59);
                bottomSheet.endDate_btn.setText(bottomSheet.toDate);
                pickerDialog.dismiss();
                break;
        }
    }

}
