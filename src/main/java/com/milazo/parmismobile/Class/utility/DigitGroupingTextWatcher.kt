/*
 * Reformats an EditText's entire text through MessageUtils.addComma whenever an edit changes its
 * length, then moves the cursor to the end. Both branches of each mode switch call the same
 * helper, so mode has no effect on behaviour. beforeTextChanged and afterTextChanged do nothing.
 */
package com.milazo.parmismobile.Class.utility

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import singleton.MessageUtils

class DigitGroupingTextWatcher(val editText: EditText, val mode: Int) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> textChanged(start, before, count, s)
            else -> textChanged(start, before, count, s)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> afterChange(s)
            else -> afterChange(s)
        }
    }

    // re-formats the whole text with digit grouping whenever its length changed
    private fun textChanged(start: Int,  before: Int,count: Int, sequence: CharSequence?) {
        if (count != before) {
            // setText re-enters this watcher with before set to the old length and count set to
            // the new one, so the nested call reformats again whenever those two lengths differ.
            editText.setText(
                MessageUtils.addComma(
                    (editText.text.toString()).toString()
                ).toString()
            )
            editText.setSelection(editText.text.length)}
    }

    private fun afterChange(s: Editable?) {
    }
}
