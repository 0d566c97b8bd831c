/*
 * Radio button that, in every constructor, takes the regular app typeface and an optional font
 * size the user saved in preferences.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioView extends AppCompatRadioButton {
    public RadioView(Context context) {
        super(context);
        this.applyFontSettings(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFontSettings(context);
    }

    public RadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFontSettings(context);
    }

    /**
     * Reads the int "fontSize" from the "parmisPreference" store, with -1 as the default. -1 keeps
     * the size from the style or XML, while a stored 18 becomes 18sp. The preference is read even
     * in the layout editor, but nothing is applied there.
     */
    public final void applyFontSettings(Context context) {
        int fontSize = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fontSize", -1);
        if (this.isInEditMode()) {
            return;
        }
        this.setTypeface(FontHolder.regular);
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
