/*
 * Bottom sheet where the user picks a year and a month, starting from the given date or from
 * today. Submit passes "year/MM" to Action.getDate, cancel calls Action.cancel, and both dismiss
 * the sheet. A null action just dismisses.
 */
package com.milazo.parmismobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

import net.simonvt.numberpicker.NumberPicker;

public class YearMonthDatePikerBS extends BottomSheetDialogFragment {
    View root;
    NumberPicker npYear, npMonth;
    LinearLayoutCompat cancel, submit;
    Action action;
    String date = "";

    /**
     * When the system recreates the fragment it uses this constructor, so action becomes null and
     * date empty.
     */
    public YearMonthDatePikerBS() {
    }

    public YearMonthDatePikerBS(Action action) {
        this.action = action;
    }

    public YearMonthDatePikerBS(String date, Action action) {
        this.action = action;
        this.date = date;

    }

    public interface Action {
        void getDate(String date);
        void cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.year_month_date_picker_bs, container, false);
        npYear = root.findViewById(R.id.year_picker);
        npMonth = root.findViewById(R.id.month_picker);
        submit = root.findViewById(R.id.submit);
        cancel = root.findViewById(R.id.cancel);

        // An empty date falls back to today, whose toString must also use slashes.
        if (date.isEmpty()){
            date = new JavaDateFormatter().getIranianDateData().toString();
        }

        // The year comes before the first "/", the month between the first and last, and the day
        // after the last, with spaces removed, so "1402 / 05 / 10" gives 1402, 5 and 10. A date
        // with no "/" throws in substring.
        int home1 = date.indexOf("/");
        int home2 = date.lastIndexOf("/");
        int year = Integer.parseInt(date.substring(0, home1).replaceAll(" ", ""));
        int month = Integer.parseInt(date.substring(home1 + 1, home2).replaceAll(" ", ""));
        int day = Integer.parseInt(date.substring(home2 + 1).replaceAll(" ", ""));



        DateFormatter dateFormatter1 = new DateFormatter();
        npYear.setMinValue(dateFormatter1.getYearLimitMin());
        npYear.setMaxValue(dateFormatter1.getYearLimitMax());
        npYear.setWrapSelectorWheel(true);
        npMonth.setMinValue(dateFormatter1.getMonthLimitMin());
        npMonth.setMaxValue(dateFormatter1.getMonthLimitMax());
        // The names replace the numbers on screen, so the array should cover every value from the
        // month minimum to the maximum.
        npMonth.setDisplayedValues(DateFormatter.getMonthNames());
        npYear.setValue(year);
        npMonth.setValue(month);

        cancel.setOnClickListener(v -> {
            if (action != null) action.cancel();
            dismiss();
        });
        submit.setOnClickListener(v -> {
            // Only the month is zero-padded, so year 1402 with month 5 gives "1402/05".
            String newDate = npYear.getValue() + "/" +
                    String.format("%02d", npMonth.getValue());

            if (action != null) action.getDate(newDate);
            dismiss();
        });
        return root;
    }
}
