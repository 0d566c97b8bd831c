/*
 * Drives the repair of fiscal years. Mode 0 asks a timed confirmation question with the repair
 * title and description, passing a new listener in mode 1 as the confirming action and
 * ActionCallback(1) as the other. Mode 1, or any non-zero mode, dismisses DialogHelper's shared
 * dialog, makes a named backup and then runs the controller's recalculation.
 */
package app.fiscalyear.listeners;

import app.listeners.ActionCallback;
import app.listeners.DateHelper;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import singleton.MessageUtils;

public final class FiscalYearsClickListener implements View.OnClickListener {
    public final int mode;
    public final FiscalYears years;

    public FiscalYearsClickListener(final FiscalYears years,
                                    final int mode) {
        this.mode = mode;
        this.years = years;
    }

    @Override
    public void onClick(View v) {
        FiscalYears years = this.years;
        switch (this.mode) {
            case 0:
                DialogHelper.askTimedQuestion(years, years.getString(R.string.title_dialog_repair_fiscal_year),
                        years.getString(R.string.desc_dialog_repair_fiscal_year),
                        new FiscalYearsClickListener(years, 1), new ActionCallback(1));
                break;
            default:
                // Assumes the question dialog from mode 0 is still held in DialogHelper.dialog.
                DialogHelper.dialog.dismiss();
                // Slashes become hyphens, so 2024/01/15 becomes 2024-01-15, and the result ends
                // the backup name after beforeAutoOpenClose.
                String date = DateConversions.toLocaleDate((new DateHelper()).getCurrentDate()).replace("/", "-");
                MyDatabaseHelper helper = new MyDatabaseHelper(years);

                try {
                    // The repair (transactions moved into the fiscal year that holds their date,
                    // then the years closed again) runs only when the backup succeeds. A failed
                    // backup or an exception shows a message.
                    if (helper.dataBackUp(years, 1, "beforeAutoOpenClose" + date)) {
                        years.controller.recalculateTransactions();
                    } else {
                        MessageUtils.showMessage(years, years.getString(R.string.failed_operation));
                    }
                } catch (Exception ignored) {
                    MessageUtils.showMessage(years, years.getString(R.string.failed_operation));
                }
                break;
        }

    }
}
