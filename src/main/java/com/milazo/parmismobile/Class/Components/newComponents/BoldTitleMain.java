/*
 * A title text view that, on creation, loads fonts through TextSteps, picks a typeface by locale
 * type and sets the text size to the stored fontSize preference plus 2sp. It also passes every
 * text it is given through DigitConverter before display.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import notify.LocaleProvider;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class BoldTitleMain extends AppCompatTextView {
    public BoldTitleMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public BoldTitleMain(Context context) {
        super(context);
        applyFont(context);
    }

    public BoldTitleMain(Context context, AttributeSet attr) {
        super(context, attr);
        applyFont(context);
    }

    /**
     * Loads and applies the correct font based on language settings.
     */
    public final void applyFont(Context context) {
        if (context != null) {
            TextSteps.loadFonts(context);
        }

        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        int fontSize = 16;
        try {
            // -1 is the not-set value, and a missing preference leaves the layout's text size.
            fontSize = preferences.getInt("fontSize", -1);
        } catch (Exception e) {
        }

        // Typeface based on the current locale
        LocaleTypes type = LocaleProvider.getLocaleType();
        // EnglishUS and ArabicSaudi get FontHolder's primary face, and every other locale type the
        // secondary one.
        Typeface tf;
        if (type == LocaleTypes.EnglishUS) {
            tf = FontHolder.primaryTypeface;
        } else if (type == LocaleTypes.ArabicSaudi) {
            tf = FontHolder.primaryTypeface;
        } else {
            tf = FontHolder.secondaryTypeface;
        }

        setTypeface(tf);

        // The layout editor preview keeps the XML size; only at run time does a stored size of 14
        // become 16sp.
        if (!isInEditMode()) {
            setTypeface(tf);
            if (fontSize != -1) {
                // Titles use the preferred size plus 2sp
                setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
            }
        }
    }

    /**
     * TextView's other setText overloads end up here, so plain setText calls are converted too.
     * EnglishUS text goes through toLatinDigits, all other locale types through toLocalDigits, and
     * null passes through untouched.
     */
    @Override
    public final void setText(CharSequence text, BufferType type) {
        if (text != null) {
            LocaleTypes localeType = LocaleProvider.getLocaleType();

            if (localeType == LocaleTypes.EnglishUS) {
                text = DigitConverter.toLatinDigits(text.toString());
            } else {
                text = DigitConverter.toLocalDigits(text.toString());
            }
        }

        super.setText(text, type);
    }
}
