/*
 * Click listener that dismisses the fingerprint bottom sheet it was built with; variant 0 and
 * every other value take the same path.
 */
package app.clicklisteners;

import android.view.View;

import com.milazo.parmismobile.password.BottomSheetAddFingerprint;

public final class FingerprintSheetClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Expected non-null; it is dismissed on each click.
     */
    public final BottomSheetAddFingerprint sheet;

    public FingerprintSheetClickListener(BottomSheetAddFingerprint sheet, int variant) {
        this.variant = variant;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            case 0 -> sheet.dismiss();
            default -> sheet.dismiss();
        }
    }
}
