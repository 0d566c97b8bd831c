/*
 * SwitchCompat subclass styled like the app's other text widgets: each constructor applies the
 * regular typeface and, when one is saved, the user's font size.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import fonts.FontHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.SwitchCompat;

public class Switch extends SwitchCompat {
    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFontSettings(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFontSettings(context);
    }

    public Switch(Context context) {
        super(context);
        this.applyFontSettings(context);
    }

    /**
     * A missing "fontSize" entry yields -1 and leaves the text size alone. Any other value, say
     * 14, is applied in scale-independent pixels as 14sp. In the layout editor it returns before
     * touching the typeface or the size.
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
