package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Checkbox that always uses the secondary typeface, whatever the locale.
 */
public class Checkbox extends AppCompatCheckBox {

    public Checkbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public Checkbox(Context context) {
        super(context);
        applyFont(context);
    }

    public Checkbox(Context context, AttributeSet attr) {
        super(context, attr);
        applyFont(context);
    }

    /**
     * Applies the app font and the font size from user preferences.
     */
    public final void applyFont(Context context) {

        // Fetch preferences safely
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // 16 is kept only if getInt throws. A result of -1 means unset and leaves the XML size.
        int fontSize = 16;
        try {
            fontSize = preferences.getInt("fontSize", -1);
        } catch (Exception e) {
            // keep the default size
        }

        // Selecting the Typeface
        Typeface tf = FontHolder.secondaryTypeface;

        if (!isInEditMode()) {
            // Apply the selected font
            setTypeface(tf);

            // Apply font size if a specific preference exists
            if (fontSize != -1) {
                // The single-argument setTextSize uses sp, the same unit as the other components.
                setTextSize(fontSize);
            }
        }
    }
}
