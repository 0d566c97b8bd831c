// Stand-in for com.google.firebase.messaging.EnhancedIntentService (Firebase Cloud Messaging): a
// plain stand-in service that handles each intent with b(intent), which does nothing here. t is a
// static the app names.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class EnhancedIntentService extends Service {
    public static Object t;

    public void b(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
