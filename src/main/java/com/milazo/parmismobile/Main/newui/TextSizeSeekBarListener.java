/*
 * Previews a text size on a label while a seek bar moves, mapping progress to scaled pixels with a
 * fixed offset; the touch start and stop callbacks do nothing.
 */
package com.milazo.parmismobile.Main.newui;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

public final class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public TextSizeSeekBarListener(TextView textView) {
        this.label = textView;
    }

    /**
     * Progress 0 gives 12 sp and progress 6 gives 18 sp; the fromUser flag is ignored, so changes
     * made in code resize the label too.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The size starts at 12 sp
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, i + 12);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
