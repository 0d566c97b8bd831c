/*
 * Auto-complete text field whose constructors each apply the secondary typeface whatever the
 * locale. When a "fontSize" preference is stored, they also apply that size in sp and a fixed
 * dark-gray text color.
 */
package com.milazo.parmismobile.Class.Components;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

public class ParmisAutoCompleteTextview extends AutoCompleteTextView {
    public ParmisAutoCompleteTextview(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisAutoCompleteTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisAutoCompleteTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context)
    {
        // Layout preview returns before preferences or FontHolder are read.
        if(this.isInEditMode()) return;
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // A value of -1 means no size is stored, so the XML or theme size and color stay in place.
        int fontSize = settings.getInt("fontSize", -1) ;
        this.setTypeface(FontHolder.secondaryFont);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Set whenever a size is stored, so this overrides any color given in XML.
            setTextColor(Color.rgb(30, 30, 30));
        }
    }
}
