/*
 * Submit handler for the picker dialogs that FiscalYearController opens. It reads the controller's
 * NumberPicker fields, builds the picked text, passes it to the controller's ValuesPickedListener
 * and dismisses the dialog. mode selects date only (0) or date plus time (any other value).
 */
package com.milazo.parmismobile.Class.Dialog;

import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;

import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

public final class PickerSubmitListener implements View.OnClickListener {
    public final FiscalYearController controller;
    public final PickerDialog pd;
    public final int mode;

    public PickerSubmitListener(FiscalYearController controller, PickerDialog pd, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.pd = pd;
    }

    @Override
    public final void onClick(View view) {
        FiscalYearController controller = this.controller;
        switch (mode) {
            case 0: {
                // The year is appended as picked, then the month and day are padded by %02d with
                // "/" between them, so month 7 becomes "07" and day 5 becomes "05". The time
                // argument is "" in this mode.
                StringBuilder date = new StringBuilder("");
                SharedSteps.appendPickerValue((NumberPicker) controller.dbContext, date, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{((NumberPicker) controller.activityHelper).getValue()}, date, "/");
                String dateText = SharedSteps.appendFormattedText("%02d", new Object[]{((NumberPicker) controller.accountHelper).getValue()}, date, "");
                ((ValuesPickedListener) controller.updater).onValuesPicked(dateText, "");
                pd.dismiss();
                return;
            }
            default: {
                // This mode also needs NumberPickers in controller.activity and
                // controller.preferences, which showDatePicker does not set. Their values are
                // padded by %02d and joined with ":" to form the time, so 9 and 5 become "09" and
                // "05".
                StringBuilder dateString = new StringBuilder("");
                SharedSteps.appendPickerValue((NumberPicker) controller.dbContext, dateString, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{((NumberPicker) controller.activityHelper).getValue()}, dateString, "/");
                String dateText = SharedSteps.appendFormattedText("%02d", new Object[]{((NumberPicker) controller.accountHelper).getValue()}, dateString, "");
                StringBuilder timeString = new StringBuilder();
                SharedSteps.appendFormatted("%02d", new Object[]{((NumberPicker) controller.activity).getValue()}, timeString, ":");
                String timeText = SharedSteps.appendFormattedText("%02d", new Object[]{((NumberPicker) controller.preferences).getValue()}, timeString);
                ((ValuesPickedListener) controller.updater).onValuesPicked(dateText, timeText);
                pd.dismiss();
                return;
            }
        }
    }

}
