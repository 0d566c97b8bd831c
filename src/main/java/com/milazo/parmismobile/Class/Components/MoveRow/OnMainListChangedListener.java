/*
 * Callback that receives the updated list of strings after the main list changes.
 */
package com.milazo.parmismobile.Class.Components.MoveRow;

import java.util.List;

public interface OnMainListChangedListener {
    void onNoteListChanged(List<String> notes);
}
