package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import com.google.android.material.textfield.TextInputLayout;
import com.milazo.parmismobile.R;

public class InputLayout extends TextInputLayout {
    public InputLayout(Context context) {
        super(context);
        setupLayout(context);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * Called from every constructor, so layouts built in code and from XML look the same. Zero
     * stroke widths remove the box outline, focused or not, and the hint never shows expanded.
     */
    public final void setupLayout(Context context) {
        if (context != null) {
            a_2.s(context);
        }
        this.setHintTextAppearance(R.style.TextInputLayout);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setBoxStrokeWidth(0);
        this.setBoxStrokeWidthFocused(0);
        setExpandedHintEnabled(false);
        // In layout preview only the shared typeface is skipped. Everything set above still
        // applies.
        if (this.isInEditMode()) {
            return;
        }
        this.setTypeface(FontHolder.regular);
    }
}
