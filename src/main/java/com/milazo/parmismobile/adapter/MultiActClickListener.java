/*
 * Handles the edit and delete controls of one MultiActAdapter row, using the position captured at
 * bind time. Kind 0 passes the act to the adapter's listener for editing. Kind 1 asks for
 * confirmation and registers a kind-2 listener for the same position as the positive action. That
 * kind-2 listener hands the act to onDelete and then closes the dialog.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;

import app.listeners.ActionCallback;

public final class MultiActClickListener implements View.OnClickListener {
    public final int kind;
    public final MultiActAdapter adapter;
    public final int position;

    public MultiActClickListener(MultiActAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:

                MultiActAdapter multiActAdapter = this.adapter;
                MultiAct act = (MultiAct) multiActAdapter.acts.get(this.position);
                multiActAdapter.listener.onEdit(act);
                break;
            case 1:

                multiActAdapter = this.adapter;
                Context context = multiActAdapter.context;
                DialogHelper.askQuestion(context, context.getString(R.string.delete), multiActAdapter.context.getString(R.string.alert_delete_transac), new MultiActClickListener(multiActAdapter, this.position, 2), new ActionCallback(26));
                break;
            default:

                multiActAdapter = this.adapter;
                act = (MultiAct) multiActAdapter.acts.get(this.position);
                multiActAdapter.listener.onDelete(act);

                // The dialog is closed only after onDelete returns.
                DialogHelper.dismiss();
        }

    }
}
