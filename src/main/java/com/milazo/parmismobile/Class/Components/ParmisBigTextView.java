package com.milazo.parmismobile.Class.Components;

import app.notify.AppHelper;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class ParmisBigTextView extends androidx.appcompat.widget.AppCompatTextView {

    public ParmisBigTextView(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisBigTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisBigTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    /**
     * Same rules as the plain text view, but the stored size is shown 3 sp larger: a stored 14
     * gives 17 sp.
     */
    public final void applyFontSettings(Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }

        // Fetch settings from SharedPreferences
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fontSize = 14;
        // A non-int stored value makes getInt throw; the size then stays 14 and is shown as 17 sp.
        try {
            fontSize = settings.getInt("fontSize", -1);
        } catch (Exception e) {
            // Keep the default size if reading the font size fails
        }

        // Determine locale type and select font accordingly
        LocaleTypes type = AppHelper.getLocaleType();
        // EnglishUS and ArabicSaudi share the primary font; every other locale gets the secondary
        // one.
        Typeface selectedFont = type == LocaleTypes.EnglishUS ? FontHolder.primaryFont :
                type == LocaleTypes.ArabicSaudi ? FontHolder.primaryFont :
                        FontHolder.secondaryFont;

        // Check if in edit mode (for preview purposes in Android Studio)
        if (this.isInEditMode()) return;

        // Set typeface
        setTypeface(selectedFont);

        // Set text size and color if fontSize is valid
        if (fontSize != -1) {
            // Use a font size 3 larger than the preference
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 3);

            // Replace pure black text with dark gray
            if ((this.getTextColors().getDefaultColor() == 0xff000000)) {
                this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
    @Override
    public final void setText(CharSequence text, BufferType type) {
        if(text != null)
        {
            if(AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
                text = DigitConverter.toLatinDigits(text.toString());
            }else{
                text = DigitConverter.toPersianDigits(text.toString());
            }
        }
        super.setText(text, type);
    }
}
