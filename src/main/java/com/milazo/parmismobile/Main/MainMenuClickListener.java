/*
 * Serves MainActivity's menu and panel buttons with one listener class, the action code fixed at
 * construction choosing the branch. Most branches start an activity and then hide the panel
 * holding the button. The hide-only codes use INVISIBLE, which keeps the panel's space in the
 * layout, while launch branches use GONE, which removes it. Codes 12 to 14 first check whether the
 * fiscal year is closed and, if so, only show an error. Code 7 builds a second instance with code
 * 21 to act as the button of its storage message.
 */
package com.milazo.parmismobile.Main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.notify.AppSettingsHolder;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.NewChartBalancePageActivity;
import com.milazo.parmismobile.Reports.PayBillPageActivity;
import com.milazo.parmismobile.Reports.ReportPage;
import com.milazo.parmismobile.SMS.NewSMSActivity;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.activity.ManageBackup;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Fixed per instance; codes 0 to 21 have their own branches and any other value opens the
     * messages screen.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // === Transactions Panel Actions ===
            case 12: // Add Expense
                // While the fiscal year is closed, no transaction screen opens and the panel stays
                // visible, since the hide only runs in the else branch.
                if (activity.isFiscalYearClosed()) {
                    DialogHelper.showMessage(activity, "", activity.getString(R.string.error_add_transaction_review_mode));
                } else {
                    // The three add branches differ only in the target class and, for transfers,
                    // one extra.
                    Intent intent = new Intent(activity, AddOutcomeTransaction.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The caller extra holds the fully qualified name of MainActivity, the same in
                    // the income and transfer branches.
                    intent.putExtra("caller", MainActivity.class.getName());
                    activity.startActivity(intent);
                    activity.transactionsPanel.setVisibility(View.GONE);
                }
                break;
            case 13: // Add Income
                if (activity.isFiscalYearClosed()) {
                    DialogHelper.showMessage(activity, "", activity.getString(R.string.error_add_transaction_review_mode));
                } else {
                    Intent intent = new Intent(activity, AddTransaction.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("caller", MainActivity.class.getName());
                    activity.startActivity(intent);
                    activity.transactionsPanel.setVisibility(View.GONE);
                }
                break;
            case 14: // Add Transfer
                if (activity.isFiscalYearClosed()) {
                    DialogHelper.showMessage(activity, "", activity.getString(R.string.error_add_transaction_review_mode));
                } else {
                    Intent intent = new Intent(activity, AddTransfer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Only the transfer branch adds the boolean transfer extra, set to true, next
                    // to caller.
                    intent.putExtra("transfer", true);
                    intent.putExtra("caller", MainActivity.class.getName());
                    activity.startActivity(intent);
                    activity.transactionsPanel.setVisibility(View.GONE);
                }
                break;
            case 15: // All Transactions
                // Viewing transactions needs no fiscal-year check, unlike the three add branches
                // above.
                activity.startActivity(new Intent(activity, AllTransactions.class));
                activity.transactionsPanel.setVisibility(View.GONE);
                break;
            case 16: // Hide transactions panel
                activity.transactionsPanel.setVisibility(View.INVISIBLE);
                break;
            // === Operations Panel Actions ===
            case 0: // Open the app details settings screen
                // The settings screen is started from the activity that appHelper holds, not from
                // this listener's activity field.
                AppSettingsHolder holder = activity.appHelper;
                // The URI names the app's package as a fixed string, so the system opens this
                // app's own details page.
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", "com.milazo.parmismobile", null));
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own task.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.activity.startActivity(settingsIntent);
                break;
            case 1: // New SMS
                // Operation-panel launches (1, 17, 18 and 19) hide operationPanel right after
                // startActivity returns; since startActivity only queues the launch, the panel is
                // hidden before the new screen appears.
                activity.startActivity(new Intent(activity, NewSMSActivity.class));
                activity.operationPanel.setVisibility(View.GONE);
                break;
            case 2: // Hide operation panel
                activity.operationPanel.setVisibility(View.INVISIBLE);
                break;
            case 17: // Cheques
                activity.startActivity(new Intent(activity, CheqPage.class));
                activity.operationPanel.setVisibility(View.GONE);
                break;
            case 18: // Installments
                activity.startActivity(new Intent(activity, InstallmentActivity.class));
                activity.operationPanel.setVisibility(View.GONE);
                break;
            case 19: // Accounts
                Intent intentAccount = new Intent(activity, MultilevelTreeListView.class);
                intentAccount.putExtra("fromSlider", 1);
                activity.startActivity(intentAccount);
                activity.operationPanel.setVisibility(View.GONE);
                break;
            // Code 20 performs no action.
            case 20: // Does nothing
                activity.getClass();
                break;
            case 11: // Show settings panel
                // Passes the activity's menuButton as the view argument instead of the tapped
                // view.
                activity.settingPage(activity.menuButton);
                break;
            case 21: // Request storage permission
                // Code 21 is the listener that the manage-backup branch (7) and BackupDialogClickListener
                // pass to the storage dialog. Pressing that dialog's button asks for storage permission.
                AppSettingsHolder.requestStoragePermission(activity);
                break;
            // === Reports Panel Actions ===
            case 3: // Pay Bill
                activity.startActivity(new Intent(activity, PayBillPageActivity.class));
                activity.reportsPanel.setVisibility(View.GONE);
                break;
            case 4: // Chart
                activity.startActivity(new Intent(activity, NewChartBalancePageActivity.class));
                activity.reportsPanel.setVisibility(View.GONE);
                break;
            case 5: // Reports
                activity.startActivity(new Intent(activity, ReportPage.class));
                activity.reportsPanel.setVisibility(View.GONE);
                break;
            case 6: // Hide reports panel
                activity.reportsPanel.setVisibility(View.INVISIBLE);
                break;
            // === Settings Panel Actions ===
            case 7: // Manage backup
                if (activity.appHelper.hasStoragePermission()) {
                    activity.startActivity(new Intent(activity, ManageBackup.class));
                } else {
                    // If no permission, ask again to grant access to storage
                    MainMenuClickListener listener = new MainMenuClickListener(activity, 21);
                    DialogHelper.showActionMessage(activity, activity.getString(R.string.parmis),
                            activity.getString(R.string.unavailable_storage), activity.getString(R.string.setting_app),
                            listener);
                }

                // This runs in both branches, so the settings panel closes whether the backup
                // screen opened or the storage message appeared.
                activity.settingsPanel.setVisibility(View.GONE);
                break;
            case 8: // Questions
                activity.startActivity(new Intent(activity, QuestionList.class));
                activity.settingsPanel.setVisibility(View.GONE);
                break;
            case 9: // Settings
                activity.startActivity(new Intent(activity, Setting.class));
                activity.settingsPanel.setVisibility(View.GONE);
                break;
            case 10: // Hide settings panel
                activity.settingsPanel.setVisibility(View.INVISIBLE);
                break;
            // Reached by any code without its own case, including negative values; unlike the
            // other launch branches it hides no panel.
            default: // Messages
                activity.startActivity(new Intent(activity, MessageActivity.class));
                break;
        }
    }
}
