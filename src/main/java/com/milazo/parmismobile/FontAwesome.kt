/*
 * Text view whose font is replaced at construction by the icomoon asset font, so its text renders
 * as icon glyphs. Each instance loads the font file again.
 */
package com.milazo.parmismobile

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FontAwesome @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/icomoon.ttf")
    }
}
