/*
 * A title TextView that sets the shared app typeface and, if parmisPreference holds a fontSize,
 * uses that size plus 3 sp; opaque black default text becomes rgb(30, 30, 30). Nothing is applied
 * in the layout editor.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisBoldTitleMain extends TextView {
    public String parmisTextColor = null;

    public ParmisBoldTitleMain(Context context) {
        super(context);
        initi(context);
    }

    public ParmisBoldTitleMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public ParmisBoldTitleMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public void initi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // -1 from a missing key means the size from XML is kept; the initial 14 is left only when
        // getInt throws on a value of another type.
        int fontSize = 14;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ex){

        }
        if (!isInEditMode()) {
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                // A stored 16 gives 19 sp; no cap is applied, unlike the 18 sp limit on the badge
                // text view.
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+3);
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
