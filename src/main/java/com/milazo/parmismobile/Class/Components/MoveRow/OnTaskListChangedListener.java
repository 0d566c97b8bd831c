/*
 * Callback that receives the current list of Task objects after the list changes.
 */
package com.milazo.parmismobile.Class.Components.MoveRow;

import com.milazo.parmismobile.Model.Objects.Task;

import java.util.List;

public interface OnTaskListChangedListener {
    void onNoteListChanged(List<Task> taskList);
}
