/*
 * Declares callbacks to set a list's mode, refresh it and report selection-mode changes.
 */
package com.milazo.parmismobile.adapter;

public interface TaskListCallback {
    void setMode(int mode);
    void refresh();
    void onSelectionModeChanged(boolean enabled);
}
