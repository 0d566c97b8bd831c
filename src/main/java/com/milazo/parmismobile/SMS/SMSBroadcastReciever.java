/*
 * Handles incoming SMS broadcasts. When parsing is enabled, it decodes every PDU, joins the bodies
 * in order, converts digits in the body and sender, and normalizes the sender address. It then
 * asks SmsBankParser for a matching bank parser and builds an SMSObject from it. Two integer flags
 * in "parmisPreference" gate the parsing and the notification, and any exception in the whole path
 * is only logged.
 */
package com.milazo.parmismobile.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.android.gms.measurement.internal.SmsPatternStore;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;

import digits.DigitConverter;
import app.notify.AppHelper;

public class SMSBroadcastReciever
        extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("SMSBroadcastReceiver", "get sms ");
        try {
            // A broadcast with no action throws here, and the catch below logs it.
            if (intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) {
                SharedPreferences prefrences = context.getSharedPreferences("parmisPreference", 0);
                int payabankNOTACTIVATED = prefrences.getInt("payabanknotactivated", 0);
                int payabankDontNoti = prefrences.getInt("payabankdontsendnoti", 0);

                // The default 0 means parsing is on; any other stored value skips all the work
                // below.
                if (payabankNOTACTIVATED == 0) {
                    //---retrieve the SMS message received---
                    Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    // A long message arrives as several PDUs; each is decoded and their bodies are
                    // appended in arrival order to form one text.
                    for (int i = 0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    StringBuilder str = new StringBuilder();
                    for (SmsMessage msg : msgs) {

                        String msgBody = msg.getMessageBody();
                        str.append(msgBody);
                    }


                    String smsbody = DigitConverter.convert(str.toString());
                    // The sender is taken from the first part only. An empty PDU array makes this
                    // index throw, and the catch logs it.
                    String address = DigitConverter.convert(msgs[0].getOriginatingAddress());
                    String normalized = SMSBank.normalizeNumber(address);
                    // The normalized form replaces the address only if it is all digits with an
                    // optional leading plus, such as "+12345"; alphanumeric senders keep the
                    // converted text.
                    if (normalized.matches("\\+?\\d+")) {
                        address = normalized;
                    }
                    // Compares the raw originating address, not the converted one, and appends the
                    // email sender only when one is present.
                    if ((msgs[0].getOriginatingAddress().equalsIgnoreCase("Bank")
                            || msgs[0].getOriginatingAddress().equalsIgnoreCase("SEPAH")) &&
                            msgs[0].getEmailFrom() != null) {
                        address = address + " " + msgs[0].getEmailFrom();
                    }

                    SmsBankParser activeBank = com.milazo.parmismobile.SMS.SmsBankParser.matchBanks(smsbody, address
                            , new SmsPatternStore(21));

                    SMSObject smsObject = activeBank.buildSmsObject(context);

                    // A notification is shown only when the second flag is 0 and a non-null
                    // SMSObject was built.
                    if (payabankDontNoti == 0) {
                        if (smsObject != null) {
                            new AppHelper(context, '\0').showSmsNotification(context, smsObject);
                        }

                    }

                }
            }
        } catch (Exception e) {
            // Failures are logged with this class's name and the message is otherwise dropped.
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), this.getClass().getName());
        }
    }

}
