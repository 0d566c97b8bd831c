/*
 * A TextView with a fixed 40 sp size and the app typeface, with no preference lookup; opaque black
 * text is turned into rgb(30, 30, 30). All of this is skipped in the layout editor, which keeps
 * the XML values.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisDayTextView extends TextView {
    public ParmisDayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public ParmisDayTextView(Context context) {
        super(context);
        initi(context);
    }

    public ParmisDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public void initi(Context context){
        if(!isInEditMode()){
            this.setTypeface(FontHelper.appFont);
            // The fixed size overrides any textSize given in XML, unlike the preference-driven
            // views in this package.
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            if(this.getTextColors().getDefaultColor() == 0xFF000000)
                this.setTextColor(Color.rgb(30,30,30));
        }
    }
}
