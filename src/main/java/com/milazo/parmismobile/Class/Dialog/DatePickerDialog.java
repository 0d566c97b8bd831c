/*
 * Shows a date picker or a date-and-time picker seeded from the given strings and reports the
 * chosen values to a Delegate. A null or empty date is first replaced with today's
 * Iranian-calendar date in locale form, and a missing time with the current hour and minute.
 * CustomDialog builds the dialog; this class looks up its NumberPickers by id and, on submit,
 * formats them, calls the delegate, then dismisses the dialog.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePickerDialog {
    private Context _context;
    private Delegate _delegate;
    private String _date;
    private String _time;
    /**
     * The picker fields are reassigned on every show call, so they always refer to the most
     * recently opened dialog.
     */
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private NumberPicker npHour;
    private NumberPicker npMinute;

    public DatePickerDialog(Context context, String dateTime, String time, Delegate delegate) {
        this._context = context;
        this._delegate = delegate;
        this._date = dateTime;
        this._time = time;
    }

    public void showDateTime() {
        checkNullDate();
        checkNullTime();
        final Dialog dialog = CustomDialog.dateTimePicker(_context, _date, _time);


        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);
        npHour = dialog.findViewById(R.id.hourpicker);
        npMinute = dialog.findViewById(R.id.minutepicker);


        Button btSubmit = dialog.findViewById(R.id.submitDate);
        btSubmit.setOnClickListener(v -> {

            // Month, day, hour and minute are padded to two digits while the year is not; month 3
            // and day 7 become "03" and "07", and hour 9 with minute 5 gives "09:05".
            String date = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());
            String time = String.format("%02d", npHour.getValue()) + ":" + String.format("%02d", npMinute.getValue());

            _delegate.selected(date, time);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void showDate() {
        checkNullDate();
        // Unlike showDateTime, the date is passed through DateFormatter.convertLocaleDate before
        // it seeds the dialog.
        final Dialog dialog = CustomDialog.datePicker(_context, DateFormatter.convertLocaleDate(_date));

        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);


        Button btSubmit = dialog.findViewById(R.id.submitDate);
        btSubmit.setOnClickListener(v -> {

            String date = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());


            // The date-only picker reports an empty time string.
            _delegate.selected(date, "");
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Fills _date only when it is null or empty and keeps a supplied date as it is; the filled
     * value persists for later show calls.
     */
    private void checkNullDate() {
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        if (_date == null || _date.equals("")) {
            _date = javaDateFormatter.getIranianDateData().toString();
            _date = DateFormatter.convertLocaleDate(_date);
        }
    }

    /**
     * Uses the device's current 24-hour clock, padded to two digits, so 9:05 becomes "09:05".
     */
    private void checkNullTime() {
        if (_time == null || _time.equals("")) {
            Calendar calendar = Calendar.getInstance();
            _time = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
        }
    }


    /**
     * Receives the date as year/MM/dd and the time as HH:mm, or an empty time from showDate.
     */
    public interface Delegate {
        void selected(String date, String time);
    }
}
