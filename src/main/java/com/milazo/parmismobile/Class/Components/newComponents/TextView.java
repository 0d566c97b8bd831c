/*
 * Text view that picks its typeface from the app locale and applies the saved font size. It also
 * sends every text it is given through MessageUtils.processText before display.
 */
package com.milazo.parmismobile.Class.Components.newComponents;

import app.notify.AppHelper;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import singleton.MessageUtils;

public class TextView extends AppCompatTextView {
    public TextView(Context context) {
        super(context);
        this.applyFontSettings(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFontSettings(context);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFontSettings(context);
    }

    /**
     * EnglishUS and ArabicSaudi get FontHolder.localized; every other locale, null included, gets
     * FontHolder.regular. The typeface is set before the edit-mode check, so the layout editor
     * shows it too, and it is set again afterwards.
     */
    public final void applyFontSettings(Context context) {
        if (context != null) {
            TextSteps.loadFonts(context);
        }
        LocaleTypes localeType = AppHelper.getLocaleType();
        Typeface typeface = FontHolder.regular;
        if (localeType == LocaleTypes.EnglishUS) {
            typeface = FontHolder.localized;
        } else if (localeType == LocaleTypes.ArabicSaudi) {
            typeface = FontHolder.localized;
        }
        this.setTypeface(typeface);
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The 16 is kept only when getInt throws, which SharedPreferences does with
        // ClassCastException when "fontSize" was stored as another type. A missing entry gives -1
        // and keeps the size from XML.
        int fontSize = 16;
        try {
            fontSize = preferences.getInt("fontSize", -1);
        } catch (Exception ignore) {
        }
        if (this.isInEditMode()) return;
        this.setTypeface(typeface);
        if (fontSize != -1)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * The other TextView setText variants end in this overload, so plain setText calls are
     * processed too. Being final, it cannot be overridden to skip the processing.
     */
    @Override
    public final void setText(CharSequence text, BufferType type) {
        super.setText(MessageUtils.processText(text), type);
    }
}
