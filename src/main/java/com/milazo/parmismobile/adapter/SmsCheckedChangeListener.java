/*
 * Styles an SMS row's two type radio buttons when their checked state changes. Kind 0 turns the
 * button red and applies the adapter's style for type 0. Any other kind turns it green and applies
 * type 1. An unchecked button falls back to the neutral radio text colour.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

public final class SmsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final NewSmsAdapter adapter;
    public final SmsItemViewHolder selection;
    public final SMSObject sms;

    public SmsCheckedChangeListener(NewSmsAdapter adapter, SmsItemViewHolder selection, SMSObject sms, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.selection = selection;
        this.sms = sms;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (this.kind) {
            case 0:
                Context context = this.adapter.activity;
                if (isChecked) {
                    v.setTextColor(context.getResources().getColor(R.color.red_money));
                    this.adapter.styleByType(this.selection,0);
                    // Only a change the user is pressing updates the message's type. A checked
                    // state set during binding restyles the row without altering the stored type.
                    if (v.isPressed()) {
                        sms.setType(0);
                    }
                }else {
                    v.setTextColor(context.getResources().getColor(R.color.radio_button_text_color));
                }
                break;
            default:
                context = this.adapter.activity;
                if (isChecked) {
                    v.setTextColor(context.getResources().getColor(R.color.green_dramad));
                    this.adapter.styleByType(this.selection,1);
                    if (v.isPressed()) {
                        sms.setType(1);
                    }
                }else {
                    v.setTextColor(context.getResources().getColor(R.color.radio_button_text_color));
                }
        }

    }
}
