/*
 * Handles incoming SMS broadcasts when the feature flag in shared preferences allows it. The
 * message text is rebuilt from its PDUs and passed, with its sender, to a TextTransactionHandler.
 * Unless notifications are turned off, a notification is posted for the SMSObject it returns. Any
 * exception is logged and swallowed, so the receiver always returns normally.
 */
package com.milazo.parmismobile.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsMessage;
import android.util.Log;

import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.NotificationManagement.NotificationFactory;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SMSBroadcastReceiver", "get sms ");
        try {
            // Only the SMS_RECEIVED action is handled; any other action does nothing.
            if (intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) {
                SharedPreferences pref = context.getSharedPreferences("parmisPreference", 0);

                // Both flags default to 0. A nonzero first flag skips all processing, and a
                // nonzero second flag only suppresses the notification.
                int enable = pref.getInt("payabanknotactivated", 0);
                int noti = pref.getInt("payabankdontsendnoti", 0);
                if (enable == 0) {
                    // A long SMS arrives as several PDUs, and each is decoded in order.
                    Object[] pdu = (Object[]) intent.getExtras().get("pdus");
                    SmsMessage[] smsmsg = new SmsMessage[pdu.length];
                    for (int i = 0; i < pdu.length; i++) {
                        byte[] data = (byte[]) pdu[i];
                        smsmsg[i] = SmsMessage.createFromPdu(data);
                    }

                    String fullMsg = getFullMessage(smsmsg);
                    // The sender is taken from the first part.
                    String messageTitle = smsmsg[0].getOriginatingAddress();
                    TextTransactionHandler textTransactionHandler = TextTransactionHandler.createSMSTransactionHandler(fullMsg, messageTitle, new PatternProvider());
                    SMSObject sms = textTransactionHandler.process(context);
                    // process may return null, and in that case no notification is sent.
                    if (noti == 0 && sms != null) {
                        new NotificationFactory(context).sendSMSNotification(context, sms);
                    }
                }
            }
        } catch (Exception ex) {
            // Also catches failures such as a null action or missing extras.
            logger.g().ws(ex.getStackTrace(), this.getClass().getName());
        }
    }

    /**
     * Joins the bodies in PDU order with no separator; for example, parts "Hello " and "world"
     * give "Hello world".
     */
    private String getFullMessage(SmsMessage[] smsmessages){
        StringBuilder stringBuilderMessage = new StringBuilder();
        for (SmsMessage smsMessage: smsmessages) {
            stringBuilderMessage.append(smsMessage.getMessageBody());
        }
        return stringBuilderMessage.toString();
    }

}
