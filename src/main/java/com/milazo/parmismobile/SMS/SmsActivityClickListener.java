/*
 * Routes clicks from SMSActivity's buttons by a fixed action code. Action 0 checks SMS permission
 * and opens the scan sheet or a pattern-download warning, 1 clears the SMS types of the current
 * pager tab, 2 forwards to trashClick, and 3 opens the filter sheet for the current page. Action 4
 * goes back, and 5 or any other value requests SMS permissions. The action is set once in a
 * constructor and never changes, so each button needs its own listener instance.
 */
package com.milazo.parmismobile.SMS;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.google.gson.Gson;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.bottomsheet.BottomSheetFilterSms;
import com.milazo.parmismobile.fragments.SMSFragment;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;

import singleton.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for the buttons of SMSActivity; the action selects
 * which button's behaviour runs.
 */
public final class SmsActivityClickListener implements View.OnClickListener {

    public final int action;
    public final SMSActivity activity;

    public SmsActivityClickListener(SMSActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.getSupportFragmentManager();
                // When checkSmsPermission returns false, nothing else happens on this click.
                if (activity.checkSmsPermission()) {
                    showScanSmsSheetOrWarning();
                }
                break;
            case 1:
                clearCurrentTab();
                break;
            case 2:
                activity.trashClick(v);
                break;
            case 3:
                showFilterSheet();
                break;
            case 4:
                activity.onBackPressed();
                break;
            case 5:
            // Case 5 shares the default branch, so an unknown action such as 9 also requests SMS
            // permissions rather than doing nothing.
            default:
                activity.requestSmsPermissions();
                break;
        }
    }

    /**
     * The BackupRestoreHelper argument is not stored, and this constructor always yields the
     * permission-request action 5.
     */
    public SmsActivityClickListener(SMSActivity activity, BackupRestoreHelper source) {
        this.action = 5;
        this.activity = activity;
    }

    // ---- action 0 ----
    private void showScanSmsSheetOrWarning() {
        // Bank patterns come as a JSON string from SmsPatternStore and are parsed with Gson into
        // SMSBank objects. Any failure in reading or parsing leaves an empty list, which leads to
        // the download warning below.
        String smsBankList = null;
        List<SMSBank> smsBankModels = null;
        try {
            smsBankList = SmsPatternStore.bankPatterns();
            smsBankModels = new Gson()
                    .fromJson(smsBankList, new SmsBankListTypeToken().getType());
        } catch (Exception err) {
            err.printStackTrace();
            smsBankModels = new ArrayList<SMSBank>();
        }
        // With downloaded patterns, a successful show returns here. If there are no patterns or
        // showing the scan sheet throws, the method falls through to the download-pattern
        // warning dialog.
        try {
            // Gson returns null for a null JSON input, so a null list is treated the same as an
            // empty one.
            if (smsBankModels != null && !smsBankModels.isEmpty()) {
                BottomSheetScanSms sheetScanSms = new BottomSheetScanSms();
                sheetScanSms.show(activity.getSupportFragmentManager(), sheetScanSms.getTag());
                return;
            }
        } catch (Exception e) {
            // fall through to warning dialog
        }
        Dialog dialog = new Dialog(activity);
        new AppHelper(4, activity).restoreLocaleSettings();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog);

        // All four views must exist in the warning_dialog layout, since each is used without a
        // null check.
        TextView title = (TextView) TextSteps.findDialogView(0, dialog.getWindow(), dialog, R.id.select_dialog_title);
        TextView body = dialog.findViewById(R.id.select_dialog_bodytext);
        Button okButton = dialog.findViewById(R.id.select_dialog_ok_btn);
        Button cancelButton = dialog.findViewById(R.id.select_dialog_cancel_btn);

        // The labels are fixed Persian strings set in code, not read from resources.
        cancelButton.setText("انصراف");
        okButton.setText("دانلود");
        title.setText("دانلود پترن");
        body.setText("برای خواندن پترن ها شما اول باید پترن ها را دانلود کنید ");

        // OK hands the dialog to ItemClickListener with action 8, and Cancel only dismisses it.
        okButton.setOnClickListener(new ItemClickListener(8, activity, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        dialog.show();
    }

    // ---- action 1 ----
    private void clearCurrentTab() {
        // Each tab clears two SMS types: tab 0 clears 4 and 5, tab 1 clears 2 and 3, and tab 2
        // clears 0 and 1. Any other tab index clears nothing, yet the deleted message below still
        // shows.
        switch (activity.pager.getCurrentItem()) {
            case 0:
                activity.clickDelegate.clearSmsType(4);
                activity.clickDelegate.clearSmsType(5);
                break;
            case 1:
                activity.clickDelegate.clearSmsType(2);
                activity.clickDelegate.clearSmsType(3);
                break;
            case 2:
                activity.clickDelegate.clearSmsType(0);
                activity.clickDelegate.clearSmsType(1);
                break;
        }
        MessageUtils.showMessage(activity, activity.getResources().getString(R.string.alert_deleted_sms));
        // DialogHelper.dialog is a static field that must hold a dialog before this runs, since
        // dismiss is called on it directly.
        DialogHelper.dialog.dismiss();
        // Selecting page 1 and then notifying the pager adapter refreshes the pages after the
        // deletion.
        activity.onPageSelected(1);
        activity.pager.getAdapter().notifyDataSetChanged();
    }

    // ---- action 3 ----
    private void showFilterSheet() {
        // The current fragment's state seeds the sheet: loaded sets showDelete, filter goes into
        // startDate and query goes into endDate.
        SMSFragment fragment = activity.fragments[activity.currentPage];
        boolean showDelete = fragment.loaded;
        String filter = fragment.filter;
        String query = fragment.query;

        // The sheet gets a FilterClearListener, so its deleteFilter can reset this same fragment's
        // filter and reload its list.
        FilterClearListener filterClearListener = new FilterClearListener(activity);
        BottomSheetFilterSms bottomFilterShet = new BottomSheetFilterSms();
        bottomFilterShet.showDelete = showDelete;
        bottomFilterShet.startDate = filter;
        bottomFilterShet.endDate = query;
        bottomFilterShet.smsHost = filterClearListener;
        bottomFilterShet.show(activity.getSupportFragmentManager(),"");
    }

}
