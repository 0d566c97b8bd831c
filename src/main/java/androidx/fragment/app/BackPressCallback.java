package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi;
import com.milazo.parmismobile.Main.newui.ProfileActivityNewUI;
import com.milazo.parmismobile.Reports.BalanceSheetActivity;
import com.milazo.parmismobile.Reports.TagReportActivity;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

/**
 * The back-button callback of several screens; the mode says whose
 * back handling runs: 1 NewMainActivity (other tabs return home, home asks to exit),
 * 2 OperationFragmentNewUi (back to the home tab), 3 ProfileActivityNewUI (to the main screen),
 * 5 BalanceSheetActivity (detail to summary, then close), 6 TagReportActivity (detail to list,
 * then close), 7 ActivityLoginRegister (the previous form, then close), 8 MultiTransactionActivityNew
 * (second page to first, then close).
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int mode;

    public BackPressCallback(Object owner, int mode) {
        super(true);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 1:
                ((NewMainActivity) owner).handleBackPress();
                break;
            case 2:
                ((OperationFragmentNewUi) owner).goHome(null);
                break;
            case 3:
                ((ProfileActivityNewUI) owner).navigateToMain();
                break;
            case 5:
                ((BalanceSheetActivity) owner).showPreviousOrFinish();
                break;
            case 6:
                ((TagReportActivity) owner).goHome(null);
                break;
            case 7: {
                // Each form shown was put on the back stack, the first one too: back returns to
                // the form before, and closes the screen from the first.
                FragmentActivity activity = (FragmentActivity) owner;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    activity.finish();
                }
                break;
            }
            case 8:
                ((MultiTransactionActivityNew) owner).handleBack();
                break;
        }
    }
}
