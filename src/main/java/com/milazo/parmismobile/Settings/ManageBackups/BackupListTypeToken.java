/*
 * Subclassing captures the full generic type ActionResult<List<BackupDto>>, which
 * OnlineBackupCallback passes to Gson through getType() when parsing the backup list.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.BackupDto;

import reflect.GsonTypeToken;

import java.util.List;

class BackupListTypeToken extends GsonTypeToken<ActionResult<List<BackupDto>>> {
    public BackupListTypeToken() {
    }
}
