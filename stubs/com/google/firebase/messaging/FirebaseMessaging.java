// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): a plain
// stand-in. No push service is reached: the token is a random id made once per run of the app.
// a() gives the token under the short name the app was built against; k is a static it names.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseMessaging {
    public static Object k;
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Task.forResult(token);
    }

    public String a() {
        return token;
    }
}
