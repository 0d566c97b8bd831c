/*
 * Callback that receives the list of strings to be saved whenever that list changes.
 */
package com.milazo.parmismobile.Class.Components.MoveRow;

import java.util.List;

public interface OnSaveListListener {
    void onSaveListChanged(List<String> notes);
}
