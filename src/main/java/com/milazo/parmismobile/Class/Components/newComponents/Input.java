package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input layout that uses the secondary typeface for all locales.
 */
public class Input extends TextInputLayout {
    public Input(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            a_2.s(context);
        }
        // Applied on every constructor path, whatever the locale.
        setTypeface(FontHolder.secondaryTypeface);
    }

    public Input(Context context, AttributeSet attr) {
        super(context, attr);
        if (context != null) {
            a_2.s(context);
        }
        setTypeface(FontHolder.secondaryTypeface);
    }

    public Input(Context context) {
        super(context);
        if (context != null) {
            a_2.s(context);
        }
        setTypeface(FontHolder.secondaryTypeface);
    }
}
