package com.milazo.parmismobile.Class.Dialog;

import android.view.View;

import com.google.android.gms.internal.measurement.r2_2;

import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Submit handler for a picker dialog. It reads the pickers stored in FiscalYearController fields,
 * passes the text to the controller's ValuesPickedListener, then dismisses the dialog.
 */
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
        // Mode 0 reports only a date, with time sent as "". Any other mode also joins two more
        // pickers with ":". Month, day and time parts use "%02d", so 7 becomes "07".
        switch (mode) {
            case 0: {
                StringBuilder date = new StringBuilder("");
                // dbContext, activityHelper and accountHelper must hold the year, month and day
                // NumberPickers, as showDatePicker stores them. Otherwise these casts throw
                // ClassCastException.
                r2_2.D((NumberPicker) controller.dbContext, date, "/");
                r2_2.A("%02d", new Object[]{((NumberPicker) controller.activityHelper).getValue()}, date, "/");
                String dateText = r2_2.o("%02d", new Object[]{((NumberPicker) controller.accountHelper).getValue()}, date, "");
                ((ValuesPickedListener) controller.updater).onValuesPicked(dateText, "");
                pd.dismiss();
                return;
            }
            default: {
                StringBuilder dateString = new StringBuilder("");
                r2_2.D((NumberPicker) controller.dbContext, dateString, "/");
                r2_2.A("%02d", new Object[]{((NumberPicker) controller.activityHelper).getValue()}, dateString, "/");
                String dateText = r2_2.o("%02d", new Object[]{((NumberPicker) controller.accountHelper).getValue()}, dateString, "");
                StringBuilder timeString = new StringBuilder();
                r2_2.A("%02d", new Object[]{((NumberPicker) controller.activity).getValue()}, timeString, ":");
                String timeText = r2_2.n("%02d", new Object[]{((NumberPicker) controller.preferences).getValue()}, timeString);
                ((ValuesPickedListener) controller.updater).onValuesPicked(dateText, timeText);
                pd.dismiss();
                return;
            }
        }
    }

}
