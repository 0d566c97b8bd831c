/*
 * A TextInputLayout that, in each constructor, loads fonts through TextSteps when a context is
 * given and then sets FontHolder's secondary face regardless of locale.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.material.textfield.TextInputLayout;

public class Input extends TextInputLayout {
    public Input(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        // TextInputLayout applies this face to the hint and label views it draws, so the face is
        // the same for every locale.
        setTypeface(FontHolder.secondaryTypeface);
    }

    public Input(Context context, AttributeSet attr) {
        super(context, attr);
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        setTypeface(FontHolder.secondaryTypeface);
    }

    public Input(Context context) {
        super(context);
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        setTypeface(FontHolder.secondaryTypeface);
    }
}
