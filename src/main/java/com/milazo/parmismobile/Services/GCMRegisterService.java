/*
 * Registers the device with Google Cloud Messaging on the service's worker thread and reports the
 * resulting registration id to the web service along with the user's stored unique id.
 * onHandleIntent reads the unique id and registers with GCM. Only when the unique id looks real
 * does it call sendRegisterationId with the intent's "appVersion" extra. sendRegisterationId posts
 * both ids and, depending on whether the server echoes the same UUID back, either records or
 * clears the registration in the "parmisPreference" shared preferences. The fields regId and
 * uniqID carry state from onHandleIntent into sendRegisterationId, so both must be set before it
 * runs.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMRegisterService extends IntentService{
    /**
     * Created lazily on the first intent and then reused for later intents handled by this service
     * instance.
     */
    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String regId;
    String uniqID;
    public GCMRegisterService() {
        super("GCMRegId");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
        uniqID = userInfoGateway.getUniqID();
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(this);
            }
            // Blocking network call; an IOException here skips both the server report and any
            // preference change.
            regId = gcm.register(SENDER_ID);
            Log.d("GCMRegisterSerrvice", " reg :" + regId);
            // Treats null, "", a single space and "0" as no usable user id, so nothing is reported
            // for them.
            if (uniqID != null && !uniqID.equals("") && !uniqID.equals(" ") && !uniqID.equals("0")) {
            // The intent must carry an extras bundle; a missing "appVersion" key yields 0.
            int version=intent.getExtras().getInt("appVersion");
            sendRegisterationId(version);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when offline. Otherwise it posts the ids and keeps the shared preferences in
     * step with whether the server accepted this device.
     */
    public boolean  sendRegisterationId(int appVersion){

        boolean flag = false;
        List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
        Log.d("GCMRegisterSerrvice", " UUID is :" + uniqID);
        pairParams.add(new BasicNameValuePair("UUID", uniqID));
        pairParams.add(new BasicNameValuePair("GCMRegister_id", regId));
        Internet internet = new Internet();
        // Without a full connection no request is made and the stored registration state is left
        // as it was.
        if (internet.isConnectingToInternetComplitly(this)) {
            JSONObject jsonObject = internet.makeHttpRequest("https://webservice.example/android-webservice/gcmticket.php", "POST", pairParams);
                Log.d("GCMRegisterSerrvice", "json object is " + jsonObject);
            try {
                // for correct registration device
                String userUUID = jsonObject.getString("UUID");
                // A matching echoed UUID is taken as confirmation; any other value clears the
                // stored registration.
                if (userUUID.equals(uniqID)) {
                    Log.d("GCMRegisterSerrvice", "commit prefrences");
                    SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
                    // Each edit is committed synchronously on the worker thread, one key at a
                    // time.
                    preferences.edit().putBoolean("GCMRegistration",true).commit();
                    preferences.edit().putString("registration_id", regId).commit();
                    preferences.edit().putInt("appVersion",appVersion).commit();
                } else {
                    Log.d("GCMRegisterSerrvice", "commit prefrences in else");
                    SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
                    // Only the flag and id are reset here; the stored appVersion keeps its
                    // previous value.
                    preferences.edit().putBoolean("GCMRegistration", false).commit();
                    preferences.edit().putString("registration_id", "").commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

}
