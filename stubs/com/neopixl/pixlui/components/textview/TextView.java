// Stand-in for com.neopixl.pixlui.components.textview.TextView (the PixlUI library, not served by a
// registry): a TextView; the library's custom-font attribute is not read, the app sets its fonts.
package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
