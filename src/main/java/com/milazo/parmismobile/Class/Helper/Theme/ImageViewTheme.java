/*
 * An ImageView whose every constructor sets its background to ThemeUtils.getBackgroundDrawable for
 * the given context.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import theme.ThemeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTheme extends ImageView {
    public ImageViewTheme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(ThemeUtils.getBackgroundDrawable(context));
    }

    public ImageViewTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(ThemeUtils.getBackgroundDrawable(context));
    }

    public ImageViewTheme(Context context) {
        super(context);
        setBackground(ThemeUtils.getBackgroundDrawable(context));
    }
}
