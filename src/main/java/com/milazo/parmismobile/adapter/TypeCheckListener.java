/*
 * Reacts to the pay or receive radio of one SMS card: type 0 handles the pay radio, and any other
 * value handles the receive one. A check recolors the radio's text and restyles the card through
 * styleByType; an uncheck only resets the text color.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

public final class TypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SmsListAdapter adapter;
    public final SmsViewHolder holder;
    public final SMSObject sms;

    public TypeCheckListener(SmsListAdapter adapter, SmsViewHolder holder, SMSObject sms, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.sms = sms;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (type) {
            case 0: {
                SmsListAdapter adapter = this.adapter;
                Context activity = adapter.activity;
                if (checked) {
                    button.setTextColor(activity.getResources().getColor(R.color.red_money));
                    adapter.styleByType(holder, 0);
                    // isPressed is true only for a user's touch, so programmatic checks from
                    // styleByType during binding don't overwrite the message's type. The change
                    // stays on the in-memory SMSObject here.
                    if (button.isPressed()) {
                        sms.setType(0);
                    }
                } else {
                    button.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
                }
                return;
            }
            default: {
                SmsListAdapter adapter = this.adapter;
                Context activity = adapter.activity;
                if (checked) {
                    button.setTextColor(activity.getResources().getColor(R.color.green_dramad));
                    // Receive is styled as type 1, the odd, incoming case of styleByType.
                    adapter.styleByType(holder, 1);
                    if (button.isPressed()) {
                        sms.setType(1);
                    }
                } else {
                    button.setTextColor(activity.getResources().getColor(R.color.radio_button_text_color));
                }
                return;
            }
        }
    }
}
