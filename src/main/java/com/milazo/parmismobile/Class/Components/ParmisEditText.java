/*
 * Edit field that, outside layout preview, applies a typeface chosen by locale. When "fontSize" is
 * stored, it applies that size in sp and always sets dark-gray text. Text passed to setText has
 * its digits localized, Latin for EnglishUS and Persian otherwise.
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
import android.widget.EditText;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import digits.DigitConverter;

public class ParmisEditText extends EditText {
    public ParmisEditText(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context)
    {
        // Returns before reading anything, so preview keeps the XML typeface and size.
        if(this.isInEditMode()) return;
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // No try here; a non-int "fontSize" throws ClassCastException from the constructor.
        int fontSize = settings.getInt("fontSize", -1) ;
        LocaleTypes type = AppHelper.getLocaleType();
        Typeface selectedFont = type == LocaleTypes.EnglishUS? FontHolder.primaryFont: type == LocaleTypes.ArabicSaudi? FontHolder.primaryFont : FontHolder.secondaryFont;
        setTypeface(selectedFont);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Applied regardless of the current color, unlike the text views, which replace only
            // pure black.
            setTextColor(Color.rgb(30, 30, 30));
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Only text set from code passes through here; characters the user types go into the
        // Editable directly and are not converted.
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
