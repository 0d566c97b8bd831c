package com.milazo.parmismobile.api.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milazo.parmismobile.api.ConsumerServices;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/**
 * For tests that talk to the web service's stand-in (stubs/server, started by each test on
 * 127.0.0.1): waiting for its answers, and an account registered through the app's own call.
 */
public final class ServiceCalls {

    /** Runs the main looper until the app has taken the answer in (at most ten seconds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers Sara Karimi with the e-mail address or mobile number and password; the answer's consumer id. */
    public static int register(Context context, String email, String mobile, String password) throws Exception {
        JSONObject data = new JSONObject().put("FirstName", "Sara").put("LastName", "Karimi")
                .put("EmailAddress", email).put("MobileNumber", mobile).put("Password", password).put("CountryID", 103);
        JSONObject[] answer = new JSONObject[1];
        new ConsumerServices(context).register(new JSONObject().put("ConsumerData", data).toString(), new JsonListener() {
            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0].getJSONObject("Result").getInt("ConsumerID");
    }
}
