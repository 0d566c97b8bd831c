package app.callback;

import android.content.SharedPreferences;

import app.network.ResponseCallback;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;

import org.json.JSONObject;

/**
 * The answer to the daily online backup. "LastDayBackupOnline" is set to day only when the server
 * reports success; an error leaves it, so the next start tries again.
 */
public final class BackupResultCallback implements ResponseCallback {
    public final SharedPreferences preferences;
    public final int day;
    public final int role;

    public BackupResultCallback(SharedPreferences preferences, int day, int role) {
        this.preferences = preferences;
        this.day = day;
        this.role = role;
    }

    @Override
    public void onSuccess(JSONObject json) {
        ActionResultBase resultBase = new Gson().fromJson(json.toString(), ActionResultBase.class);
        if (resultBase != null && resultBase.isSuccess()) {
            preferences.edit().putInt("LastDayBackupOnline", day).commit();
        }
    }
}
