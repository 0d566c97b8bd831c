/*
 * A TextView that applies the app typeface and, when a fontSize preference exists, that size plus
 * 3 sp; opaque black text becomes rgb(30, 30, 30). None of this runs in the layout editor.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisBigTextView extends TextView {
    public String parmisTextColor = null;

    public ParmisBigTextView(Context context) {
        super(context);
        initi(context);
    }

    public ParmisBigTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public ParmisBigTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public void initi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // getInt returns -1 for a missing key, which keeps the XML size; 14 remains only if
        // reading throws, for example on a stored value that is not an int.
        int fontSize = 14;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ex){

        }
        if (!isInEditMode()) {
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                // Three sp larger than the preference: a stored 14 becomes 17 sp, with no upper
                // cap.
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+3);
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
