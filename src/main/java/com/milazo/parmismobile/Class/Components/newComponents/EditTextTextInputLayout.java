/*
 * A read-only styled text field that applies the locale-chosen FontHolder face and the stored font
 * size like EditText. At run time it then removes focusability and the cursor so it cannot be
 * typed into, and it converts digits in any text set from code. Text therefore changes only
 * through setText, and every such change is converted.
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

public class EditTextTextInputLayout extends AppCompatEditText {
    public EditTextTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public EditTextTextInputLayout(Context context) {
        super(context);
        applyFont(context);
    }

    public EditTextTextInputLayout(Context context, AttributeSet attr) {
        super(context, attr);
        applyFont(context);
    }

    /**
     * Applies the correct font and size based on language preferences.
     */
    public final void applyFont( Context context) {

        if (context != null) {
            TextSteps.loadFonts(context);
        }

        // Fetch preferences
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fontSize = 16;
        try {
            // -1 marks a missing preference and keeps the layout's size.
            fontSize = preferences.getInt("fontSize", -1);
        } catch (Exception e) {
            // keep the default size
        }

        LocaleTypes type = LocaleProvider.getLocaleType();

        // Selecting the Typeface
        Typeface tf;
        // EnglishUS and ArabicSaudi get the primary face, and all other locale types the secondary
        // one.
        if (type == LocaleTypes.EnglishUS) {
            tf = FontHolder.primaryTypeface;
        } else if (type == LocaleTypes.ArabicSaudi) {
            tf = FontHolder.primaryTypeface;
        } else {
            tf = FontHolder.secondaryTypeface;
        }

        if (!isInEditMode()) {
            // Without focus or a cursor, the field cannot receive typing or show a caret; the
            // layout editor keeps it focusable.
            setFocusable(false);
            setFocusableInTouchMode(false);
            setCursorVisible(false);
            // Apply the font
            setTypeface(tf);

            // Apply font size from preferences
            if (fontSize != -1) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);            }
        }
    }

    /**
     * Because user input is blocked, this override sees every text change: EnglishUS text uses
     * toLatinDigits, others use toLocalDigits, and null passes through.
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
