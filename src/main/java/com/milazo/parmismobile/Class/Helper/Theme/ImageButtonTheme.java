/*
 * Image button whose three constructors each call the matching superclass constructor and then set
 * the background from ThemeUtils.getBackground for the context. Because setBackground runs after
 * super, it overrides any background set through XML attributes or a style.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import theme.ThemeUtils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ImageButtonTheme extends AppCompatImageButton {
    public ImageButtonTheme(Context context) {
        super(context);
        setBackground(ThemeUtils.getBackground(context));
    }

    public ImageButtonTheme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(ThemeUtils.getBackground(context));
    }

    public ImageButtonTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(ThemeUtils.getBackground(context));
    }
}
