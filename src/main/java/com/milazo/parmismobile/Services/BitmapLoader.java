/*
 * Downloads an optional notification image and then shows a notification through the given
 * AppHelper. The work runs when invoke() is called, as a Kotlin Function0. The image URL, tag and
 * channel id are fixed at construction, so each instance shows exactly one notification.
 */
package com.milazo.parmismobile.Services;

import kotlin.jvm.functions.Function0;

import app.notify.AppHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class BitmapLoader implements Function0 {
    public final AppHelper notifier;
    public final String tag;
    public final Uri imageUrl;
    public final String channelId;

    /**
     * The notifyTitle argument is stored as the channel id that is later passed to
     * showNotification, and the handler argument is not kept.
     */
    public BitmapLoader(AppHelper notifier, String tag, String notifyTitle, FirebaseHandler handler, Uri imageUrl) {
        this.notifier = notifier;
        this.tag = tag;
        this.channelId = notifyTitle;
        this.imageUrl = imageUrl;
    }

    @Override
    public final Object invoke() {
        Bitmap notifyIcon = null;
        // String.valueOf turns a null Uri into the text "null", so the next check skips the
        // download both for a missing Uri and for a blank address.
        String urlImage = String.valueOf(imageUrl);
        if (!StringsKt.isBlank(urlImage) && !urlImage.equals("null")) {
            // A failed download or decode leaves notifyIcon null, and the notification is still
            // shown, just with a null bitmap; try-with-resources closes the stream on every path.
            try (InputStream in = new URL(urlImage).openStream()) {
                notifyIcon = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        }
        notifier.showNotification(tag, channelId, notifyIcon);
        // Function0 callers from Kotlin expect Unit as the result of a Unit-returning lambda.
        return Unit.INSTANCE;
    }
}
