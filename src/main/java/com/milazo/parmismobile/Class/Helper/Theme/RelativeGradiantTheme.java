/*
 * A RelativeTheme that replaces the plain background colour with a gradient drawable chosen from
 * the "theme" setting. RelativeTheme's constructors call applyTheme, and Java dispatches that to
 * this override. The gradient is therefore set during the superclass constructor and again in this
 * class's constructor, and the parent's colour is never applied.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.milazo.parmismobile.R;

import kotlin.reflect.ImageUtils;

public class RelativeGradiantTheme extends RelativeTheme {

    public RelativeGradiantTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public RelativeGradiantTheme(Context context) {
        super(context);
        applyTheme(context);
    }

    public RelativeGradiantTheme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context);
    }

    @Override
    public final void applyTheme(Context context) {
        // theme defaults to 1. Theme 1 and any value outside 2 to 9 keep gradiant_violet, and each
        // of 2 to 9 maps to one gradient.
        int theme = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("theme", 1);
        Drawable background = ImageUtils.getDrawable(R.drawable.gradiant_violet, context);
        switch (theme) {
            case 2: background = ImageUtils.getDrawable(R.drawable.gradiant_violet_light, context); break;
            case 3: background = ImageUtils.getDrawable(R.drawable.gradiant_gold, context); break;
            case 4: background = ImageUtils.getDrawable(R.drawable.gradiant_gray, context); break;
            case 5: background = ImageUtils.getDrawable(R.drawable.gradiant_green, context); break;
            case 6: background = ImageUtils.getDrawable(R.drawable.gradiant_navy_blue, context); break;
            case 7: background = ImageUtils.getDrawable(R.drawable.gradiant_red, context); break;
            case 8: background = ImageUtils.getDrawable(R.drawable.gradiant_turquoise, context); break;
            case 9: background = ImageUtils.getDrawable(R.drawable.gradiant_red_orange, context); break;

        }
        setBackground(background);
    }
}
