/*
 * Receives server replies for the online backup bottom sheet in one of two modes. Mode 0 parses a
 * backup list and binds it to the sheet's RecyclerView through a BackupListAdapter, whose item
 * clicks go to an ItemSelectListener built on this callback. Any other mode parses a byte array
 * and, on success, restores the database from it through BackupRestoreHelper. In either mode a
 * failure shows the message in a dialog only while the sheet is still attached.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import app.tasks.ItemSelectListener;
import app.notify.BackupRestoreHelper;

import android.app.Activity;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.BackupDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.BackupListAdapter;

import reflect.GsonTypeToken;

import app.network.ResponseCallback;

import singleton.MessageUtils;

import java.util.List;

import org.json.JSONObject;

public final class OnlineBackupCallback implements ResponseCallback {
    public final int mode;
    public final ManageBackupOnlineBottomSheet sheet;

    public OnlineBackupCallback(final ManageBackupOnlineBottomSheet manageBackupOnlineBottomSheet, final int mode) {
        this.mode = mode;
        this.sheet = manageBackupOnlineBottomSheet;
    }

    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        switch (mode) {
            // loads online backup list
            case 0:
                final ManageBackupOnlineBottomSheet sheet = this.sheet;
                sheet.progressBar.b();
                final Gson gson = new Gson();
                final GsonTypeToken<ActionResult<List<BackupDto>>> typeToken = new BackupListTypeToken();
                // The type token is needed because of erasure: passing ActionResult.class would
                // lose the List<BackupDto> element type.
                final ActionResult<List<BackupDto>> actionResult = gson.fromJson(jsonObject.toString(), typeToken.getType());
                if (actionResult != null) {
                    // A failed result shows its message and then still binds whatever list it
                    // carried.
                    if (!actionResult.isSuccess()) {
                       MessageUtils.showNotice(sheet.requireActivity(), actionResult.getMessage());
                    }
                    final List<BackupDto> backups = actionResult.getResult();
                    final ItemSelectListener listener = new ItemSelectListener(this, 22);
                    final BackupListAdapter backupListAdapter = new BackupListAdapter();
                    backupListAdapter.backups = backups;
                    backupListAdapter.clickListener = listener;
                    sheet.recyclerView.setHasFixedSize(true);
                    sheet.recyclerView.setAdapter(backupListAdapter);
                    sheet.recyclerView.setLayoutManager(new LinearLayoutManager(sheet.recyclerView.getContext()));
                    sheet.recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                return;
            // restores a downloaded backup
            default:
                final ManageBackupOnlineBottomSheet sheet1 = this.sheet;
                sheet1.progressBar.b();
                final Gson gson2 = new Gson();
                // Parsed with a type token for the same reason as the list, so the result field is
                // read as a byte array.
                final ActionResult<byte[]> actionResult2 = (ActionResult<byte[]>) gson2.fromJson(jsonObject.toString(), new ByteResultTypeToken().getType());
                if (actionResult2 != null) {
                    if (actionResult2.isSuccess()) {
                        // A successful reply with no payload is reported as a failed operation
                        // rather than restored.
                        if (actionResult2.getResult() != null) {
                            final BackupRestoreHelper backupRestoreHelper = new BackupRestoreHelper(3, sheet1.requireActivity());
                            backupRestoreHelper.restoreFromBytes(actionResult2.getResult());
                            // finishRestore runs only after restoreFromBytes has been given the
                            // downloaded bytes.
                            backupRestoreHelper.finishRestore();
                        }
                        else {
                            MessageUtils.showMessage((Activity)sheet1.requireActivity(), sheet1.requireActivity().getString(R.string.failed_operation));
                        }
                    }
                    else {
                        MessageUtils.showMessage((Activity)sheet1.requireActivity(), actionResult2.getMessage());
                    }
                }
        }
    }

    @Override
    public final void onFailure(final String failureMessage) {
        switch (mode) {
            // just shows failure message
            case 0:
                final ManageBackupOnlineBottomSheet sheet = this.sheet;
                sheet.progressBar.b();
                // requireActivity throws IllegalStateException when the fragment is detached, so
                // the message is skipped if the sheet was dismissed before the reply arrived.
                if (sheet.isAdded()) {
                    DialogHelper.showMessage(sheet.requireActivity(), sheet.getString(R.string.parmis), failureMessage);
                }
                return;
            // shows failure message of the backup download
            default:
                final ManageBackupOnlineBottomSheet sheet1 = this.sheet;
                sheet1.progressBar.b();
                if (sheet1.isAdded()) {
                    DialogHelper.showMessage(sheet1.requireActivity(), sheet1.requireActivity().getString(R.string.parmis), failureMessage);
                }
                return;
        }
    }
}
