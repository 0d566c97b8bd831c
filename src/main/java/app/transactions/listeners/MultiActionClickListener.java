package app.transactions.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.datastore.preferences.protobuf.J0_2;

/**
 * One click handler shared by many views. The action code fixed at construction decides whether a
 * click dismisses the dialog held in J0_2.b or calls J0_2.l().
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
                J0_2.b.dismiss();
                break;
            }
            case 1: {
                J0_2.l();
                break;
            }
            case 2: {
                J0_2.l();
                break;
            }
            case 3: {
                J0_2.l();
                break;
            }
            case 4: {
                J0_2.l();
                break;
            }
            case 5: {
                J0_2.l();
                break;
            }
            case 6: {
                J0_2.l();
                break;
            }
            case 7: {
                J0_2.l();
                break;
            }
            case 8: {
                J0_2.l();
                break;
            }
            case 9: {
                J0_2.b.dismiss();
                break;
            }
            case 10: {
                // Actions 10 to 12 read J0_2.b into a local and dismiss it only when it is
                // non-null, so a click with no dialog held does nothing.
                Dialog dialog = J0_2.b;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 11: {
                Dialog dialog = J0_2.b;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 12: {
                Dialog dialog = J0_2.b;
                if (dialog != null)
                    dialog.dismiss();
                break;
            }
            case 13: {
                J0_2.l();
                break;
            }
            case 14: {
                J0_2.l();
                break;
            }
            case 15: {
                J0_2.l();
                break;
            }
            case 16: {
                J0_2.l();
                break;
            }

            // Any code above 16, or a negative code, lands here and calls J0_2.l().
            default: {
                J0_2.l();
                break;
            }
        }
    }
}
