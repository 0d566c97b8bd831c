/*
 * Handles the submit button of picker dialogs opened from AddInstallmentActivity; the index fixed
 * at construction chooses which activity fields receive the picker values. Every branch reads the
 * yearPicker, monthPicker or dayPicker fields the activity holds for the open dialog. It then
 * writes the result into activity state and a TextView, and dismisses the dialog.
 */
package app.installment;

import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.R;

import calculator.PersianDate;
import app.dialogs.PickerDialog;

public final class InstallmentDialogListener implements View.OnClickListener {
    /**
     * 0 sets the repeat, 1 the receive date and 2 the reminder; 3 and any other value set the
     * start date.
     */
    public final int index;

    public final AddInstallmentActivity activity;
    public final PickerDialog dialog;

    public InstallmentDialogListener(AddInstallmentActivity activity, PickerDialog dialog, int index) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        PickerDialog dismissible = dialog;
        AddInstallmentActivity activity = this.activity;
        switch (index) {
            case 0: {
                // Here the year picker selects the repeat type, used as an index into
                // repeatTypeNames; the month picker gives the repeat count. selectedDate keeps
                // the start date.
                activity.repeatType = activity.yearPicker.getValue();
                activity.repeatCount = activity.monthPicker.getValue();
                String responseText = SharedSteps.appendText(new StringBuilder("").append(activity.monthPicker.getValue()),
                        (String) activity.repeatTypeNames.get(activity.repeatType), " ");
                activity.repeatText.setText(responseText);
                dismissible.dismiss();
                return;
            }
            case 1: {
                // Year, month and day are stored as ints, and the shown text pads month and day to
                // two digits, so a month of 7 appears as 07 and a day of 5 as 05.
                activity.receiveYear = activity.yearPicker.getValue();
                activity.receiveMonth = activity.monthPicker.getValue();
                activity.receiveDay = activity.dayPicker.getValue();
                StringBuilder sb = new StringBuilder("");
                sb.append(activity.receiveYear);
                sb.append("/");
                SharedSteps.appendFormatted("%02d", new Object[]{activity.receiveMonth}, sb, "/");
                String responseText = SharedSteps.appendFormattedText("%02d", new Object[]{activity.receiveDay}, sb, "");
                activity.receiveDateInput.setText(responseText);
                dismissible.dismiss();
                return;
            }
            case 2: {
                // The month picker is reused here as the day-count picker, and its value indexes
                // dayLabels for the shown text.
                activity.reminderCount = activity.monthPicker.getValue();
                StringBuilder sb = new StringBuilder();
                sb.append(activity.dayLabels[activity.monthPicker.getValue()]);
                sb.append(" ");
                sb.append(activity.getResources().getString(R.string.day_before_duedate_inst));
                activity.reminderText.setText(sb.toString());
                // A count of 0 hides the reminder input field; any other count shows it.
                if (activity.monthPicker.getValue() == 0) {
                    activity.findViewById(R.id.inst_reminder_edittext).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.inst_reminder_edittext).setVisibility(View.VISIBLE);
                }
                dismissible.dismiss();
                return;
            }
            default: {
                // selectedDate is changed in place through setDate, so the activity's own date
                // object now holds the new value, and the next date dialog starts from it.
                PersianDate persianDate = activity.selectedDate;
                int year = activity.yearPicker.getValue();
                int month = activity.monthPicker.getValue();
                int day = activity.dayPicker.getValue();
                persianDate.setDate(year, month, day);
                StringBuilder sb = new StringBuilder("");
                sb.append(persianDate.year);
                sb.append("/");
                SharedSteps.appendFormatted("%02d", new Object[]{persianDate.month}, sb, "/");
                String responseText = SharedSteps.appendFormattedText("%02d", new Object[]{persianDate.day}, sb, "");
                activity.startDateInput.setText(responseText);
                dismissible.dismiss();
            }
        }
    }
}
