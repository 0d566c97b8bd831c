/*
 * Handles the server reply to an online backup upload started from ManageStorageActivity. Either
 * outcome first closes that activity's loading dialog. On success the JSON is parsed into
 * ActionResultBase, which shows either the built-backup message or the server's own message. On
 * failure the error text is shown in a dialog.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.R;

import app.network.ResponseCallback;

import singleton.MessageUtils;

import org.json.JSONObject;

public final class BackupSendCallback implements ResponseCallback {
    public final ManageStorageActivity activity;
    public BackupSendCallback(ManageStorageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        ManageStorageActivity storageActivity = this.activity;
        storageActivity.loadingHelper.dismissDialog();
        final ActionResultBase resultBase = new Gson().fromJson(result.toString(), ActionResultBase.class);
        // If parsing yields null, nothing is shown beyond closing the loading dialog.
        if (resultBase == null) {
            return;
        }
        if (resultBase.isSuccess()) {
            MessageUtils.showMessage(storageActivity, storageActivity.getString(R.string.success_build_backup));
            return;
        }
        MessageUtils.showMessage(storageActivity, resultBase.getMessage());
    }

    @Override
    public void onFailure(String str) {

        ManageStorageActivity storageActivity = this.activity;
        storageActivity.loadingHelper.dismissDialog();
        DialogHelper.showMessage(storageActivity, storageActivity.getString(R.string.parmis), str);

    }


}
