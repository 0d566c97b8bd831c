package app.click;

import android.graphics.Typeface;

import com.milazo.parmismobile.CustomTypeFaceSpan;

/** CustomTypeFaceSpan with no font family name: the typeface and colour only. */
public class ColorTypefaceSpan extends CustomTypeFaceSpan {

    public ColorTypefaceSpan(Typeface typeface, int color) {
        super("", typeface, color);
    }
}
