/*
 * Builds date or date-and-time picker dialogs and reports the picked values back through a
 * Delegate. The constructor stores a starting date and time. Each show method first fills in a
 * missing date and builds the dialog through CustomDialog. It then looks up the dialog's
 * NumberPickers. On submit it formats their values into strings, calls the delegate and dismisses
 * the dialog.
 */
package com.milazo.parmismobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import java.util.Locale;

public class DatePickerDialog {
    public interface Delegate {
        /**
         * Receives the date as year/month/day and the time as hour:minute; showDate passes an
         * empty string for the time.
         */
        public void selected(String date, String time);
    }

    private Context _context;
    private Delegate _delegate;
    private String _date;
    private String _time;
    /**
     * Reassigned on every show call; the submit listeners read them at click time.
     */
    private NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    JavaDateFormatter jdf;

    public DatePickerDialog(Context context, String date, String time, Delegate delegate) {
        _context = context;
        _delegate = delegate;
        _date = date;
        _time = time;
    }

    public void showDateTime() {
        checkNullDate();
        Dialog dialog = CustomDialog.dateTimePicker(_context, _date, _time);

        npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
        npHour = (NumberPicker) dialog.findViewById(R.id.hourpicker);
        npMinute = (NumberPicker) dialog.findViewById(R.id.minutepicker);

        Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
        submitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and day are zero-padded to two digits but the year is not; Locale.US keeps
                // the digits ASCII whatever the device locale, so month 3 gives "03".
                String selectedDate = npYear.getValue() + "/" + String.format(Locale.US, "%02d", npMonth.getValue()) + "/" + String.format(Locale.US, "%02d", npDay.getValue());
                // Hour 9 and minute 5 give "09:05".
                String selectedTime = String.format(Locale.US, "%02d", npHour.getValue()) + ":" + String.format(Locale.US, "%02d", npMinute.getValue());
                _delegate.selected(selectedDate, selectedTime);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showDate() {
        checkNullDate();
        // Unlike showDateTime, the stored date goes through convertLocaleDate before reaching
        // CustomDialog, and no time is passed.
        Dialog dialog = CustomDialog.datePicker(_context, dateFormatter.convertLocaleDate(_context, _date));
        npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

        Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
        submitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedDate = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());
                _delegate.selected(selectedDate, "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Falls back to today's Iranian date when no date was given
    private void checkNullDate() {
        JavaDateFormatter jdf = new JavaDateFormatter();
        if (_date == null || _date.equals("")) {
            // Only a null or empty date is replaced, and the result is written back to _date, so
            // later show calls reuse it.
            _date = jdf.getIranianDateData().toString();
            _date = dateFormatter.convertLocaleDate(_context, _date);
        }
    }

}
