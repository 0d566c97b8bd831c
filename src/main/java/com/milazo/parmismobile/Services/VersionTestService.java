/*
 * Tells the caller when a newer app version is available. It compares the version stored as JSON
 * under "VersionDto" with the intent's "lastVersion" extra, parsing both as numbers after removing
 * the dots. When the stored version is higher, it sends the title, change log and version name to
 * the receiver with code 8344. Otherwise it sends nothing.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

public class VersionTestService extends IntentService {



    public VersionTestService() {
        super("versionTester");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // The intent must carry extras, because getExtras() is dereferenced without a check.
        String currantVersionString = intent.getExtras().getString("lastVersion");
        SharedPreferences pref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        String VersionDtoString = pref.getString("VersionDto", null);
        ResponseInitializeDTO.VersionDTO version = new ResponseInitializeDTO.VersionDTO();
        if(VersionDtoString!=null && !(VersionDtoString.equals(""))){
            version = new Gson().fromJson(VersionDtoString, ResponseInitializeDTO.VersionDTO.class);
        }
        String lastVersionString = String.valueOf(version.VersionCode);
        float lastVersionInt = -1f;
        try{
            // Removing the dots turns "1.3.0" into 130; if parsing fails, the value stays -1, and
            // the check below then sends nothing.
            lastVersionInt = Float.parseFloat(lastVersionString.replace(".",""));
        }catch (Exception ex){
            //do nothing
        }
        float currentVersionInt = -2f;
        try{
           // If the current version does not parse, it stays -2, so any successfully parsed stored
           // version counts as newer.
           currentVersionInt = Float.parseFloat(currantVersionString.replace(".",""));
        }catch (Exception ex){
            //do nothing
        }
        Log.d("ver is ",""+lastVersionInt);
        Log.d("current is ",""+currentVersionInt);
        // Example: stored "1.3.0" gives 130 and current "1.2.9" gives 129; the difference is 1, so
        // the receiver is notified.
        if(lastVersionInt!=-1f && (lastVersionInt-currentVersionInt)>0){
            String message = version.ChangeLogs;
            String title = version.VersionTitle;
            String versionname = version.VersionName;
            Log.d("Version test service ","message is " + message);

            Bundle bu = new Bundle();
            bu.putString("title", title);
            bu.putString("message", message);
            bu.putString("VersionName", versionname);
            receiver.send(8344, bu);

        }
    }
}
