/*
 * A RadioButton that, outside the layout editor, applies the app typeface and the user's fontSize
 * preference in sp, and replaces opaque black label text with rgb(30, 30, 30).
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.milazo.parmismobile.Helper.FontHelper;


public class ParmisRadioView extends RadioButton {

    public ParmisRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ParmisRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParmisRadioView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Public, so calling it again re-reads the preference and reapplies size and typeface on an
     * existing button.
     */
    public void init(Context context){
        if(!isInEditMode()) {
            SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            // -1 marks a missing key and keeps the XML size; a value of another type makes getInt
            // throw here, because there is no try block.
            int fontSize = pref.getInt("fontSize", -1);
            this.setTypeface(FontHelper.appFont);
            if (fontSize != -1) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                if (this.getTextColors().getDefaultColor() == 0xFF000000)
                    this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }
}
