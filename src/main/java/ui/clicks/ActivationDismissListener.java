package ui.clicks;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.milazo.parmismobile.Class.Dialog.ActivationDialog;
import com.milazo.parmismobile.Class.Dialog.ActivationManager;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.newui.HomeFragment;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;

/**
 * What happens when one of the code or message dialogs closes, by role: the code dialogs (2
 * ActivationDialog, 3 ActivationManager, 4 BudgetPanel's forgotten-password sheet) stop their
 * resend countdown, the older main screen's (5) and the home screen's (6) message dialogs count
 * the unread messages again, and the export form's account dialog (7) gives back the dates and
 * account buttons it disabled.
 */
public final class ActivationDismissListener implements DialogInterface.OnDismissListener {

    private final Object target;
    private final int role;

    public ActivationDismissListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (role) {
            case 2: {
                CountDownTimer timer = ((ActivationDialog) target).resendTimer;
                if (timer != null) timer.cancel();
                break;
            }
            case 3: {
                CountDownTimer timer = ((ActivationManager) target).resendTimer;
                if (timer != null) timer.cancel();
                break;
            }
            case 4: {
                Object timer = ((BudgetPanel) target).preferences;
                if (timer instanceof CountDownTimer) ((CountDownTimer) timer).cancel();
                break;
            }
            case 5:
                ((MainActivity) target).updateNotificationBadge();
                break;
            case 6:
                ((HomeFragment) target).updateBadge();
                break;
            case 7: {
                ExcelAccountPickerActivity picker = (ExcelAccountPickerActivity) target;
                picker.startDateButton.setEnabled(true);
                picker.endDateButton.setEnabled(true);
                picker.accountSelectorButton.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }
}
