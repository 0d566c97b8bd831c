/*
 * Thin wrappers that open an error dialog through CustomDialog.makeErrorDialog; the two-argument
 * form uses the R.string.parmis resource as its title.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;

import com.milazo.parmismobile.R;

public class AlertHelper {
    public static void showDialog(Context context, String title, String message) {
        CustomDialog.makeErrorDialog(context, title, message);
    }

    public static void showDialog(Context context, String message) {
        CustomDialog.makeErrorDialog(context, context.getResources().getString(R.string.parmis), message);
    }
}
