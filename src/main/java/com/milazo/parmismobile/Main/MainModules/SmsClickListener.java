/*
 * A single click listener shared by SmsView's buttons, where action picks the behaviour. Action 0
 * re-reads both counts from SMSGateway and refreshes the counters. Action 1 toggles the section
 * and saves the state under the SmsView preference key. Any other value opens NewSMSActivity.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.NewSMSActivity;

import singleton.MessageUtils;

public final class SmsClickListener implements View.OnClickListener  {
    public final SmsView owner;
    public final int action;

    public SmsClickListener(SmsView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            case 0 : {
                Context context = owner.context;
                // The counts are stored on the owner as well as displayed, which keeps its fields
                // in step with the text views.
                owner.allCount = new SMSGateway(context).numberOFNotSubmittedSMS();
                owner.dayCount = new SMSGateway(context).numberDayOFNotSubmittedSMS();
                owner.allCountView.setText(owner.allCount + "");
                owner.dayCountView.setText(owner.dayCount + "");
                MessageUtils.showMessage(context, context.getResources().getString(R.string.task_done));
                break;
            }
            case 1 : {
                SmsView smsView = owner;
                SharedPreferences.Editor prefsEditor = smsView.prefsEditor;
                // The toggle reads owner.collapsed, not the preference, so it relies on initViews
                // having set collapsed to match the saved value.
                if (!smsView.collapsed) {
                    // A saved true means expanded, and apply writes in the background, so the new
                    // state is still there when the view is next built.
                    prefsEditor.putBoolean("SmsView", false).apply();
                    smsView.emptyLayout.setVisibility(View.GONE);
                    smsView.collapseButton.setImageResource(R.drawable.ic_down);
                    smsView.collapsed = true;
                } else {
                    smsView.collapseButton.setImageResource(R.drawable.ic_top);
                    prefsEditor.putBoolean("SmsView", true).apply();
                    smsView.emptyLayout.setVisibility(View.VISIBLE);
                    smsView.collapsed = false;
                }
                break;
            }
            default : {
                SmsView smsView = owner;
                Context context = smsView.context;
                context.startActivity(new Intent(context, NewSMSActivity.class));
                break;
            }
        }

    }
}
