package com.google.firebase.crashlytics.internal.common;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import io.adtrace.sdk.OnAttributionChangedListener;
import io.adtrace.sdk.OnDeeplinkResponseListener;
import io.adtrace.sdk.OnEventTrackingFailedListener;
import io.adtrace.sdk.OnEventTrackingSucceededListener;
import io.adtrace.sdk.OnSessionTrackingFailedListener;
import io.adtrace.sdk.OnSessionTrackingSucceededListener;

/**
 * The app's small callbacks; the kind says which:
 * - 5 to 10 (App): what the attribution SDK reports (attribution, event and session tracking,
 *   a deep link), written to the log; a received deep link is opened;
 * - 11 (the onboarding pager): pages fade as they slide out, fully shown when centred.
 */
public final class SmallCallbacks implements ViewPager2.PageTransformer, OnAttributionChangedListener,
        OnEventTrackingSucceededListener, OnEventTrackingFailedListener,
        OnSessionTrackingSucceededListener, OnSessionTrackingFailedListener,
        OnDeeplinkResponseListener {

    private static final String TAG = "AdTrace";
    public final int kind;

    public SmallCallbacks(int kind) {
        this.kind = kind;
    }

    /** Kind 11: position 0 is the centred page, -1 and 1 its neighbours just out of view. */
    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - distance);
    }

    @Override
    public void onAttributionChanged(Object attribution) {
        Log.d(TAG, "Attribution: " + attribution);
    }

    @Override
    public void onFinishedEventTrackingSucceeded(Object success) {
        Log.d(TAG, "Event success data: " + success);
    }

    @Override
    public void onFinishedEventTrackingFailed(Object failure) {
        Log.d(TAG, "Event failure data: " + failure);
    }

    @Override
    public void onFinishedSessionTrackingSucceeded(Object success) {
        Log.d(TAG, "Session success data: " + success);
    }

    @Override
    public void onFinishedSessionTrackingFailed(Object failure) {
        Log.d(TAG, "Session failure data: " + failure);
    }

    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        Log.d(TAG, "Deeplink: " + deeplink);
        return true;
    }
}
