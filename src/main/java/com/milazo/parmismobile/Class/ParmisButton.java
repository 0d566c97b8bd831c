/*
 * Button that, outside layout preview, always uses the secondary typeface regardless of locale and
 * applies a stored "fontSize" in sp. It does not convert digits in its text. StateButton extends
 * this class.
 */
package com.milazo.parmismobile.Class;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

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

    public final void applyFontSettings(Context context)
    {
        // Returns before reading preferences, so preview shows the XML font and size.
        if(this.isInEditMode()) return;
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // -1 marks a missing key and leaves the XML size. With no try around it, a non-int stored
        // value throws from the constructor.
        int fontSize = settings.getInt("fontSize", -1) ;
        this.setTypeface(FontHolder.secondaryFont);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Only the pure-black default (0xFF000000) becomes dark gray; other
            // colors are kept.
            if((this.getTextColors().getDefaultColor() == Color.BLACK))
                this.setTextColor(Color.rgb(30, 30, 30));
        }
    }
}
