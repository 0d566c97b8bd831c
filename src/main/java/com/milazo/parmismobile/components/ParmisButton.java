/*
 * A Button that takes the shared app typeface and the fontSize preference from parmisPreference at
 * construction, and greys opaque black text to rgb(30, 30, 30); in the layout editor the XML
 * styling is left alone.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisButton extends Button {
public ParmisButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
        }

public ParmisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
        }

public ParmisButton(Context context) {
        super(context);
        initi(context);
        }

public void initi(Context context){
        if(!isInEditMode()){
                SharedPreferences pref = context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
                // Read outside any try block, so a fontSize stored as another type makes getInt
                // throw from the constructor; -1 means the key is missing and the XML size stays.
                int fontSize = pref.getInt("fontSize", -1);
                this.setTypeface(FontHelper.appFont);
                if(fontSize != -1){
                        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        // Only an exact opaque black default colour is changed; coloured button
                        // text is left as it is.
                        if(this.getTextColors().getDefaultColor() == 0xFF000000)
                                this.setTextColor(Color.rgb(30,30,30));
                }
        }

}
}
