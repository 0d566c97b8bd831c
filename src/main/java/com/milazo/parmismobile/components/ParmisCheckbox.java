/*
 * A CheckBox that applies the app typeface and the stored fontSize in sp, and replaces opaque
 * black label text with rgb(30, 30, 30). The preference is read even in the layout editor, but it
 * is used only outside it.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisCheckbox extends CheckBox {
    public ParmisCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public ParmisCheckbox(Context context) {
        super(context);
        initi(context);
    }

    public ParmisCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public void initi(Context context) {
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // A missing key gives -1, which leaves the XML size; 14 is used only when getInt throws
        // because the stored value is not an int.
        int fontSize = 14;
        try{
            fontSize = pref.getInt("fontSize", -1);
        }catch (Exception ex){

        }
        if (!isInEditMode()) {
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                // Colours other than exact opaque black are kept.
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
