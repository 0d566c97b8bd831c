package app.listeners;

import android.content.Context;

import digits.DigitConverter;

/** Whether the phone has a working network connection, before a request to the web service. */
public class ConnectionHelper {

    public static boolean isConnected(Context context) {
        return DigitConverter.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return DigitConverter.isNetworkAvailable(context);
    }
}
