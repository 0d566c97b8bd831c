/*
 * Text view that reads the stored "fontSize" and the locale's typeface, then applies them outside
 * layout preview and turns pure-black text dark gray. Every setText call rewrites digits, Latin
 * for EnglishUS and Persian for every other locale, including ArabicSaudi.
 */
package com.milazo.parmismobile.Class;

import app.notify.AppHelper;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class ParmisTextView extends TextView {


    public ParmisTextView(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }


    public final void applyFontSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The 14 stays only when getInt throws on a value of another type; an absent key returns
        // -1 and the XML size is kept.
        int fontSize = 14;
        try {
            fontSize = settings.getInt("fontSize", -1);
        } catch (Exception e) {
        }
        LocaleTypes type = AppHelper.getLocaleType();
        // EnglishUS and ArabicSaudi both take the primary font; the rest take the secondary font.
        Typeface selectedFont = type == LocaleTypes.EnglishUS ? FontHolder.primaryFont : type == LocaleTypes.ArabicSaudi ? FontHolder.primaryFont : FontHolder.secondaryFont;
        // Preferences and locale are read first even in preview, but the return skips applying
        // them.
        if (this.isInEditMode()) return;
        setTypeface(selectedFont);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Matches opaque black only, so a text color of any other value set in XML survives.
            if((this.getTextColors().getDefaultColor() == Color.BLACK))
                this.setTextColor(Color.rgb(30, 30, 30));
        }

    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Null is handed to TextView as is. Other text becomes a plain String, losing spans,
        // before its digits are rewritten; for example, Persian digits under EnglishUS come out
        // Latin.
        if (text != null) {
            if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
                text = DigitConverter.toLatinDigits(text.toString());
            } else {
                text = DigitConverter.toPersianDigits(text.toString());
            }
        }
        super.setText(text, type);
    }
}
