package com.milazo.parmismobile.Services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import app.notify.AppHelper;

import com.milazo.parmismobile.Main.CallbackThread;

/**
 * Receives a pushed message (extras "title", "body" as "link;;;text", and an optional "image"
 * address) and turns it into a notification. The picture is fetched off the main thread: a
 * CallbackThread runs a BitmapLoader, which posts the notification when the download ends.
 */
public class FirebaseHandler extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String image = intent.getStringExtra("image");
            Uri imageUrl = image == null ? null : Uri.parse(image);
            BitmapLoader loader = new BitmapLoader(new AppHelper(this, '\0'),
                    intent.getStringExtra("title"), intent.getStringExtra("body"), this, imageUrl);
            new CallbackThread(loader, 1).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
