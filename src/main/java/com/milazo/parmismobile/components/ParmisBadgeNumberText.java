/*
 * A TextView that, on construction and outside the layout editor, applies the shared app typeface
 * and the user's font size from the parmisPreference store, capped at 18 sp. It also turns pure
 * black text into a dark grey.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisBadgeNumberText extends TextView {
    public String parmisTextColor = null;

    public ParmisBadgeNumberText(Context context) {
        super(context);
        initi(context);
    }

    public ParmisBadgeNumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public ParmisBadgeNumberText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public void initi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // 14 survives only when getInt throws, which SharedPreferences does with
        // ClassCastException when fontSize is stored as a non-int; a missing key yields -1.
        int fontSize = 14;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ex){

        }
        // Caps a stored size at 18 sp; -1 is not affected and still means no preference.
        if(fontSize > 18) fontSize = 18;
        // isInEditMode is true in the layout editor, where the app font and the preference are not
        // applied.
        if (!isInEditMode()) {
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                // Only exact opaque black is replaced with rgb(30, 30, 30); any other colour from
                // XML is kept.
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
