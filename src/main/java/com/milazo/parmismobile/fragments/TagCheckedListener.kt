/*
 * Keeps a TagSelectAdapter's selectedTags in step with one row's checkbox: checking adds the tag
 * at position, and unchecking removes it.
 */
package com.milazo.parmismobile.fragments

import android.widget.CompoundButton
import app.callbacks.BooleanCallback

class TagCheckedListener(
    val adapter: TagSelectAdapter,
    val position: Int
) : BooleanCallback {

    override fun invoke(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked)
            adapter.selectedTags.add(adapter.tags[position])
        else
            adapter.selectedTags.remove(adapter.tags[position])
    }

}
