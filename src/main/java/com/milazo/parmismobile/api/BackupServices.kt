/*
 * Wraps three backup operations: taking a backup, reading one back and listing a consumer's
 * backups. Each one posts the caller's params string to its own fixed endpoint.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class BackupServices(val context: Context) {

    /**
     * Each call builds a new ServiceClient, so this class keeps no state between requests beyond
     * the Context.
     */
    fun tackBackup(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Backup/BackupService.svc/TakeBackup", params, listener)
    }

    fun getBackup(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Backup/BackupService.svc/GetBackup", params, listener)
    }

    fun getBackupConsumer(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Backup/BackupService.svc/GetConsumerBackups", params, listener)
    }
}
