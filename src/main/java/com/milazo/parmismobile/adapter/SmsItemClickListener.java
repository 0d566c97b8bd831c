/*
 * Deletes one SMS row from NewSmsAdapter in two steps. Kind 0 shows a confirmation dialog whose
 * positive action is a new kind-1 listener for the same position. That listener changes or deletes
 * the stored message and drops it from the adapter's list. It then refreshes the list, shows a
 * short notice and closes the dialog.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

import app.clicks.MultiDelegate;
import app.listeners.ActionCallback;
import app.notify.AppHelper;
import singleton.MessageUtils;

import java.util.List;

public final class SmsItemClickListener implements View.OnClickListener {
    public final int kind;
    public final NewSmsAdapter adapter;
    public final int position;

    public SmsItemClickListener(NewSmsAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewSmsAdapter smsAdapter = this.adapter;
                Context context = smsAdapter.activity;
                DialogHelper.askQuestion(context, context.getString(R.string.delete), context.getString(R.string.do_you_want_to_delete_sms), new SmsItemClickListener(smsAdapter, this.position, 1), new ActionCallback(25));
                break;
            default:
                MultiDelegate smsHelper = this.adapter.smsHelper;
                Activity activity = this.adapter.activity;
                new AppHelper(4, activity).restoreLocaleSettings();
                // Types 0 and 2 become 4 and types 1 and 3 become 5 through updateSms, while types
                // 4 and 5 are deleted from the gateway by id. Types 2, 3 and 4 also report an
                // adapter event. Any other type leaves storage untouched and is only removed from
                // the list.
                List<SMSObject> items = this.adapter.items;
                int index = this.position;
                if (items.get(index).getType() == 0) {
                    items.get(index).setType(4);
                    smsHelper.updateSms(items.get(index));
                } else if (items.get(index).getType() == 1) {
                    items.get(index).setType(5);
                    smsHelper.updateSms(items.get(index));
                } else if (items.get(index).getType() == 2) {
                    items.get(index).setType(4);
                    smsHelper.updateSms(items.get(index));
                    this.adapter.traceAdEvent("9h5do3");
                } else if (items.get(index).getType() == 3) {
                    this.adapter.traceAdEvent("9h5do3");
                    items.get(index).setType(5);
                    smsHelper.updateSms(items.get(index));
                } else if (items.get(index).getType() == 4) {
                    int id = items.get(index).getID();
                    ((SMSGateway) smsHelper.getTarget()).delete(id);
                    this.adapter.traceAdEvent("s2prcw");
                } else if (items.get(index).getType() == 5) {
                    int id = items.get(index).getID();
                    ((SMSGateway) smsHelper.getTarget()).delete(id);
                }

                // The row leaves the list whichever branch ran, and later items move up one index,
                // e.g. deleting index 2 of five moves the old index 3 to 2. notifyDataSetChanged
                // rebinds the rows, which gives each remaining row a listener with its new
                // position.
                items.remove(index);
                this.adapter.notifyDataSetChanged();

                String message = activity.getResources().getString(R.string.alert_deleted_sms);
                MessageUtils.showMessageShort(activity, message);

                DialogHelper.dismiss();
        }

    }
}
