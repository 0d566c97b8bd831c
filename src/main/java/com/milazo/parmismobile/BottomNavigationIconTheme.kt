/*
 * Text view that draws icon glyphs from the icomoon asset font and colors them with the current
 * theme color as soon as it is built.
 */
package com.milazo.parmismobile

import theme.ThemeUtils
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**Implement ThemeUtils to Icons*/

class BottomNavigationIconTheme @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        applyIconStyle()
    }

    /**
     * Reloads the font and reads the theme color on each call, so calling it again picks up a
     * changed theme.
     */
    fun applyIconStyle() {
        val iconTypeface = Typeface.createFromAsset(context.assets, "fonts/icomoon.ttf")
        this.typeface = iconTypeface
        val colorPrimary = ThemeUtils.getThemeColor(context)
        this.setTextColor(colorPrimary)
    }

}
