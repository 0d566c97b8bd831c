/*
 * Android broadcast receiver for incoming SMS. On the SMS-received action it decodes each raw PDU
 * in the intent extras into an SmsMessage and reads its sender and body, and any exception during
 * decoding is swallowed. It also offers a helper that parses the ASCII digits found in a string as
 * an Integer.
 */
package com.milazo.parmismobile.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class BroadCastSmsForgetAndRegister extends BroadcastReceiver {
    String parmisNumber = "5550123456";
    String registerPattern = "\u0643\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u067e\u0627\u0631\u0645\u064a\u0633 \u0647\u0645\u0631\u0627\u0647";
    String forgetPattern = "\u06a9\u0644\u064a\u062f \u062a\u063a\u064a\u064a\u0631 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0634\u0645\u0627";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SMS-received broadcast is handled; any other action falls through with no work.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            if (bundle != null) {
                try {
                    // The "pdus" extra holds one raw byte array per message part, so the
                    // SmsMessage array is sized from it and filled index by index.
                    Object[] pdus = (Object[]) bundle.get("pdus");

                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        msgs[i].getDisplayOriginatingAddress();

                        msgs[i].getDisplayMessageBody();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Keeps every ASCII digit 0-9, in order, and drops all other characters, including signs and
     * Arabic-Indic or Persian digits, because Java's [0-9] is the ASCII range. For example "A-12
     * b3" becomes "123" and returns 123, never a negative value.
     */
    public Integer stringToInt(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] ch = string.toCharArray();
        for (char value : ch) {
            if (String.valueOf(value).matches("[0-9]+")) {
                stringBuilder.append(value);
            }
        }
        // Throws NumberFormatException when no digit was kept (empty string) or when the digits
        // exceed Integer.MAX_VALUE.
        Integer num = Integer.valueOf(stringBuilder.toString());
        return num;
    }
}
