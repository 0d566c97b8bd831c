/*
 * An EditText that applies the shared app typeface and, when parmisPreference holds fontSize, that
 * size in sp together with an rgb(30, 30, 30) text colour. Nothing changes in the layout editor.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisEditText extends EditText {
    public ParmisEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initi(context);
    }

    public ParmisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public ParmisEditText(Context context) {
        super(context);
        initi(context);
    }

    public void initi(Context context){
        if(!isInEditMode()){
            SharedPreferences pref = context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
            // Read outside a try block, so a non-int stored under fontSize throws from the
            // constructor; a missing key gives -1 and leaves both size and colour from XML.
            int fontSize = pref.getInt("fontSize", -1);
            this.setTypeface(FontHelper.appFont);
            if(fontSize != -1){
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                // Set whenever a size is stored, whatever the current colour, so it overrides any
                // text colour from XML, not only black.
                this.setTextColor(Color.rgb(30, 30, 30));
            }
        }

    }
}
