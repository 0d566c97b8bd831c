/*
 * Callback through which row adapters report a radio's new checked state.
 */
package com.milazo.parmismobile.adapter;

public interface ToggleCallback {
    void onCheckedChange(boolean isChecked);
}
