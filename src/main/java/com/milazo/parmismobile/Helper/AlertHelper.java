/*
 * Static helpers that show a message either as an error dialog built by CustomDialog or as a long
 * toast.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.widget.Toast;

public class AlertHelper {

    public static void showDialog(Context context, String title, String message) {
        CustomDialog.makeErrorDialog(context, title, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
