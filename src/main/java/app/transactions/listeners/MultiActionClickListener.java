package app.transactions.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

/**
 * One click handler shared by many views. The action code fixed at construction decides whether a
 * click dismisses the dialog held in DialogHelper.dialog or calls DialogHelper.dismiss().
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public MultiActionClickListener(int action) {
        this.action = action;
    }
    @Override
    public final void onClick(View v) {
        switch (action){
            case 0: {
                DialogHelper.dialog.dismiss();
                break;
            }
            case 1: {
                DialogHelper.dismiss();
                break;
            }
            case 2: {
                DialogHelper.dismiss();
                break;
            }
            case 3: {
                DialogHelper.dismiss();
                break;
            }
            case 4: {
                DialogHelper.dismiss();
                break;
            }
            case 5: {
                DialogHelper.dismiss();
                break;
            }
            case 6: {
                DialogHelper.dismiss();
                break;
            }
            case 7: {
                DialogHelper.dismiss();
                break;
            }
            case 8: {
                DialogHelper.dismiss();
                break;
            }
            case 9: {
                DialogHelper.dialog.dismiss();
                break;
            }
            case 10: {
                // Actions 10 to 12 read DialogHelper.dialog into a local and dismiss it only when it is
                // non-null, so a click with no dialog held does nothing.
                Dialog dialog = DialogHelper.dialog;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 11: {
                Dialog dialog = DialogHelper.dialog;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 12: {
                Dialog dialog = DialogHelper.dialog;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 13: {
                DialogHelper.dismiss();
                break;
            }
            case 14: {
                DialogHelper.dismiss();
                break;
            }
            case 15: {
                DialogHelper.dismiss();
                break;
            }
            case 16: {
                DialogHelper.dismiss();
                break;
            }

            // Any code above 16, or a negative code, lands here and calls DialogHelper.dismiss().
            default: {
                DialogHelper.dismiss();
                break;
            }
        }
    }
}
