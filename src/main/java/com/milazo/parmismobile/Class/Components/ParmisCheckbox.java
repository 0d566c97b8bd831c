/*
 * Check box whose constructors set layout direction and typeface from the locale. EnglishUS is
 * LTR, and ArabicSaudi and every other locale are RTL. It also applies the stored "fontSize" in
 * sp. Unlike the text widgets, it neither converts digits nor changes the text color.
 */
package com.milazo.parmismobile.Class.Components;

import app.notify.AppHelper;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

public class ParmisCheckbox extends AppCompatCheckBox {
    public ParmisCheckbox(@NonNull Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisCheckbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context) {
        Typeface selectedFont;
        LocaleTypes type = AppHelper.getLocaleType();
        // Layout direction is set before the edit-mode check, so preview also shows the mirrored
        // box-and-label order.
        if (type == LocaleTypes.EnglishUS) {
            selectedFont = FontHolder.primaryFont;
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else if (type == LocaleTypes.ArabicSaudi) {
            selectedFont = FontHolder.primaryFont;
            this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            selectedFont = FontHolder.secondaryFont;
            this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The 14 is used only if getInt throws on a non-int value; a missing key yields -1, which
        // keeps the XML size.
        int fontSize = 14;
        try {
            fontSize = settings.getInt("fontSize", -1);
        } catch (Exception e) {
        }
        // In preview, direction is applied but typeface and size are not.
        if (this.isInEditMode()) return;
        setTypeface(selectedFont);
        // Unlike the sibling widgets, no color change follows a stored size.
        if (fontSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
