/*
 * Registers a new random unique id with a web service and, on success, stores it locally. The
 * current stored unique id is sent under the "IMEI" key together with the new UUID, but only when
 * the device is online and user info exists. A reply with no "error" value and "successUpdate"
 * equal to "1" saves the new id, sets the preferences "needSendUniqueId" to false and
 * "wasRegister" to true, and sends code 8430 to the optional receiver. If the precondition fails,
 * the receiver gets 2310; other outcomes are only logged.
 */
package com.milazo.parmismobile.Services;

import app.listeners.ConnectionHelper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Objects.Country;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UUIDservice extends IntentService {

    /**
     * Instance fields are overwritten for every intent, which works because IntentService handles
     * intents one at a time on a single worker thread.
     */
    public String uniqueId;
    public ResultReceiver receiver;
    /**
     * Records whether a receiver came with the intent, because the receiver is optional and is
     * only used when present.
     */
    public boolean hasReceiver;
    public UUIDservice() {
        super("UUIDservice");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("UUIDservice", "intent service started");


        if(intent.getParcelableExtra("receiver")!=null){
            receiver = intent.getParcelableExtra("receiver");
            hasReceiver=true;
        }else{
            hasReceiver=false;
        }

        ConnectionHelper service = new ConnectionHelper();
        IUserInfoGateway infoGateway = new UserInfoGateway(this);
        if (ConnectionHelper.isOnline(this) && infoGateway.isExistsUserInfo()) {
            String IMEI = infoGateway.getUniqID();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            uniqueId = UUID.randomUUID().toString();
            nameValuePairs.add(new BasicNameValuePair("UUIDupdate", uniqueId));
            nameValuePairs.add(new BasicNameValuePair("IMEI", IMEI));


            SharedPreferences pref = getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            String countryObject = pref.getString("country_object", "");
            Country country = null;
            try {
                if (!countryObject.isEmpty()) {
                    country = new Gson().fromJson(countryObject, Country.class);
                }
            } catch (Exception ex) {
                //do nothing
            }

            // This check only decides which line is logged; the request below goes to the same
            // endpoint either way.
            if (country != null && !Objects.equals(country.getIso3(), "IRN")) {
                Log.i("service", "global service");
            } else {
                Log.i("service", "IRN service");
            }


            JSONObject SucessStatus = service.postForm("https://acme.example/android-webservice/ticket.php", nameValuePairs);
            Log.d("UUIDservice", "json sent");
            try {
                // isNull is true both when the "error" key is absent and when its value is JSON
                // null.
                if (SucessStatus.isNull("error")) {
                    // getString throws a JSONException, caught below, when "successUpdate" is
                    // missing; any value other than "1" changes nothing and sends the receiver no
                    // result.
                    if (SucessStatus.getString("successUpdate").equals("1")) {
                        infoGateway.updateUniqID(uniqueId);
                        final SharedPreferences mySharefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                        // Each preference goes in its own commit, and each commit writes
                        // synchronously before the receiver is notified.
                        mySharefs.edit().putBoolean("needSendUniqueId", false).commit();
                        mySharefs.edit().putBoolean("wasRegister", true).commit();
                        if(hasReceiver)
                            receiver.send(8430, new Bundle());

                    }
                } else {
                    Log.d("UUIDservice", "Error in Post/Get method");
                }
            } catch (JSONException e) {
                Log.d("UUIDservice Exception happen", "/After All-Json");
                e.printStackTrace();

            }


        }else{
            if(hasReceiver) {
                receiver.send(2310,new Bundle());
                Log.d("UUIDservice", "no connection");
            }
        }
    }
}
