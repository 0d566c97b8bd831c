/*
 * Radio button styled in each constructor with the app font, the user's saved font size and a
 * background drawable from Theme for the given context.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Helper.Theme.Theme;

public class ParmisRadioView extends AppCompatRadioButton {

    public ParmisRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void init(Context context) {
        // The layout editor preview returns here, so it gets no font, size or background.
        if (isInEditMode())
            return;
        /*Get Current font size from Preferences*/
        SharedPreferences pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // -1 marks that no size has been saved; then the stock text size and color are kept, while
        // typeface and background are still applied.
        int fontSize = pref.getInt("fontSize", -1);

        this.setTypeface(FontHelper.appFont
        );

        if (fontSize != -1) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Pure black becomes dark gray, and only when a saved size exists.
            if (this.getTextColors().getDefaultColor() == Color.BLACK) {
                this.setTextColor(Color.rgb(30, 30, 30));
            }
        }

        Drawable radioButton = Theme.getThemeRadioButton(context);
        this.setBackground(radioButton);
    }
}
