/*
 * Image button whose three constructors all call init, which sets the background to
 * Theme.getThemeColor for the given context.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonPassword extends ImageButton {


    public ImageButtonPassword(Context context) {
        super(context);
        init(context);
    }

    public ImageButtonPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageButtonPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void init(Context context)
    {
        setBackgroundColor(Theme.getThemeColor(context));
    }

}
