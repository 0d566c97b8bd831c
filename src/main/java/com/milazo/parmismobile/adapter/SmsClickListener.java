/*
 * Handles delete clicks for one SMS row of SmsListAdapter. Action 0 asks for confirmation and
 * passes a new listener with action 1 as the confirm handler, and any other action performs the
 * removal. Types 0 to 3 are kept in storage with their type changed to 4 or 5, while types 4 and 5
 * are deleted through SMSGateway. In every case the item leaves the list and the adapter
 * refreshes.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

import java.util.List;

import app.clicks.MultiDelegate;
import app.listeners.ActionCallback;
import singleton.MessageUtils;

public final class SmsClickListener implements View.OnClickListener {
    public final SmsListAdapter holder;
    /**
     * Index into holder.items, read when the click runs rather than holding the item itself.
     */
    public final int position;
    public final int action;

    public SmsClickListener(SmsListAdapter holder, int position, int action) {
        this.holder = holder;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                DialogHelper.askQuestion(holder.activity, holder.activity.getString(R.string.delete), holder.activity.getString(R.string.do_you_want_to_delete_sms), new SmsClickListener(holder, position, 1)
                        , new ActionCallback(24));
                break;
            default:
                MultiDelegate dbHelper = holder.smsHelper;
                List<SMSObject> list = holder.items;
                // Types 0 and 2 become 4 and types 1 and 3 become 5, with the row only updated.
                // Types 4 and 5 are deleted by id. Any other type is neither updated nor deleted.
                if (list.get(position).getType() == 0) {
                    list.get(position).setType(4);
                    dbHelper.updateSms(list.get(position));
                } else if (list.get(position).getType() == 1) {
                    list.get(position).setType(5);
                    dbHelper.updateSms(list.get(position));
                } else if (list.get(position).getType() == 2) {
                    list.get(position).setType(4);
                    dbHelper.updateSms(list.get(position));
                    holder.applyAdTrace("9h5do3");
                } else if (list.get(position).getType() == 3) {
                    holder.applyAdTrace("9h5do3");
                    list.get(position).setType(5);
                    dbHelper.updateSms(list.get(position));
                } else if (list.get(position).getType() == 4) {
                    int smsID = list.get(position).getID();
                    ((SMSGateway) dbHelper.getTarget()).delete(smsID);
                    holder.applyAdTrace("s2prcw");
                } else if (list.get(position).getType() == 5) {
                    int smsID = list.get(position).getID();
                    ((SMSGateway) dbHelper.getTarget()).delete(smsID);
                }
                // Runs for every type, so the list drops the row even when storage kept it.
                list.remove(position);
                holder.notifyDataSetChanged();
                MessageUtils.showNotice(holder.activity,
                        holder.activity.getResources().getString(R.string.alert_deleted_sms));
                DialogHelper.dismiss();
        }
    }
}
