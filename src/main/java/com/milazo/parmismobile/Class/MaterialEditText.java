/*
 * Extends the material EditText so every instance applies the app font, an optional saved text
 * size and a layout direction that follows the locale. Each constructor calls initi, so views
 * inflated from XML and views built in code get the same setup.
 */
package com.milazo.parmismobile.Class;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.rey.material.widget.EditText;

public class MaterialEditText extends EditText {


    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initi(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);

    }

    public MaterialEditText(Context context) {
        super(context);
        initi(context);
    }

    public  void initi(Context context){
        // The layout editor preview skips this setup, which needs runtime preferences and the app
        // font.
        if (!isInEditMode()){
            SharedPreferences prefs=context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
            int typesize=prefs.getInt("fontSize",-1);
            setTypeface(FontHelper.appFont);
            // -1 means no size was saved, so the theme's size and color stay. A saved size such as
            // 16 becomes 16sp, and the near-black color is applied only in that case.
            if (typesize!=-1){
                setTextSize(TypedValue.COMPLEX_UNIT_SP,typesize);
                setTextColor(Color.rgb(30,30,30));}

            // Only EnglishUS gets left-to-right; every other locale is laid out right-to-left.
            if (Localize.getLocale()== LocaleTypes.EnglishUS){
                setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }else {
                setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }
}
