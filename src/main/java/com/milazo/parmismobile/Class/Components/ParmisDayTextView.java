/*
 * TextView that applies the app font and a fixed 40 sp size in each constructor, turning a pure
 * black default text color into dark gray.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.FontHelper;

public class ParmisDayTextView extends TextView {
    public ParmisDayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initi(context);
    }

    public ParmisDayTextView(Context context) {
        super(context);
        initi(context);
    }

    public ParmisDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initi(context);
    }

    public void initi(Context context) {
        // The layout editor preview keeps the stock styling.
        if (isInEditMode())
            return;

        this.setTypeface(FontHelper.appFont
        );
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        // Only exact black is replaced, so colors set in XML stay as given.
        if (this.getTextColors().getDefaultColor() == Color.BLACK) {
            this.setTextColor(Color.rgb(30, 30, 30));
        }
    }
}
