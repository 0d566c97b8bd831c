/*
 * Clears holder.activity.cheqFlag when the dialog it is attached to is dismissed, whatever the
 * mode.
 */
package app.transactions.listeners;

import android.content.DialogInterface;

import com.milazo.parmismobile.Transactions.TimeFilterListener;

public final class DismissFlagListener implements DialogInterface.OnDismissListener {
    public final TimeFilterListener holder;
    /**
     * Both the 0 case and the default case do the same thing, so the value does not change the
     * result.
     */
    public final int mode;
    public DismissFlagListener(TimeFilterListener holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }
    @Override
    public final void onDismiss(DialogInterface v) {
        switch (mode){
            case 0: {
                holder.activity.cheqFlag = false;
                break;
            }
            default: {
                holder.activity.cheqFlag = false;
                break;
            }
        }
    }
}
