/*
 * Same as FontAwesome but with the icmoon2 asset font, which is loaded anew for each instance that
 * is built.
 */
package com.milazo.parmismobile

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FontAwesome2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val iconTypeface = Typeface.createFromAsset(context.assets, "fonts/icmoon2.ttf")
        typeface = iconTypeface
    }
}
