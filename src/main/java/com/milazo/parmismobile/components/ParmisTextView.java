/*
 * A base text view that, at construction, sets the shared app typeface and the parmisPreference
 * fontSize in sp, and darkens opaque black text to rgb(30, 30, 30); the layout editor gets none of
 * this.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisTextView extends TextView {
    public String parmisTextColor = null;

    public ParmisTextView(Context context) {
        super(context);
        initi(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public void initi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The 14 stays only when getInt throws on a non-int value; a missing key returns -1, which
        // leaves the XML size.
        int fontSize = 14;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ex){

        }
        if (!isInEditMode()) {
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                // Compares the default colour of the current ColorStateList, so any other colour
                // set in XML is kept.
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
