package installment;

import android.app.Dialog;
import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;

import java.util.Locale;

/**
 * The submit button of InstallmentTransactionActivity's pay date dialog: the date picked on the
 * activity's pickers goes into its year, month and day and, as "yyyy/MM/dd", into the pay date
 * view; then the dialog closes.
 */
public final class DialogSubmitListener implements View.OnClickListener {
    public final InstallmentTransactionActivity activity;
    public final Dialog dialog;

    public DialogSubmitListener(InstallmentTransactionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.year = activity.yearPicker.getValue();
        activity.month = activity.monthPicker.getValue();
        activity.day = activity.dayPicker.getValue();
        activity.txtPayDate.setText(activity.year + "/"
                + String.format(Locale.ENGLISH, "%02d", activity.month) + "/"
                + String.format(Locale.ENGLISH, "%02d", activity.day));
        dialog.dismiss();
    }
}
