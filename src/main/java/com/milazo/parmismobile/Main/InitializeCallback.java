/*
 * Consumes the server's initialize response for SplashActivity and copies its settings into the
 * activity's shared preferences. Gson parses the JSON into an ActionResult of
 * ResponseInitializeDTO, with InitializeResponseType keeping the generic type. Nothing is stored
 * unless the result is non-null and successful. Version, splash and general-message data are
 * turned back into JSON strings under their own keys, and an online backup may be scheduled on the
 * activity.
 */
package com.milazo.parmismobile.Main;

import android.util.Log;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

import app.network.ResponseCallback;
import reflect.GsonTypeToken;

import org.json.JSONObject;

public final class InitializeCallback implements ResponseCallback {
    
    public final SplashActivity activity;

    public InitializeCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onError(String string2) {
        // Errors are only logged with an empty message; no preference is changed.
        Log.i("///*", "");
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        Log.i("///*", jSONObject.toString());
        GsonTypeToken typeToken = new InitializeResponseType();
        // The type token lets Gson build a ResponseInitializeDTO for the generic result, which
        // every cast below relies on.
        ActionResult t = new Gson().fromJson(jSONObject.toString(), typeToken.getType());
        if (t != null && t.isSuccess()) {
            this.activity.prefs.edit().putString("BillCustomerService", ((ResponseInitializeDTO)t.getResult()).BillCustomerService).apply();
            // An online backup is scheduled only when the server asks, the splash has not scheduled
            // one already (its online-backup feature is off), user info exists, and the decrypted
            // UserActived equals "1".
            if (((ResponseInitializeDTO)t.getResult()).SendLastBackup && !this.activity.getBackupOnlineEnabled()) {
                boolean equals = BackupCrypto.decryptConfig(this.activity.prefs.getString("UserActived", "0")).equals("1");
                if (new UserInfoGateway(this.activity).isExistsUserInfo() && equals) {
                    this.activity.scheduleOnlineBackup();
                }
            }
            // VersionDto, SplashDto and MessageDto are written only when their flag is true, so a
            // false flag leaves any value from an earlier response in place.
            if (((ResponseInitializeDTO)t.getResult()).ShowVersion) {
                String json = new Gson().toJson(((ResponseInitializeDTO)t.getResult()).Version);
                SharedSteps.putString(this.activity.prefs, "VersionDto", json);
                SharedSteps.putBoolean(this.activity.prefs, "CheckUpdate", true);
            }
            if (((ResponseInitializeDTO)t.getResult()).ShowSplash) {
                String json = new Gson().toJson(((ResponseInitializeDTO)t.getResult()).Splashes);
                SharedSteps.putString(this.activity.prefs, "SplashDto", json);
            }
            if (((ResponseInitializeDTO)t.getResult()).ShowGeneralMessage) {
                String json = new Gson().toJson(((ResponseInitializeDTO)t.getResult()).GeneralMessages);
                SharedSteps.putString(this.activity.prefs, "MessageDto", json);
            }
            // Unlike the keys above, EnableAdTrace is written on every successful response, so
            // false overwrites an earlier true; AdTraceEvents is written only when it is true.
            this.activity.prefs.edit().putBoolean("EnableAdTrace", ((ResponseInitializeDTO)t.getResult()).EnableAdTrace).apply();
            if (((ResponseInitializeDTO)t.getResult()).EnableAdTrace) {
                String string2 = ((ResponseInitializeDTO)t.getResult()).AdTraceEvents;
                SharedSteps.putString(this.activity.prefs, "AdTraceEvents", string2);
            }
        }
    }
}
