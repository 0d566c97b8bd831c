package com.milazo.parmismobile.Class.Components;

import app.notify.AppHelper;

import fonts.FontHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import singleton.MessageUtils;

public class ParmisTextView extends AppCompatTextView {
    public ParmisTextView(Context context) {
        super(context);
        applyFontSettings(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSettings(context);
    }

    public ParmisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSettings(context);
    }

    public final void applyFontSettings(Context context) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }

        // Fetch settings from SharedPreferences
        SharedPreferences settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The value 16 is used only if getInt throws on a non-int value. A missing key yields -1,
        // which skips resizing.
        int fontSize = 16; // Default font size
        try {
            fontSize = settings.getInt("fontSize", -1);
        } catch (Exception e) {
            // Keep the default size if reading the font size fails
        }

        // Determine locale type and select font accordingly
        LocaleTypes type = AppHelper.getLocaleType();
        Typeface selectedFont = FontHolder.secondaryFont;
        if (type == LocaleTypes.EnglishUS) {
            selectedFont = FontHolder.primaryFont;
        } else if (type == LocaleTypes.ArabicSaudi) {
            selectedFont = FontHolder.primaryFont;
        }

        // Set typeface
        this.setTypeface(selectedFont);

        // Check if in edit mode (for preview purposes in Android Studio)
        if (this.isInEditMode()) return;

        // Set typeface again outside edit mode
        setTypeface(selectedFont);

        // Set text size and color if fontSize is valid
        if (fontSize != -1) {
            // A stored size is applied as is, in sp, with no offset or cap.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            // Replace pure black text with dark gray
            if ((this.getTextColors().getDefaultColor() == 0xff000000)) {
                this.setTextColor(Color.rgb(30, 30, 30));
            }
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Text goes through MessageUtils.formatText instead of the locale digit conversion the
        // other text views use.
        super.setText(MessageUtils.formatText(text), type);
    }
}
