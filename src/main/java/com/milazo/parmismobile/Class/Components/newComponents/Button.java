/*
 * A button that, on creation, loads fonts through TextSteps and takes FontHolder's primary face
 * for EnglishUS and ArabicSaudi and the secondary face for other locale types. It sizes its text
 * from the stored fontSize preference.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import notify.LocaleProvider;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

public class Button extends AppCompatButton {

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public Button(Context context) {
        super(context);
        applyFont(context);
    }

    public Button(Context context, AttributeSet attr) {
        super(context, attr);
        applyFont(context);
    }

    /**
     * Applies the correct font based on the current language and font size preferences.
     */
    public final void applyFont(Context context) {

        if (context != null) {
            TextSteps.loadFonts(context);
        }

        LocaleTypes localeType = LocaleProvider.getLocaleType();

        Typeface tf;

        if (localeType == LocaleTypes.EnglishUS) {
            tf = FontHolder.primaryTypeface;
        } else if (localeType == LocaleTypes.ArabicSaudi) {
            tf = FontHolder.primaryTypeface;
        } else {
            tf = FontHolder.secondaryTypeface;
        }

        // Apply font size preference
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // -1 marks a missing preference, in which case the size from the layout or theme stays.
        int fontSize = preferences.getInt("fontSize", -1);

        // In the layout editor neither typeface nor size is changed, so previews show the XML
        // values.
        if (!isInEditMode()) {
            // Set the typeface
            setTypeface(tf);

            // Apply the font size preference if set
            if (fontSize != -1) {
                // Unlike BoldTitleMain, no extra 2sp is added, so a stored 14 gives 14sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        }
    }
}
