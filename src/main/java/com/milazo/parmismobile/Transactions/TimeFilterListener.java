/*
 * Opens a time-range picker dialog over AddOutcomeTransaction when its view is clicked. Each click
 * builds a new Dialog, labels six buttons from the outcomeCheqTypes enum, gives every button its
 * own SwitchClickListener, and registers a dismiss listener. The current dialog is kept in a
 * public field.
 */
package com.milazo.parmismobile.Transactions;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.transactions.listeners.DismissFlagListener;
import app.notify.AppHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.SwitchClickListener;

public final class TimeFilterListener implements View.OnClickListener {
    /**
     * Replaced on every click; it holds the latest dialog shown.
     */
    public Dialog dialog;
    public final AddOutcomeTransaction activity;
    public TimeFilterListener(AddOutcomeTransaction activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        dialog = new Dialog(activity);

        new AppHelper(4,activity).restoreLocaleSettings();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.time_filter_dialog);
        // A transparent window background leaves only the drawn parts of the layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources()
                .getColor(R.color.transparent)));

        Button allButton = (Button) dialog
                .findViewById(R.id.timefilter_all);
        Button yearButton = (Button) dialog
                .findViewById(R.id.timefilter_year);
        Button monthButton = (Button) dialog
                .findViewById(R.id.timefilter_month);
        Button weekButton = (Button) dialog
                .findViewById(R.id.timefilter_week);
        Button customButton = (Button) dialog
                .findViewById(R.id.timefilter_custom);
        Button dayButton = dialog.findViewById(R.id.timefilter_day);

        // Labels come from the enum by ordinal: 0 all, 1 day, 2 week, 3 month, 4 year, 5 custom,
        // so reordering outcomeCheqTypes changes which text each button shows.
        allButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[0].cheqtype);
        yearButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[4].cheqtype);
        monthButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[3].cheqtype);
        weekButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[2].cheqtype);
        customButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[5].cheqtype);
        dayButton.setText( AddOutcomeTransaction.outcomeCheqTypes.values()[1].cheqtype);

        // Every button gets a separate SwitchClickListener built from this listener and 6, not one
        // shared instance.
        dayButton
                .setOnClickListener(new SwitchClickListener(this, 6));

        allButton.setOnClickListener(new SwitchClickListener(this, 6));

        yearButton
                .setOnClickListener(new SwitchClickListener(this, 6));

        monthButton.setOnClickListener(new SwitchClickListener(this, 6));

        weekButton
                .setOnClickListener(new SwitchClickListener(this, 6));


        customButton.setOnClickListener(new SwitchClickListener(this, 6));

        // The dismiss listener is given this object as well.
        dialog.setOnDismissListener(new DismissFlagListener(this, 0));
        dialog.show();
    }


}
