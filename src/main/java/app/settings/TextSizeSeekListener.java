/*
 * Resizes a preview TextView live while a seek bar moves; starting and stopping a drag do nothing.
 */
package app.settings;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

public final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final android.widget.TextView textView;

    public TextSizeSeekListener(TextView textView) {
        this.textView = textView;
    }

    @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // Progress is offset by 12 sp, so progress 0 gives 12 sp and progress 6 gives 18 sp.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + 12);
    }

    @Override public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
