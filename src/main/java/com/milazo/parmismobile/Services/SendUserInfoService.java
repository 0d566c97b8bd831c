/*
 * Forwards the device and profile details passed as string extras of the starting intent to the
 * ticket web service as form fields. The added "userInfo"="true" field marks the kind of request.
 * No connectivity check is made first, and the response is discarded.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.Internet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendUserInfoService extends IntentService{

    public SendUserInfoService() {
        super("SendInfoToServcer");
    }

    /**
     * Constructor with name argument
     *
     *
     * @param name used to name the worker thread, important only for debugging.
     */
    public SendUserInfoService(String name) {
        super(name);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry an extras bundle; getExtras() is dereferenced once per field.
        String sdkVersion=intent.getExtras().getString("sdkVersion");
        String deviceModel=intent.getExtras().getString("deviceModel");
        String name=intent.getExtras().getString("name");
        String phoneNum=intent.getExtras().getString("phoneNum");
        String email=intent.getExtras().getString("email");
        // Read under the key "appVersoin" but sent as "appVersion", so the caller must use the
        // former spelling.
        String appVerson=intent.getExtras().getString("appVersoin");
        String UUID=intent.getExtras().getString("UUID");
        String country=intent.getExtras().getString("country");
        String language=intent.getExtras().getString("language");
        Log.d("sdk", sdkVersion);
        Log.d("device",deviceModel);
        Log.d("name",name);
        Log.d("phoneNum",phoneNum);
        Log.d("email",email);
        Log.d("appVersoin",appVerson);
        Log.d("UUID",UUID);

        // Fill user information parms
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sdkVersion", sdkVersion));
        params.add(new BasicNameValuePair("deviceModel", deviceModel));
        params.add(new BasicNameValuePair("name", name));
        // The phone number is sent under the field name "telephone".
        params.add(new BasicNameValuePair("telephone", phoneNum));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("appVersion", appVerson));
        params.add(new BasicNameValuePair("UUID", UUID));
        params.add(new BasicNameValuePair("country", country));
        params.add(new BasicNameValuePair("language", language));
        // Sent in a fixed form with every request.
        params.add(new BasicNameValuePair("userInfo","true"));
        // Create Http request to pass data to server
        Internet  internet= new Internet();
        // The response is ignored, so a failed post is not retried or reported.
        internet.makeHttpRequest("https://webservice.example/android-webservice/ticket.php", "POST", params);
    }
}
