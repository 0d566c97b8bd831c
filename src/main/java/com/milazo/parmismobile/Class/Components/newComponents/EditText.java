/*
 * An editable text field that applies the locale-chosen FontHolder face and the stored fontSize
 * preference at creation. It routes every text set on it through DigitConverter. Typing by the
 * user does not go through setText, so only text set from code is converted.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import notify.LocaleProvider;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class EditText extends AppCompatEditText {
    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public EditText(Context context) {
        super(context);
        applyFont(context);
    }
    public EditText(Context context, AttributeSet attr) {
        super(context, attr);
        applyFont(context);
    }

    /**
     * Loads and applies the correct font based on language settings.
     */
    public final void applyFont( Context context) {
        // TextSteps loads fonts before the FontHolder faces are read below.
        if (context != null) {
            TextSteps.loadFonts(context);
        }

        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // -1 means no stored size, which keeps the layout's size.
        int fontSize = sp.getInt("fontSize", -1);

        // Typeface and size are both skipped in the layout editor.
        if (!isInEditMode()) {
            LocaleTypes type = LocaleProvider.getLocaleType();

            // Selecting the Typeface for the current locale
            Typeface tf = null;
            // EnglishUS and ArabicSaudi use the primary face, and all other locale types the
            // secondary one.
            if (type == LocaleTypes.EnglishUS) {
                tf = FontHolder.primaryTypeface;
            } else if (type == LocaleTypes.ArabicSaudi) {
                tf = FontHolder.primaryTypeface;
            } else {
                tf = FontHolder.secondaryTypeface;
            }

                setTypeface(tf);

            // Apply font size if preference exists
            if (fontSize != -1) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        }
    }

    /**
     * All setText overloads reach this one: EnglishUS text passes through toLatinDigits, other
     * locale types through toLocalDigits, and null is handed on as null.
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
