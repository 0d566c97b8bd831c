/*
 * Adds a TextView helper that applies the style resource resId as its text appearance.
 */
package com.github.ralbetix.tagview

import android.content.Context
import android.widget.TextView

public fun TextView.setTextAppearanceV2(context: Context, resId: Int) {
    setTextAppearance(resId)
}
