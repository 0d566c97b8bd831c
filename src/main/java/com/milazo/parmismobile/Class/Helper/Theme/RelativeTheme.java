/*
 * A RelativeLayout whose every constructor sets its background colour from
 * ThemeUtils.getBackgroundColor through the overridable applyTheme.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import theme.ThemeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeTheme extends RelativeLayout {
    public RelativeTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public RelativeTheme(Context context) {
        super(context);
        applyTheme(context);
    }

    public RelativeTheme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context);
    }

    /**
     * This runs from the constructors, so a subclass override executes before that subclass's own
     * fields and constructor body are set up.
     */
    public void applyTheme(Context context) {
        this.setBackgroundColor(ThemeUtils.getBackgroundColor(context));
    }


}
