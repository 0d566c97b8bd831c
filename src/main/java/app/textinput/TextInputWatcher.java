/*
 * Rewrites the characters typed into a PIN digit box into the digit script chosen by the stored
 * locale preference, then moves focus on and refreshes the owning BorderPinEntryView. The view's
 * clearing flag is set around the watcher's own setText, so the nested callback returns at once.
 * Without that guard it would rewrite, move focus and notify a second time. The only constructor
 * sets mode 1, so the other branches never run.
 */
package app.textinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView;

/**
 * Serves one digit box of a BorderPinEntryView (mode 1). Any other mode makes every callback do
 * nothing. Mode 0, Material's own TextInputLayout watcher, is kept in
 * TextInputWatcher.library-roles.txt.
 */
public final class TextInputWatcher implements TextWatcher {
    public final int mode;
    public final LinearLayout layout;
    public final EditText editText;
    // Line count for a TextInputLayout, index of this digit for a BorderPinEntryView
    public int previousLineCount;

    public TextInputWatcher(BorderPinEntryView layout, EditText editText, int previousLineCount) {
        this.mode = 1;
        this.layout = layout;
        this.editText = editText;
        this.previousLineCount = previousLineCount;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            default: {
                break;
            }
            case 1: {
                BorderPinEntryView borderPinEntryView = (BorderPinEntryView)this.layout;
                if (borderPinEntryView.clearing) break;
                if (charSequence.length() != 0) {
                    String text = charSequence.toString();
                    String converted;
                    // localeID counts as 10 when the preference is missing, so that case takes the
                    // Persian branch.
                    if (borderPinEntryView.getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("localeID", 10) == 10) {
                        // ASCII and Arabic-Indic digits become Persian digits
                        StringBuilder builder = new StringBuilder(text.length());
                        for (int i = 0; i < text.length(); i++) {
                            int ch = text.charAt(i);
                            if (ch >= '0' && ch <= '9') {
                                // Adding 1728 moves '0'..'9' (48..57) to 1776..1785, and adding
                                // 144 moves Arabic-Indic 1632..1641 into the same range. For
                                // example, '5' (53) and Arabic-Indic five (1637) both become 1781,
                                // and other characters pass through unchanged.
                                ch += 1728;
                            } else if (ch >= 1632 && ch <= 1641) {
                                ch += 144;
                            }
                            builder.append((char) ch);
                        }
                        converted = builder.toString();
                    } else {
                        converted = BorderPinEntryView.toAsciiDigits(text);
                    }
                    // Only text that actually changed is rewritten, which stops the rewrite from
                    // looping, and the cursor is placed at the end of the new text.
                    if (!converted.contentEquals(charSequence)) {
                        borderPinEntryView.clearing = true;
                        EditText editText = this.editText;
                        editText.setText(converted);
                        editText.setSelection(converted.length());
                        borderPinEntryView.clearing = false;
                    }
                }
                // Focus advances only when the box holds exactly one character and is not the last
                // box. With numDigits 4, index 2 moves to box 3 while index 3 stays put, and
                // deleting text never moves focus back.
                if (charSequence.length() == 1 && this.previousLineCount < borderPinEntryView.numDigits - 1) {
                    borderPinEntryView.digitViews.get(this.previousLineCount + 1).requestFocus();
                }
                borderPinEntryView.notifyWatchers();
                borderPinEntryView.updateBackgrounds();
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Cases 0 and 1 fall out of the switch, so this callback does nothing in any mode.
        switch (this.mode) {
            default: {
                return;
            }
            case 0: 
            case 1: 
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            default: {
                break;
            }
        }
    }

}
