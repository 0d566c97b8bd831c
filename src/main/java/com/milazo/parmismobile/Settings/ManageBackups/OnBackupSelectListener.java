/*
 * Callback that receives the single BackupDto an item selection refers to.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import com.milazo.parmismobile.Model.Json.Response.BackupDto;

public interface OnBackupSelectListener {
    void OnItemSelect(BackupDto backup);
}
