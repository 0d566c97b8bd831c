/*
 * One runnable class whose mode picks what it does to the callback's views. Mode 1 restores the
 * hint color, hint text and default icon. Any mode other than 0 or 1 dismisses the sheet and
 * starts its intent.
 */
package com.milazo.parmismobile.Main.Class;

import android.widget.TextView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.password.BottomSheetFingerprint;

public final class FingerprintUiRunnable implements Runnable {
    public final int mode;
    public final FingerprintAuthCallback callback;
 

    public FingerprintUiRunnable(FingerprintAuthCallback obj, int mode) {
        this.mode = mode;
        this.callback = obj;
    }

    @Override
    public void run() {
        switch (this.mode){
            case 0 :
                // The result is discarded; the only effect is a NullPointerException if sheet is
                // null.
                callback.sheet.getClass();
                break;
            case 1:
                // The hint view is read twice; both reads give the same final field.
                final FingerprintAuthCallback fingerprintAuthCallback = callback;
                TextView hintView = fingerprintAuthCallback.hintView;
                hintView.setTextColor(hintView.getResources().getColor(R.color.finger_hint_color, null));
                hintView = fingerprintAuthCallback.hintView;
                hintView.setText(hintView.getResources().getString(R.string.fingerprint_hint));
                fingerprintAuthCallback.icon.setImageResource(R.drawable.ic_fp_40px);
                break;
            default:
                // Dismissing comes first, then the sheet's context starts the sheet's stored
                // intent.
                final BottomSheetFingerprint sheet = callback.sheet;
                sheet.dismiss();
                sheet.context.startActivity(sheet.intent);
        }
    }
}
