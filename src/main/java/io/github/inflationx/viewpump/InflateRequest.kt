package io.github.inflationx.viewpump

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Request for inflating the respective `View` from the given `name`, `context`, `attrs`, `parent`, and `fallbackViewCreator` fields.
 */
data class InflateRequest(
        val name: String?,
        val context: Context?,
        val attrs: AttributeSet?,
        val parent: View?,
        val fallbackViewCreator: FallbackViewCreator
)
