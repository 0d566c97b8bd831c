/*
 * Handles the server reply to a ticket backup request made from ConversationAdapter. Both outcomes
 * first hide the adapter's progress utility. A success reply is parsed with Gson into an
 * ActionResult of TicketBackUpDto. If that result succeeds and has content, the bytes go to
 * BackupRestoreHelper through restoreFromBytes and then finishRestore; otherwise a failure message
 * or the server's own message is shown. A transport error is shown in a dialog titled with the app
 * name.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;

import app.network.ResponseCallback;
import app.notify.BackupRestoreHelper;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import org.json.JSONObject;

import java.lang.reflect.Type;

import singleton.MessageUtils;

public final class TicketBackupCallback implements ResponseCallback {
            /**
             * Supplies the progress utility to hide and the activity used for messages and for the
             * restore.
             */
            public final ConversationAdapter this_;

            public TicketBackupCallback(ConversationAdapter adapter) {
                this_ = adapter;
            }

            @Override
            public final void onSuccess(final JSONObject result) {
                this_.utility.hide();
                // The type token keeps the generic result type that Gson needs to build
                // TicketBackUpDto.
                Type type = new TicketBackUpTypeToken().getType();
                ActionResult<TicketDto.TicketBackUpDto> backupResult =
                        (ActionResult<TicketDto.TicketBackUpDto>) new com.google.gson.Gson().fromJson(result.toString(), type);
                // Hide has already run, so a reply that parses to null ends quietly with the
                // indicator gone.
                if (backupResult == null) return;

                if (backupResult.isSuccess()) {
                    if (backupResult.getResult().BackupContent != null) {
                        BackupRestoreHelper backupRestoreHelper =
                                new BackupRestoreHelper(3, this_.activity);
                        // finishRestore is called only after restoreFromBytes, on the same helper
                        // instance.
                        backupRestoreHelper.restoreFromBytes(
                                backupResult.getResult().BackupContent);
                        backupRestoreHelper.finishRestore();
                    } else {
                        ConversationActivity conversationActivity = this_.activity;
                        MessageUtils.showMessage(conversationActivity,
                                conversationActivity.getString(R.string.failed_operation));
                    }
                } else {
                    MessageUtils.showMessage(this_.activity, backupResult.getMessage());
                }
            }

            @Override
            public final void onError(final String error) {
                this_.utility.hide();
                Context context = this_.activity;
                androidx.datastore.preferences.protobuf.DialogHelper.showMessage(context,
                        context.getString(R.string.parmis), error);
            }
        }
