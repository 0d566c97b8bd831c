/*
 * Text view for numeric badges. It picks a typeface by locale, applies the stored "fontSize"
 * capped at 18 sp, and replaces only pure-black text with dark gray. Every setText call rewrites
 * digits as Latin for EnglishUS and as Persian for every other locale.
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
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class ParmisBadgeNumberText extends TextView {
    public ParmisBadgeNumberText(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisBadgeNumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisBadgeNumberText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context )
    {
        SharedPreferences settings = context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        // The 14 survives only if getInt throws, for example a ClassCastException when "fontSize"
        // holds another type; an absent key gives -1.
        int fontSize = 14;
        try {
            fontSize = settings.getInt("fontSize", -1);

        } catch (Exception e) {

        }
        // Caps large preferences so the text fits a badge; a stored 22 becomes 18, while -1 and 14
        // pass unchanged.
        if(fontSize > 18)
            fontSize = 18;
        LocaleTypes type = AppHelper.getLocaleType();
        // EnglishUS and ArabicSaudi share the primary font; any other locale gets the secondary
        // one.
        Typeface selectedFont = type == LocaleTypes.EnglishUS? FontHolder.primaryFont: type == LocaleTypes.ArabicSaudi? FontHolder.primaryFont : FontHolder.secondaryFont;
        // Preferences and locale are read even in preview, but nothing is applied there.
        if(this.isInEditMode()) return;
        setTypeface(selectedFont);
        
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            if((this.getTextColors().getDefaultColor() == Color.BLACK))
                this.setTextColor(Color.rgb(30, 30, 30));
        }
    }
    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Null passes through unchanged. Other text is flattened with toString before conversion,
        // so spans and styling are dropped.
        if(text != null)
        {
            // ArabicSaudi lands in the else branch and gets Persian digits, not Latin ones.
            if(AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
                text = DigitConverter.toLatinDigits(text.toString());
            }else{
                text = DigitConverter.toPersianDigits(text.toString());
            }
        }
        super.setText(text, type);
    }

}
