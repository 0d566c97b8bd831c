package app.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.activity.BaseActivity;

/**
 * The submit button of the installment date dialog (ClickDispatcher action 7): the date picked on
 * the pickers kept in DialogHelper goes into DialogHelper's fields and, as "yyyy/MM/dd", into the date view
 * DialogHelper.installmentDate; then the dialog closes.
 */
public final class InstallmentLongClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public InstallmentLongClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.year = DialogHelper.yearPicker.getValue();
        DialogHelper.month = DialogHelper.monthPicker.getValue();
        DialogHelper.day = DialogHelper.dayPicker.getValue();
        String date = DialogHelper.year + "/" + String.format("%02d", DialogHelper.month) + "/" + String.format("%02d", DialogHelper.day);
        DialogHelper.installmentDate.setText(BaseActivity.localize(date));
        dialog.dismiss();
    }
}
