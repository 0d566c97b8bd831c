package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/**
 * The app's own small helpers: the ripple colour's cached
 * attribute value, amount rounding, and the messaging settings file.
 */
public final class SmallHelpers {

    /** colorControlHighlight as resolved once for the ripples. */
    public static TypedValue rippleHighlight;

    private SmallHelpers() {
    }

    /** A weighted cost or profit rounded to a whole amount, half up (1234.5 becomes 1235). */
    public static double roundAmount(double value) {
        return (double) Math.round(value);
    }

    /** The settings of the push-message proxy (its notification delegate and retention). */
    public static SharedPreferences messagingPreferences(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
