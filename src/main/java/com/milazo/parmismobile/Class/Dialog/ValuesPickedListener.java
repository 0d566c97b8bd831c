/*
 * Callback that receives the picked date text and the time text, which the date-only mode passes
 * as "".
 */
package com.milazo.parmismobile.Class.Dialog;

public interface ValuesPickedListener {
    void onValuesPicked(String date, String time);
}
