/*
 * Button that picks its typeface by locale and applies the stored "fontSize" in sp, turning
 * pure-black text dark gray. Every setText call converts digits, Latin for EnglishUS and Persian
 * for any other locale, so labels set from code or XML follow the app language.
 */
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

public class ParmisButton extends android.widget.Button {
    public ParmisButton(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context) {
        // Runs before the edit-mode return, so it also runs in layout preview.
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }

        if (this.isInEditMode()) return;
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // There is no try here, so a "fontSize" stored as a non-int throws out of the constructor;
        // an absent key gives -1 and leaves the XML size.
        int fontSize = settings.getInt("fontSize", -1);

        LocaleTypes type = AppHelper.getLocaleType();
        // Both EnglishUS and ArabicSaudi map to the primary font; all other locales use the
        // secondary font.
        Typeface selectedFont = type == LocaleTypes.EnglishUS ? FontHolder.primaryFont :
                type == LocaleTypes.ArabicSaudi ? FontHolder.primaryFont :
                        FontHolder.secondaryFont;

        setTypeface(selectedFont);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // 0xff000000 is opaque black; any other XML color, including a translucent black, is
            // kept.
            if (getTextColors().getDefaultColor() == 0xff000000) {
                setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Null text skips conversion. Non-null text is converted through toString, which drops any
        // spans.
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
