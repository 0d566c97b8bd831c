package app.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.J0_2;

import com.milazo.parmismobile.activity.BaseActivity;

/**
 * The submit button of the installment date dialog (ClickDispatcher action 7): the date picked on
 * the pickers kept in J0_2 goes into J0_2's fields and, as "yyyy/MM/dd", into the date view
 * J0_2.e; then the dialog closes.
 */
public final class InstallmentLongClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public InstallmentLongClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        J0_2.g_2 = J0_2.l.getValue();
        J0_2.h = J0_2.k.getValue();
        J0_2.i = J0_2.j.getValue();
        String date = J0_2.g_2 + "/" + String.format("%02d", J0_2.h) + "/" + String.format("%02d", J0_2.i);
        J0_2.e.setText(BaseActivity.localize(date));
        dialog.dismiss();
    }
}
