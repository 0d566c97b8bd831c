/*
 * TextView that shows whole numbers with thousands separators, while getText returns the
 * unformatted input after NumFa.convertEn.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class RialTextView extends AppCompatTextView {
    String rawText;

    public RialTextView(Context context) {
        super(context);
    }

    public RialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Saved before formatting so getText can return the value without separators.
        rawText = NumFa. convertEn(text.toString());
        CharSequence editable = text.toString();
        // Empty text is shown as is and leaves rawText empty.
        if (editable.length() == 0) {
            super.setText(editable, type);
            return;
        }
        DecimalFormat formatter = new DecimalFormat("###,###.##");
        // Non-empty text must be a whole number in int range after NumFa.convertEn, or parseInt throws.
        // For example, 1234567 displays as 1,234,567.
        String editableFormatted = formatter.format(Integer.parseInt(NumFa. convertEn(editable.toString())));
        super.setText(editableFormatted, type);
    }

    @Override
    public CharSequence getText() {
        // Callers get "1234567" here while the screen shows "1,234,567".
        return rawText;
    }
}
