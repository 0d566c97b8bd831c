/*
 * Recovers the user's password from a web service and stores it locally, reporting the outcome to
 * the caller's ResultReceiver. When the device is online, it sends the stored name, email, mobile
 * number and unique id as a form post, logging each pair first. A "password" field in the JSON
 * reply is sent back as code 1900 and then saved through UserInfoGateway. A reply without that
 * field, or being offline, sends code 1700. The stored country object only selects which log line
 * is written, and the same endpoint is posted in both cases.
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
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Country;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRecovery extends IntentService {
    public String password;

    public PasswordRecovery() {
        super("passAcmeService");
    }


    /**
     * Logs a tagged entry and then hands the password to UserInfoGateway.setPassword for storage.
     */
    public void savePassword(String password) {
        MixedUtilityHelper.getInstance().logTagged("@* is ***", "changepassword");
        IUserInfoGateway gateway = new UserInfoGateway(this);
        gateway.setPassword(password);

    }


    @Override
    public void onHandleIntent(Intent intent) {
        // Every path sends a result to this receiver, so callers must always put it in the
        // "receiver" extra.
        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");
        new MyDatabaseHelper(this);


        JSONObject json;
        ConnectionHelper connectionHelper = new ConnectionHelper();
        if (ConnectionHelper.isOnline(this)) {
            IUserInfoGateway infoGateway = new UserInfoGateway(this);
            ConsumerDataDto data = infoGateway.getUserInfo();
            String uniqueId = infoGateway.getUniqID();
            ArrayList<NameValuePair> params = new ArrayList<>();
            // Name is built as first name, a space, then last name, e.g. "Sara" and "Ahmadi" give
            // "Sara Ahmadi".
            params.add(new BasicNameValuePair("Name", data.getFirstName() + " " + data.getLastName()));
            params.add(new BasicNameValuePair("email", data.getEmailAddress()));
            params.add(new BasicNameValuePair("telephone", data.getMobileNumber()));
            params.add(new BasicNameValuePair("UUID", uniqueId));
            MixedUtilityHelper.getInstance().initLogger("password recovery");
            MixedUtilityHelper.getInstance().log(params.get(0).getValue() + " " + params.get(0).getName());
            MixedUtilityHelper.getInstance().log(params.get(1).getValue() + " " + params.get(1).getName());
            MixedUtilityHelper.getInstance().log(params.get(2).getValue() + " " + params.get(2).getName());
            MixedUtilityHelper.getInstance().log(params.get(3).getValue() + " " + params.get(3).getName());
            SharedPreferences pref = getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            String countryObject = pref.getString("country_object", "");
            Country country = null;
            try {
                // An empty preference skips parsing, and malformed JSON is swallowed; in both
                // cases country stays null and the "IRN service" branch is logged.
                if (!countryObject.isEmpty()) {
                    country = new Gson().fromJson(countryObject, Country.class);
                }
            } catch (Exception ex) {
                //do nothing
            }

            if (country != null && !Objects.equals(country.getIso3(), "IRN")) {
                Log.i("service", "global service");
            } else {
                Log.i("service", "IRN service");
            }

            json = connectionHelper.postForm("https://acme.example/android-webservice/mobilepassrecovery.php", params);

            // the recovered password is kept out of the logs
            String loggedResponse = json.has("password") ? "{password: ***}" : json.toString();
            Log.d("response from site is", loggedResponse);
            MixedUtilityHelper.getInstance().log("repopnse from site is " + loggedResponse);
            try {
                password = json.getString("password");
                // The caller is told about success before savePassword runs, so the result code
                // does not show whether the local save completed.
                resultReceiver.send(1900, new Bundle());
                savePassword(password);
            } catch (JSONException e) {
                MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "jsonException in passwordRecovery");
                e.printStackTrace();
                resultReceiver.send(1700, new Bundle());
            }

        } else {
            resultReceiver.send(1700, new Bundle());
        }
        // Reached on both the online and the offline path, closing the logger session opened with
        // initLogger; on the offline path no session was opened.
        MixedUtilityHelper.getInstance().logDestroyed();
    }
}
