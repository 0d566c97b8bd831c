/*
 * Wraps a context with the theme overlay named by the materialThemeOverlay attribute. Nothing is
 * wrapped when that overlay is 0 or the context is already a ThemedContextWrapper for the same
 * overlay, which avoids stacking it twice. When it does wrap, the theme named in the given
 * attributes is applied with force onto the wrapper's theme. The TypedArrays are recycled once
 * their ids are read.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.milazo.parmismobile.R;

import wrapper.ThemedContextWrapper;

public abstract class ThemeOverlays {
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};
    public static final int[] themeAttrs = new int[]{16842752, R.attr.theme};

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        boolean alreadyApplied = context instanceof ThemedContextWrapper && ((ThemedContextWrapper)context).themeResource == overlayId;
        if (overlayId != 0 && !alreadyApplied) {
            ThemedContextWrapper themedContext = new ThemedContextWrapper(overlayId, context);
            TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeId = themeArray.getResourceId(0, 0);
            int appThemeId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // The first entry of themeAttrs takes precedence; R.attr.theme is used only when that
            // entry is unset.
            if (themeId == 0) {
                themeId = appThemeId;
            }
            if (themeId != 0) {
                themedContext.getTheme().applyStyle(themeId, true);
            }
            return themedContext;
        }
        return context;
    }
}
